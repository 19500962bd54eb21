/*
 * Static state for the whole process: a debug switch and a list that the activity lifecycle keeps
 * current.
 */
package com.framework.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide debug flag and the activities that are alive, in creation order.
 */
public class APPInfo {
    /**
     * Debug-only features and verbose logging; off unless set at startup.
     */
    public static boolean isDebug = false;

    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Called from BaseActivity.onCreate.
     */
    public static synchronized void addActivity(Activity activity) {
        // Null and duplicates are skipped, so each activity is in the list at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Called from BaseActivity.onDestroy.
     */
    public static synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not listed leaves the list unchanged.
        activities.remove(activity);
    }
}
