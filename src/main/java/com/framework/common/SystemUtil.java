/*
 * Reads the device model and Android release name from the Build constants.
 */
package com.framework.common;

import android.os.Build;

public class SystemUtil {

    /**
     * Phone model, e.g. "MI 8".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Android version name, e.g. "9".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
