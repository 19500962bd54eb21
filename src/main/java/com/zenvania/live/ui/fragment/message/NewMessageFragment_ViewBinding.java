/*
 * Fills `NewMessageFragment`'s `refresh`, `listView` and `emptyView` fields from the inflated
 * layout `source`, then nulls all three in `unbind`. Each lookup requires the id to exist with the
 * stated type, or it throws with the field name in the message. After `unbind` the fragment must
 * not touch these views.
 */
package com.zenvania.live.ui.fragment.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class NewMessageFragment_ViewBinding implements Unbinder {
  private NewMessageFragment target;

  public NewMessageFragment_ViewBinding(NewMessageFragment target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source
        , R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source
        , R.id.listView, "field 'listView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source
        , R.id.emptyView, "field 'emptyView'", QMUIEmptyView.class);
  }

  @Override
  public void unbind() {
    NewMessageFragment target = this.target;
    // `unbind` works once; the target reference is dropped first, so any later call throws
    // `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
    target.emptyView = null;
  }
}
