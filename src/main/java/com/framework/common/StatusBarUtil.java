/*
 * Status bar helpers that check the API level and do nothing, or report 0, on systems that lack
 * the feature.
 */
package com.framework.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static class StatusBarHelper {

        /**
         * Switches the status bar to dark icons and text (for a light background). Returns 1 when
         * applied, 0 when the system does not support it (before Android 6.0).
         */
        public static int statusBarLightMode(Activity activity) {
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return 0;
            }
            View decorView = activity.getWindow().getDecorView();
            // OR keeps the flags that are already set and adds only the light status bar flag.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }

        /**
         * Paints the status bar with the color (Android 5.0 and later; earlier does nothing).
         */
        public static void setWindowStatusBarColor(Activity activity, int color) {
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            Window window = activity.getWindow();
            // The translucent flag is cleared because a status bar color has no effect while it is
            // set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This flag makes the window draw the system bar backgrounds, which is what applies
            // the color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
