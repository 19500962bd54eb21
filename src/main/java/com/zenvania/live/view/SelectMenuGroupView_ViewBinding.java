/*
 * Wires SelectMenuGroupView to its inflated layout through ButterKnife. Each required view is
 * looked up by id, stored in the target's field, and given a DebouncingOnClickListener that
 * forwards to the matching target method. The Ref fields keep the clickable views so that unbind
 * can detach their listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.zenvania.live.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class SelectMenuGroupView_ViewBinding implements Unbinder {
  private SelectMenuGroupView target;

  private View otherViewRef;
  private View textResetRef;
  private View textOkRef;
  private View imgSelectAreaRef;

  public SelectMenuGroupView_ViewBinding(SelectMenuGroupView target) {
    // The view itself is the root searched for the ids, since it inflated its layout into itself.
    this(target, target);
  }

  public SelectMenuGroupView_ViewBinding(final SelectMenuGroupView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description string
    // to name the field and method.
    view = Utils.findRequiredView(source, R.id.other_view, "field 'otherView' and method 'touchOtherView'");
    target.otherView = view;
    otherViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchOtherView();
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_reset, "field 'textReset' and method 'reset'");
    target.textReset = Utils.castView(view, R.id.text_reset, "field 'textReset'", TextView.class);
    textResetRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ok, "field 'textOk' and method 'clickOk'");
    target.textOk = Utils.castView(view, R.id.text_ok, "field 'textOk'", TextView.class);
    textOkRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    // img_select_area has no field on the target; it is found only to attach a listener, and it
    // shares touchOtherView with other_view.
    view = Utils.findRequiredView(source, R.id.img_select_area, "method 'touchOtherView'");
    imgSelectAreaRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchOtherView();
      }
    });
  }

  @Override
  public void unbind() {
    SelectMenuGroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherView = null;
    target.list = null;
    target.textReset = null;
    target.textOk = null;

    // Each listener is removed so the clickable views no longer call back into the cleared target.
    otherViewRef.setOnClickListener(null);
    otherViewRef = null;
    textResetRef.setOnClickListener(null);
    textResetRef = null;
    textOkRef.setOnClickListener(null);
    textOkRef = null;
    imgSelectAreaRef.setOnClickListener(null);
    imgSelectAreaRef = null;
  }
}
