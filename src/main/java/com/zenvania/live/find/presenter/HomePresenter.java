/*
 * Presenter that loads the home modules, the advert photos, pages of rooms for a menu, and room
 * entry over Retrofit, and hands each result to a HomeView. Home and advert loads fall back to
 * HomeCache when the response is not a data success or the call fails, and successful results are
 * written back to that cache on HttpAsyncHelper's executor. Category and room-entry loads report
 * null to the view on any failure. The page field changes only when a category load succeeds, so
 * getPage and isFirstPage describe the last page actually shown.
 */
package com.zenvania.live.find.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.api.RoomModel.RoomApi;
import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.HomeCache;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;
import com.framework.common.http.HttpAsyncHelper;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter implements BasePresenter {
    private RoomApi liveApi;
    private CommonApi commonApi;
    /**
     * Body of the last successful category load; a failed load leaves the previous value in place.
     */
    private CategoryRoomBean categoryRoom = null;
    private HomeView view;
    /**
     * Page number of the last category load that succeeded; it starts at 1, so isFirstPage is true
     * before any load has returned.
     */
    private int page = 1;

    public HomePresenter(HomeView view) {
        this.view = view;
        // Both API proxies are built here, although loadHome still re-creates liveApi if it is
        // null.
        liveApi = ApiClient.getInstance().getRetrofit().create(RoomApi.class);
        commonApi = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
    }

    /**
     * The cache write runs as a task on HttpAsyncHelper, not inline in the response callback; the
     * same saved path feeds loadHomeFromCache.
     */
    private void saveHomeCache(final HomeBean homeBean) {
        HttpAsyncHelper.self().run(new Runnable() {
            @Override
            public void run() {
                HomeCache.saveHome(homeBean);
            }
        });
    }

    /**
     * Writes the advert list to the same HomeCache store that loadAdvFromCache reads, and does it
     * through HttpAsyncHelper.
     */
    private void saveAdvCache(final List<AdvPhotoBean> advs) {
        HttpAsyncHelper.self().run(new Runnable() {
            @Override
            public void run() {
                HomeCache.saveAdvs(advs);
            }
        });
    }

    public int getPage() {
        return page;
    }

    /**
     * A menuId of zero or below is sent as 0 (for example -3 becomes 0, and 5 stays 5), while
     * status, page and size pass through unchanged.
     */
    public void loadCategoryRooms(final int menuId, int status, final int page, int size) {
        final int menu = menuId <= 0 ? 0 : menuId;
        commonApi.getRoomsByMenu(menu, status, page, size).enqueue(new Callback<DefaultResult<CategoryRoomBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<CategoryRoomBean>> call, Response<DefaultResult<CategoryRoomBean>> response) {
                // The body is touched only after isSuccessful(), because Retrofit leaves body()
                // null for non-2xx responses.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    categoryRoom = response.body().data;
                    // The page is stored only on success, so if a request for page 3 fails after
                    // page 2 was shown, getPage still returns 2.
                    HomePresenter.this.page = page;
                    HomePresenter.this.view.showCategoryRooms(response.body().data);
                } else HomePresenter.this.view.showCategoryRooms(null);
            }

            @Override
            public void onFailure(Call<DefaultResult<CategoryRoomBean>> call, Throwable t) {
                HomePresenter.this.view.showCategoryRooms(null);
            }
        });
    }


    /**
     * Shows the wait dialog, and both callbacks hide it before reporting; any failure reaches
     * showRoomDetail as null. This builds a fresh RoomApi rather than reusing liveApi.
     */
    public void enterRoom(long roomId, long uid) {
        view.showWaitDialog(view.getStr(R.string.wait));
        VLog.v("进入房间id:" + roomId + " " + uid);
        ApiClient.getInstance().getRetrofit().create(RoomApi.class).enterRoom(roomId, uid).enqueue(new Callback<DefaultResult<RoomDetialBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<RoomDetialBean>> call, Response<DefaultResult<RoomDetialBean>> response) {
                // This logs before the success check, so for an HTTP error String.valueOf prints
                // "null".
                VLog.v("进入成功获取结果:" + String.valueOf(response.body()));
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    HomePresenter.this.view.showRoomDetail(response.body().data);
                } else HomePresenter.this.view.showRoomDetail(null);
            }

            @Override
            public void onFailure(Call<DefaultResult<RoomDetialBean>> call, Throwable t) {
                VLog.v("进入失败" + t);
                view.hideWaitDialog();
                HomePresenter.this.view.showRoomDetail(null);
            }
        });
    }

    public boolean isFirstPage() {
        return page == 1;
    }


    /**
     * On a data success the home modules are shown and then cached; on a non-success response or a
     * transport failure, the cached copy is shown through loadHomeFromCache.
     */
    public void loadHome() {
        if (liveApi == null)
            liveApi = ApiClient.getInstance().getRetrofit().create(RoomApi.class);
        liveApi.getHomeModules().enqueue(new Callback<DefaultResult<HomeBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<HomeBean>> call, Response<DefaultResult<HomeBean>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    VLog.v("获取成功:" + String.valueOf(response.body()));
                    HomePresenter.this.view.showHome(response.body().data);
                    saveHomeCache(response.body().data);
                } else {
                    VLog.v("获取失败");
                    loadHomeFromCache();
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<HomeBean>> call, Throwable t) {
                VLog.v("首页获取是失败");
                HomePresenter.this.loadHomeFromCache();
            }
        });
    }

    /**
     * Follows the same pattern as loadHome: show and cache on success, otherwise fall back to the
     * cached adverts.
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
     * Reads HomeCache on HttpAsyncHelper's thread pool and delivers the result on the Android main
     * thread. If the read throws, the exception reaches onError, which does nothing, so the view
     * is not updated.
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
     * The home version of loadAdvFromCache: it reads on the pool, delivers on the main thread, and
     * a read error leaves the view untouched.
     */
    public void loadHomeFromCache() {
        Observable.create(new Observable.OnSubscribe<HomeBean>() {
            @Override
            public void call(Subscriber<? super HomeBean> subscriber) {
                subscriber.onNext(HomeCache.getHome());
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(HttpAsyncHelper.self().getThreadPoolExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HomeBean home) {
                        view.showHome(home);
                    }
                });

    }


    @Override
    public void destory() {

    }

    /**
     * For showCategoryRooms and showRoomDetail, a null argument means the request failed or the
     * server did not report data success.
     */
    public interface HomeView extends BaseView {
        void showCategoryRooms(CategoryRoomBean room);

        void showHome(HomeBean home);

        void showRoomDetail(RoomDetialBean room);

        void showAdvs(List<AdvPhotoBean> advs);
    }
}
