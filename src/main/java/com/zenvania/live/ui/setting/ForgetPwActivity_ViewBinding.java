/*
 * Binds ForgetPwActivity's submit button, three edit texts and code view, and routes debounced
 * clicks on register_but to post and on getcode to getCode. Each clickable view is looked up once,
 * cast into its activity field, and also kept in a field here so unbind can detach its listener.
 * unbind nulls the five activity fields, removes both listeners, and throws IllegalStateException
 * on a second call.
 */
package com.zenvania.live.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;
import com.zenvania.live.view.CodeView;

public class ForgetPwActivity_ViewBinding implements Unbinder {

    private ForgetPwActivity target;
    private View registerButton;
    private View codeButton;

    public ForgetPwActivity_ViewBinding(final ForgetPwActivity target, View source) {
        this.target = target;
        // This local is reused for both clickable lookups. Each result is copied into
        // registerButton or codeButton before the local is reassigned; without that copy, unbind
        // could not reach the first button's listener.
        View view;
        view = Utils.findRequiredView(source, R.id.register_but, "field 'mRegisterBut' and method 'post'");
        target.mRegisterBut = Utils.castView(view, R.id.register_but, "field 'mRegisterBut'", TextView.class);
        registerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.post();
            }
        });
        target.mRditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mRditPhone'", EditText.class);
        target.mEditPw = Utils.findRequiredViewAsType(source, R.id.edit_pw, "field 'mEditPw'", EditText.class);
        target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'getCode'");
        // castView requires the view found under getcode to be a CodeView.
        target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", CodeView.class);
        codeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCode();
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRegisterBut = null;
        target.mRditPhone = null;
        target.mEditPw = null;
        target.mEditCode = null;
        target.getcode = null;

        // Listeners are removed through the kept references, because the activity's own fields
        // were already nulled above.
        registerButton.setOnClickListener(null);
        registerButton = null;
        codeButton.setOnClickListener(null);
        codeButton = null;
    }
}
