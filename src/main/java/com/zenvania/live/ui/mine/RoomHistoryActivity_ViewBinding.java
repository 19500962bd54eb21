/*
 * Binds RoomHistoryActivity's refresh layout and list from the inflated view, failing when either
 * id is missing or has another type. unbind clears both fields and throws IllegalStateException if
 * it is called a second time.
 */
package com.zenvania.live.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RoomHistoryActivity_ViewBinding implements Unbinder {
  private RoomHistoryActivity target;

  public RoomHistoryActivity_ViewBinding(RoomHistoryActivity target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoomHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null first, so the guard above rejects any repeated call.
    this.target = null;

    target.refresh = null;
    target.listView = null;
  }
}
