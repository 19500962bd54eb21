/*
 * Assigns recyclerView and refresh on RoomListActivity from the inflated layout, and each lookup
 * fails if its id is missing. unbind sets both fields back to null and rejects a second call. No
 * click listeners are bound here, so there is nothing else to detach.
 */
package com.zenvania.live.ui.main;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RoomListActivity_ViewBinding implements Unbinder {
  private RoomListActivity target;

  public RoomListActivity_ViewBinding(RoomListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that a repeated unbind throws above.
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
