/*
 * Connects MainContentFragment's four view fields to the views in its root layout by id, casting
 * each view to the field's type. Butter Knife's findRequiredViewAsType fails at once if a view is
 * missing. unbind sets the fields back to null.
 */
package com.zenvania.live.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MainContentFragment_ViewBinding implements Unbinder
{
  private MainContentFragment target;

  public MainContentFragment_ViewBinding(MainContentFragment target, View source)
  {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.load_text, "field 'textView'", TextView.class);
    target.helpImgView = Utils.findRequiredViewAsType(source, R.id.help_img, "field 'helpImgView'", ImageView.class);
  }

  @Override
  public void unbind()
  {
    MainContentFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.listView = null;
    target.textView = null;
    target.helpImgView = null;
  }
}
