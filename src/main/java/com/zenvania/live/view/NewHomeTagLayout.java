/*
 * A LinearLayout that always sizes itself to one third of the screen width. Its height is the
 * largest 0.8-of-width value that any instance has measured so far, because that height is kept in
 * a static field shared by all instances.
 */
package com.zenvania.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NewHomeTagLayout extends LinearLayout {
    /**
     * Shared by every instance and never reduced, so all instances measured in the process report
     * the same, largest height.
     */
    public static int height = 0;
    private int w = 0;
    public NewHomeTagLayout(Context context) {
        super(context);
        init(context);
    }

    public NewHomeTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewHomeTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // Uses the screen width from display metrics at construction, not the parent's space. For
        // example, a 1080-pixel screen gives w = 360.
        w = context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure still measures the children, but its result is replaced. With w = 360, h
        // is 288, and height becomes 288 unless it is already larger.
        int h = (int)(w * 0.8);
        if(height < h){
            height = h;
        }
        setMeasuredDimension(w, height);
    }
}
