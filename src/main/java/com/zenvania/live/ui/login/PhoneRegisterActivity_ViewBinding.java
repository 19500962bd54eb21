/*
 * Binds the phone registration layout to PhoneRegisterActivity. The register button is stored on
 * the activity and forwards taps to registerEvent. Four edit fields are looked up and cast for the
 * activity to read. The get-code view has no field and only forwards taps to getCodeEvent. unbind
 * nulls the fields, detaches both listeners, and throws if it is called a second time.
 */
package com.zenvania.live.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class PhoneRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is what the guard in unbind checks.
   */
  private PhoneRegisterActivity target;

  /**
   * Saved only so that unbind can clear the register button's listener.
   */
  private View registerBtnView;

  private View getCodeBtnView;

  public PhoneRegisterActivity_ViewBinding(final PhoneRegisterActivity target, View source) {
    this.target = target;

    View view;
    // The register button is both a field and a tap target, so the message names both in case the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.register_but, "field 'mRegisterBut' and method 'registerEvent'");
    target.mRegisterBut = Utils.castView(view, R.id.register_but, "field 'mRegisterBut'", TextView.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerEvent();
      }
    });
    // Input fields are bound without listeners, so no private View reference is kept for them.
    target.mRditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mRditPhone'", EditText.class);
    target.mEditPw = Utils.findRequiredViewAsType(source, R.id.edit_pw, "field 'mEditPw'", EditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
    target.mEditSbmNo = Utils.findRequiredViewAsType(source, R.id.edit_sbmNo, "field 'mEditSbmNo'", EditText.class);
    // The get-code view is a tap target only, and the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.getcode, "method 'getCodeEvent'");
    getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCodeEvent();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneRegisterActivity target = this.target;
    // A repeated unbind throws here instead of running into the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field set in the constructor, so the activity no longer points at the
    // old views.
    target.mRegisterBut = null;
    target.mRditPhone = null;
    target.mEditPw = null;
    target.mEditCode = null;
    target.mEditSbmNo = null;

    // These are the two views that received listeners in the constructor.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
  }
}
