/*
 * Binds ChangeLoginPwActivity's three edit texts and its post button, and routes debounced clicks
 * on btn_post to toChangePw. The button is looked up once, cast into the btnPost field, and also
 * kept in postButton so unbind can detach the listener without touching the activity's field.
 * unbind nulls the four fields, clears the listener, and throws IllegalStateException if it is
 * called a second time.
 */
package com.zenvania.live.ui.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ChangeLoginPwActivity_ViewBinding implements Unbinder {

    private ChangeLoginPwActivity target;
    private View postButton;

    public ChangeLoginPwActivity_ViewBinding(final ChangeLoginPwActivity target, View source) {
        this.target = target;

        target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
        target.editOldPw = Utils.findRequiredViewAsType(source, R.id.edit_old_pw, "field 'editOldPw'", EditText.class);
        target.editNewPw = Utils.findRequiredViewAsType(source, R.id.edit_new_pw, "field 'editNewPw'", EditText.class);
        // The description names both the field and the handler method, because this one view
        // serves both; it appears in the error raised if the id is missing.
        postButton = Utils.findRequiredView(source, R.id.btn_post, "field 'btnPost' and method 'toChangePw'");
        // castView checks that the view already found is a TextView instead of searching for it
        // again.
        target.btnPost = Utils.castView(postButton, R.id.btn_post, "field 'btnPost'", TextView.class);

        postButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toChangePw();
            }
        });
    }

    @Override
    public void unbind() {
        ChangeLoginPwActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editName = null;
        target.editOldPw = null;
        target.editNewPw = null;
        target.btnPost = null;

        // Uses the kept postButton reference, because target.btnPost was already nulled above.
        postButton.setOnClickListener(null);
        postButton = null;
    }
}
