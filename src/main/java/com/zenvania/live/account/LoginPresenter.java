/*
 * Validates login input, sends the credentials through a Retrofit login call and, on a good reply,
 * stores the returned user, logs the socket connection in and starts its online check before
 * telling the view. A wait dialog covers the whole request. The view then gets either a success
 * callback or a toast carrying the server or HTTP message.
 */
package com.zenvania.live.account;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.SocketManager;
import com.zenvania.data.api.LoginModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class LoginPresenter implements BasePresenter {

    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * The user name is checked before the password, so only the first empty field is reported and
     * no request is sent.
     */
    public void login(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            view.showNoticeDialog("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            view.showNoticeDialog("请输入密码");
            return;
        }
        LoginModel.LoginApi loginApi = ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class);
        view.showWaitDialog(view.getStr(R.string.get_wait));
        Call<DefaultResult<UserBean>> call = loginApi.login(userName, password);
        call.enqueue(new Callback<DefaultResult<UserBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<UserBean>> call, Response<DefaultResult<UserBean>> response) {
                view.hideWaitDialog();
                // Success needs an HTTP 2xx status, a body that reports success and non-null data;
                // every other reply falls to the error toast.
                if (response.isSuccessful() && response.body().isSuccess() && response.body().data != null) {
                    view.toast("登录成功");
                    UserBean user = response.body().data;
                    // The user is saved and handed to the socket before onLoginSuccess, so the
                    // view can already read the stored user when it reacts.
                    UserManager.getInstance().saveUser(FabricApplication.getInstance(), response.body().data);
                    SocketManager.getInstance().login(user);
                    SocketManager.getInstance().startCheckOnline(user);
                    view.onLoginSuccess();
                } else {
                    // Prefers the server's own msg; when there is no body it falls back to the
                    // HTTP status message.
                    if (response.body() != null) {
                        view.toast(response.body().msg);
                    } else {
                        view.toast(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<UserBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.toast("登录失败");
            }
        });
    }

    @Override
    public void destory() {

    }

    public interface LoginView extends BaseView {
        void onLoginSuccess();

    }
}
