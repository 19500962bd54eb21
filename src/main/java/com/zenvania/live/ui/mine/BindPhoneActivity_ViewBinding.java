/*
 * Hooks BindPhoneActivity's submit button to bindEvent and its get-code view to getCodeEvent, and
 * fills the postBtn, editPhone and editCode fields. The submit view is found once and used both as
 * the postBtn field and as a click target; both listeners debounce repeated taps. unbind nulls the
 * three fields, removes both listeners and throws IllegalStateException if called again.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    /**
     * Kept so that unbind can remove the listeners set in the constructor.
     */
    private View postView;
    private View codeView;

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.post_btn, "field 'postBtn' and method 'bindEvent'");
        target.postBtn = Utils.castView(view, R.id.post_btn, "field 'postBtn'", TextView.class);
        postView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindEvent();
            }
        });
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.getcode, "method 'getCodeEvent'");
        codeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCodeEvent();
            }
        });
    }

    @Override
    public void unbind() {
        BindPhoneActivity target = this.target;
        // Clearing target first marks the binding as spent, so a second unbind fails here instead
        // of touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postBtn = null;
        target.editPhone = null;
        target.editCode = null;

        postView.setOnClickListener(null);
        postView = null;
        codeView.setOnClickListener(null);
        codeView = null;
    }
}
