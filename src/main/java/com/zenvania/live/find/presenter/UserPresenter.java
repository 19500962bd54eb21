/*
 * Keeps the stored user in step with the server. refreshUserDetail fetches the profile at most
 * once per five-second window after a success, shows it, and saves the new nickName and userLogo
 * through UserManager. checkLoginStatus validates the stored token and clears the stored user when
 * the server rejects it or the call fails. Both methods do nothing when no user is stored.
 */
package com.zenvania.live.find.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class UserPresenter implements BasePresenter {
    private final ApiService userApi;
    private UserView view;
    /**
     * Set only after a successful refresh, so failures do not start the throttle window, and the
     * initial 0 lets the first call through. For example, after a success at 10000 ms, a call at
     * 13000 is skipped (3000 < 5000) and a call at 15000 proceeds.
     */
    private long lastRefreshTime = 0l;

    public UserPresenter(UserView view) {
        this.view = view;
        userApi = ApiClient.getInstance().getRetrofit().create(ApiService.class);
    }

    public void refreshUserDetail() {
        // skip the request if the detail was refreshed within the last 5 seconds
        if (System.currentTimeMillis() - lastRefreshTime < 5000) {
            VLog.v("getUserDetial 缓存中");
            return;
        }
        final UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // With no stored user, no request is made and the view is not called.
        if (user != null)
            userApi.getUserByUserId(user.userId).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response) {
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        view.showUserDetail(response.body().data);
                        // Only nickName and userLogo are copied here; buyStatus is left as stored,
                        // unlike LivePresenter.loadUserDetail.
                        user.nickName = response.body().data.nickName;
                        user.userLogo = response.body().data.userLogo;
                        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
                        lastRefreshTime = System.currentTimeMillis();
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

    public void checkLoginStatus() {
        final UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user != null)
            userApi.validateLoginToken(user.userId, user.token).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    // The user is cleared only when the HTTP status is 2xx and the server says the
                    // token is not valid, so an HTTP error status leaves the stored user in place.
                    if (response.isSuccessful() && !response.body().isDataSuccess()) {
                        UserManager.getInstance().saveUser(FabricApplication.getInstance(), null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    // A transport failure also clears the stored user, so a check made without
                    // connectivity logs the user out.
                    UserManager.getInstance().saveUser(FabricApplication.getInstance(), null);
                }
            });
    }

    @Override
    public void destory() {

    }

    public interface UserView extends BaseView {
        void showUserDetail(UserDetialBean detial);
    }
}
