/*
 * Builds a rounded rectangle drawable in code, converting dp to px with the display density.
 */
package com.evnevo.emotionkeyboard.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * A rounded rectangle filled with fillColor and outlined with strokeColor; the stroke width
     * and the corner radius are in dp.
     */
    public static GradientDrawable createShape(Context context, int fillColor, int strokeColor, int strokeWidth, int radius) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        // Rounded to the nearest pixel. Example: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25,
        // which becomes 3px.
        drawable.setStroke((int) (strokeWidth * density + 0.5f), strokeColor);
        // The radius stays a float in px and is not rounded.
        drawable.setCornerRadius(radius * density);
        return drawable;
    }
}
