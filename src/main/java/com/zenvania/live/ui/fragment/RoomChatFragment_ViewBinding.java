/*
 * Connects RoomChatFragment's view fields and its two click handlers to the inflated layout, and
 * clears them on unbind. topView serves as both a field and a click target. The close icon is
 * looked up only to attach closeEvent and is kept only so unbind can remove its listener.
 */
package com.zenvania.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.VoiceSendingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RoomChatFragment_ViewBinding implements Unbinder {
  private RoomChatFragment target;

  /**
   * Held so unbind can detach the click listeners it set.
   */
  private View viewTopView;

  private View viewImgClose;

  public RoomChatFragment_ViewBinding(final RoomChatFragment target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.mainContent = Utils.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    viewTopView = Utils.findRequiredView(source, R.id.topView, "field 'topView' and method 'clickTopView'");
    target.topView = viewTopView;
    // DebouncingOnClickListener drops a click that arrives immediately after a previous click, so
    // rapid taps call clickTopView once.
    viewTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickTopView();
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.voiceInfo = Utils.findRequiredViewAsType(source, R.id.voice_info, "field 'voiceInfo'", VoiceSendingView.class);
    // Looked up only for its click handler; RoomChatFragment has no field for it.
    viewImgClose = Utils.findRequiredView(source, R.id.imgClose, "method 'closeEvent'");
    viewImgClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeEvent();
      }
    });
  }

  @Override
  public void unbind() {
    RoomChatFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
    target.mainContent = null;
    target.topView = null;
    target.titleName = null;
    target.voiceInfo = null;

    // Removing the listeners drops their references to the fragment along with the cleared fields.
    viewTopView.setOnClickListener(null);
    viewTopView = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
  }
}
