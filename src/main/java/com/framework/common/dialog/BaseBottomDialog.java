/*
 * Base for dialogs docked at the bottom of the screen: a subclass gives a layout and binds its
 * views, and this class handles inflation, window placement and showing. Calls come in fragment
 * order. onCreateView inflates getLayoutRes() and passes the root to bindView. Later, onStart runs
 * once the dialog window exists and docks it at the bottom with full width and a dim behind it.
 */
package com.framework.common.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Same contract as BaseCenterDialog, but the dialog sits at the bottom of the screen at full
 * width (e.g. the payment password keypad).
 */
public abstract class BaseBottomDialog extends DialogFragment {
    private static final String TAG = "base_bottom_dialog";

    /**
     * Called on each view creation with the freshly inflated root, before it is returned, so views
     * can be looked up and listeners set there.
     */
    abstract public void bindView(View view);

    /**
     * Dim level for the area behind the dialog, from 0 for none to 1 for fully dark; a subclass
     * overrides it to change the level.
     */
    public float getDimAmount() {
        return 0.2f;
    }

    public String getFragmentTag() {
        return TAG;
    }

    public abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before any content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    /**
     * The window exists only once the dialog starts, so placement is set here.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The theme's dialog background has insets that would keep the window off the screen
        // edges; a plain white one lets it span the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = getDimAmount();
        // dimAmount takes effect only with FLAG_DIM_BEHIND set; OR-ing it in keeps the window's
        // other flags.
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    /**
     * Uses getFragmentTag(), so a subclass that overrides it shows under its own tag.
     */
    public void show(FragmentManager manager) {
        show(manager, getFragmentTag());
    }
}
