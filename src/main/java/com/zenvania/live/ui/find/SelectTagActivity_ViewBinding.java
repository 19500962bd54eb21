/*
 * Butter Knife binding for SelectTagActivity. The constructor finds the recycler view and assigns
 * it to the activity, then finds the OK button and wires it to clickOk through a
 * DebouncingOnClickListener. unbind reverses both steps.
 */
package com.zenvania.live.ui.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class SelectTagActivity_ViewBinding implements Unbinder {
  private SelectTagActivity target;

  private View okBtnView;

  public SelectTagActivity_ViewBinding(final SelectTagActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    okBtnView = Utils.findRequiredView(source, R.id.okBtn, "method 'clickOk'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call clickOk
    // twice.
    okBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickOk();
      }
    });
  }

  @Override
  public void unbind() {
    SelectTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops the button's reference to the activity held by the anonymous
    // listener.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
