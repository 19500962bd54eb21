/*
 * Resets a forgotten password using a phone number, an SMS verification code and a new password.
 * getCode checks the phone length, starts a two-minute countdown that locks the code button and
 * shows the seconds left, then requests an SMS. post checks all three inputs and calls
 * resetPassword. Both API services are created lazily on first use. Reset results appear in notice
 * dialogs and code-request results in toasts, with the server's message preferred whenever the
 * body has one.
 */
package com.zenvania.live.ui.setting;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.VerifyCodeBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.view.CodeView;
import com.framework.common.BaseActivity;
import com.framework.common.ShapeTools;

public class ForgetPwActivity extends BaseActivity {

    private TitleBar titleBar;
    @BindView(R.id.register_but)
    TextView mRegisterBut;
    @BindView(R.id.edit_phone)
    EditText mRditPhone;
    @BindView(R.id.edit_pw)
    EditText mEditPw;
    @BindView(R.id.edit_code)
    EditText mEditCode;
    @BindView(R.id.getcode)
    CodeView getcode;
    private CommonApi verifyApi;
    private ApiService accountApi;
    /**
     * Created in init, so both click handlers depend on init having run before they can be used.
     */
    private ForgetPwActivity.CodeCountDownTimer countDownTimer;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_forget_pw;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }


    @Override
    public void init() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("找回密码");
        ShapeTools.setAppDefaultButtonStyle(mRegisterBut, ForgetPwActivity.this);
        // 1000 * 60 * 2 = 120000 ms of countdown, ticking every 1000 ms.
        countDownTimer = new ForgetPwActivity.CodeCountDownTimer(1000 * 60 * 2, 1000);
    }

    @OnClick(R.id.register_but)
    public void post() {
        final String phone = mRditPhone.getText().toString();
        String code = mEditCode.getText().toString();
        String pw = mEditPw.getText().toString();
        // Only the length is checked: any text of exactly 11 characters passes, and the same rule
        // is applied again in getCode.
        if (phone.length() != 11) {
            showNoticeDialog("请输入正确手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showNoticeDialog("请输入验证码");
            return;
        }
        // Unlike in ChangeLoginPwActivity, nothing here is trimmed. The code only has to be
        // non-empty, and the password needs 6 or more characters, with spaces counted.
        if (pw.length() < 6) {
            showNoticeDialog("请输入至少6位的密码");
            return;
        }
        if (accountApi == null) {
            accountApi = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        }
        showWaitDialog(getStr(R.string.wait));
        accountApi.resetPassword(phone, code, pw).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                hideWaitDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    showNoticeDialog("重置密码成功");
                } else {
                    if (response.body() != null && response.body().hasMsg()) {
                        showNoticeDialog(response.body().msg);
                    } else {
                        showNoticeDialog("重置密码失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                hideWaitDialog();
                showNoticeDialog("重置密码失败");
            }
        });

    }

    @OnClick(R.id.getcode)
    public void getCode() {
        String phone = mRditPhone.getText().toString();
        if (phone.length() != 11) {
            showNoticeDialog("请输入正确手机号码");
            return;
        }

        if (verifyApi == null) {
            verifyApi = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        }
        // The countdown starts before the SMS request is sent and is not cancelled on failure, so
        // the button stays locked for the full two minutes even after a failure toast.
        countDownTimer.start();

        showWaitDialog(getStr(R.string.wait));
        verifyApi.sendSms(phone, 0).enqueue(new Callback<DefaultResult<VerifyCodeBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<VerifyCodeBean>> call, Response<DefaultResult<VerifyCodeBean>> response) {
                hideWaitDialog();
                if (response.isSuccessful() && response.body().isSuccess()) {
                    ToastUtil2.show("获取验证码成功");
                } else {
                    if (response.body() != null && response.body().hasMsg()) {
                        ToastUtil2.show(response.body().msg);
                    } else {
                        ToastUtil2.show("获取验证码失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<VerifyCodeBean>> call, Throwable t) {
                hideWaitDialog();
                ToastUtil2.show("获取验证码失败");
            }
        });
    }

    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label is restored and the button can be tapped again.
            getcode.setText("验证码");
            getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locks the button on every tick. Integer division shows whole seconds, so 59500 ms
            // left is shown as "59s".
            getcode.setClickable(false);
            getcode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
