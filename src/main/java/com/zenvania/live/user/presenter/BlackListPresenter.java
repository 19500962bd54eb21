/*
 * Fetches a user's block list and passes it to a caller-supplied ValueCallback rather than to the
 * view. The list is delivered on success, and null on an HTTP error, a body without data success,
 * or a network failure. BlackListView declares no methods of its own, so the view is not used
 * beyond being stored.
 */
package com.zenvania.live.user.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.user.BlackNameBean;
import com.zenvania.data.callback.ValueCallback;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

public class BlackListPresenter implements BasePresenter {
    private BlackListView view;
    private ApiService userService;


    public BlackListPresenter(BlackListView view) {
        this.view = view;
        // The ApiService is created once in the constructor and reused for every load.
        userService = ApiClient.getInstance().getRetrofit().create(ApiService.class);
    }

    public void loadBlackList(long userId, final ValueCallback<List<BlackNameBean>> callback) {
        userService.getUserBlackList(userId).enqueue(new Callback<DefaultResult<List<BlackNameBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<BlackNameBean>>> call,
                          Response<DefaultResult<List<BlackNameBean>>> response) {
                // The callback is called exactly once per request: with the data on success, with
                // null otherwise.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    callback.onResult(response.body().data);
                } else {
                    callback.onResult(null);
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<List<BlackNameBean>>> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    @Override
    public void destory() {

    }


    public interface BlackListView extends BaseView {
    }
}
