/*
 * Binds HomeFragment's annotated views. The constructor looks up each required view, assigns the
 * fragment's fields and registers debounced click listeners that call showFollows, showSelectArea,
 * toSearch and lookHistory. unbind nulls each field, removes the four listeners and clears its
 * target, so a second call throws IllegalStateException.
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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener, including
   * layout_search and look_history, which have no matching field on the fragment.
   */
  private View viewImgFollows;

  private View viewImgSelectArea;

  private View viewLayoutSearch;

  private View viewLookHistory;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // img_follows is both a field and a click target, so one lookup fills the field and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.img_follows, "field 'imgFollows' and method 'showFollows'");
    target.imgFollows = view;
    viewImgFollows = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showFollows();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_area, "field 'imgSelectArea' and method 'showSelectArea'");
    // castView checks that the found view is an ImageView before assigning it; the plain View
    // field imgFollows needs no cast.
    target.imgSelectArea = Utils.castView(view, R.id.img_select_area, "field 'imgSelectArea'", ImageView.class);
    viewImgSelectArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSelectArea();
      }
    });
    // These two views are bound as fields only, with no click handler.
    target.layoutSelectArea = Utils.findRequiredViewAsType(source, R.id.layout_select_menu, "field 'layoutSelectArea'", SelectMenuGroupView.class);
    target.netErrorView = Utils.findRequiredViewAsType(source, R.id.netErrorView, "field 'netErrorView'", NetErrorView.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'toSearch'");
    viewLayoutSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.look_history, "method 'lookHistory'");
    viewLookHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lookHistory();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
    target.imgFollows = null;
    target.imgSelectArea = null;
    target.layoutSelectArea = null;
    target.netErrorView = null;

    // Removing the listeners drops the references to target that each anonymous listener holds
    // through the captured final parameter.
    viewImgFollows.setOnClickListener(null);
    viewImgFollows = null;
    viewImgSelectArea.setOnClickListener(null);
    viewImgSelectArea = null;
    viewLayoutSearch.setOnClickListener(null);
    viewLayoutSearch = null;
    viewLookHistory.setOnClickListener(null);
    viewLookHistory = null;
  }
}
