/*
 * Sends debounced clicks on other_view in a SharePopWindow's root to otherClick. It keeps that
 * view so unbind can remove the listener, and it throws IllegalStateException if unbind runs
 * twice.
 */
package com.zenvania.live.window;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class SharePopWindow_ViewBinding implements Unbinder {
  private SharePopWindow target;

  private View viewOtherView;

  public SharePopWindow_ViewBinding(final SharePopWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when other_view is missing, so the bound root must contain it.
    view = Utils.findRequiredView(source, R.id.other_view, "method 'otherClick'");
    viewOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherClick();
      }
    });
  }

  @Override
  public void unbind() {
    SharePopWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewOtherView.setOnClickListener(null);
    viewOtherView = null;
  }
}
