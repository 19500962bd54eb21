// Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud, not served by Maven Central):
// only the members DialogTool and ProgressDialogTool call, built with plain Android views.
package com.kaopiz.kprogresshud;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal HUD: a dark rounded box with a spinning ProgressBar and an optional label, over a
 * dimmed screen. create() only builds it; show() puts it on screen.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    /**
     * One turn of the spinner at animation speed 1.
     */
    private static final long BASE_TURN_MS = 1000;

    private final Context context;
    private final Dialog dialog;
    private final TextView labelView;
    private final SpinDrawable spinDrawable;
    private Style style = Style.SPIN_INDETERMINATE;

    private KProgressHUD(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (100 * density));
        box.setMinimumHeight((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(10 * density);
        box.setBackground(background);

        spinDrawable = new SpinDrawable(2.5f * density);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(spinDrawable);
        int size = (int) (40 * density);
        box.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(14);
        labelView.setGravity(Gravity.CENTER);
        labelView.setVisibility(android.view.View.GONE);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = (int) (8 * density);
        box.addView(labelView, labelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
        }
        setDimAmount(0);
    }

    /**
     * Builds the HUD without showing it.
     */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Only SPIN_INDETERMINATE exists: a spinner without progress.
     */
    public KProgressHUD setStyle(Style style) {
        if (style != null) {
            this.style = style;
        }
        return this;
    }

    /**
     * The text under the spinner; null or empty hides it.
     */
    public KProgressHUD setLabel(String label) {
        labelView.setText(label);
        labelView.setVisibility(TextUtils.isEmpty(label) ? android.view.View.GONE : android.view.View.VISIBLE);
        return this;
    }

    /**
     * Whether back and a touch outside close the HUD.
     */
    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        return this;
    }

    /**
     * Spinner speed relative to the default: 1 is the default, 2 turns half as fast.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        spinDrawable.setTurnDuration(BASE_TURN_MS * Math.max(1, scale));
        return this;
    }

    /**
     * How much the screen behind is darkened, from 0 (not at all) to 1 (black).
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = Math.max(0f, Math.min(1f, dimAmount));
            window.setAttributes(params);
        }
        return this;
    }

    /**
     * Puts the HUD on screen unless it already is there or its activity is finishing.
     */
    public KProgressHUD show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Closes the HUD; does nothing when it is not showing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already detached together with its activity.
            }
        }
    }

    /**
     * A three-quarter white ring that turns once per turn duration while the ProgressBar runs it.
     */
    private static class SpinDrawable extends Drawable implements Animatable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        private float angle;

        SpinDrawable(float strokeWidth) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
            animator.setDuration(BASE_TURN_MS);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidateSelf();
                }
            });
        }

        void setTurnDuration(long ms) {
            animator.setDuration(ms);
        }

        @Override
        public void draw(Canvas canvas) {
            float inset = paint.getStrokeWidth() / 2;
            oval.set(getBounds());
            oval.inset(inset, inset);
            canvas.drawArc(oval, angle, 270f, false, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void start() {
            if (!animator.isStarted()) {
                animator.start();
            }
        }

        @Override
        public void stop() {
            animator.cancel();
        }

        @Override
        public boolean isRunning() {
            return animator.isRunning();
        }
    }
}
