/*
 * An ImageView that darkens itself while pressed. Every change of pressed state forces a redraw,
 * and onDraw paints a translucent black layer over the image while isPressed() is true, so no
 * separate pressed drawable is needed.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClickImageView extends ImageView {

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without this redraw, the overlay would only appear or vanish on the next unrelated
     * invalidation.
     */
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        invalidate();// 调用invalidate方法重绘即可，
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(0x33000000);// 按下时画上半透明遮罩
        }
    }
}
