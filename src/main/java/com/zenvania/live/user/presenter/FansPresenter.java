/*
 * Loads the fan list of the locally stored user and passes it to FansView. When no user is stored,
 * or the request fails in any way, showFans receives null, so the view has one null case covering
 * both "not logged in" and "error".
 */
package com.zenvania.live.user.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.FansListBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class FansPresenter implements BasePresenter {
    private FansView view;
    private ApiService userService;

    public FansPresenter(FansView view) {
        this.view = view;
        // Created eagerly in the constructor and reused for each load.
        userService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
    }

    /**
     * 加载粉丝列表
     */
    public void loadFans() {
        UserBean bean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // Unlike the other loaders, the no-user case still calls the view, with null, so the
        // screen can leave its loading state.
        if (bean == null) {
            view.showFans(null);
        } else {
            userService.getFans(bean.userId).enqueue(new Callback<DefaultResult<FansListBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<FansListBean>> call, Response<DefaultResult<FansListBean>> response) {
                    // Success needs both an HTTP success and isDataSuccess. Any other response
                    // gives null.
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        view.showFans(response.body().data);
                    } else {
                        view.showFans(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<FansListBean>> call, Throwable t) {
                    view.showFans(null);
                }
            });
        }

    }

    @Override
    public void destory() {

    }

    public interface FansView extends BaseView {
        void showFans(FansListBean fans);
    }
}
