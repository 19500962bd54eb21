/*
 * Binds the text field of AddFindBusinessActivity.Hold from a row view and clears it on unbind.
 * The lookup is required, so a row without that id fails at bind time, and unbinding twice throws.
 */
package com.zenvania.live.ui.find;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class AddFindBusinessActivity$Hold_ViewBinding implements Unbinder {
  private AddFindBusinessActivity.Hold target;

  public AddFindBusinessActivity$Hold_ViewBinding(AddFindBusinessActivity.Hold target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFindBusinessActivity.Hold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
