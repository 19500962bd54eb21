/*
 * Binds HomeActivity's tab bar from its root view by id, failing if the id is missing or not a
 * TabButtonView. unbind clears it and throws if called twice.
 */
package com.zenvania.live.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.TabButtonView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.tabview = Utils.findRequiredViewAsType(source, R.id.tabview, "field 'tabview'", TabButtonView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabview = null;
  }
}
