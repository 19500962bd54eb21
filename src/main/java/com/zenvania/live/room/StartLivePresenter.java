/*
 * Starts a live broadcast for the stored user, and can also fetch the home modules, which are only
 * logged. The presenter holds the view until destory clears it together with the API. The
 * startLive callbacks check for a null view first, so a reply arriving after destory is dropped.
 * The API is created lazily, so a call after destory builds a fresh one.
 */
package com.zenvania.live.room;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class StartLivePresenter implements BasePresenter {
    private RoomModel.RoomApi liveApi;

    private StartLiveView view;

    public StartLivePresenter(StartLiveView view) {
        this.view = view;
    }

    /**
     * Without a stored user the view gets a toast, and no request is sent and no dialog shown.
     */
    public void startLive() {
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user == null) {
            view.toast("请登录");
            return;
        }
        if (liveApi == null) {
            liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        }
        view.showWaitDialog(view.getStr(R.string.wait));
        Call<DefaultResult<RoomDetialBean>> call = liveApi.startLive(user.userId);
        call.enqueue(new Callback<DefaultResult<RoomDetialBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<RoomDetialBean>> call, Response<DefaultResult<RoomDetialBean>> response) {
                // Guards against destory having run while the request was in flight.
                if (view == null) {
                    return;
                }
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    VLog.v("开播成功:" + String.valueOf(response.body().data));
                    view.onStartLiveSuccess(response.body().data);
                } else {
                    // On failure the error body, if present, is read as a string and logged.
                    // Reading it can throw IOException, which is only printed, and the notice
                    // dialog is shown either way.
                    if (response.errorBody() != null) {
                        try {
                            VLog.v("开播失败:1111:" + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    view.showNoticeDialog("开播失败，请稍后尝试!");
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<RoomDetialBean>> call, Throwable t) {
                if (view == null) {
                    return;
                }
                view.hideWaitDialog();
                view.showNoticeDialog("开播失败，请稍后尝试");
            }
        });
    }

    /**
     * Results are only logged and the view is never touched, so this method needs no null check on
     * view.
     */
    public void loadHome() {
        if (liveApi == null) {
            liveApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        }
        liveApi.getHomeModules().enqueue(new Callback<DefaultResult<HomeBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<HomeBean>> call, Response<DefaultResult<HomeBean>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    VLog.v("获取成功:" + String.valueOf(response.body()));
                } else {
                    VLog.v("获取失败");
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<HomeBean>> call, Throwable t) {
                VLog.v("首页获取是失败");
            }
        });
    }

    /**
     * Clearing view here is what the null checks in the startLive callbacks rely on.
     */
    @Override
    public void destory() {
        liveApi = null;
        view = null;
    }

    public interface StartLiveView extends BaseView {
        void onStartLiveSuccess(RoomDetialBean room);
    }
}
