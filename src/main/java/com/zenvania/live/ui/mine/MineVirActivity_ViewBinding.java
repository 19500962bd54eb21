/*
 * Connects MineVirActivity to its inflated layout. The constructor looks up each required view by
 * id and stores it in the activity's field. It also gives each of the four pay rows a debounced
 * click listener that calls toPay. unbind reverses this once, clearing the activity fields and
 * detaching the listeners.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MineVirActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the binding as cleared.
   */
  private MineVirActivity target;

  /**
   * The pay row views are kept only so unbind can remove their click listeners.
   */
  private View viewLayoutPay1;

  private View viewLayoutPay2;

  private View viewLayoutPay3;

  private View viewLayoutPay4;

  public MineVirActivity_ViewBinding(final MineVirActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so a layout that drops or retypes one of these ids
    // fails at binding time.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.textCz7 = Utils.findRequiredViewAsType(source, R.id.text_cz_7, "field 'textCz7'", TextView.class);
    target.textCz42 = Utils.findRequiredViewAsType(source, R.id.text_cz_42, "field 'textCz42'", TextView.class);
    target.textCz210 = Utils.findRequiredViewAsType(source, R.id.text_cz_210, "field 'textCz210'", TextView.class);
    target.textCz686 = Utils.findRequiredViewAsType(source, R.id.text_cz_686, "field 'textCz686'", TextView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.userLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'userLogo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'textInfo'", TextView.class);
    // The quoted text names the target method in the error raised when this row is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.layout_pay_1, "method 'toPay'");
    viewLayoutPay1 = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap calls toPay once rather than opening two web pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_2, "method 'toPay'");
    viewLayoutPay2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_3, "method 'toPay'");
    viewLayoutPay3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_4, "method 'toPay'");
    viewLayoutPay4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  public void unbind() {
    MineVirActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the already-null pay row fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call hits the guard above.
    this.target = null;

    target.refresh = null;
    target.textCz7 = null;
    target.textCz42 = null;
    target.textCz210 = null;
    target.textCz686 = null;
    target.textNum = null;
    target.userLogo = null;
    target.userName = null;
    target.textInfo = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and nulling
    // the field drops the view itself.
    viewLayoutPay1.setOnClickListener(null);
    viewLayoutPay1 = null;
    viewLayoutPay2.setOnClickListener(null);
    viewLayoutPay2 = null;
    viewLayoutPay3.setOnClickListener(null);
    viewLayoutPay3 = null;
    viewLayoutPay4.setOnClickListener(null);
    viewLayoutPay4 = null;
  }
}
