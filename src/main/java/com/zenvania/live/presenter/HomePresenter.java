/*
 * Loads the home-page modules and the market category list over Retrofit, shows them through
 * HomeView, and saves each successful result to HomeCache on the HttpAsyncHelper thread pool. When
 * a request gets an HTTP error, an unsuccessful result or a network failure, the matching loader
 * falls back to reading HomeCache on that pool and delivers the cached value on the Android main
 * thread. The two API proxies are created on first use and reused after that. marketItems keeps
 * the most recent market list received from the network.
 */
package com.zenvania.live.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.home.MarketItemBean;
import com.zenvania.live.utils.HomeCache;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;
import com.framework.common.http.HttpAsyncHelper;

import java.util.List;

/**
 * 首页
 */
public class HomePresenter implements BasePresenter {

    /**
     * Both methods are called with network data on success and with whatever HomeCache returns on
     * fallback.
     */
    public interface HomeView extends BaseView {
        void showHome(HomeBean bean);

        void showMarketItems(List<MarketItemBean> items);
    }

    private HomeView view;
    private CommonApi api;
    private RoomModel.RoomApi homeApi;
    /**
     * Assigned only from a successful loadMarketItems response, and never from the cache path.
     */
    private List<MarketItemBean> marketItems;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /**
     * Runs the save on the shared pool so disk work stays off the caller's thread. Nothing is
     * reported back, so a failed save goes unnoticed.
     */
    private void cacheHome(final HomeBean home) {
        HttpAsyncHelper.self().run(new Runnable() {

            @Override
            public void run() {
                HomeCache.saveHome(home);
            }
        });
    }

    private void cacheMarketItems(final List<MarketItemBean> items) {
        HttpAsyncHelper.self().run(new Runnable() {

            @Override
            public void run() {
                HomeCache.saveMarketItems(items);
            }
        });
    }

    /**
     * The read runs on the HttpAsyncHelper pool and the result is delivered on the main thread.
     * The cached value, which may be null, reaches showMarketItems as it is.
     */
    public void loadMarketFromCache() {
        rx.Observable.create(new rx.Observable.OnSubscribe<List<MarketItemBean>>() {

            @Override
            public void call(rx.Subscriber<? super List<MarketItemBean>> subscriber) {
                subscriber.onNext(HomeCache.getMarketItems());
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.from(HttpAsyncHelper.self().getThreadPoolExecutor())).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new rx.Observer<List<MarketItemBean>>() {

                    @Override
                    public void onCompleted() {
                    }

                    // A cache read that throws ends here and the view is not updated.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<MarketItemBean> bean) {
                        view.showMarketItems(bean);
                    }
                });
    }

    public void loadMarketItems(boolean isRefresh) {
        // The proxy is built once and reused by later calls.
        if (api == null) {
            api = ApiClient.getInstance().getRetrofit().create(CommonApi.class);
        }
        api.getMarketCategories().enqueue(new Callback<DefaultResult<List<MarketItemBean>>>() {

            @Override
            public void onResponse(Call<DefaultResult<List<MarketItemBean>>> call,
                                   Response<DefaultResult<List<MarketItemBean>>> response) {
                // Because of short-circuiting, the body is read only for a 2xx response. Both that
                // and isDataSuccess must hold for the data to be used.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    marketItems = response.body().data;
                    view.showMarketItems(marketItems);
                    // The cache is written after the view is updated, so display does not wait on
                    // the save.
                    cacheMarketItems(marketItems);
                } else {
                    // An unsuccessful result falls back to the last cached list rather than
                    // showing nothing.
                    loadMarketFromCache();
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<MarketItemBean>>> call, Throwable t) {
                loadMarketFromCache();
            }
        });
    }

    // 首页
    public void loadHome() {
        // Uses its own proxy, separate from the CommonApi one used for market items.
        if (homeApi == null) {
            homeApi = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);

        }
        homeApi.getHomeModules().enqueue(new Callback<DefaultResult<HomeBean>>() {

            @Override
            public void onResponse(Call<DefaultResult<HomeBean>> call, Response<DefaultResult<HomeBean>> response) {
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    VLog.v("获取成功:" + String.valueOf(response.body()));
                    view.showHome(response.body().data);
                    // The same data object is both shown and queued for saving.
                    cacheHome(response.body().data);
                } else {
                    VLog.v("获取失败");
                    loadHomeFromCache();
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<HomeBean>> call, Throwable t) {
                VLog.v("首页获取是失败");
                loadHomeFromCache();
            }
        });
    }

    /**
     * Has the same thread handoff as loadMarketFromCache. It is public, so a caller can show
     * cached data before or without a network load.
     */
    public void loadHomeFromCache() {
        rx.Observable.create(new rx.Observable.OnSubscribe<HomeBean>() {

            @Override
            public void call(rx.Subscriber<? super HomeBean> subscriber) {
                subscriber.onNext(HomeCache.getHome());
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.from(HttpAsyncHelper.self().getThreadPoolExecutor())).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new rx.Observer<HomeBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    // Errors from HomeCache.getHome are swallowed.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HomeBean bean) {
                        view.showHome(bean);
                    }
                });
    }

    /**
     * There is nothing to release here, and calls already enqueued still report to the view.
     */
    @Override
    public void destory() {
    }
}
