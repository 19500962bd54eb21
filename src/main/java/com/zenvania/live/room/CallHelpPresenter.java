/*
 * Fetches the call-help room data on each loadCallHelp call and hands it to the view without a
 * wait dialog. Any failure, whether HTTP, server or network, reaches the view as null, so the view
 * must treat null as nothing to show.
 */
package com.zenvania.live.room;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.CallHelpRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class CallHelpPresenter implements BasePresenter {
    /**
     * Created once in the constructor and reused for every load.
     */
    private RoomModel.RoomApi liveApi;

    private CallHelpView view;

    public CallHelpPresenter(CallHelpView view) {
        this.view = view;
        liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
    }

    public void loadCallHelp() {
        liveApi.getCallHelpRooms().enqueue(new Callback<DefaultResult<CallHelpRoomBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<CallHelpRoomBean>> call, Response<DefaultResult<CallHelpRoomBean>> response) {
                // Requires a 2xx status and a body whose data check passes; every other case
                // reaches the view as null.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showCallHelpRoom(response.body().data);
                } else {
                    view.showCallHelpRoom(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<CallHelpRoomBean>> call, Throwable t) {
                view.showCallHelpRoom(null);
            }
        });
    }

    @Override
    public void destory() {

    }

    public interface CallHelpView extends BaseView {
        void showCallHelpRoom(CallHelpRoomBean room);

    }
}
