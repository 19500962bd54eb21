/*
 * Assigns the fifteen layouts, icons and labels of TabButtonView from its inflated layout by id
 * through ButterKnife, and clears them again in unbind. No click listeners are attached here,
 * because TabButtonView registers its own in init after binding. Each lookup also checks the
 * view's class, so an id that points at the wrong kind of view fails at bind time rather than on
 * first use.
 */
package com.zenvania.live.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class TabButtonView_ViewBinding implements Unbinder {
  private TabButtonView target;

  public TabButtonView_ViewBinding(TabButtonView target) {
    // The view itself is the root searched for the ids.
    this(target, target);
  }

  public TabButtonView_ViewBinding(TabButtonView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the expected class; the
    // description string names the field in that message.
    target.layout_tag_1 = Utils.findRequiredViewAsType(source, R.id.layout_tag_1, "field 'layout_tag_1'", LinearLayout.class);
    target.layout_tag_2 = Utils.findRequiredViewAsType(source, R.id.layout_tag_2, "field 'layout_tag_2'", LinearLayout.class);
    target.layout_tag_3 = Utils.findRequiredViewAsType(source, R.id.layout_tag_3, "field 'layout_tag_3'", LinearLayout.class);
    target.layout_tag_4 = Utils.findRequiredViewAsType(source, R.id.layout_tag_4, "field 'layout_tag_4'", LinearLayout.class);
    target.layout_tag_5 = Utils.findRequiredViewAsType(source, R.id.layout_tag_5, "field 'layout_tag_5'", LinearLayout.class);
    target.img_tag_1 = Utils.findRequiredViewAsType(source, R.id.img_tag_1, "field 'img_tag_1'", ImageView.class);
    target.img_tag_2 = Utils.findRequiredViewAsType(source, R.id.img_tag_2, "field 'img_tag_2'", ImageView.class);
    target.img_tag_3 = Utils.findRequiredViewAsType(source, R.id.img_tag_3, "field 'img_tag_3'", ImageView.class);
    target.img_tag_4 = Utils.findRequiredViewAsType(source, R.id.img_tag_4, "field 'img_tag_4'", ImageView.class);
    target.img_tag_5 = Utils.findRequiredViewAsType(source, R.id.img_tag_5, "field 'img_tag_5'", ImageView.class);
    target.text_tag_1 = Utils.findRequiredViewAsType(source, R.id.text_tag_1, "field 'text_tag_1'", TextView.class);
    target.text_tag_2 = Utils.findRequiredViewAsType(source, R.id.text_tag_2, "field 'text_tag_2'", TextView.class);
    target.text_tag_3 = Utils.findRequiredViewAsType(source, R.id.text_tag_3, "field 'text_tag_3'", TextView.class);
    target.text_tag_4 = Utils.findRequiredViewAsType(source, R.id.text_tag_4, "field 'text_tag_4'", TextView.class);
    target.text_tag_5 = Utils.findRequiredViewAsType(source, R.id.text_tag_5, "field 'text_tag_5'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of running
    // again.
    TabButtonView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fifteen bound fields are nulled; the imgs and texts lists built in
    // TabButtonView.init still refer to the same views.
    target.layout_tag_1 = null;
    target.layout_tag_2 = null;
    target.layout_tag_3 = null;
    target.layout_tag_4 = null;
    target.layout_tag_5 = null;
    target.img_tag_1 = null;
    target.img_tag_2 = null;
    target.img_tag_3 = null;
    target.img_tag_4 = null;
    target.img_tag_5 = null;
    target.text_tag_1 = null;
    target.text_tag_2 = null;
    target.text_tag_3 = null;
    target.text_tag_4 = null;
    target.text_tag_5 = null;
  }
}
