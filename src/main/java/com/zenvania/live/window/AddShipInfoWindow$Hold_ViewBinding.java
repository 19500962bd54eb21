/*
 * Links the text field of an AddShipInfoWindow.Hold to the view with id text in the given source
 * view, and sets the field back to null on unbind.
 */
package com.zenvania.live.window;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class AddShipInfoWindow$Hold_ViewBinding implements Unbinder {
  private AddShipInfoWindow.Hold target;

  public AddShipInfoWindow$Hold_ViewBinding(AddShipInfoWindow.Hold target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    AddShipInfoWindow.Hold target = this.target;
    // unbind may run only once for each binding, because target is set to null on the first call
    // and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
