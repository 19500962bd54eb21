/*
 * Attaches the info text view from the inflated layout to StartActivity and detaches it again on
 * unbind; unbind may run once, and a second call throws IllegalStateException.
 */
package com.zenvania.live.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    }

    @Override
    public void unbind() {
        StartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.info = null;
    }
}
