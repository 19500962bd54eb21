/*
 * Phone registration screen. The user first asks for a verification code for the typed phone
 * number, then submits the phone, password, code and sbmNo fields to RegisterPresenter. When
 * registration succeeds, the activity logs in with the username and password that the register
 * presenter holds, and a successful login opens the home screen. It implements both presenters'
 * view interfaces, so each presenter reports back to this one activity.
 */
package com.zenvania.live.ui.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.live.R;
import com.zenvania.live.account.LoginPresenter;
import com.zenvania.live.account.RegisterPresenter;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

public class PhoneRegisterActivity extends BaseActivity implements LoginPresenter.LoginView, RegisterPresenter.RegisterView {
    private RegisterPresenter registerPresenter;
    private LoginPresenter loginPresenter;
    @BindView(R.id.edit_phone)
    EditText mRditPhone;
    @BindView(R.id.edit_code)
    EditText mEditCode;
    @BindView(R.id.register_but)
    TextView mRegisterBut;
    @BindView(R.id.edit_pw)
    EditText mEditPw;
    @BindView(R.id.edit_sbmNo)
    EditText mEditSbmNo;
    private TitleBar titleHelper;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_phone_register;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // Both presenters take this activity as their view, so their callbacks land in
        // onRegisterSuccess and onLoginSuccess below.
        loginPresenter = new LoginPresenter(this);
        registerPresenter = new RegisterPresenter(this);
        titleHelper = new TitleBar(this);
        titleHelper.setTitle("手机注册");

        ShapeTools.setAppDefaultButtonStyle(mRegisterBut, this);
    }

    @OnClick(R.id.getcode)
    public void getCodeEvent() {
        // Only the phone field is read here; the code sent by the server is not handled on this
        // screen, since showVerifyCode does nothing.
        registerPresenter.sendVerifyCode(mRditPhone.getText().toString());
    }

    @OnClick(R.id.register_but)
    public void registerEvent() {
        // The argument order is phone, password, code, sbmNo, which differs from the order in
        // which the fields are declared.
        registerPresenter.register(mRditPhone.getText().toString(), mEditPw.getText().toString(), mEditCode.getText().toString(), mEditSbmNo.getText().toString());
    }

    @Override
    public void onLoginSuccess() {
        // Opens home without calling finish on this screen.
        startActivity(new Intent(this, NewHomeActivity.class));
    }

    @Override
    public void showVerifyCode(String code) {

    }

    @Override
    public void onRegisterSuccess() {
        // The credentials come back from registerPresenter rather than being read again from the
        // edit fields, so login uses whatever values the presenter recorded during registration.
        loginPresenter.login(registerPresenter.getUserName(), registerPresenter.getPassword());
    }
}
