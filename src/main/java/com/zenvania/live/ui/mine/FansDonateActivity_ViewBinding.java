/*
 * Finds FansDonateActivity's refresh layout and list in the given root view and assigns them to
 * the activity. It fails if either view is missing or has the wrong type. unbind clears both once
 * and throws on a repeated call.
 */
package com.zenvania.live.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class FansDonateActivity_ViewBinding implements Unbinder {
    private FansDonateActivity target;

    public FansDonateActivity_ViewBinding(FansDonateActivity target, View source) {
        this.target = target;

        // No listeners are attached here, so unbind has only fields to clear.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FansDonateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.listView = null;
    }
}
