package com.zenvania.live.user.presenter;

import c.l;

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
        // The service is built once, in the constructor.
        userService = ApiClient.getInstance().getRetrofit().a(ApiService.class);
    }

    /**
     * 加载粉丝列表
     */
    public void loadFans() {
        // When no user is stored, the view gets null without a request, the same value it gets on
        // failure.
        UserBean bean = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (bean == null) {
            view.showFans(null);
        } else {
            userService.getFans(bean.userId).a(new c.d<DefaultResult<FansListBean>>() {
                @Override
                public void a(c.b_2<DefaultResult<FansListBean>> call, l<DefaultResult<FansListBean>> response) {
                    // Every requested load ends in exactly one showFans call.
                    if (response.b() && response.c().isDataSuccess()) {
                        view.showFans(response.c().data);
                    } else {
                        view.showFans(null);
                    }
                }

                @Override
                public void a(c.b_2<DefaultResult<FansListBean>> call, Throwable t) {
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
