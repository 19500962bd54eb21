/*
 * Backs the profile editing screen. refreshUser fetches the stored user's details, shows them, and
 * saves the nickname, logo and buyStatus back to local storage. updateUserInfo sends edited fields
 * for the stored user and reports a boolean. loadProvinces fetches the area list through a lazily
 * created CommonApi and keeps the last successful result in a field. Each flow is independent, and
 * all outcomes reach UserInfoView, with null or false meaning failure.
 */
package com.zenvania.live.user.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.area.ProvinceAreaBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

public class UserInfoPresenter implements BasePresenter {
    private UserInfoView view;
    private ApiService userService;
    /**
     * Holds the last successfully loaded area list. A failed load leaves the previous value in
     * place.
     */
    private List<ProvinceAreaBean> provinces;
    /**
     * Created on the first loadProvinces call.
     */
    private CommonApi accountService;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        userService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
    }

    public void refreshUser() {
        // With no stored user, no request is made and the view is not called.
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user != null) {
            userService.getUserByUserId(user.userId).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response) {
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        // Shows the details, then copies three fields onto the local UserBean and
                        // saves it. Compared with AccountPresenter, buyStatus is also kept here.
                        view.showUserDetail(response.body().data);
                        user.nickName = response.body().data.nickName;
                        user.userLogo = response.body().data.userLogo;
                        user.buyStatus = response.body().data.buyStatus;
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

    public void updateUserInfo(String userNickName, final Long areaId, final String personalLogo, String personalSign) {
        final UserBean bean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // Without a stored user, a login toast is shown and no dialog or request follows.
        if (bean == null) {
            view.toast("请登录");
        } else {
            view.showWaitDialog(view.getStr(R.string.wait));
            // All edited values are passed to updateUserProfile unchanged, together with the
            // stored user's id. Nothing is checked locally.
            userService.updateUserProfile(bean.userId, userNickName, areaId, personalLogo, personalSign)
                    .enqueue(new Callback<DefaultResult>() {
                        @Override
                        public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                            view.hideWaitDialog();
                            // Only isSuccess is checked. The local UserBean is not updated here,
                            // so callers that need fresh local data must run refreshUser
                            // afterwards.
                            if (response.isSuccessful() && response.body().isSuccess()) {
                                view.showUpdateResult(true);
                            } else {
                                view.showUpdateResult(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<DefaultResult> call, Throwable t) {
                            view.hideWaitDialog();
                            view.showUpdateResult(false);
                        }
                    });
        }
    }


    @Override
    public void destory() {

    }

    /**
     * 加载省市
     */
    public void loadProvinces(boolean includeCounty) {
        // Lazy creation: the client is built on the first call and reused afterwards.
        if (accountService == null) {
            accountService = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        }
        accountService.getAreas().enqueue(new Callback<DefaultResult<List<ProvinceAreaBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<ProvinceAreaBean>>> call, Response<DefaultResult<List<ProvinceAreaBean>>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    // The field is updated before the view is called, so it already holds the list
                    // the view receives.
                    provinces = response.body().data;
                    view.showProvinces(provinces);
                } else {
                    view.showProvinces(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<ProvinceAreaBean>>> call, Throwable t) {
                view.showProvinces(null);
            }
        });
    }


    public interface UserInfoView extends BaseView {
        void showUserDetail(UserDetialBean userDetial);

        void showUpdateResult(boolean result);

        void showProvinces(List<ProvinceAreaBean> provinces);
    }
}
