/*
 * Single static helper that returns the identifier the activity's TelephonyManager reports through
 * getDeviceId, with no caching or fallback.
 */
package com.framework.common;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceTool {
    /**
     * 获取手机的唯一串号，固态的
     * 需要权限<uses-permission
     * android:name="android.permission.READ_PHONE_STATE"></uses-permission>
     */
    public static String getDeviceId(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
