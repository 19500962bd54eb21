/*
 * Lays out adapter-supplied views as wrapping rows of tags. setAdapter and the data-set observer
 * both end in bindChildren, which drops all children and inflates one fresh view per item, each
 * with a click handler bound to its position. onMeasure and onLayout apply the same wrap rule in
 * two passes: measure sums line widths and heights to size the view, and layout places the
 * children. The LayoutParams overrides give every child MarginLayoutParams, which both passes cast
 * to.
 */
package com.framework.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.framework.common.DensityUtil;

/**
 * Flow layout for tags: children are placed left to right and wrap to a new line when the next
 * one does not fit. The children come from a BaseAdapter, one per item, and are rebuilt whenever
 * the adapter is set again or reports a data change. A tap on a child reports its position.
 */
public class TagCloudLayout extends ViewGroup {

    /**
     * Horizontal gap, added only between neighbouring tags and never before the first tag of a
     * line.
     */
    private final int tagSpacing;
    /**
     * Vertical gap, added only between lines and never above the first or below the last.
     */
    private final int lineSpacing;
    private BaseAdapter adapter;
    private TagItemClickListener itemClickListener;
    /**
     * Both callbacks rebuild every child, so calling notifyDataSetChanged on the adapter is enough
     * to redraw the tags.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindChildren();
        }

        @Override
        public void onInvalidated() {
            bindChildren();
        }
    };

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagSpacing = DensityUtil.dip2px(context, 8);
        lineSpacing = DensityUtil.dip2px(context, 8);
    }

    /**
     * Callers set the same adapter again to redraw, so the observer is moved from the old adapter
     * to the new one rather than registered twice.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindChildren();
    }

    /**
     * May be set before or after the adapter; a tap reads the listener at that moment.
     */
    public void setItemClickListener(TagItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void bindChildren() {
        // All old views are dropped and getView gets a null convertView, so every item is inflated
        // again and no view is recycled.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click handler reports its own index; e.g. the
            // third tag reports 2.
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit everything goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measured against the parent's full spec, with padding and margins taken off but no
            // line width counted as used.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Width the line would need with this child; e.g. limit 200, spacing 8, widths 80, 80,
            // 60 give 80, then 80+8+80=168, then 168+8+60=236, which is over 200, so the 60 starts
            // a new line.
            int needed = lineWidth == 0 ? childWidth : lineWidth + tagSpacing + childWidth;
            // The lineWidth > 0 test means an empty line always takes its first child, even one
            // wider than maxLineWidth, so an empty line is never closed.
            if (lineWidth > 0 && needed > maxLineWidth) {
                // Close the current line and start a new one with this child.
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += (firstLine ? 0 : lineSpacing) + lineHeight;
                firstLine = false;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is never closed inside the loop, so it is added here; lineWidth is 0 only
        // when no child is visible, which leaves the used sizes at 0.
        if (lineWidth > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            usedHeight += (firstLine ? 0 : lineSpacing) + lineHeight;
        }

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = usedHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize returns the spec size under EXACTLY and the smaller of the spec size and the
        // computed size under AT_MOST.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure: x already includes the gap after the previous tag, so x
            // + childWidth equals needed there, and the first tag of a line is never wrapped.
            if (x > left && x + childWidth > right) {
                x = left;
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            x += childWidth + tagSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params are turned into MarginLayoutParams by generateLayoutParams(p) when the
        // child is added, which keeps the casts in onMeasure and onLayout from failing.
        return p instanceof MarginLayoutParams;
    }

    public interface TagItemClickListener {
        void itemClick(int position);
    }
}
