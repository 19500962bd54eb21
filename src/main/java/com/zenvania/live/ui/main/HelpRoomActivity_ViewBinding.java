/*
 * Binds the grid and the refresh layout of HelpRoomActivity from its root view by id, and nulls
 * them again in unbind. Each lookup throws if its id is missing, and a second unbind throws.
 */
package com.zenvania.live.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HelpRoomActivity_ViewBinding implements Unbinder {
  private HelpRoomActivity target;

  public HelpRoomActivity_ViewBinding(HelpRoomActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HelpRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
  }
}
