/*
 * Display metrics helpers: dp-to-px conversion and screen height.
 */
package com.framework.common;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds. Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0,
        // which is 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Height of the display in px.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
