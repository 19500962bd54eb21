// Stand-in for the MagicIndicator library (not served): a line along the bottom under the
// selected title, as wide as its text (MODE_WRAP_CONTENT) or as the whole title (MODE_MATCH_EDGE).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The library's MODE_EXACTLY is absent here, and any mode other than MODE_WRAP_CONTENT draws
     * as MODE_MATCH_EDGE.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private View selectedTitle;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * Only the first colour is used, while the library cycles through the list by page and blends
     * between colours during a scroll.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        this.selectedTitle = selectedTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selectedTitle == null) {
            return;
        }
        float left = selectedTitle.getLeft();
        float right = selectedTitle.getRight();
        if (mode == MODE_WRAP_CONTENT && selectedTitle instanceof TextView) {
            TextView text = (TextView) selectedTitle;
            float width = text.getPaint().measureText(text.getText().toString().trim());
            float center = (left + right) / 2;
            left = center - width / 2;
            right = center + width / 2;
        }
        // The height is fixed at 3dp, with no offsets and square ends, because the library's
        // setters for line height, offsets and round radius are absent.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), paint);
    }
}
