/*
 * Binds the settings screen's four clickable views to SettingActivity methods. The constructor
 * looks up each view by id in source, keeps a reference to it and attaches a debouncing click
 * listener that calls the matching target method. unbind clears the target, removes every listener
 * and drops the view references, and it can run only once.
 */
package com.zenvania.live.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

/**
 * Routes the four entries of the settings screen to loginOut, toAbout, toChangePw and toChangeTxPw.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View loginOutButton;

  private View aboutEntry;

  private View changePwEntry;

  private View changeTxPwEntry;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // The last argument describes this binding in the error raised when source has no view with
    // that id.
    loginOutButton = Utils.findRequiredView(source, R.id.btn_login_out, "method 'loginOut'");
    loginOutButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginOut();
      }
    });
    aboutEntry = Utils.findRequiredView(source, R.id.layout_about, "method 'toAbout'");
    aboutEntry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toAbout();
      }
    });
    changePwEntry = Utils.findRequiredView(source, R.id.layout_change_pw, "method 'toChangePw'");
    changePwEntry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toChangePw();
      }
    });
    changeTxPwEntry = Utils.findRequiredView(source, R.id.layout_change_tx_pw, "method 'toChangeTxPw'");
    changeTxPwEntry.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toChangeTxPw();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners is what cuts the link to the activity, because each listener captured
    // the constructor's target parameter directly, not through the target field.
    loginOutButton.setOnClickListener(null);
    loginOutButton = null;
    aboutEntry.setOnClickListener(null);
    aboutEntry = null;
    changePwEntry.setOnClickListener(null);
    changePwEntry = null;
    changeTxPwEntry.setOnClickListener(null);
    changeTxPwEntry = null;
  }
}
