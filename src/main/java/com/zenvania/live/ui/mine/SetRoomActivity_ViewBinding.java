/*
 * Binds SetRoomActivity's logo, name row, name text and description field. It wires debounced
 * clicks on the name row to chagneUserNamePop and on the select-logo view to selectLogo. unbind
 * clears the fields and detaches both listeners, and throws if called twice.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class SetRoomActivity_ViewBinding implements Unbinder {
  private SetRoomActivity target;

  private View viewChangeName;

  private View viewSelectLogo;

  public SetRoomActivity_ViewBinding(final SetRoomActivity target, View source) {
    this.target = target;

    View view;
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    // One lookup serves both the changeName field and the click target; castView fails if the view
    // is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.change_name, "field 'changeName' and method 'chagneUserNamePop'");
    target.changeName = Utils.castView(view, R.id.change_name, "field 'changeName'", LinearLayout.class);
    viewChangeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chagneUserNamePop();
      }
    });
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.editDetail = Utils.findRequiredViewAsType(source, R.id.editDetail, "field 'editDetail'", EditText.class);
    // select_logo has no field in the activity; the view is kept here only so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.select_logo, "method 'selectLogo'");
    viewSelectLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLogo();
      }
    });
  }

  @Override
  public void unbind() {
    SetRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.changeName = null;
    target.textName = null;
    target.editDetail = null;

    // Detaching each listener drops the anonymous listener's reference to the activity.
    viewChangeName.setOnClickListener(null);
    viewChangeName = null;
    viewSelectLogo.setOnClickListener(null);
    viewSelectLogo = null;
  }
}
