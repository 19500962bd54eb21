/*
 * Asks the server to stop the current user's live broadcast, and reads the local list of live
 * entries. Both methods first load the stored user into the inherited currentUser field.
 */
package com.zenvania.live.room;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;

public class StopLivePresenter extends RoomPresenter2 {

    public StopLivePresenter(RoomView view) {
        super(view);
    }

    /**
     * Does nothing without a stored user. The reply is only logged and never reaches the view.
     */
    public void stopLive() {
        currentUser = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (currentUser == null) {
            return;
        }
        getRoomService().stopLive(currentUser.userId).enqueue(new Callback<DefaultResult>() {
            @Override
            public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                if (response.isSuccessful()) {
                    VLog.v("停播成功:" + String.valueOf(response.body()));
                } else {
                    VLog.v("停播失败:22222");
                }
            }

            @Override
            public void onFailure(Call<DefaultResult> call, Throwable t) {
                VLog.v("停播失败");

            }
        });
    }

    /**
     * Returns a new empty list when no user is stored, otherwise the entries for the user's id
     * with 0 as the type.
     */
    public List<RoomFriendBean> getLiveList() {
        currentUser = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (currentUser == null) {
            return new ArrayList<>();
        }
        return roomRelay.listFriendsByType(currentUser.userId, 0);

    }

}
