/*
 * Fills `DynamicMessageFragment`'s `refresh` and `listView` fields from the inflated layout
 * `source`, and empties them again in `unbind`. `findRequiredViewAsType` fails with an exception
 * naming the field if an id is missing or the view has a different type. The binding keeps its
 * target only until the first `unbind`.
 */
package com.zenvania.live.ui.fragment.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DynamicMessageFragment_ViewBinding implements Unbinder {
  private DynamicMessageFragment target;

  public DynamicMessageFragment_ViewBinding(DynamicMessageFragment target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source
        , R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source
        , R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DynamicMessageFragment target = this.target;
    // A second `unbind` throws, because `target` was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
  }
}
