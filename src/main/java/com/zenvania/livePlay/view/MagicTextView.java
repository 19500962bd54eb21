/*
 * Draws a TextView's text twice: first its layout is drawn directly with the view's own paint
 * switched to a white stroke, then the normal TextView drawing fills the same glyphs on top.
 * Because the stroke and the fill share one paint object, that paint has to be put back to fill
 * style before super.onDraw runs.
 */
package com.zenvania.livePlay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Outlined text for the gift count ("x3"): the text is drawn once as a white stroke, then filled
 * in the text colour on top, so it stays readable over the video.
 */
public class MagicTextView extends TextView {
    private static final int STROKE_COLOR = Color.WHITE;
    private final float strokeWidth;

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp turned into pixels. At density 2 it is 6 px, and half of that spreads
        // outside each glyph edge.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getLayout() is null until the text has been laid out. In that case only the normal fill
        // is drawn.
        Layout layout = getLayout();
        if (layout != null) {
            // The layout draws with getPaint(); super.onDraw sets the fill colour back afterwards.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // This shifts the canvas by the same paddings TextView uses for its own layout
            // drawing, so the outline sits exactly under the fill.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            // Without this reset the paint would stay in stroke mode with a wide stroke, and
            // super.onDraw would draw hollow white text.
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }
}
