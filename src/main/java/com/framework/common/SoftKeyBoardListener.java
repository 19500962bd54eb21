/*
 * setListener builds an instance that registers a global layout listener on the decor view's tree
 * observer. The listener compares each new visible height with the stored one and reports only
 * jumps larger than the threshold. The stored height is the only state, and it moves only when a
 * jump is reported.
 */
package com.framework.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing by watching the visible frame of the window's
 * decor view: a shrink of more than 200px is taken as the keyboard showing, a matching growth as
 * it hiding. The height passed is the size of the change.
 */
public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * Visible height at the last change; 0 until the first layout.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        // The decor view covers the whole window, so its visible frame shrinks when the keyboard
        // covers part of it.
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline and reports nothing, even if the
                // keyboard is already open.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: a baseline of 2000 and a new height of 1200 give 800, more than 200, so
                // keyBoardShow(800) is called and the baseline becomes 1200.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // A change of 200 or less leaves the baseline unchanged. Example: 2000 then 1900
                // reports nothing, and a later 1100 is compared with 2000 and gives
                // keyBoardShow(900).
                if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Set right after construction in setListener; layouts that arrive before that are guarded by
     * the null checks.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }

    /**
     * Starts watching the activity's window; the listener stays registered for the window's
     * lifetime.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        if (activity == null) {
            return;
        }
        // The instance is not returned; it stays reachable through the observer that holds its
        // layout listener.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
