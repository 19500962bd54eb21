/*
 * Connects a fragment's layout to the fragment itself. The constructor finds each required view by
 * id inside the given root and stores four of them on the fragment's fields. It also attaches
 * listeners that forward taps, plus one long press, to the fragment's handler methods. Each view
 * that gets a listener is also kept in a private field so that unbind can detach the listener
 * later. unbind clears the fragment's fields and every listener, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.zenvania.live.ui.fragment.newTag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class NewMeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private NewMeFragment target;

  /**
   * Kept only so that unbind can remove this view's listener; the other View fields below serve
   * the same purpose for their views.
   */
  private View mainContainView;

  private View toLoginImgView;

  private View toLoginTextView;

  private View titleCenterView;

  private View textEditView;

  private View layoutSettingView;

  private View toGrabOrderView;

  private View toMoneyView;

  private View toAddressView;

  private View toRuleView;

  private View setRoomView;

  public NewMeFragment_ViewBinding(final NewMeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source's hierarchy, and the description
    // string names the field and method so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.main_contain, "field 'mainContain' and method 'toMineFind'");
    target.mainContain = Utils.castView(view, R.id.main_contain, "field 'mainContain'", LinearLayout.class);
    mainContainView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one has been
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMineFind();
      }
    });
    // The image and the text both route to toLogin, so tapping either one starts the same flow.
    view = Utils.findRequiredView(source, R.id.toLoginImg, "field 'toLoginImg' and method 'toLogin'");
    target.toLoginImg = Utils.castView(view, R.id.toLoginImg, "field 'toLoginImg'", ImageView.class);
    toLoginImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.toLoginText, "field 'toLoginText' and method 'toLogin'");
    target.toLoginText = Utils.castView(view, R.id.toLoginText, "field 'toLoginText'", TextView.class);
    toLoginTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_center, "field 'titleCenter' and method 'toError'");
    target.titleCenter = Utils.castView(view, R.id.title_center, "field 'titleCenter'", TextView.class);
    titleCenterView = view;
    // The long press uses a plain OnLongClickListener with no debouncing, and toError's boolean
    // return decides whether the press is consumed; returning true stops a normal click from
    // following.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.toError();
      }
    });
    // From here on the views are tap targets only: the fragment keeps no field for them, so the
    // private View reference is the only handle.
    view = Utils.findRequiredView(source, R.id.textEdit, "method 'toEdit'");
    textEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'toSetting'");
    layoutSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.toGrabOrder, "method 'toGrabOrder'");
    toGrabOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toGrabOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.toMoney, "method 'toMoney'");
    toMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMoney();
      }
    });
    view = Utils.findRequiredView(source, R.id.toAddress, "method 'toAddress'");
    toAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.toRule, "method 'toRule'");
    toRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.setRoom, "method 'setRoom'");
    setRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRoom();
      }
    });
  }

  @Override
  public void unbind() {
    NewMeFragment target = this.target;
    // A second unbind on the same binding fails here instead of dereferencing views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding on to the destroyed view hierarchy
    // after unbind.
    target.mainContain = null;
    target.toLoginImg = null;
    target.toLoginText = null;
    target.titleCenter = null;

    mainContainView.setOnClickListener(null);
    mainContainView = null;
    toLoginImgView.setOnClickListener(null);
    toLoginImgView = null;
    toLoginTextView.setOnClickListener(null);
    toLoginTextView = null;
    // titleCenter is the one view bound with a long-click listener, so that is the listener
    // cleared here rather than a click listener.
    titleCenterView.setOnLongClickListener(null);
    titleCenterView = null;
    textEditView.setOnClickListener(null);
    textEditView = null;
    layoutSettingView.setOnClickListener(null);
    layoutSettingView = null;
    toGrabOrderView.setOnClickListener(null);
    toGrabOrderView = null;
    toMoneyView.setOnClickListener(null);
    toMoneyView = null;
    toAddressView.setOnClickListener(null);
    toAddressView = null;
    toRuleView.setOnClickListener(null);
    toRuleView = null;
    setRoomView.setOnClickListener(null);
    setRoomView = null;
  }
}
