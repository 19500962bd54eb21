/*
 * Fills MineEarningActivity's button and two label fields from a source view tree, and nulls them
 * on unbind. Each lookup throws if its id is missing or the view is not a TextView. unbind clears
 * target first, so it can succeed only once; any later call throws IllegalStateException.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class MineEarningActivity_ViewBinding implements Unbinder {
  private MineEarningActivity target;

  public MineEarningActivity_ViewBinding(MineEarningActivity target, View source) {
    this.target = target;

    // The activity only styles this button; the binding attaches no click handler to it.
    target.btnPost = Utils.findRequiredViewAsType(source, R.id.btn_post, "field 'btnPost'", TextView.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
    target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'textMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    MineEarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes the null check above fail on any repeat call.
    this.target = null;

    target.btnPost = null;
    target.textNum = null;
    target.textMoney = null;
  }
}
