/*
 * Sends debounced clicks on other_view in a CompanyInfoPop's root to touchOther and removes that
 * listener on unbind. It leaves infoText alone because the popup finds that view itself.
 */
package com.zenvania.live.window;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class CompanyInfoPop_ViewBinding implements Unbinder {
  private CompanyInfoPop target;

  private View viewOtherView;

  public CompanyInfoPop_ViewBinding(final CompanyInfoPop target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.other_view, "method 'touchOther'");
    viewOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchOther();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyInfoPop target = this.target;
    // Only one unbind is allowed for each binding; target is set to null here, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewOtherView.setOnClickListener(null);
    viewOtherView = null;
  }
}
