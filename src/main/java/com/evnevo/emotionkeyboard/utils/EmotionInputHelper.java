/*
 * Keeps one helper per activity in a static map and lets an input bar record its text box there.
 */
package com.evnevo.emotionkeyboard.utils;

import android.app.Activity;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One per screen: the text box that emotion input of that screen goes into. An input bar binds
 * its box when it is built, so the box bound last is the one in use.
 */
public class EmotionInputHelper {
    /**
     * Weak keys, so an entry goes once its activity is no longer otherwise reachable. getInstance
     * is synchronized because the map is shared.
     */
    private static final Map<Activity, EmotionInputHelper> helpers = new WeakHashMap<>();
    private WeakReference<EditText> editText;

    public static synchronized EmotionInputHelper getInstance(Activity activity) {
        EmotionInputHelper helper = helpers.get(activity);
        if (helper == null) {
            helper = new EmotionInputHelper();
            helpers.put(activity, helper);
        }
        return helper;
    }

    public void bindToEditText(EditText editText) {
        // Held weakly, so the map's value does not hold the box, or the screen through it,
        // strongly.
        this.editText = new WeakReference<>(editText);
    }
}
