/*
 * Looks up BlackNameActivity's refresh layout, list and empty view in the given root view and
 * assigns them to the activity's fields. It fails if any view is missing or has the wrong type.
 * unbind clears them once and throws if called again.
 */
package com.zenvania.live.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class BlackNameActivity_ViewBinding implements Unbinder {
    private BlackNameActivity target;

    public BlackNameActivity_ViewBinding(BlackNameActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent, so the layout must hold all three
        // views.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", QMUIEmptyView.class);
    }

    @Override
    public void unbind() {
        BlackNameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.listView = null;
        target.emptyView = null;
    }
}
