/*
 * Image view whose height is its measured width times a scale read from layout attributes, and
 * which darkens itself while pressed.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenvania.live.R;

/**
 * 正方形布局，高度按宽度乘以比例计算
 */
public class SquaredImageView extends AppCompatImageView {
    private float scale = 1f;

    public SquaredImageView(Context context) {
        super(context);
        init(null);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SquaredImageView, 0, 0);
        // Index 0 of the SquaredImageView styleable; with no attribute the scale stays 1, which
        // makes the view square.
        this.scale = ta.getFloat(0, 1f);
        ta.recycle();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // Redraws on every pressed change so that onDraw adds or removes the overlay.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            // Translucent black drawn over the image while pressed.
            canvas.drawColor(0x33000000);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A width of 300 with scale 0.75 gives a height of 225; the cast drops any fraction.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * scale));
    }
}
