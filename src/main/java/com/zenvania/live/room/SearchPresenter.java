/*
 * Loads recommended search keys and searches rooms by keyword, page and page size for the current
 * user. Both requests share a lazily created RoomApi and report any failure to the view as null.
 * Only the search can show a wait dialog, and the caller decides that on each call.
 */
package com.zenvania.live.room;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.SearchBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

/**
 * 搜索
 */

public class SearchPresenter implements BasePresenter {
    /**
     * Created on the first call of either method and shared by both after that.
     */
    private RoomModel.RoomApi liveApi;

    private SearchView view;

    public SearchPresenter(SearchView view) {
        this.view = view;
    }

    public void loadRecommend() {
        if (liveApi == null) {
            liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        }
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        // Falls back to 1 when no user is stored, so the request is still sent without a logged-in
        // user.
        long userId = 1;
        if (user != null) {
            userId = user.userId;
        }
        liveApi.getSearchKeys(userId).enqueue(new Callback<DefaultResult<SearchBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<SearchBean>> call, Response<DefaultResult<SearchBean>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showRecommend(response.body().data);
                } else {
                    view.showRecommend(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<SearchBean>> call, Throwable t) {
                view.showRecommend(null);
            }
        });
    }


    /**
     * When isShowWaitDialog is false no dialog is shown, yet both callbacks still call
     * hideWaitDialog. The view must therefore accept a hide with nothing showing.
     */
    public void searchCategoryRooms(String keyWord, int page, int pageSize, boolean isShowWaitDialog) {
        if (liveApi == null) {
            liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        }
        // Same fallback to 1 as in loadRecommend when there is no stored user.
        long userId = 1;
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user != null) {
            userId = user.userId;
        }
        if (isShowWaitDialog) {
            view.showWaitDialog(view.getStr(R.string.wait));
        }
        liveApi.searchRoom(keyWord, userId, page, pageSize).enqueue(new Callback<DefaultResult<CategoryRoomBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<CategoryRoomBean>> call, Response<DefaultResult<CategoryRoomBean>> response) {
                view.hideWaitDialog();
                // Results need a 2xx status and a passing data check; everything else, including a
                // network failure, arrives as null.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showSearchResult(response.body().data);
                } else {
                    view.showSearchResult(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<CategoryRoomBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.showSearchResult(null);
            }
        });
    }


    @Override
    public void destory() {

    }

    public interface SearchView extends BaseView {
        void showSearchResult(CategoryRoomBean categoryRooms);

        void showRecommend(SearchBean recommend);
    }
}
