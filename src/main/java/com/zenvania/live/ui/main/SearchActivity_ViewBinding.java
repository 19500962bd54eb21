/*
 * Assigns SearchActivity's eight bound views and wires two click handlers. The first is
 * img_delete, which is both the imgDelete field and the editClear trigger. The second is
 * left_icon, which calls backEvent. Each lookup throws if its id is missing from the layout, and
 * clicks pass through DebouncingOnClickListener before reaching the activity. unbind nulls every
 * field, detaches both listeners, and throws if it is called a second time.
 */
package com.zenvania.live.ui.main;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.framework.common.view.QMUIEmptyView;
import com.framework.common.view.TagCloudLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The same view as target.imgDelete, kept separately so its listener can still be removed after
   * that field is nulled.
   */
  private View imgDeleteView;

  /**
   * left_icon has no field on the activity, so this reference is the only handle to it.
   */
  private View backView;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    // A single lookup serves both the field and the click method, and its error message names
    // both.
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'editClear'");
    target.imgDelete = view;
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClear();
      }
    });
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.searchHot = Utils.findRequiredViewAsType(source, R.id.search_hot, "field 'searchHot'", TagCloudLayout.class);
    target.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", TagCloudLayout.class);
    target.layoutSearchLog = Utils.findRequiredViewAsType(source, R.id.layout_search_log, "field 'layoutSearchLog'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", QMUIEmptyView.class);
    view = Utils.findRequiredView(source, R.id.left_icon, "method 'backEvent'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backEvent();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a second unbind throws above.
    this.target = null;

    target.layoutSearch = null;
    target.editSearch = null;
    target.imgDelete = null;
    target.refresh = null;
    target.listView = null;
    target.searchHot = null;
    target.searchHistory = null;
    target.layoutSearchLog = null;
    target.emptyView = null;

    // The listeners are removed through the kept references, because the target's fields have
    // already been set to null.
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
