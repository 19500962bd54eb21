/*
 * Butter Knife view binding for MineFindListActivity. The constructor looks up the tab layout and
 * view pager in the given root view and assigns them to the activity's fields, failing if either
 * is missing or of the wrong type. unbind clears those fields and the stored target.
 */
package com.zenvania.live.ui.find;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class MineFindListActivity_ViewBinding implements Unbinder {
  private MineFindListActivity target;

  public MineFindListActivity_ViewBinding(MineFindListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MineFindListActivity target = this.target;
    // unbind may run only once; target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
