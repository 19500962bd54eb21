/*
 * Self-contained placeholder view built in code. The constructor, which layout inflation calls
 * with the XML attributes, stacks a spinner, a title and a detail text vertically and centered,
 * all hidden. The show overloads then pick what is visible: a spinner with no text, or one or two
 * text lines with no spinner. Every text change goes through setText, which ties each line's
 * visibility to whether it has text.
 */
package com.framework.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.framework.common.DensityUtil;

/**
 * Placeholder for an empty or loading list, placed in layouts over or instead of the list. Its
 * children (a spinner, a title and a detail line) are built in code. show(false) hides the whole
 * view; the other show calls make it visible with either the spinner or the texts.
 */
public class QMUIEmptyView extends LinearLayout {

    private final ProgressBar loadingView;
    private final TextView titleView;
    private final TextView detailView;

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = DensityUtil.dip2px(context, 24);
        setPadding(pad, pad, pad, pad);

        loadingView = new ProgressBar(context);
        loadingView.setIndeterminate(true);
        int size = DensityUtil.dip2px(context, 32);
        addView(loadingView, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setTextSize(15);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil.dip2px(context, 12);
        addView(titleView, titleParams);

        detailView = new TextView(context);
        detailView.setTextSize(13);
        detailView.setTextColor(Color.parseColor("#999999"));
        detailView.setGravity(Gravity.CENTER);
        LayoutParams detailParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = DensityUtil.dip2px(context, 8);
        addView(detailView, detailParams);

        // Nothing is shown inside until one of the show calls says what.
        loadingView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        detailView.setVisibility(GONE);
    }

    /**
     * true shows the view with the loading spinner only; false hides the whole view.
     */
    public void show(boolean loading) {
        if (loading) {
            loadingView.setVisibility(VISIBLE);
            // Clears both texts, so the spinner never appears next to text left over from an
            // earlier show(title, detail).
            setText(titleView, null);
            setText(detailView, null);
            // Made visible last, after the children are set, so the view appears already in its
            // final state.
            setVisibility(VISIBLE);
        } else {
            // The texts are left as they are; they hide with the whole view and the next show call
            // replaces them.
            loadingView.setVisibility(GONE);
            setVisibility(GONE);
        }
    }

    public void show(String title) {
        // A null detail hides the detail line, so only the title shows.
        show(title, null);
    }

    /**
     * Shows the texts without the spinner. An empty title or detail leaves its line out, e.g.
     * show("", "暂无搜索结果") shows only the detail line.
     */
    public void show(String title, String detail) {
        // The spinner is hidden first, so switching from loading to texts never shows both.
        loadingView.setVisibility(GONE);
        setText(titleView, title);
        setText(detailView, detail);
        setVisibility(VISIBLE);
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // Null and empty strings are treated alike and take the line out of the layout with GONE
        // rather than leaving it blank.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
