/*
 * Stores each value as a Gson JSON string under its own key in the private home_cache preferences
 * file, and reads it back into the typed bean or list. Every public save and get pair goes through
 * the save and load helpers. These are static synchronized, so a write and a read from different
 * pool threads never overlap.
 */
package com.zenvania.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.home.MarketItemBean;
import com.zenvania.live.FabricApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Offline copy of the last home data, ads and market items (JSON in SharedPreferences), shown when
 * the network call fails. Called on the HttpAsyncHelper pool.
 */
public class HomeCache {
    private static final String PREFS = "home_cache";
    private static final String KEY_HOME = "HOME";
    private static final String KEY_ADVS = "ADVS";
    private static final String KEY_MARKET_ITEMS = "MARKET_ITEMS";
    /**
     * One Gson instance is shared, and it is used only inside the synchronized helpers.
     */
    private static Gson gson = new Gson();

    public static void saveHome(HomeBean home) {
        save(KEY_HOME, home);
    }

    public static HomeBean getHome() {
        return load(KEY_HOME, HomeBean.class);
    }

    public static void saveAdvs(List<AdvPhotoBean> advs) {
        save(KEY_ADVS, advs);
    }

    public static List<AdvPhotoBean> getAdvs() {
        // The anonymous TypeToken keeps the element type that List.class would lose, so Gson
        // builds AdvPhotoBean objects instead of generic maps.
        return load(KEY_ADVS, new TypeToken<List<AdvPhotoBean>>() {}.getType());
    }

    public static void saveMarketItems(List<MarketItemBean> items) {
        save(KEY_MARKET_ITEMS, items);
    }

    public static List<MarketItemBean> getMarketItems() {
        return load(KEY_MARKET_ITEMS, new TypeToken<List<MarketItemBean>>() {}.getType());
    }

    private static SharedPreferences prefs() {
        return FabricApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static synchronized void save(String key, Object data) {
        // A null value is written as an empty string, which load reads as nothing cached. commit
        // writes to disk before it returns.
        prefs().edit().putString(key, data == null ? "" : gson.toJson(data)).commit();
    }

    /** Null when nothing (or nothing readable) is cached. */
    private static synchronized <T> T load(String key, Type type) {
        // A key that was never saved also gives the empty default.
        String json = prefs().getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
