/*
 * Fills the btnPost, titleCenter, editText and textTitle fields of a ChangeUserNamePop from its
 * root view. It sends clicks on btn_post to saveName and clicks on left_icon to back. unbind sets
 * those fields to null and removes both click listeners.
 */
package com.zenvania.live.window;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ChangeUserNamePop_ViewBinding implements Unbinder {
  private ChangeUserNamePop target;

  private View viewBtnPost;

  private View viewLeftIcon;

  public ChangeUserNamePop_ViewBinding(final ChangeUserNamePop target, View source) {
    this.target = target;

    View view;
    // btn_post is both a field and a click target, so it is looked up once, cast to TextView for
    // the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'saveName'");
    target.btnPost = Utils.castView(view, R.id.btn_post, "field 'btnPost'", TextView.class);
    viewBtnPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveName();
      }
    });
    target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'", TextView.class);
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // bound layout must contain all four ids with matching types.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editText'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_icon, "method 'back'");
    viewLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeUserNamePop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPost = null;
    target.titleCenter = null;
    target.editText = null;
    target.textTitle = null;

    viewBtnPost.setOnClickListener(null);
    viewBtnPost = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
  }
}
