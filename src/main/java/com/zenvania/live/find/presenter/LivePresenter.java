/*
 * Presenter for the live screen: it loads adverts with a HomeCache fallback, enters a room,
 * refreshes the stored user's profile, looks up the online service account, and starts a broadcast
 * for the logged-in user. Every request here that shows the wait dialog hides it in both the
 * response and the failure callbacks before reporting. Adverts use the same HomeCache store as
 * HomePresenter, so a list saved from either screen serves as the fallback for both. Results go
 * either to a LiveView or to a DefaultCallDataBack passed in by the caller.
 */
package com.zenvania.live.find.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.api.RoomModel.RoomApi;
import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.HomeCache;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;
import com.framework.common.http.HttpAsyncHelper;
import com.framework.common.listener.DefaultCallDataBack;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LivePresenter implements BasePresenter {
    private CommonApi commonApi;
    private com.zenvania.data.api.ApiService userApi;
    /**
     * This stays null until startLive first needs it, because the constructor does not create it.
     */
    private RoomApi liveApi;
    private LiveView view;


    /**
     * Nine icon resource ids that the view reads directly from this public field.
     */
    public final int[] tagIcons = new int[]{
            R.mipmap.ic_new_tag_1,
            R.mipmap.ic_new_tag_2,
            R.mipmap.ic_new_tag_3,
            R.mipmap.ic_new_tag_5,
            R.mipmap.ic_new_tag_6,
            R.mipmap.ic_home_shop,
            R.mipmap.ic_new_tag_8,
            R.mipmap.ic_new_home_video,
            R.mipmap.ic_new_tag_7,
    };

    /**
     * Loaded in the constructor from the new_tag_title string array, using the application's
     * resources rather than the view.
     */
    public String[] tagTitles = null;

    public LivePresenter(LiveView view) {
        this.view = view;
        commonApi = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        // The user API comes from ApiClient.getApiService(), whereas UserPresenter creates its own
        // proxy from the Retrofit instance.
        userApi = ApiClient.getApiService();
        tagTitles = FabricApplication.getInstance().getResources().getStringArray(R.array.new_tag_title);
    }

    private void saveAdvCache(final List<AdvPhotoBean> advs) {
        HttpAsyncHelper.self().run(new Runnable() {
            @Override
            public void run() {
                HomeCache.saveAdvs(advs);
            }
        });
    }

    /**
     * Shows and caches adverts on a data success; a non-success response or a transport failure
     * falls back to loadAdvFromCache.
     */
    public void loadAdv() {
        commonApi.getAdvs().enqueue(new Callback<DefaultResult<List<AdvPhotoBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<AdvPhotoBean>>> call, Response<DefaultResult<List<AdvPhotoBean>>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showAdvs(response.body().data);
                    saveAdvCache(response.body().data);
                } else {
                    loadAdvFromCache();
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<AdvPhotoBean>>> call, Throwable t) {
                loadAdvFromCache();
            }
        });
    }

    /**
     * Same flow as HomePresenter.enterRoom, except that results and failures (as null) go to
     * showRoom.
     */
    public void enterRoom(long roomId, long uid) {
        view.showWaitDialog(view.getStr(R.string.wait));
        VLog.v("进入房间id:" + roomId + " " + uid);
        ApiClient.getInstance().getRetrofit().create(RoomApi.class).enterRoom(roomId, uid).enqueue(new Callback<DefaultResult<RoomDetialBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<RoomDetialBean>> call, Response<DefaultResult<RoomDetialBean>> response) {
                VLog.v("进入成功获取结果:" + String.valueOf(response.body()));
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.showRoom(response.body().data);
                } else view.showRoom(null);
            }

            @Override
            public void onFailure(Call<DefaultResult<RoomDetialBean>> call, Throwable t) {
                VLog.v("进入失败" + t);
                view.hideWaitDialog();
                view.showRoom(null);
            }
        });
    }

    /**
     * When no user is stored, this does nothing: no dialog appears and callBack is never called.
     * On success it copies nickName, userLogo and buyStatus from the server detail into the stored
     * user and saves it; on failure the stored user is left unchanged and callBack gets null.
     */
    public void loadUserDetail(final DefaultCallDataBack<UserDetialBean> callBack) {
        final UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user != null) {
            view.showWaitDialog(view.getStr(R.string.wait));
            userApi.getUserByUserId(user.userId).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response) {
                    view.hideWaitDialog();
                    if (response.isSuccessful() && response.body().isDataSuccess()) {
                        // The callback runs before the stored user is updated and saved, so code
                        // inside it that reads UserManager sees the values from before this
                        // refresh.
                        callBack.call(response.body().data);
                        user.nickName = response.body().data.nickName;
                        user.userLogo = response.body().data.userLogo;
                        user.buyStatus = response.body().data.buyStatus;
                        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
                    } else {
                        callBack.call(null);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<UserDetialBean>> call, Throwable t) {
                    view.hideWaitDialog();
                    callBack.call(null);
                }
            });
        }
    }

    /**
     * Reads adverts from HomeCache on the HttpAsyncHelper pool and shows them on the main thread;
     * an error from the read is ignored by the empty onError.
     */
    public void loadAdvFromCache() {
        Observable.create(new Observable.OnSubscribe<List<AdvPhotoBean>>() {
            @Override
            public void call(Subscriber<? super List<AdvPhotoBean>> subscriber) {
                subscriber.onNext(HomeCache.getAdvs());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(HttpAsyncHelper.self().getThreadPoolExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AdvPhotoBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AdvPhotoBean> advs) {
                        view.showAdvs(advs);
                    }
                });
    }

    /**
     * On a non-success response or a transport failure, a notice dialog is shown and callBack
     * still receives null, so callers must handle null.
     */
    public void loadOnlineService(final DefaultCallDataBack<UserBean> callBack) {
        view.showWaitDialog(view.getStr(R.string.wait));
        commonApi.getOnlineServicer().enqueue(new Callback<DefaultResult<UserBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<UserBean>> call, Response<DefaultResult<UserBean>> response) {
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    callBack.call(response.body().data);
                } else {
                    view.showNoticeDialog("获取在线客服失败");
                    callBack.call(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<UserBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.showNoticeDialog("获取在线客服失败");
                callBack.call(null);
            }
        });
    }

    /**
     * 开始直播
     */
    public void startLive() {
        // With no stored user, only a login toast is shown and no request is made.
        UserBean user = UserManager.getInstance().loadUser(FabricApplication.getInstance());
        if (user == null) view.toast("请登录");
        else {
            if (liveApi == null)
                liveApi = ApiClient.getInstance().getRetrofit().create(RoomApi.class);
            view.showWaitDialog(view.getStr(R.string.wait));
            liveApi.
                    startLive(user.userId)
                    .enqueue(new Callback<DefaultResult<RoomDetialBean>>() {
                        @Override
                        public void onResponse(Call<DefaultResult<RoomDetialBean>> call, Response<DefaultResult<RoomDetialBean>> response) {
                            view.hideWaitDialog();
                            // A non-success response shows DefaultResult.getMsg with a fallback
                            // text about missing broadcast permission, while a transport failure
                            // shows a generic network error instead.
                            if (response.isSuccessful() && response.body().isDataSuccess()) {
                                VLog.v("开播成功:" + String.valueOf(response.body().data));
                                view.showStartedRoom(response.body().data);
                            } else
                                view.showNoticeDialog(DefaultResult.getMsg(response.body(), "您还没有开播权限,请申请!"));
                        }

                        @Override
                        public void onFailure(Call<DefaultResult<RoomDetialBean>> call, Throwable t) {
                            view.hideWaitDialog();
                            view.showNoticeDialog("网络错误，请稍后尝试");
                        }
                    });
        }
    }

    @Override
    public void destory() {

    }

    /**
     * showRoom receives null when entering a room fails; showStartedRoom is called only after a
     * successful startLive.
     */
    public interface LiveView extends BaseView {
        void showRoom(RoomDetialBean room);

        void showAdvs(List<AdvPhotoBean> advs);


        void showStartedRoom(RoomDetialBean roomDetial);
    }
}
