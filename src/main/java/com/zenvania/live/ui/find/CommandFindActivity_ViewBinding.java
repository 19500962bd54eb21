/*
 * Looks up the activity's three MyRatingBar views in the constructor and nulls them again in
 * unbind. unbind may run only once: a second call throws IllegalStateException.
 */
package com.zenvania.live.ui.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.MyRatingBar;

/**
 * Binds the three rating bars of CommandFindActivity. All are required, so a layout lacking one
 * fails at bind time.
 */
public class CommandFindActivity_ViewBinding implements Unbinder {
  private CommandFindActivity target;

  public CommandFindActivity_ViewBinding(CommandFindActivity target, View source) {
    this.target = target;

    // The quoted name appears in the error thrown when the id is missing or holds a view of
    // another type.
    target.serviceBar = Utils.findRequiredViewAsType(source, R.id.serviceBar, "field 'serviceBar'", MyRatingBar.class);
    target.findBar = Utils.findRequiredViewAsType(source, R.id.findBar, "field 'findBar'", MyRatingBar.class);
    target.sureBar = Utils.findRequiredViewAsType(source, R.id.sureBar, "field 'sureBar'", MyRatingBar.class);
  }

  @Override
  public void unbind() {
    CommandFindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.serviceBar = null;
    target.findBar = null;
    target.sureBar = null;
  }
}
