/*
 * Connects AddAdressActivity's annotated fields and its click handler to views found in a source
 * view, and clears them again on unbind. Each lookup is required, so a missing id or a wrong view
 * type fails at bind time. Clicks on select_area go through a debouncing listener to selectArea.
 */
package com.zenvania.live.ui.find;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class AddAdressActivity_ViewBinding implements Unbinder {
  private AddAdressActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View selectAreaView;

  public AddAdressActivity_ViewBinding(final AddAdressActivity target, View source) {
    this.target = target;

    View view;
    target.textArea = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'textArea'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editDetial = Utils.findRequiredViewAsType(source, R.id.edit_detial, "field 'editDetial'", EditText.class);
    target.isDefaultCheckBox = Utils.findRequiredViewAsType(source, R.id.isDefaultCheckBox, "field 'isDefaultCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.select_area, "method 'selectArea'");
    selectAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAdressActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textArea = null;
    target.editName = null;
    target.editPhone = null;
    target.editDetial = null;
    target.isDefaultCheckBox = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    selectAreaView.setOnClickListener(null);
    selectAreaView = null;
  }
}
