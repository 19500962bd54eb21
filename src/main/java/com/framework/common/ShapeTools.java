/*
 * Builds GradientDrawable and StateListDrawable backgrounds in code. The Builder and
 * createRectangle both go through dp and strokeWidthPx for unit conversion, and
 * setAppDefaultButtonStyle combines two Builders with createClickStateListDrawable and the
 * version-aware background setter. Colors are ARGB ints.
 */
package com.framework.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zenvania.live.R;

/**
 * Backgrounds built in code. Radii and stroke widths are in dp.
 */
public class ShapeTools {

    /**
     * A rounded rectangle. The border is drawn only when a border color is set.
     */
    public static class Builder {
        private final Context context;
        private int color = Color.TRANSPARENT;
        private int borderColor = Color.TRANSPARENT;
        /**
         * Set only by setBorderColor, so passing even Color.TRANSPARENT there turns the border on.
         */
        private boolean hasBorder = false;
        private float radius = 0;
        /**
         * Default 0.4dp, which strokeWidthPx raises to at least 1px.
         */
        private float strokeWith = 0.4f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setBorderColor(int borderColor) {
            this.borderColor = borderColor;
            this.hasBorder = true;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setStrokeWith(float strokeWith) {
            this.strokeWith = strokeWith;
            return this;
        }

        public GradientDrawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            // Converted from dp to px as a float and not rounded.
            drawable.setCornerRadius(dp(context, radius));
            // setStrokeWith(0) removes the border even when a border color is set.
            if (hasBorder && strokeWith > 0) {
                drawable.setStroke(strokeWidthPx(context, strokeWith), borderColor);
            }
            return drawable;
        }
    }

    /**
     * setBackground where it exists, setBackgroundDrawable before API 16. Null clears the
     * background.
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // JELLY_BEAN is API 16, the first level with setBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The app's standard button: white text on the app color with 4dp corners, darker while
     * pressed.
     */
    public static void setAppDefaultButtonStyle(TextView textView, Context context) {
        if (textView == null || context == null) {
            return;
        }
        // Pressed is the same color with its HSV value scaled by 0.85.
        int appColor = getAppColor(context);
        textView.setTextColor(Color.WHITE);
        // Each state gets its own drawable from a separate Builder.
        setBackgroundOfVersion(textView, createClickStateListDrawable(
                new Builder(context).setColor(appColor).setRadius(4).build(),
                new Builder(context).setColor(darken(appColor)).setRadius(4).build()));
    }

    /**
     * normal is shown by default, pressed while the view is pressed.
     */
    public static StateListDrawable createClickStateListDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty state matches
        // everything, so the pressed state must be added first.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * A rectangle with one radius per corner: radii holds 8 values, x and y for top-left,
     * top-right, bottom-right and bottom-left. A stroke width of 0 draws no border.
     */
    public static GradientDrawable createRectangle(Context context, int fillColor, int strokeColor, float strokeWidth, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        if (radii != null) {
            // Always 8 entries: missing radii stay 0 (square corners) and extra ones are ignored.
            // Example: {4, 4} rounds only the top-left corner.
            float[] px = new float[8];
            for (int i = 0; i < px.length && i < radii.length; i++) {
                px[i] = dp(context, radii[i]);
            }
            drawable.setCornerRadii(px);
        }
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidthPx(context, strokeWidth), strokeColor);
        }
        return drawable;
    }

    private static float dp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    /**
     * At least one pixel, so thin borders stay visible.
     */
    private static int strokeWidthPx(Context context, float value) {
        // Example: 0.4dp at density 1 is 0.4, which rounds to 0 and is raised to 1. At density 3
        // it is 1.2, which rounds to 1.
        return Math.max(1, Math.round(dp(context, value)));
    }

    private static int getAppColor(Context context) {
        return context.getResources().getColor(R.color.app_color);
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness changes, so hue and saturation stay. Example: a value of 1.0 becomes
        // 0.85. Alpha is carried over separately.
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
