/*
 * Connects StartLiveActivity's log text view and routes clicks on the camera-switch view to its
 * changeCamare method through a debouncing listener. The click view is held in a field so that
 * unbind can remove its listener, clear the references and mark the binding used. Calling unbind
 * twice throws IllegalStateException.
 */
package com.zenvania.live.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class StartLiveActivity_ViewBinding implements Unbinder {
    private StartLiveActivity target;

    /**
     * Kept only so that unbind can detach the listener.
     */
    private View changeCamareView;

    public StartLiveActivity_ViewBinding(final StartLiveActivity target, View source) {
        this.target = target;

        View view;
        target.logText = Utils.findRequiredViewAsType(source, R.id.logText, "field 'logText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.changeCamare, "method 'changeCamare'");
        changeCamareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCamare();
            }
        });
    }

    @Override
    public void unbind() {
        StartLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logText = null;

        changeCamareView.setOnClickListener(null);
        changeCamareView = null;
    }
}
