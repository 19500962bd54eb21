/*
 * Backs a list of grab asks. loadFindCenter fetches the asks filtered by status type and creation
 * time, and grabOrder claims one ask for the current user. Results return through FindCenterView,
 * where a null bean means the load failed. Both calls are asynchronous, so the view hears back
 * only when the Retrofit callback runs.
 */
package com.zenvania.live.presenter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.find.FindCenterDataBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class FindCenterPresenter implements BasePresenter {
	private FindCenterView view;
	private CommonApi api;
	private ApiService findApi;

	public FindCenterPresenter(FindCenterView view) {
		this.view = view;
		api = ApiClient.getChatService();
		findApi = ApiClient.getApiService();
	}

	/**
	 * Needs a logged-in user. Without one, a toast is shown through ToastUtil2 rather than a view
	 * dialog, and nothing is sent.
	 */
	public void grabOrder(int askId) {
		UserBean user = UserManager.getCurrentUser();
		if (user == null) {
			ToastUtil2.show("请登录");
			return;
		}
		view.showWaitDialog(view.getStr(R.string.wait));
		findApi.grabAskOrder(askId, user.userId).enqueue(new Callback<DefaultResult>() {

			@Override
			public void onResponse(Call<DefaultResult> call,
					Response<DefaultResult> response) {
				view.hideWaitDialog();
				// onGrabResult is only ever called with true. Rejections and network failures show
				// a notice only, so the view must not wait for a false result.
				if (response.isSuccessful() && response.body().isSuccess()) {
					view.onGrabResult(true);
					view.showNoticeDialog("抢单成功");
				} else {
					view.showNoticeDialog(DefaultResult.getMsg(response.body(),
							"抢单失败"));
				}
			}

			@Override
			public void onFailure(Call<DefaultResult> call, Throwable t) {
				view.hideWaitDialog();
				view.showNoticeDialog("操作失败，请稍后尝试");
			}
		});
	}

	public void loadFindCenter(int statusType, int createTime, boolean showWait) {
		// Passing false lets a silent refresh run without a dialog, although hideWaitDialog is
		// still called in both callbacks.
		if (showWait) {
			view.showWaitDialog(view.getStr(R.string.wait));
		}
		UserBean user = UserManager.getCurrentUser();
		// A visitor who is not logged in is sent as userId 0 instead of aborting, so the list
		// still loads.
		long userId = 0;
		if (user != null) {
			userId = user.userId;
		}
		// The literals 1 and 100 are the same on every call; only statusType, createTime and
		// userId vary between requests.
		api.getGrabAsks(statusType, createTime, 1, 100, userId).enqueue(
				new Callback<DefaultResult<FindCenterDataBean>>() {

					@Override
					public void onResponse(
							Call<DefaultResult<FindCenterDataBean>> call,
							Response<DefaultResult<FindCenterDataBean>> response) {
						view.hideWaitDialog();
						if (response.isSuccessful() && response.body().isDataSuccess()) {
							view.showFindCenter(response.body().data);
						} else {
							view.showFindCenter(null);
						}
					}

					@Override
					public void onFailure(
							Call<DefaultResult<FindCenterDataBean>> call,
							Throwable t) {
						view.hideWaitDialog();
						view.showFindCenter(null);
					}
				});
	}

	@Override
	public void destory() {
	}

	public interface FindCenterView extends BaseView {
		void showFindCenter(FindCenterDataBean bean);

		void onGrabResult(boolean isOk);
	}
}
