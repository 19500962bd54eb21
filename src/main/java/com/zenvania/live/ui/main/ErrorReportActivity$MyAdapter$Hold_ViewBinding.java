/*
 * Fills the title and layout_body fields of an ErrorReportActivity row holder from a row view.
 * unbind clears them again and throws if it is called after the fields are already cleared.
 */
package com.zenvania.live.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ErrorReportActivity$MyAdapter$Hold_ViewBinding implements Unbinder {
  private ErrorReportActivity.MyAdapter.Hold target;

  public ErrorReportActivity$MyAdapter$Hold_ViewBinding(ErrorReportActivity.MyAdapter.Hold target,
      View source) {
    this.target = target;

    // Both ids must exist in the row layout, or the lookup throws.
    target.layout_body = Utils.findRequiredViewAsType(source, R.id.layout_body, "field 'layout_body'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ErrorReportActivity.MyAdapter.Hold target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_body = null;
    target.title = null;
  }
}
