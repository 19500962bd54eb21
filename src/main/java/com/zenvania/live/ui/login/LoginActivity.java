/*
 * Login screen that passes the account and password fields to LoginPresenter, which reports
 * success back through onLoginSuccess. How the screen was launched decides what success does.
 * start() marks the launch as MODEL_OTHER, so success only closes this screen. Any intent without
 * the extra falls back to MODEL_HOME, and success then opens the home screen first. The other taps
 * open registration or password recovery, or go straight home from the logo without logging in.
 */
package com.zenvania.live.ui.login;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.event.LogoutEvent;
import com.zenvania.live.R;
import com.zenvania.live.account.LoginPresenter;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.ui.setting.ForgetPwActivity;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

public class LoginActivity extends BaseActivity implements LoginPresenter.LoginView {
    /**
     * Entry point for callers that want control back after login: the MODEL_OTHER extra makes
     * onLoginSuccess finish without opening home.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_MODEL, MODEL_OTHER);
        context.startActivity(intent);
    }

    private static int MODEL_HOME = 0;
    private static int MODEL_OTHER = 1;
    private static String EXTRA_MODEL = "MODEL_VALUE";
    private LoginPresenter presenter;
    /**
     * Overwritten in init from the launching intent; the initializer only matters before init
     * runs.
     */
    private int loginType = MODEL_HOME;
    private TitleBar titleHelper;
    @BindView(R.id.login_btn)
    TextView mLoginBtn;
    @BindView(R.id.btn_register)
    TextView mBtnRegister;
    @BindView(R.id.edit_login)
    EditText mEditLogin;
    @BindView(R.id.edit_pw)
    EditText mEditPw;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        titleHelper = new TitleBar(this);
        titleHelper.setTitle("");

        // An intent with no EXTRA_MODEL, such as one built directly with the class, yields
        // MODEL_HOME.
        loginType = getIntent().getIntExtra(EXTRA_MODEL, MODEL_HOME);
        presenter = new LoginPresenter(this);
        ShapeTools.setAppDefaultButtonStyle(mLoginBtn, this);
    }

    @OnClick(R.id.logo)
    public void test() {
        startActivity(new Intent(this, NewHomeActivity.class));
        finish();
    }

    @OnClick(R.id.login_btn)
    public void loginEvent() {
        // The raw field text goes to the presenter, with no trimming or empty check here.
        presenter.login(mEditLogin.getText().toString(), mEditPw.getText().toString());
    }

    @OnClick(R.id.btn_register)
    public void registerEvent() {
        startActivity(new Intent(this, PhoneRegisterActivity.class));
    }

    @Override
    public void onLoginSuccess() {
        // LogoutEvent is posted on every successful login, before any navigation or finish.
        LogoutEvent.postLogout();
        if (loginType == MODEL_HOME) {
            startActivity(new Intent(this, NewHomeActivity.class));
        }
        finish();
    }

    @OnClick(R.id.text_forget_pw)
    public void forgetPw() {
        startActivity(new Intent(this, ForgetPwActivity.class));
    }
}
