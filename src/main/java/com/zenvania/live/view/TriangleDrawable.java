/*
 * Fills a triangle with one color inside the drawable's bounds, with its apex at the center and
 * its base on an edge chosen by arrowDirection. draw builds a fresh path from the current bounds
 * on each call, so resizing the bounds reshapes the triangle.
 */
package com.zenvania.live.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class TriangleDrawable extends BaseDrawable {
    private int bgColor = Color.WHITE;

    public TriangleDrawable(int arrowDirection, int bgColor) {
        super(arrowDirection);
        this.bgColor = bgColor;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    private Path createPath() {
        // Points use 0 for the left and top edges and the bounds' right and bottom, so they line
        // up with bounds whose left and top are 0.
        Rect bounds = getBounds();
        Path path = new Path();

        // With bounds 40 wide and 20 high this gives apex (20, 10) and a base from (0, 20) to (40,
        // 20); the halves use integer division, so a width of 41 also gives 20.
        if (arrowDirection == 12) {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, bounds.bottom);
            path.lineTo(bounds.right, bounds.bottom);
            path.close();
        } else if (arrowDirection == 13) {
            // Base along the top edge.
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(bounds.right, 0);
            path.close();
        } else if (arrowDirection == 14) {
            // Base along the right edge.
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(bounds.right, 0);
            path.lineTo(bounds.right, bounds.bottom);
            path.close();
        } else {
            // Any other arrowDirection puts the base on the left edge.
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(0, bounds.bottom);
            path.close();
        }
        return path;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint mPaint = new Paint();
        //抗锯齿
        mPaint.setAntiAlias(true);
        //设置图形（三角）的颜色
        mPaint.setColor(bgColor);
        //充满图形
        mPaint.setStyle(Paint.Style.FILL);
        //添加（生成）图形
        canvas.drawPath(createPath(), mPaint);
    }
}
