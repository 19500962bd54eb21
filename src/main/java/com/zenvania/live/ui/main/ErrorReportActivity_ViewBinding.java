/*
 * Binds the list and the three title-bar views of ErrorReportActivity from its root view by id,
 * failing if any view is missing or of a different type. unbind nulls those four fields and throws
 * on a repeat call.
 */
package com.zenvania.live.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ErrorReportActivity_ViewBinding implements Unbinder {
  private ErrorReportActivity target;

  public ErrorReportActivity_ViewBinding(ErrorReportActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.left_icon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'left_icon'", ImageView.class);
    target.titlecenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titlecenter'", TextView.class);
    target.title_right = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'title_right'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing this.target lets the fields still be nulled while
    // the binding is marked as released.
    ErrorReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.left_icon = null;
    target.titlecenter = null;
    target.title_right = null;
  }
}
