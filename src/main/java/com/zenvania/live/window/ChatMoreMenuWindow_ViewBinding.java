/*
 * Attaches a debounced click listener to other_view in a ChatMoreMenuWindow's root that calls
 * clickOther. It keeps the view so unbind can remove the listener, and a second unbind throws
 * IllegalStateException.
 */
package com.zenvania.live.window;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ChatMoreMenuWindow_ViewBinding implements Unbinder {
  private ChatMoreMenuWindow target;

  private View viewOtherView;

  public ChatMoreMenuWindow_ViewBinding(final ChatMoreMenuWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if other_view is missing, so the bound root must contain it.
    view = Utils.findRequiredView(source, R.id.other_view, "method 'clickOther'");
    viewOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOther();
      }
    });
  }

  @Override
  public void unbind() {
    ChatMoreMenuWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewOtherView.setOnClickListener(null);
    viewOtherView = null;
  }
}
