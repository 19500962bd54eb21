/*
 * Requests an SMS verification code for a phone number and reports the outcome through
 * VerifyCodeView. An empty phone number is rejected with a notice dialog before any request is
 * made. The wait dialog is shown before the call and hidden in both callbacks.
 */
package com.zenvania.live.presenter;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.VerifyCodeBean;
import com.zenvania.live.R;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class VerifyCodePresenter implements BasePresenter {

    public interface VerifyCodeView extends BaseView {
        void showVerifyCode(String code);
    }

    private VerifyCodeView view;
    private CommonApi api;

    public VerifyCodePresenter(VerifyCodeView view) {
        this.view = view;
    }

    public void requestVerifyCode(String phone, int useType) {

        if (TextUtils.isEmpty(phone)) {
            view.showNoticeDialog("请输入手机号码");
            return;
        }

        // Built on first request. destory clears it, so it is rebuilt on the next use.
        if (api == null) {
            api = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        }
        view.showWaitDialog(view.getStr(R.string.get_wait));
        api.sendSms(phone, useType).enqueue(new Callback<DefaultResult<VerifyCodeBean>>() {

            @Override
            public void onResponse(Call<DefaultResult<VerifyCodeBean>> call,
                                   Response<DefaultResult<VerifyCodeBean>> response) {
                view.hideWaitDialog();
                // isDataSuccess is checked first: the code is returned and shown. A result that is
                // only isSuccess means the SMS went out without a code in the body. Anything else
                // shows the server's message, or the default text when none is available.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    VerifyCodeBean bean = response.body().data;
                    view.showVerifyCode(bean.verifyCode);
                    view.toast("获取验证码成功");
                } else if (response.isSuccessful() && response.body().isSuccess()) {
                    view.toast("发送验证码成功");
                } else {
                    view.toast(DefaultResult.getMsg(response.body(), "获取验证码失败"));
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<VerifyCodeBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.toast("获取验证码失败");
            }
        });
    }

    @Override
    public void destory() {
        // The view reference is kept. A request already in flight still hides the dialog and
        // toasts.
        api = null;
    }
}
