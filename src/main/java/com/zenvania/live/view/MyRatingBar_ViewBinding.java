/*
 * Connects MyRatingBar to its layout. For each of the five star ids it finds the view under
 * source, casts it into the matching field, and installs a debouncing click listener that calls
 * clickStar with the clicked view. unbind clears the fields and removes the listeners.
 */
package com.zenvania.live.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class MyRatingBar_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  private MyRatingBar target;

  /**
   * These view references are kept separately from the target's fields, so unbind can still remove
   * each click listener after those fields are nulled.
   */
  private View star1View;

  private View star2View;

  private View star3View;

  private View star4View;

  private View star5View;

  public MyRatingBar_ViewBinding(MyRatingBar target) {
    this(target, target);
  }

  public MyRatingBar_ViewBinding(final MyRatingBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.star1, "field 'star1' and method 'clickStar'");
    target.star1 = Utils.castView(view, R.id.star1, "field 'star1'", ImageView.class);
    star1View = view;
    // The DebouncingOnClickListener passes the clicked view through, so clickStar can read that
    // star's tag. It can also drop rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickStar(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.star2, "field 'star2' and method 'clickStar'");
    target.star2 = Utils.castView(view, R.id.star2, "field 'star2'", ImageView.class);
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickStar(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.star3, "field 'star3' and method 'clickStar'");
    target.star3 = Utils.castView(view, R.id.star3, "field 'star3'", ImageView.class);
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickStar(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.star4, "field 'star4' and method 'clickStar'");
    target.star4 = Utils.castView(view, R.id.star4, "field 'star4'", ImageView.class);
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickStar(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.star5, "field 'star5' and method 'clickStar'");
    target.star5 = Utils.castView(view, R.id.star5, "field 'star5'", ImageView.class);
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickStar(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyRatingBar target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;

    // Clearing the listeners stops the anonymous classes that capture target from calling
    // clickStar after unbind.
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
  }
}
