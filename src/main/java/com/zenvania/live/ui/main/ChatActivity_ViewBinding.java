/*
 * Wires six views of a ChatActivity from a root view into the activity's fields, and releases them
 * later. The constructor looks each view up by id in source and casts it to the field's type.
 * unbind clears the same fields and may run only once per binding.
 */
package com.zenvania.live.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.VoiceSendingView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null so that a second call can be
   * detected.
   */
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is of another type, so the
    // layout must contain all six ids.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'leftIcon'", ImageView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", ImageView.class);
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    target.voiceInfo = Utils.findRequiredViewAsType(source, R.id.voice_info, "field 'voiceInfo'", VoiceSendingView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
    target.leftIcon = null;
    target.titleRight = null;
    target.titleCenter = null;
    target.voiceInfo = null;
  }
}
