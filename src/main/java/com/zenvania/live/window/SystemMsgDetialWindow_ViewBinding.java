/*
 * Fills SystemMsgDetialWindow's text and title_center fields from the layout, and makes the back
 * icon call its back method through a debouncing click listener. unbind clears those fields and
 * the listener, and a second call throws.
 */
package com.zenvania.live.window;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class SystemMsgDetialWindow_ViewBinding implements Unbinder {
    private SystemMsgDetialWindow target;

    private View leftIconView;

    public SystemMsgDetialWindow_ViewBinding(final SystemMsgDetialWindow target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view found there is not a TextView.
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.title_center = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title_center'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.left_icon, "method 'back'");
        leftIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the target reachable, so its fields can still be cleared after
        // this.target is set to null.
        SystemMsgDetialWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text = null;
        target.title_center = null;

        leftIconView.setOnClickListener(null);
        leftIconView = null;
    }
}
