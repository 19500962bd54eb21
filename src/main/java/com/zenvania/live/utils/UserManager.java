/*
 * Keeps the logged-in user and other small values in private SharedPreferences. saveUser caches
 * the user in memory, stores it as JSON under USER_DATA and sets or removes the userid and token
 * headers on ApiClient; loadUser returns the cached user or parses the stored JSON. logout clears
 * the headers and the stored user, then signs out of SocketManager. Search history is kept
 * separately in the other_data file as a JSON list of strings.
 */
package com.zenvania.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvania.data.ApiClient;
import com.zenvania.data.SocketManager;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.framework.common.VLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserManager {

    private static volatile UserManager instance = null;

    private static Gson gson = new Gson();

    private UserManager() {
    }


    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static UserManager getInstance(){
        if (instance == null){
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public static UserBean getCurrentUser(){
       // Uses the application context, so it works where no activity is at hand.
       return getInstance().loadUser(FabricApplication.getInstance());
    }

    private UserBean user = null;


    public String getPreference(Context context,String key){
        return getPreferenceIn(context,context.getPackageName(),key);
    }

    public void logout(Context context){
        ApiClient.getInstance().removeHeader("userid");
        ApiClient.getInstance().removeHeader("token");
        // saveUser(null) also clears the in-memory user, which loadUser would otherwise keep
        // returning.
        UserManager.getInstance().saveUser(context,null);

        SocketManager.getInstance().logout();
    }

    public void saveUser(Context context,UserBean user){
        this.user = user;
        if(user == null){
            ApiClient.getInstance().removeHeader("userid");
            ApiClient.getInstance().removeHeader("token");
            VLog.v("save userdata is null");
            // An empty string, not a removed key, marks no user; loadUser treats it the same as a
            // missing value.
            savePreference(context,"USER_DATA", "");
        } else {
            // userId is joined to an empty string to make the header value text.
            ApiClient.getInstance().addHeader("userid",""+user.userId);
            ApiClient.getInstance().addHeader("token",user.token);
            savePreference(context,"USER_DATA", gson.toJson(user));
        }
    }

    public void savePreference(Context context,String key, String data){
        savePreferenceIn(context,context.getPackageName(),key,data);
    }

    public void savePreferenceIn(Context context,String name, String key, String data){
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(key,data);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public void saveHistory(Context context,List<String> contents){
        // A null list is stored as an empty string, which getHistory reads back as an empty list.
        savePreferenceIn(context,"other_data","HISTORY_DATA",contents != null?gson.toJson(contents):"");
    }

    public String getPreferenceIn(Context context,String name, String key){
        SharedPreferences prefs = context.getSharedPreferences(
                name, Context.MODE_PRIVATE);
        // Missing keys read as an empty string, never null.
        return prefs.getString(key, "");
    }

    public boolean isLoggedOut(Context context){
        return loadUser(context)==null;
    }

    public UserBean loadUser(Context context){
        // The in-memory copy wins over storage; a user parsed from storage is not cached here, so
        // this field stays null until saveUser runs.
        if (this.user != null) {
            return this.user;
        }
        String userJson = getPreference(context,"USER_DATA");
        if (userJson == null || userJson.isEmpty()) {
            return null;
        }

        Type type = new TypeToken<UserBean>() {}.getType();
        UserBean result = null;
        try {
            result = gson.fromJson(userJson, type);
        } catch (Exception e){
            // unreadable stored data is treated as no user
        }
        return result;
    }

    public List<String> getHistory(Context context) {
        String dataJson = getPreferenceIn(context,"other_data","HISTORY_DATA");
        if(TextUtils.isEmpty(dataJson)){
            return new ArrayList<>();
        }
        Type type = new TypeToken<List<String>>() {}.getType();
        List<String> result = gson.fromJson(dataJson, type);
        // Stored JSON null parses to null, which is also replaced by an empty list.
        return result == null?new ArrayList<String>(): result;
    }
}
