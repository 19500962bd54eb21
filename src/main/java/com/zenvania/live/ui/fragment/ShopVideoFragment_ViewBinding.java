/*
 * Binds ShopVideoFragment's refresh layout, list, loading text and empty view from the inflated
 * source view, and routes taps on the help image to clickHelp. unbind clears those fields and
 * detaches the listener.
 */
package com.zenvania.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ShopVideoFragment_ViewBinding implements Unbinder {
  private ShopVideoFragment target;

  private View helpView;

  /**
   * Each findRequired call fails with an exception when its id is absent from the layout, so the
   * layout must contain all five views. DebouncingOnClickListener drops rapid repeat taps.
   */
  public ShopVideoFragment_ViewBinding(final ShopVideoFragment target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.load_text, "field 'loadText'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'empty'", QMUIEmptyView.class);
    view = Utils.findRequiredView(source, R.id.help_img, "method 'clickHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
  }

  @Override
  public void unbind() {
    ShopVideoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
    target.loadText = null;
    target.empty = null;

    // The help view is kept in a field only so its listener can be removed here.
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
