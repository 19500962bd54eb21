/*
 * Binds HomeContentFragment's annotated views. The constructor looks up each required view in the
 * inflated layout, assigns it to the fragment's field and wires the help image to clickHelp
 * through a debounced listener. unbind clears those fields and that listener, and can run only
 * once.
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

public class HomeContentFragment_ViewBinding implements Unbinder {
  private HomeContentFragment target;

  /**
   * Kept so unbind can remove the click listener set on the help image.
   */
  private View viewHelpImg;

  public HomeContentFragment_ViewBinding(final HomeContentFragment target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.loadText = Utils.findRequiredViewAsType(source, R.id.load_text, "field 'loadText'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'empty'", QMUIEmptyView.class);
    view = Utils.findRequiredView(source, R.id.help_img, "method 'clickHelp'");
    viewHelpImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHelp();
      }
    });
  }

  @Override
  public void unbind() {
    HomeContentFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
    target.loadText = null;
    target.empty = null;

    viewHelpImg.setOnClickListener(null);
    viewHelpImg = null;
  }
}
