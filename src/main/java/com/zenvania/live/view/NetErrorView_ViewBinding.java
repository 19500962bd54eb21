/*
 * Connects NetErrorView to its layout. It finds the R.id.btn view under source, casts it to
 * TextView for the btn field, and makes its clicks call clickBtn through a debouncing listener.
 * unbind removes that field and the listener again.
 */
package com.zenvania.live.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class NetErrorView_ViewBinding implements Unbinder {
  private NetErrorView target;

  /**
   * Kept apart from target.btn so unbind can still reach the view to remove its listener after the
   * field is cleared.
   */
  private View btnView;

  public NetErrorView_ViewBinding(NetErrorView target) {
    this(target, target);
  }

  public NetErrorView_ViewBinding(final NetErrorView target, View source) {
    this.target = target;

    View view;
    // Throws if source has no R.id.btn view or if that view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'clickBtn'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
    btnView = view;
    // clickBtn also applies its own three-second check, so a click must pass both this listener
    // and that check to reach the callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn();
      }
    });
  }

  @Override
  public void unbind() {
    NetErrorView target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;

    // Removing the listener stops the captured target from receiving clickBtn calls after unbind.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
