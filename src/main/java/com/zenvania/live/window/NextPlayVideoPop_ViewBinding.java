/*
 * Fills recyclerView and btn on a NextPlayVideoPop from its root. It sends debounced clicks on btn
 * to clickNext and on other_view to otherClick. unbind undoes this by clearing both fields and
 * both listeners.
 */
package com.zenvania.live.window;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class NextPlayVideoPop_ViewBinding implements Unbinder {
  private NextPlayVideoPop target;

  private View viewOtherView;

  private View viewBtn;

  public NextPlayVideoPop_ViewBinding(final NextPlayVideoPop target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // btn is both a field and a click target, so one lookup is cast for the field and the same
    // view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'clickNext'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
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
    NextPlayVideoPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the popup's recyclerView and btn are null, and calling unbind again throws.
    target.recyclerView = null;
    target.btn = null;

    viewBtn.setOnClickListener(null);
    viewBtn = null;
    viewOtherView.setOnClickListener(null);
    viewOtherView = null;
  }
}
