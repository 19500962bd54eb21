/*
 * Template for full-screen popups: a subclass names a layout and wires its views, and the base
 * class owns the PopupWindow that shows and hides them. Construction runs getLayoutId, inflation,
 * window setup and initView in that order. After that, show, dismiss and isShowing only forward to
 * the one PopupWindow kept in pop.
 */
package com.framework.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. The constructor inflates getLayoutId(), wraps it in a full-screen
 * PopupWindow and calls initView, so a subclass can use its views as soon as it is constructed.
 * The layouts fill the screen themselves (a dimmed "other_view" area closes the popup), which is
 * why the window is MATCH_PARENT in both directions.
 */
public abstract class BasePopWindow {

    protected Context context;
    protected PopupWindow pop;

    /**
     * getLayoutId and initView run inside this constructor, before the subclass constructor body
     * and its field initializers, so they can rely only on context, the root view and pop.
     */
    public BasePopWindow(Context context) {
        // Set before initView runs, since subclasses use it there.
        this.context = context;
        // Inflated with a null parent, so the root layout's own layout_ params are dropped and the
        // window size set below decides the size.
        View root = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // Focusable, so popups with an EditText (FindDataWindow) can take input.
        pop = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // Keeps the input areas above the soft keyboard.
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background is needed for back and outside touches to close the window. The layout
        // draws its own dimmed area, so this one is transparent.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        initView(root);
    }

    public abstract int getLayoutId();

    public abstract void initView(View root);

    /**
     * Shows the popup over the window of the given view. A showing popup is dismissed first,
     * because showAtLocation does nothing while it is showing.
     */
    public void show(View relativeViewAsAnchor) {
        pop.dismiss();
        pop.showAtLocation(relativeViewAsAnchor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        pop.dismiss();
    }

    public boolean isShowing() {
        return pop.isShowing();
    }
}
