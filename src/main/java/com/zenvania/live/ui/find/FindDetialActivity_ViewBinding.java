/*
 * Connects FindDetialActivity's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each id in source through Utils, which fails if a view is
 * missing or of the wrong type, and assigns the result to the activity field. For each clickable
 * view it also keeps the view and installs a DebouncingOnClickListener that forwards to the
 * matching activity method. unbind reverses this by clearing the fields and the listeners, and it
 * may run only once.
 */
package com.zenvania.live.ui.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.jaychan.view.MultipleTextView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Holds the activity until unbind, and a null target marks the bindings as cleared.
 */
public class FindDetialActivity_ViewBinding implements Unbinder {
  private FindDetialActivity target;

  /**
   * These six fields hold the views that received listeners, so that unbind can remove the
   * listeners even though the chat views have no activity field.
   */
  private View viewTextOrderNo;

  private View viewToGetFind;

  private View viewTextCancel;

  private View viewToUpFindData;

  private View viewChatImg;

  private View viewChatText;

  /**
   * Binding order follows the layout fields, so views must exist in source under these ids before
   * this constructor runs.
   */
  public FindDetialActivity_ViewBinding(final FindDetialActivity target, View source) {
    this.target = target;

    View view;
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", LinearLayout.class);
    target.textAddressName = Utils.findRequiredViewAsType(source, R.id.textAddressName, "field 'textAddressName'", TextView.class);
    target.textAddressPhone = Utils.findRequiredViewAsType(source, R.id.textAddressPhone, "field 'textAddressPhone'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'textAddress'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'textTime'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'textPrice'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textDetail = Utils.findRequiredViewAsType(source, R.id.textDetail, "field 'textDetail'", TextView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'textStatus'", TextView.class);
    target.textRemarks = Utils.findRequiredViewAsType(source, R.id.textRemarks, "field 'textRemarks'", TextView.class);
    // Text views that also take clicks are fetched once as plain views and then cast, so that a
    // single lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.textOrderNo, "field 'textOrderNo' and method 'copyTextOrderNo'");
    target.textOrderNo = Utils.castView(view, R.id.textOrderNo, "field 'textOrderNo'", TextView.class);
    viewTextOrderNo = view;
    // ButterKnife's debouncing listener suppresses rapid repeated clicks; this one copies the
    // order number.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyTextOrderNo();
      }
    });
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
    target.lookManInfo = Utils.findRequiredViewAsType(source, R.id.lookManInfo, "field 'lookManInfo'", LinearLayout.class);
    target.lookManNickName = Utils.findRequiredViewAsType(source, R.id.lookManNickName, "field 'lookManNickName'", MultipleTextView.class);
    target.lookManTelephone = Utils.findRequiredViewAsType(source, R.id.lookManTelephone, "field 'lookManTelephone'", MultipleTextView.class);
    // Binds the grab button, and taps forward to toGetFind, which asks for confirmation before
    // grabbing.
    view = Utils.findRequiredView(source, R.id.toGetFind, "field 'toGetFind' and method 'toGetFind'");
    target.toGetFind = Utils.castView(view, R.id.toGetFind, "field 'toGetFind'", TextView.class);
    viewToGetFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGetFind();
      }
    });
    target.findActionLayout = Utils.findRequiredViewAsType(source, R.id.findActionLayout, "field 'findActionLayout'", LinearLayout.class);
    // Binds the cancel button, and taps forward to textCancelEvent, which loads the cancel
    // reasons.
    view = Utils.findRequiredView(source, R.id.textCancel, "field 'textCancel' and method 'textCancelEvent'");
    target.textCancel = Utils.castView(view, R.id.textCancel, "field 'textCancel'", TextView.class);
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textCancelEvent();
      }
    });
    // Binds the upload button, and taps forward to toUpFindData, which opens the upload window.
    view = Utils.findRequiredView(source, R.id.toUpFindData, "field 'toUpFindData' and method 'toUpFindData'");
    target.toUpFindData = Utils.castView(view, R.id.toUpFindData, "field 'toUpFindData'", TextView.class);
    viewToUpFindData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUpFindData();
      }
    });
    // Both chat views forward to the same toChat method and are looked up without assigning any
    // activity field.
    view = Utils.findRequiredView(source, R.id.chatImg, "method 'toChat'");
    viewChatImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.chatText, "method 'toChat'");
    viewChatText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChat();
      }
    });
  }

  /**
   * Calling this twice throws because target is already null after the first call.
   */
  @Override
  public void unbind() {
    FindDetialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected while the activity object lives on.
    target.refresh = null;
    target.webLayout = null;
    target.textAddressName = null;
    target.textAddressPhone = null;
    target.textAddress = null;
    target.textName = null;
    target.textTime = null;
    target.textPrice = null;
    target.textTitle = null;
    target.textDetail = null;
    target.textStatus = null;
    target.textRemarks = null;
    target.textOrderNo = null;
    target.layoutAddress = null;
    target.lookManInfo = null;
    target.lookManNickName = null;
    target.lookManTelephone = null;
    target.toGetFind = null;
    target.findActionLayout = null;
    target.textCancel = null;
    target.toUpFindData = null;

    // Removing the listeners drops their references to the old target, so the click listeners no
    // longer reach the activity.
    viewTextOrderNo.setOnClickListener(null);
    viewTextOrderNo = null;
    viewToGetFind.setOnClickListener(null);
    viewToGetFind = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
    viewToUpFindData.setOnClickListener(null);
    viewToUpFindData = null;
    viewChatImg.setOnClickListener(null);
    viewChatImg = null;
    viewChatText.setOnClickListener(null);
    viewChatText = null;
  }
}
