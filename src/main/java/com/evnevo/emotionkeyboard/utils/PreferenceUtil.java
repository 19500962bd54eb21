/*
 * Thin writer to the default shared preferences.
 */
package com.evnevo.emotionkeyboard.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values the input bars keep across screens, in the app's default preferences.
 */
public class PreferenceUtil {

    public static void putInt(Context context, String key, int value) {
        // apply returns at once, and the write to disk happens in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
