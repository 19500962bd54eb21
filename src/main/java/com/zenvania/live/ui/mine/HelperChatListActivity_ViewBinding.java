/*
 * Fills HelperChatListActivity's refresh layout and list fields from a source view tree, and nulls
 * them again on unbind. Each lookup throws if its id is absent or the view has another type.
 * unbind clears target before nulling the fields, so it works once and any later call throws
 * IllegalStateException.
 */
package com.zenvania.live.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class HelperChatListActivity_ViewBinding implements Unbinder {
  private HelperChatListActivity target;

  public HelperChatListActivity_ViewBinding(HelperChatListActivity target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HelperChatListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, the null check above rejects every later call.
    this.target = null;

    target.refresh = null;
    target.listView = null;
  }
}
