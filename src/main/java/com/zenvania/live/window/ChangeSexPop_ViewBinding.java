/*
 * Finds the two sex layouts and the touch_outside view in a ChangeSexPop's root and sends their
 * clicks to selectSex or touchOther. On unbind it removes those listeners and drops its view
 * references. Clicks go through DebouncingOnClickListener, so taps that follow each other too
 * closely are collapsed into one.
 */
package com.zenvania.live.window;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ChangeSexPop_ViewBinding implements Unbinder {
  private ChangeSexPop target;

  private View viewLayoutMan;

  private View viewLayoutWoman;

  private View viewTouchOutside;

  public ChangeSexPop_ViewBinding(final ChangeSexPop target, View source) {
    this.target = target;

    View view;
    // Both layouts call the same selectSex, which tells them apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.layout_man, "method 'selectSex'");
    viewLayoutMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSex(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_woman, "method 'selectSex'");
    viewLayoutWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSex(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.touch_outside, "method 'touchOther'");
    viewTouchOutside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.touchOther();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeSexPop target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewLayoutMan.setOnClickListener(null);
    viewLayoutMan = null;
    viewLayoutWoman.setOnClickListener(null);
    viewLayoutWoman = null;
    viewTouchOutside.setOnClickListener(null);
    viewTouchOutside = null;
  }
}
