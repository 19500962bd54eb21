/*
 * Butter Knife binding for OrderMessageDetailActivity. The constructor finds the refresh layout
 * and the recycler view in the root view and stores them in the activity's fields, throwing if
 * either is absent or of the wrong type. unbind nulls those fields and drops the activity
 * reference.
 */
package com.zenvania.live.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class OrderMessageDetailActivity_ViewBinding implements Unbinder {
  private OrderMessageDetailActivity target;

  public OrderMessageDetailActivity_ViewBinding(OrderMessageDetailActivity target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderMessageDetailActivity target = this.target;
    // Guards against a second unbind: target is nulled on the first call, so calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
  }
}
