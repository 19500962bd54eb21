/*
 * Loads the list of accounts the stored user follows and passes it to FollowView, with null on any
 * request failure. The request always uses the fixed values 1 and 100 after the user id. When no
 * user is stored, nothing is requested and the view is not called.
 */
package com.zenvania.live.user.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.FollowListsBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

/**
 * 关注
 */
public class FollowPresenter implements BasePresenter {
    private FollowView view;
    private ApiService userService;

    public FollowPresenter(FollowView view) {
        this.view = view;
        // Created eagerly in the constructor.
        userService= ApiClient.getInstance().getRetrofit().create(ApiService.class);
    }

    public void loadFollows(){
        UserBean bean= UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // With no stored user the method returns silently, unlike FansPresenter, which reports
        // null to its view.
        if(bean!=null){
            userService.getFollows(bean.userId,1,100).enqueue(new Callback<DefaultResult<FollowListsBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<FollowListsBean>> call, Response<DefaultResult<FollowListsBean>> response) {
                    // Success needs both an HTTP success and isDataSuccess. Any other response or
                    // a network failure shows null.
                    if(response.isSuccessful()&&response.body().isDataSuccess()){
                        view.showFollows(response.body().data);
                    }
                    else{
                        view.showFollows(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<FollowListsBean>> call, Throwable t) {
                    view.showFollows(null);
                }
            });
        }
    }

    @Override
    public void destory() {

    }

    public interface FollowView extends BaseView{
        void showFollows(FollowListsBean follows);
    }
}
