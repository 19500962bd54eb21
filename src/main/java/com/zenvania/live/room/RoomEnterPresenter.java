/*
 * Enters a room for a given user and passes the room details to the view, with a wait dialog
 * covering the request. Every outcome reaches the view through showRoom, with null standing for
 * any HTTP, server or network failure.
 */
package com.zenvania.live.room;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.live.R;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class RoomEnterPresenter implements BasePresenter {
    /**
     * Created lazily on the first enterRoom call and reused afterwards.
     */
    private RoomModel.RoomApi liveApi;

    private RoomEnterView view;

    public RoomEnterPresenter(RoomEnterView view) {
        this.view = view;
    }

    public void enterRoom(final long roomId, final long userId) {
        // The dialog is shown before the request is built, and both callbacks hide it before
        // calling showRoom.
        view.showWaitDialog(view.getStr(R.string.wait));
        VLog.v("进入房间id:" + roomId + " " + userId);
        if (liveApi == null) {
            liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        }
        Call<DefaultResult<RoomDetialBean>> call = liveApi.enterRoom(roomId, userId);
        call.enqueue(new Callback<DefaultResult<RoomDetialBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<RoomDetialBean>> call, Response<DefaultResult<RoomDetialBean>> response) {
                VLog.v("进入成功获取结果:" + String.valueOf(response.body()));
                view.hideWaitDialog();
                // Room details are passed only when the status is 2xx and the body's data check
                // passes.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showRoom(response.body().data);
                } else {

                    view.showRoom(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<RoomDetialBean>> call, Throwable t) {
                VLog.v("进入失败" + t);
                view.hideWaitDialog();
                view.showRoom(null);
            }
        });
    }

    @Override
    public void destory() {

    }


    public interface RoomEnterView extends BaseView {
        void showRoom(RoomDetialBean room);
    }
}
