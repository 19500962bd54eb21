/*
 * Sends follow or unfollow requests for a room's star on behalf of a user and reports the outcome
 * to a FollowCallback. toggleFollow picks the request from the room's current isFollow flag, gets
 * the Retrofit API lazily through getFollowApi, and enqueues the call. The callback later receives
 * which direction was attempted and whether it succeeded. destory does no cleanup, so callbacks
 * can still arrive after it is called.
 */
package com.zenvania.livePlay.follow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;

public class FollowPresenter implements BasePresenter {
    private RoomModel.RoomApi followApi;
    private FollowCallback listener;

    public FollowPresenter(FollowCallback listener) {
        this.listener=listener;
    }

    @Override
    public void destory() {
    }

    /**
     * Creates the Retrofit service on first use and returns that same instance on later calls.
     */
    public RoomModel.RoomApi getFollowApi() {
        if (null == followApi) {
            followApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        }
        return followApi;
    }

    /**
     * A null room or user makes the call a no-op, and the listener is never called.
     */
    public void toggleFollow(RoomDetialBean roomDetialBean, UserBean userBean) {
        if (roomDetialBean == null) {
            VLog.v("roomDetialBean is null");
            return;
        }
        if (userBean == null) {
            return;
        }
        // The current flag chooses the direction: a followed star is unfollowed. For example,
        // isFollow true leads to unfollowUser, and the listener gets onResult(false, ...).
        if(roomDetialBean.isFollow()){
            getFollowApi().unfollowUser(userBean.userId, roomDetialBean.getStar().userId).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    // Success needs both an HTTP 2xx status and the body's own success flag; if
                    // either fails, isSuccess is false.
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        VLog.v("un关注成功:" + response.body());
                        listener.onResult(false,true);
                    } else {
                        VLog.v("un关注失败:" + response.body());
                        listener.onResult(false,false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    VLog.v("un关注失败11:"+t);
                    listener.onResult(false,false);
                }
            });
        }else{
            getFollowApi().followUser(userBean.userId, roomDetialBean.getStar().userId).enqueue(new Callback<DefaultResult>() {
                @Override
                public void onResponse(Call<DefaultResult> call, Response<DefaultResult> response) {
                    if (response.isSuccessful() && response.body().isSuccess()) {
                        VLog.v("关注成功:" + response.body());
                        listener.onResult(true,true);
                    } else {
                        VLog.v("关注失败:" + response.body());
                        listener.onResult(true,false);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult> call, Throwable t) {
                    VLog.v("关注成功:"+t);
                    listener.onResult(true,false);
                }
            });
        }
    }

    /**
     * isFollow tells which action was attempted (true for follow), and isSuccess tells whether the
     * server accepted it.
     */
    public interface FollowCallback{
        void onResult(boolean isFollow,boolean isSuccess);
    }

}
