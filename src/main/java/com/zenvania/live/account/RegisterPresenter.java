/*
 * Drives registration: it requests an SMS verification code for a phone number, then validates the
 * four form fields and posts them to the register endpoint. Both calls are asynchronous Retrofit
 * requests wrapped in a wait dialog, and their results come back as toasts or view callbacks. The
 * user name and password are kept only after a successful registration, so the getters return null
 * until then.
 */
package com.zenvania.live.account;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.api.LoginModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.VerifyCodeBean;
import com.zenvania.live.R;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class RegisterPresenter implements BasePresenter {
    private RegisterView view;
    /**
     * Set only inside the register success callback, just before onRegisterSuccess, so the view
     * can read them from that callback.
     */
    private String userName;
    private String password;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * An empty phone number is rejected with a notice dialog, and then no request or wait dialog
     * follows.
     */
    public void sendVerifyCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            view.showNoticeDialog("请输入手机号码");
            return;
        }
        CommonApi commonApi = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        view.showWaitDialog(view.getStr(R.string.get_wait));
        Call<DefaultResult<VerifyCodeBean>> call = commonApi.sendSms(phone, 1);
        call.enqueue(new Callback<DefaultResult<VerifyCodeBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<VerifyCodeBean>> call, Response<DefaultResult<VerifyCodeBean>> response) {
                view.hideWaitDialog();
                // The branches are tried in order. Data present shows the code on screen and
                // toasts, and a plain success only toasts. After that comes the server message if
                // the body has one, and otherwise a generic failure text.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showVerifyCode(response.body().data.verifyCode);
                    view.toast("获取验证码成功");
                } else if (response.isSuccessful() && response.body().isSuccess()) {
                    view.toast("发送验证码成功");
                } else if (response.body() != null && response.body().hasMsg()) {
                    view.toast(response.body().msg);
                } else {
                    view.toast("获取验证码失败");
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<VerifyCodeBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.toast("获取验证码失败");
            }
        });
    }


    /**
     * Fields are checked in the order user name, password, verification code, identify code; the
     * first empty one is reported and nothing is sent.
     */
    public void register(final String userName, final String password, String verifyCode, String identifyCode) {
        if (TextUtils.isEmpty(userName)) {
            view.showNoticeDialog("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showNoticeDialog("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            view.showNoticeDialog("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(identifyCode)) {
            view.showNoticeDialog("请输入识别码");
            return;
        }
        LoginModel.LoginApi loginApi = ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class);
        view.showWaitDialog(view.getStr(R.string.get_wait));
        Call<DefaultResult<String>> call = loginApi.register(userName, password, verifyCode, identifyCode);
        call.enqueue(new Callback<DefaultResult<String>>() {
            @Override
            public void onResponse(Call<DefaultResult<String>> call, Response<DefaultResult<String>> response) {
                view.hideWaitDialog();
                if (response.body() != null) {
                    VLog.v("注册结果:" + response.body().toString());
                }
                // Success is judged from the body's flag alone, not the HTTP status; a body
                // without success shows its msg, and a missing body shows a generic failure toast.
                if (response.body() != null && response.body().isSuccess()) {
                    // The final parameters captured by the callback are copied to the presenter
                    // only on this path.
                    RegisterPresenter.this.userName = userName;
                    RegisterPresenter.this.password = password;
                    view.toast("注册成功");
                    view.onRegisterSuccess();
                } else if (response.body() != null) {
                    view.toast(response.body().msg);
                } else {
                    view.toast("注册失败");
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<String>> call, Throwable t) {
                view.hideWaitDialog();
                view.toast("注册失败");
            }
        });
    }

    /**
     * Null until a register call has succeeded.
     */
    public String getPassword() {
        return password;
    }

    @Override
    public void destory() {

    }

    public interface RegisterView extends BaseView {
        void showVerifyCode(String verifyCode);

        void onRegisterSuccess();
    }
}
