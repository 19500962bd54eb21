/*
 * Asks the server for search keys for the stored user and passes the resulting SearchBean to the
 * view, or null when the HTTP call or the server reports failure. The RoomApi proxy is created on
 * the first loadSearch call.
 */
package com.zenvania.live.find.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel.RoomApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.SearchBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class SearchPresenter implements BasePresenter {
    private RoomApi liveApi;
    private SearchView view;

    public SearchPresenter(SearchView view) {
        this.view = view;
    }

    public void loadSearch() {
        if (liveApi == null)
            liveApi = ApiClient.getInstance().getRetrofit().create(RoomApi.class);
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // When nobody is logged in, the request is sent with user id 0.
        liveApi.getSearchKeys(user != null ? user.userId : 0L).enqueue(new Callback<DefaultResult<SearchBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<SearchBean>> call, Response<DefaultResult<SearchBean>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    SearchPresenter.this.view.showSearch((response.body().data));
                } else SearchPresenter.this.view.showSearch(null);
            }

            @Override
            public void onFailure(Call<DefaultResult<SearchBean>> call, Throwable t) {
                SearchPresenter.this.view.showSearch(null);
            }
        });
    }

    @Override
    public void destory() {

    }

    /**
     * A null SearchBean means the request failed.
     */
    public interface SearchView extends BaseView {
        void showSearch(SearchBean room);
    }
}
