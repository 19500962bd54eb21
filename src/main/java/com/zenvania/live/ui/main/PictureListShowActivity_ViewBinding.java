/*
 * Wires PictureListShowActivity's annotated views and its save button when the activity binds, and
 * undoes that in unbind. The constructor looks up viewPager and text_num by id and fails if either
 * is missing. Clicks on imgDown pass through a debouncing listener before calling imgDown().
 * unbind may run only once; a second call throws.
 */
package com.zenvania.live.ui.main;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.HackyViewPager;

public class PictureListShowActivity_ViewBinding implements Unbinder {
  private PictureListShowActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View imgDownView;

  public PictureListShowActivity_ViewBinding(PictureListShowActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HackyViewPager.class);
    target.text_num = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'text_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgDown, "method 'imgDown'");
    imgDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgDown();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PictureListShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a second unbind call reaches the exception above.
    this.target = null;

    target.viewPager = null;
    target.text_num = null;

    imgDownView.setOnClickListener(null);
    imgDownView = null;
  }
}
