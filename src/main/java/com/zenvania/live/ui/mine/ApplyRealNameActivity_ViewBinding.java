/*
 * Links ApplyRealNameActivity's layout to its fields and click handlers. The submit button and the
 * photo view are each both a field and a click target, so the constructor finds each once, casts
 * it for the field and keeps the plain view for unbinding; the get-code view is only a click
 * target. Every listener is debouncing, so a fast second tap is dropped. unbind nulls all eight
 * fields, removes all three listeners and can run only once.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class ApplyRealNameActivity_ViewBinding implements Unbinder {
    private ApplyRealNameActivity target;

    /**
     * These three views hold the click listeners so that unbind can remove them; they are not the
     * activity's own fields.
     */
    private View postView;
    private View imageView;
    private View codeView;

    public ApplyRealNameActivity_ViewBinding(final ApplyRealNameActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.post_but, "field 'postBut' and method 'post'");
        // castView fails if the found view is not a TextView, so post_but must keep that type in
        // the layout.
        target.postBut = Utils.castView(view, R.id.post_but, "field 'postBut'", TextView.class);
        postView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.post();
            }
        });
        // These six edit fields are plain lookups with no listeners.
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
        target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
        target.editComName = Utils.findRequiredViewAsType(source, R.id.edit_com_name, "field 'editComName'", EditText.class);
        target.editComCode = Utils.findRequiredViewAsType(source, R.id.edit_com_code, "field 'editComCode'", EditText.class);
        target.editRealName = Utils.findRequiredViewAsType(source, R.id.edit_real_name, "field 'editRealName'", EditText.class);
        target.editPeopleCode = Utils.findRequiredViewAsType(source, R.id.edit_people_code, "field 'editPeopleCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'selectImage'");
        target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
        imageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectImage();
            }
        });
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
        ApplyRealNameActivity target = this.target;
        // A null target means unbind already ran; the field is cleared before the views, so a
        // second call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postBut = null;
        target.editPhone = null;
        target.mEditCode = null;
        target.editComName = null;
        target.editComCode = null;
        target.editRealName = null;
        target.editPeopleCode = null;
        target.img = null;

        postView.setOnClickListener(null);
        postView = null;
        imageView.setOnClickListener(null);
        imageView = null;
        codeView.setOnClickListener(null);
        codeView = null;
    }
}
