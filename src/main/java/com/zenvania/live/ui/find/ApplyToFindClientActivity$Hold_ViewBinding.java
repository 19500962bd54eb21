/*
 * Binds the TextView with id text inside the given view to Hold.text and clears it again in
 * unbind.
 */
package com.zenvania.live.ui.find;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ApplyToFindClientActivity$Hold_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind call throws.
   */
  private ApplyToFindClientActivity.Hold target;

  public ApplyToFindClientActivity$Hold_ViewBinding(ApplyToFindClientActivity.Hold target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyToFindClientActivity.Hold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
