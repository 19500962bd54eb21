/*
 * Backs the account screen with three independent flows. refreshUser fetches the stored user's
 * details, shows them and writes the nickname and logo back to local storage. createVirtualUser
 * submits a form to approveRealName and reports success as a boolean. sendVerifyCode checks the
 * phone number length, then asks CommonApi to send an SMS and shows the returned code or a
 * message. All results go through AccountView, and wait dialogs frame the two form requests.
 */
package com.zenvania.live.user.presenter;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.VerifyCodeBean;
import com.zenvania.data.bean.user.VirBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class AccountPresenter implements BasePresenter {
    private AccountView view;
    private ApiService userService;

    public AccountPresenter(AccountView view) {
        this.view = view;
        // Created eagerly, so refreshUser can use it at once.
        userService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
    }

    public void refreshUser() {
        // With no stored user, no request is made and the view is not called at all.
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user != null) {
            userService.getUserByUserId(user.userId).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response) {
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        // The view is updated first. Then nickName and userLogo are copied onto
                        // the locally loaded UserBean and saved, so later loadUser calls see the
                        // server values.
                        view.showUserDetail(response.body().data);
                        user.nickName = response.body().data.nickName;
                        user.userLogo = response.body().data.userLogo;
                        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
                    } else {
                        view.showUserDetail(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<UserDetialBean>> call, Throwable t) {
                    view.showUserDetail(null);
                }
            });
        }
    }


    /**
     * 创建用户
     */
    public void createVirtualUser(long companyId, String nickName, String telephone, String password,
                                  String logo, String identify, String pwd) {
        // Builds its own ApiService for this call instead of using the userService field.
        ApiService userApi = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        view.showWaitDialog(view.getStr(R.string.wait));
        userApi.approveRealName(companyId, nickName, telephone, password, logo, identify, pwd).enqueue(new Callback<DefaultResult<VirBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<VirBean>> call, Response<DefaultResult<VirBean>> response) {
                view.hideWaitDialog();
                // Success here is judged by isSuccess, not isDataSuccess, and the VirBean payload
                // is never read, only the boolean result is reported.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    view.showResult(true);
                } else {
                    view.showResult(false);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<VirBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.showResult(false);
            }
        });
    }


    @Override
    public void destory() {

    }

    /**
     * 获取验证码
     */
    public void sendVerifyCode(String telephone) {
        // Only length is checked. An 11-character string passes, while null, an empty string, or
        // 10 or 12 characters show the notice below and send nothing. Digits are not validated.
        if (!TextUtils.isEmpty(telephone) && telephone.length() == 11) {
            // Created per call rather than stored in a field.
            CommonApi api = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
            view.showWaitDialog(view.getStr(R.string.get_wait));
            // The fixed value 2 is passed to sendSms unchanged.
            api.sendSms(telephone, 2).enqueue(new Callback<DefaultResult<VerifyCodeBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<VerifyCodeBean>> call, Response<DefaultResult<VerifyCodeBean>> response) {
                    view.hideWaitDialog();
                    // Three outcomes are possible. With data, the code is shown and a toast is
                    // displayed. With isSuccess but no data success, only a toast is shown.
                    // Otherwise a server message or a fallback toast is shown.
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        view.showVerifyCode(response.body().data.verifyCode);
                        view.toast("获取验证码成功");
                    } else {
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            view.toast("发送验证码成功");
                        } else {
                            // This re-checks response.body() for null before reading msg. In this
                            // branch response.isSuccessful() may have been false.
                            if (response.body() != null && response.body().hasMsg()) {
                                view.toast(response.body().msg);
                            } else {
                                view.toast("获取验证码失败");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<VerifyCodeBean>> call, Throwable t) {
                    view.hideWaitDialog();
                    view.toast("获取验证码失败");
                }
            });
        } else {
            view.showNoticeDialog("请输入手机号码");
        }
    }


    /**
     * Callbacks for this presenter. showUserDetail receives null on any refresh failure.
     */
    public interface AccountView extends BaseView {
        void showUserDetail(UserDetialBean userDetial);

        void showVerifyCode(String verifyCode);

        void showResult(boolean createResult);
    }
}
