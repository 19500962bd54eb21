package com.zenvania.live.user.presenter;

import c.l;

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
        // The service is built once, in the constructor.
        userService= ApiClient.getInstance().getRetrofit().a(ApiService.class);
    }

    public void loadFollows(){
        UserBean bean= UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // When no user is stored, nothing is requested and showFollows is never called, so the
        // view keeps its previous state.
        if(bean!=null){
            userService.getFollows(bean.userId,1,100).a(new c.d<DefaultResult<FollowListsBean>>() {
                @Override
                public void a(c.b_2<DefaultResult<FollowListsBean>> call, l<DefaultResult<FollowListsBean>> response) {
                    // A server-side failure and a transport error both reach the view as null.
                    if(response.b()&&response.c().isDataSuccess()){
                        view.showFollows(response.c().data);
                    }
                    else{
                        view.showFollows(null);
                    }
                }

                @Override
                public void a(c.b_2<DefaultResult<FollowListsBean>> call, Throwable t) {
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
