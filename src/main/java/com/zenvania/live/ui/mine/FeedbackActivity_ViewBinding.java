/*
 * Connects FeedbackActivity's annotated view fields to views in a source view tree and sends
 * clicks on the post button to postEvent. The constructor fills the fields and installs the click
 * listener. unbind reverses that: it nulls the fields, removes the listener, and clears target, so
 * a second call throws IllegalStateException.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Holds the post button separately from the target's field so unbind can still detach its
   * listener after the fields are nulled.
   */
  private View postButton;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_post is absent. The description names both the field and the click method that
    // depend on it.
    view = Utils.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'postEvent'");
    target.btnPost = Utils.castView(view, R.id.btn_post, "field 'btnPost'", TextView.class);
    postButton = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been released, so a quick double tap calls postEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.postEvent();
      }
    });
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", EditText.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'textNum'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A repeat call finds target already nulled and fails here, before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPost = null;
    target.editContent = null;
    target.editContact = null;
    target.textNum = null;

    postButton.setOnClickListener(null);
    postButton = null;
  }
}
