/*
 * Connects the apply form's views to ApplyToFindClientActivity: eight views are found,
 * type-checked and stored in the activity's fields, and five clickable views are wired to its
 * handlers through debouncing listeners. getcode and selectTagText are both fields and click
 * targets. spinnerRightIcon, post_btn and layoutSelectSex are click targets only and are held here
 * alone. unbind undoes both steps and throws if it is run twice.
 */
package com.zenvania.live.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.CodeView;
import com.framework.common.view.TagCloudLayout;

public class ApplyToFindClientActivity_ViewBinding implements Unbinder {
  private ApplyToFindClientActivity target;

  /**
   * These five fields hold every view that got a listener, so unbind can remove the listeners
   * without relying on the activity's fields.
   */
  private View viewGetcode;

  private View viewSelectTagText;

  private View viewSpinnerRightIcon;

  private View viewPostBtn;

  private View viewLayoutSelectSex;

  public ApplyToFindClientActivity_ViewBinding(final ApplyToFindClientActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with the quoted field name if the id is missing from source or the view has another
    // type.
    target.textSex = Utils.findRequiredViewAsType(source, R.id.textSex, "field 'textSex'", TextView.class);
    target.tagParentLayout = Utils.findRequiredViewAsType(source, R.id.tagParentLayout, "field 'tagParentLayout'", LinearLayout.class);
    target.tagCloudLayout = Utils.findRequiredViewAsType(source, R.id.tagCloudLayout, "field 'tagCloudLayout'", TagCloudLayout.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // One lookup serves both the field and the listener. castView type-checks the view for the
    // field, and the uncast reference receives the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'getCodeEvent'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", CodeView.class);
    viewGetcode = view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCodeEvent();
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.selectTagText, "field 'selectTagText' and method 'selectTag'");
    target.selectTagText = Utils.castView(view, R.id.selectTagText, "field 'selectTagText'", TextView.class);
    viewSelectTagText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTag();
      }
    });
    // The icon and the text call different methods, selectTagImg and selectTag, but selectTagImg
    // only calls selectTag.
    view = Utils.findRequiredView(source, R.id.spinnerRightIcon, "method 'selectTagImg'");
    viewSpinnerRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTagImg();
      }
    });
    // post_btn is bound for its click only and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.post_btn, "method 'postEvent'");
    viewPostBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.postEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSelectSex, "method 'layoutSelectSex'");
    viewLayoutSelectSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.layoutSelectSex();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyToFindClientActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSex = null;
    target.tagParentLayout = null;
    target.tagCloudLayout = null;
    target.editPhone = null;
    target.editCode = null;
    target.getcode = null;
    target.editName = null;
    target.selectTagText = null;

    // Detaching the listeners releases their captured reference to the activity.
    viewGetcode.setOnClickListener(null);
    viewGetcode = null;
    viewSelectTagText.setOnClickListener(null);
    viewSelectTagText = null;
    viewSpinnerRightIcon.setOnClickListener(null);
    viewSpinnerRightIcon = null;
    viewPostBtn.setOnClickListener(null);
    viewPostBtn = null;
    viewLayoutSelectSex.setOnClickListener(null);
    viewLayoutSelectSex = null;
  }
}
