/*
 * Fills the recyclerView field of a RoomChatListPop from its root and calls touchOther on
 * debounced clicks of other_view. unbind clears the field and the listener, and it can run only
 * once.
 */
package com.zenvania.live.window;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class RoomChatListPop_ViewBinding implements Unbinder {
  private RoomChatListPop target;

  private View viewOtherView;

  public RoomChatListPop_ViewBinding(final RoomChatListPop target, View source) {
    this.target = target;

    View view;
    // Throws if recycler_view is missing or is not a RecyclerView, so the bound layout must
    // provide it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.other_view, "method 'touchOther'");
    viewOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchOther();
      }
    });
  }

  @Override
  public void unbind() {
    RoomChatListPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewOtherView.setOnClickListener(null);
    viewOtherView = null;
  }
}
