package com.zenvania.livePlay.follow;

import c.b_2;
import c.d;
import c.l;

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

    public RoomModel.RoomApi getFollowApi() {
        if (null == followApi) {
            followApi = ApiClient.getInstance().getRetrofit().a(RoomModel.RoomApi.class);
        }
        return followApi;
    }

    public void toggleFollow(RoomDetialBean roomDetialBean, UserBean userBean) {
        if (roomDetialBean == null) {
            VLog.v("roomDetialBean is null");
            return;
        }
        if (userBean == null) {
            return;
        }
        if(roomDetialBean.isFollow()){
            getFollowApi().unfollow(userBean.userId, roomDetialBean.getStar().userId).a(new d<DefaultResult>() {
                @Override
                public void a(b_2<DefaultResult> call, l<DefaultResult> response) {
                    if (response.b() && response.c().isSuccess()) {
                        VLog.v("un关注成功:" + response.c());
                        listener.onResult(false,true);
                    } else {
                        VLog.v("un关注失败:" + response.c());
                        listener.onResult(false,false);
                    }
                }

                @Override
                public void a(b_2<DefaultResult> call, Throwable t) {
                    VLog.v("un关注失败11:"+t);
                    listener.onResult(false,false);
                }
            });
        }else{
            getFollowApi().follow(userBean.userId, roomDetialBean.getStar().userId).a(new d<DefaultResult>() {
                @Override
                public void a(b_2<DefaultResult> call, l<DefaultResult> response) {
                    if (response.b() && response.c().isSuccess()) {
                        VLog.v("关注成功:" + response.c());
                        listener.onResult(true,true);
                    } else {
                        VLog.v("关注失败:" + response.c());
                        listener.onResult(true,false);
                    }
                }

                @Override
                public void a(b_2<DefaultResult> call, Throwable t) {
                    VLog.v("关注成功:"+t);
                    listener.onResult(true,false);
                }
            });
        }
    }

    public interface FollowCallback{
        void onResult(boolean isFollow,boolean isSuccess);
    }

}
