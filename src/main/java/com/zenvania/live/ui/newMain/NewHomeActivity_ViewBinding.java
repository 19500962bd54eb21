/*
 * Binds NewHomeActivity's tab view and sends clicks on layout_center_button to add() through a
 * debouncing listener. unbind nulls the tab view field, detaches the listener and drops the button
 * reference. A second unbind throws IllegalStateException because the first call already cleared
 * the target.
 */
package com.zenvania.live.ui.newMain;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.NewTabButtonView;

public class NewHomeActivity_ViewBinding implements Unbinder {

    private NewHomeActivity target;
    /**
     * The button has no field in the activity, so it is kept here only so unbind can detach its
     * listener.
     */
    private View centerButton;

    public NewHomeActivity_ViewBinding(final NewHomeActivity target, View source) {
        this.target = target;
        target.tabview = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabview'", NewTabButtonView.class);
        centerButton = Utils.findRequiredView(source, R.id.layout_center_button, "method 'add'");
        // The listener calls the final target captured in the constructor, not this.target, so it
        // keeps working until unbind removes it.
        centerButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.add();
            }
        });
    }

    @Override
    public void unbind() {
        NewHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabview = null;
        centerButton.setOnClickListener(null);
        centerButton = null;
    }
}
