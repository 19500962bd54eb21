/*
 * Binds EditPwView's layoutPw field to the R.id.layout_pw view found under the source view, then
 * clears that field again on unbind.
 */
package com.zenvania.live.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class EditPwView_ViewBinding implements Unbinder {
  private EditPwView target;

  public EditPwView_ViewBinding(EditPwView target) {
    this(target, target);
  }

  public EditPwView_ViewBinding(EditPwView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is absent or the view is not a
    // LinearLayout.
    target.layoutPw = Utils.findRequiredViewAsType(source, R.id.layout_pw, "field 'layoutPw'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditPwView target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPw = null;
  }
}
