/*
 * Connects EditUserInfoActivity to its layout. The constructor finds each required view in the
 * given root, assigns nine of them to the activity's fields, and attaches debounced click
 * listeners that call the activity's handlers for name, sex, area, phone binding, landline binding
 * and logo. The clickable views are also held in this class's own fields, so unbind can detach all
 * six listeners after clearing the activity's fields. unbind may run only once.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvania.live.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    private EditUserInfoActivity target;

    /**
     * Each of these six holds a view whose listener must be removed in unbind. changeName and
     * selectSex are also activity fields; the rest are not.
     */
    private View changeNameView;
    private View selectSexView;
    private View selectAreaView;
    private View bindPhoneView;
    private View bindTelView;
    private View selectLogoView;

    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
        this.target = target;

        // One local is reused for each lookup. findRequiredView checks that the view exists before
        // castView checks its type.
        View view;
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.change_name, "field 'changeName' and method 'chagneUserNamePop'");
        target.changeName = Utils.castView(view, R.id.change_name, "field 'changeName'", LinearLayout.class);
        changeNameView = view;
        // DebouncingOnClickListener ignores clicks that follow one another too closely, so a quick
        // double tap reaches chagneUserNamePop only once.
        changeNameView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chagneUserNamePop();
            }
        });
        target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select_sex, "field 'selectSex' and method 'changeUserSex'");
        target.selectSex = Utils.castView(view, R.id.select_sex, "field 'selectSex'", LinearLayout.class);
        selectSexView = view;
        selectSexView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeUserSex();
            }
        });
        target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
        target.textArea = Utils.findRequiredViewAsType(source, R.id.text_area, "field 'textArea'", TextView.class);
        target.textAccount = Utils.findRequiredViewAsType(source, R.id.text_account, "field 'textAccount'", TextView.class);
        target.textPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'textPhone'", TextView.class);
        target.textTel = Utils.findRequiredViewAsType(source, R.id.text_tel, "field 'textTel'", TextView.class);
        // The area, binding and logo rows have no matching activity field; only their click
        // handlers are wired.
        view = Utils.findRequiredView(source, R.id.select_area, "method 'selectArea'");
        selectAreaView = view;
        selectAreaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectArea();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bind_phone, "method 'bindPhone'");
        bindPhoneView = view;
        bindPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bind_tel, "method 'bindTel'");
        bindTelView = view;
        bindTelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bindTel();
            }
        });
        view = Utils.findRequiredView(source, R.id.select_logo, "method 'selectLogo'");
        selectLogoView = view;
        selectLogoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectLogo();
            }
        });
    }

    @Override
    public void unbind() {
        EditUserInfoActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logo = null;
        target.changeName = null;
        target.textName = null;
        target.selectSex = null;
        target.textSex = null;
        target.textArea = null;
        target.textAccount = null;
        target.textPhone = null;
        target.textTel = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        changeNameView.setOnClickListener(null);
        changeNameView = null;
        selectSexView.setOnClickListener(null);
        selectSexView = null;
        selectAreaView.setOnClickListener(null);
        selectAreaView = null;
        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        bindTelView.setOnClickListener(null);
        bindTelView = null;
        selectLogoView.setOnClickListener(null);
        selectLogoView = null;
    }
}
