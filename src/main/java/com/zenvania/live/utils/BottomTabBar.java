/*
 * Builds a vertical layout of three children: a frame that holds the fragments, a one-dp divider
 * and a row of tabs. Callers chain init with the FragmentManager, then the style setters, then
 * addTab for each tab. Sizes and paddings are read when a tab is built, while colors are read on
 * every repaint. init must come before the first addTab, because adding tab 0 selects it at once.
 * Selecting a tab runs one fragment transaction: it hides every other tab's fragment, repaints all
 * tabs, and shows or creates the chosen fragment under its class name as the tag.
 */
package com.zenvania.live.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏: a page area over a row of tabs (icon and name). A tapped tab shows its fragment,
 * created on first use, and hides the others; the first tab added is selected.
 */
public class BottomTabBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int index, String name);
    }

    /**
     * The page area; its generated id is the container id that select adds fragments into.
     */
    private final FrameLayout content;
    private final View divider;
    private final LinearLayout tabRow;
    private FragmentManager fragmentManager;
    private int imageWidth;
    private int imageHeight;
    private float fontSize = 12;
    private int paddingTop;
    private int paddingMiddle;
    private int paddingBottom;
    /**
     * Both colors stay 0, which is fully transparent text, until setTabColors is called.
     */
    private int selectedColor;
    private int normalColor;
    private final List<Tab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;

    private static class Tab {
        String name;
        int selectedIcon;
        int normalIcon;
        /**
         * Its name is both the fragment tag and the class given to Fragment.instantiate, so two
         * tabs with the same class would share one fragment.
         */
        Class fragmentClass;
        ImageView image;
        TextView text;
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        // A container needs an id for a FragmentTransaction to add into it, and this view is not
        // inflated from XML.
        content.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the page area all the height left after the divider
        // and the tab row.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        divider = new View(context);
        divider.setBackgroundColor(0xFFE0E0E0);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
        tabRow = new LinearLayout(context);
        tabRow.setBackgroundColor(0xFFFFFFFF);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The default is 24 dp in pixels, and setImageSize replaces it with raw pixels, not dp. On
        // a screen of density 3.0, dp(24) gives 72.
        imageWidth = imageHeight = dp(24);
    }

    private int dp(float value) {
        // The cast truncates: at density 1.5, dp(1) gives 1 and dp(3) gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BottomTabBar init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Icon size in pixels. */
    public BottomTabBar setImageSize(float width, float height) {
        imageWidth = (int) width;
        imageHeight = (int) height;
        return this;
    }

    /** Name size in sp. */
    public BottomTabBar setFontSize(float size) {
        fontSize = size;
        return this;
    }

    /** Space in dp above the icon, between icon and name, and below the name. */
    public BottomTabBar setTabPadding(float top, float middle, float bottom) {
        paddingTop = dp(top);
        paddingMiddle = dp(middle);
        paddingBottom = dp(bottom);
        return this;
    }

    public BottomTabBar setTabColors(int selected, int normal) {
        selectedColor = selected;
        normalColor = normal;
        return this;
    }

    public BottomTabBar addTab(String name, int selectedIcon, int normalIcon, Class fragmentClass) {
        final Tab tab = new Tab();
        tab.name = name;
        tab.selectedIcon = selectedIcon;
        tab.normalIcon = normalIcon;
        tab.fragmentClass = fragmentClass;

        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // Paddings are copied into the view now, so setTabPadding affects only tabs added after
        // it.
        item.setPadding(0, paddingTop, 0, paddingBottom);
        tab.image = new ImageView(getContext());
        item.addView(tab.image, new LayoutParams(imageWidth, imageHeight));
        tab.text = new TextView(getContext());
        tab.text.setText(name);
        tab.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = paddingMiddle;
        item.addView(tab.text, textParams);
        // Equals the list size before this tab is added: the third addTab gets 2. The click
        // listener captures it.
        final int index = tabs.size();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        // A width of 0 with weight 1 gives every tab an equal share of the row.
        tabRow.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.add(tab);
        // Only the first tab triggers a selection, which is why fragmentManager must already be
        // set. Later tabs are just painted unselected.
        if (index == 0) {
            select(0);
        } else {
            paint(tab, false);
        }
        return this;
    }

    public BottomTabBar setShowDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public BottomTabBar setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    private void paint(Tab tab, boolean selected) {
        tab.image.setImageResource(selected ? tab.selectedIcon : tab.normalIcon);
        tab.text.setTextColor(selected ? selectedColor : normalColor);
    }

    private void select(int index) {
        Tab tab = tabs.get(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            // Fragments are looked up by tag instead of held in fields, so a fragment the manager
            // already has is reused rather than added twice. Only existing fragments are hidden,
            // but every tab is repainted.
            Fragment shown = fragmentManager.findFragmentByTag(tabs.get(i).fragmentClass.getName());
            if (shown != null && i != index) {
                transaction.hide(shown);
                shown.setUserVisibleHint(false);
            }
            paint(tabs.get(i), i == index);
        }
        String tag = tab.fragmentClass.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            // Created on first selection from the class name, which requires the fragment to have
            // a public no-argument constructor.
            fragment = Fragment.instantiate(getContext(), tag);
            transaction.add(content.getId(), fragment, tag);
        } else {
            transaction.show(fragment);
        }
        fragment.setUserVisibleHint(true);
        // commit only schedules the transaction, so the listener below is called before the
        // fragment is actually shown.
        transaction.commit();
        if (listener != null) {
            listener.onTabSelected(index, tab.name);
        }
    }
}
