/*
 * Connects BindTelActivity to its layout. The constructor finds the post button and the phone
 * input in the given root view and assigns them to the activity. It routes debounced clicks on the
 * button to bindEvent. unbind releases all of this and may run only once.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class BindTelActivity_ViewBinding implements Unbinder {
    private BindTelActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's field has been cleared.
     */
    private View postBtnView;

    public BindTelActivity_ViewBinding(final BindTelActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.post_btn, "field 'postBtn' and method 'bindEvent'");
        target.postBtn = Utils.castView(view, R.id.post_btn, "field 'postBtn'", TextView.class);
        postBtnView = view;
        postBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindEvent();
            }
        });
        target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'editTel'", EditText.class);
    }

    @Override
    public void unbind() {
        BindTelActivity target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postBtn = null;
        target.editTel = null;

        postBtnView.setOnClickListener(null);
        postBtnView = null;
    }
}
