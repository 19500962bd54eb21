/*
 * Base for dialog fragments whose subclasses supply a layout resource and wire up its views:
 * onCreateView inflates getLayoutRes() and hands the inflated view to bindView before returning
 * it. A click listener can be stored for subclasses to use, and show(manager) uses
 * getFragmentTag() as the fragment tag.
 */
package com.framework.common.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCenterDialog extends DialogFragment {
    private static final String TAG = "base_bottom_dialog";
    public DialogClickListener clickListener;

    abstract public void bindView(View view);

    public float getDimAmount() {
        return 0.2f;
    }

    public String getFragmentTag() {
        return TAG;
    }

    public abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog receives its content view, which
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(1);
        View v = inflater.inflate(getLayoutRes(), container, false);
        bindView(v);
        return v;
    }

    public void setClickListener(DialogClickListener listener) {
        this.clickListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, getFragmentTag());
    }
}
