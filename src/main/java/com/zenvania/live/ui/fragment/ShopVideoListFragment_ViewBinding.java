/*
 * Binds ShopVideoListFragment's tab indicator, pager, area icon, area menu and error view from the
 * source view. It routes taps on the area icon, follows icon and history entry to their methods.
 * unbind nulls the fields and removes the three listeners.
 */
package com.zenvania.live.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.NetErrorView;
import com.zenvania.live.view.SelectMenuGroupView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ShopVideoListFragment_ViewBinding implements Unbinder {
  private ShopVideoListFragment target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View areaView;

  private View followsView;

  private View historyView;

  /**
   * Every lookup is required, so a missing id in the layout throws at bind time. Each click goes
   * through DebouncingOnClickListener, which ignores rapid repeat taps.
   */
  public ShopVideoListFragment_ViewBinding(final ShopVideoListFragment target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // img_select_area is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.img_select_area, "field 'imgSelectArea' and method 'showSelectArea'");
    target.imgSelectArea = Utils.castView(view, R.id.img_select_area, "field 'imgSelectArea'", ImageView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectArea();
      }
    });
    target.layoutSelectArea = Utils.findRequiredViewAsType(source, R.id.layout_select_menu, "field 'layoutSelectArea'", SelectMenuGroupView.class);
    target.netErrorView = Utils.findRequiredViewAsType(source, R.id.netErrorView, "field 'netErrorView'", NetErrorView.class);
    view = Utils.findRequiredView(source, R.id.img_follows, "method 'showFollows'");
    followsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFollows();
      }
    });
    view = Utils.findRequiredView(source, R.id.look_history, "method 'lookHistory'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookHistory();
      }
    });
  }

  @Override
  public void unbind() {
    ShopVideoListFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
    target.imgSelectArea = null;
    target.layoutSelectArea = null;
    target.netErrorView = null;

    areaView.setOnClickListener(null);
    areaView = null;
    followsView.setOnClickListener(null);
    followsView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
