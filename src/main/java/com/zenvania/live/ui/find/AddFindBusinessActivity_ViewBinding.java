/*
 * Looks up each view the add-business screen needs inside the given root view, stores it in the
 * activity's fields, and wires four clickable views to activity handlers through debouncing
 * listeners. The constructor does all the lookup and wiring in one pass. unbind reverses it by
 * nulling the activity's fields and detaching every listener. The views that carry listeners are
 * also kept in this object's own fields, so unbind can reach them even though two of them have no
 * activity field.
 */
package com.zenvania.live.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.AddFindAdressLayout;
import com.zenvania.live.view.AddFindImageLayout;
import com.zenvania.live.view.NumberChangeView;
import com.framework.common.view.TagCloudLayout;

public class AddFindBusinessActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private AddFindBusinessActivity target;

  /**
   * Kept only so unbind can remove the click listener. selectTagLayout and spinnerRightIcon below
   * are reachable only through these fields.
   */
  private View viewAddAddressLayout;

  private View viewSaveBtn;

  private View viewSelectTagLayout;

  private View viewSpinnerRightIcon;

  public AddFindBusinessActivity_ViewBinding(final AddFindBusinessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.editDetial = Utils.findRequiredViewAsType(source, R.id.editDetial, "field 'editDetial'", EditText.class);
    target.textDetialTitle = Utils.findRequiredViewAsType(source, R.id.text_detial_title, "field 'textDetialTitle'", TextView.class);
    target.tagCloudLayout = Utils.findRequiredViewAsType(source, R.id.tagCloudLayout, "field 'tagCloudLayout'", TagCloudLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // The lookup and the cast are split because this view is both a field and a click target. The
    // uncast local keeps the reference that gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.addAddressLayout, "field 'addAddressLayout' and method 'selectAdress'");
    target.addAddressLayout = Utils.castView(view, R.id.addAddressLayout, "field 'addAddressLayout'", AddFindAdressLayout.class);
    viewAddAddressLayout = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a quick double tap reaches selectAdress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAdress();
      }
    });
    target.addFindImageView = Utils.findRequiredViewAsType(source, R.id.addFindImageView, "field 'addFindImageView'", AddFindImageLayout.class);
    target.numberChangeView = Utils.findRequiredViewAsType(source, R.id.numberChangeView, "field 'numberChangeView'", NumberChangeView.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    target.textCouponNum = Utils.findRequiredViewAsType(source, R.id.textCouponNum, "field 'textCouponNum'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'textPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'saveBtn'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", TextView.class);
    viewSaveBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveBtn();
      }
    });
    // selectTagLayout is bound for its click only, so it is found but never cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.selectTagLayout, "method 'selectTag'");
    viewSelectTagLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.spinnerRightIcon, "method 'clickSpinner'");
    viewSpinnerRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSpinner();
      }
    });
  }

  @Override
  public void unbind() {
    AddFindBusinessActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTitle = null;
    target.textTitle = null;
    target.editDetial = null;
    target.textDetialTitle = null;
    target.tagCloudLayout = null;
    target.spinner = null;
    target.addAddressLayout = null;
    target.addFindImageView = null;
    target.numberChangeView = null;
    target.editRemark = null;
    target.textCouponNum = null;
    target.textPrice = null;
    target.saveBtn = null;

    // Removing the listeners breaks their captured reference to the activity, so the views no
    // longer keep it reachable.
    viewAddAddressLayout.setOnClickListener(null);
    viewAddAddressLayout = null;
    viewSaveBtn.setOnClickListener(null);
    viewSaveBtn = null;
    viewSelectTagLayout.setOnClickListener(null);
    viewSelectTagLayout = null;
    viewSpinnerRightIcon.setOnClickListener(null);
    viewSpinnerRightIcon = null;
  }
}
