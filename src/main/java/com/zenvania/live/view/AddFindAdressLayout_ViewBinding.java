/*
 * Connects AddFindAdressLayout's fields to the views with matching ids inside a source view, and
 * clears them again in unbind. Each lookup is required, so a missing id or wrong view type fails
 * in the constructor rather than later.
 */
package com.zenvania.live.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class AddFindAdressLayout_ViewBinding implements Unbinder {
  private AddFindAdressLayout target;

  public AddFindAdressLayout_ViewBinding(AddFindAdressLayout target) {
    // The layout is its own source view because its children were inflated into it.
    this(target, target);
  }

  public AddFindAdressLayout_ViewBinding(AddFindAdressLayout target, View source) {
    this.target = target;

    target.selectArea = Utils.findRequiredViewAsType(source, R.id.selectArea, "field 'selectArea'", LinearLayout.class);
    target.areaShowLayout = Utils.findRequiredViewAsType(source, R.id.areaShowLayout, "field 'areaShowLayout'", LinearLayout.class);
    target.areaShowName = Utils.findRequiredViewAsType(source, R.id.areaShowName, "field 'areaShowName'", TextView.class);
    target.areaShowPhone = Utils.findRequiredViewAsType(source, R.id.areaShowPhone, "field 'areaShowPhone'", TextView.class);
    target.areaShowAddress = Utils.findRequiredViewAsType(source, R.id.areaShowAddress, "field 'areaShowAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    AddFindAdressLayout target = this.target;
    // Calling unbind a second time throws, since target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectArea = null;
    target.areaShowLayout = null;
    target.areaShowName = null;
    target.areaShowPhone = null;
    target.areaShowAddress = null;
  }
}
