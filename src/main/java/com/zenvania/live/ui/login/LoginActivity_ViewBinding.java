/*
 * Binds the login screen's views to LoginActivity. Two buttons are stored on the activity's fields
 * and forward taps to loginEvent and registerEvent. The two edit fields are only looked up and
 * cast. The logo and the forgot-password text are tap targets without fields. The private View
 * fields exist so that unbind can detach each listener; unbind must run once, and running it again
 * throws.
 */
package com.zenvania.live.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private LoginActivity target;

  private View loginBtnView;

  private View registerBtnView;

  private View logoView;

  private View forgetPwView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws right away, and the message names both the field and the handler that
    // needed this view.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'loginEvent'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'registerEvent'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", TextView.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerEvent();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; these inputs get no
    // listener, so no private reference is kept for them.
    target.mEditLogin = Utils.findRequiredViewAsType(source, R.id.edit_login, "field 'mEditLogin'", EditText.class);
    target.mEditPw = Utils.findRequiredViewAsType(source, R.id.edit_pw, "field 'mEditPw'", EditText.class);
    // The logo view is not stored on the activity; its tap calls test, which opens home without
    // logging in.
    view = Utils.findRequiredView(source, R.id.logo, "method 'test'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.test();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_forget_pw, "method 'forgetPw'");
    forgetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPw();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise call methods on references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field bound above, including the edit fields that had no listener.
    target.mLoginBtn = null;
    target.mBtnRegister = null;
    target.mEditLogin = null;
    target.mEditPw = null;

    // Only the four views that got listeners need detaching.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    forgetPwView.setOnClickListener(null);
    forgetPwView = null;
  }
}
