/*
 * Loads a page of rooms for a category and enters a room by id, passing results to the view
 * through two callbacks. Category loads run without a dialog and report failure as null. Entering
 * a room shows a wait dialog and reports a network failure as null.
 */
package com.zenvania.live.room;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.live.R;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class CategoryRoomPresenter implements BasePresenter {
    /**
     * Built in the constructor and used by loadCategoryRooms; enterRoomById creates its own local
     * instance instead.
     */
    RoomModel.RoomApi liveApi;

    private CategoryRoomView view;

    public CategoryRoomPresenter(CategoryRoomView view) {
        this.view = view;
        liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
    }

    /**
     * categoryId, page and pageSize go to the server unchanged; no range check happens here.
     */
    public void loadCategoryRooms(int categoryId, int page, int pageSize) {
        liveApi.getCategoryRooms(categoryId, page, pageSize).enqueue(new Callback<DefaultResult<CategoryRoomBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<CategoryRoomBean>> call, Response<DefaultResult<CategoryRoomBean>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showCategoryRooms(response.body().data);
                } else {
                    view.showCategoryRooms((CategoryRoomBean) null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<CategoryRoomBean>> call, Throwable t) {
                view.showCategoryRooms((CategoryRoomBean) null);
            }
        });
    }


    /**
     * On an HTTP error or a body whose data check fails, the dialog is hidden but showRoomDetail
     * is not called, so the view receives nothing. Only a network failure delivers null.
     */
    public void enterRoomById(long roomId, long userId) {
        view.showWaitDialog(view.getStr(R.string.wait));
        // This local instance shadows the field for the duration of the call.
        RoomModel.RoomApi liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        Call<DefaultResult<RoomDetialBean>> call = liveApi.enterRoom(roomId, userId);
        call.enqueue(new Callback<DefaultResult<RoomDetialBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<RoomDetialBean>> call, Response<DefaultResult<RoomDetialBean>> response) {
                // String.valueOf prints "null" when there is no body, so this log line works for
                // error responses too.
                VLog.v("进入成功111:" + String.valueOf(response.body()));
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.hideWaitDialog();
                    view.showRoomDetail(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<RoomDetialBean>> call, Throwable t) {
                VLog.v("进入失败" + t);
                view.hideWaitDialog();
                view.showRoomDetail(null);
            }
        });
    }

    @Override
    public void destory() {

    }

    public interface CategoryRoomView extends BaseView {
        void showCategoryRooms(CategoryRoomBean categoryRooms);

        void showRoomDetail(RoomDetialBean room);
    }
}
