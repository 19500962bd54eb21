/*
 * Runs the screen for a single ask. It loads the ask's detail and status, lets the current user
 * grab it, cancel it with a reason chosen from a server list, and upload sample and shop image
 * URLs. Each action enqueues a Retrofit call and reports through FindOrderView, except
 * loadCancelReasons, which answers through a caller-supplied DefaultCallDataBack. grabOrder toasts
 * when no one is logged in, while cancelOrder and submitImages then do nothing at all. Each
 * callback hides the wait dialog.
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
import com.zenvania.data.bean.find.CancelReasonBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.VLog;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;
import com.framework.common.listener.DefaultCallDataBack;

import java.util.List;

public class FindOrderPresenter implements BasePresenter {
	private FindOrderView view;
	private CommonApi api;
	private ApiService findApi;

	public FindOrderPresenter(FindOrderView view) {
		this.view = view;
		api = ApiClient.getChatService();
		findApi = ApiClient.getApiService();
	}

	/**
	 * Behaves the same as the grab in FindCenterPresenter: only success reaches onGrabResult, with
	 * true, and every failure is a notice only.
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

	public void loadCancelReasons(int reasonType,
			final DefaultCallDataBack<List<CancelReasonBean>> callback) {
		if (api == null) {
			api = ApiClient.getChatService();
		}
		// The dialog is shown unconditionally here, unlike loadFindStatus, which leaves that
		// choice to its caller.
		view.showWaitDialog(view.getStr(R.string.wait));
		api.getBuyReasons(reasonType).enqueue(
				new Callback<DefaultResult<List<CancelReasonBean>>>() {

					@Override
					public void onResponse(
							Call<DefaultResult<List<CancelReasonBean>>> call,
							Response<DefaultResult<List<CancelReasonBean>>> response) {
						view.hideWaitDialog();
						// This requires isSuccess and isDataSuccess together and null-checks
						// response.body() instead of testing response.isSuccessful(). Every failure
						// path calls callback with null.
						if (response.body() != null && response.body().isSuccess() && response.body().isDataSuccess()) {
							// The caller receives the reason list, or null in every failure case,
							// and must handle both.
							callback.call(response.body().data);
						} else {
							callback.call(null);
						}
					}

					@Override
					public void onFailure(
							Call<DefaultResult<List<CancelReasonBean>>> call,
							Throwable t) {
						view.hideWaitDialog();
						callback.call(null);
					}
				});
	}

	/**
	 * With no logged-in user this returns without a dialog or any onCancelResult call, so a view
	 * waiting on the result gets nothing.
	 */
	public void cancelOrder(long askId, String reason) {
		UserBean userBean = UserManager.getCurrentUser();
		if (userBean != null) {
			view.showWaitDialog(view.getStr(R.string.wait));
			findApi.cancelBuyAsk(askId, userBean.userId, reason).enqueue(
					new Callback<DefaultResult>() {

						@Override
						public void onResponse(Call<DefaultResult> call,
								Response<DefaultResult> response) {
							view.hideWaitDialog();
							if (response.isSuccessful() && response.body().isSuccess()) {
								view.onCancelResult(true);
							} else {
								// On rejection the notice, built from the server message or the
								// fallback, appears before onCancelResult(false); the
								// network-failure path keeps the same order.
								view.showNoticeDialog(DefaultResult.getMsg(
										response.body(), "操作失败，请稍后尝试"));
								view.onCancelResult(false);
							}
						}

						@Override
						public void onFailure(Call<DefaultResult> call, Throwable t) {
							view.hideWaitDialog();
							view.showNoticeDialog("操作失败，请稍后尝试");
							view.onCancelResult(false);
						}
					});
		}
	}

	/**
	 * hideWaitDialog runs in every callback even when showWait was false, so the view must
	 * tolerate hiding a dialog it never showed.
	 */
	public void loadFindStatus(long id, boolean showWait) {
		if (showWait) {
			view.showWaitDialog(view.getStr(R.string.wait));
		}
		api.getBuyAskDetail(id).enqueue(new Callback<DefaultResult<FindBean>>() {

			@Override
			public void onResponse(Call<DefaultResult<FindBean>> call,
					Response<DefaultResult<FindBean>> response) {
				if (response.isSuccessful() && response.body().isDataSuccess()) {
					view.hideWaitDialog();
					view.showFindStatus(response.body().data);
					// The status id is pushed separately, and only after showFindStatus has the
					// full bean. On failure showFindStatus gets null and showStatusId is not
					// called.
					view.showStatusId(response.body().data.statusId);
				} else {
					view.hideWaitDialog();
					view.showFindStatus(null);
				}
			}

			@Override
			public void onFailure(Call<DefaultResult<FindBean>> call, Throwable t) {
				view.hideWaitDialog();
				view.showFindStatus(null);
			}
		});
	}

	/**
	 * Each non-empty list is joined with commas and the trailing comma is cut off. For example,
	 * shops ["a.jpg","b.jpg"] builds "a.jpg,b.jpg," (12 chars), and substring(0, 11) gives
	 * "a.jpg,b.jpg". An empty list leaves "" for that field. Both lists are dereferenced, so they
	 * must be non-null. Without a user nothing happens.
	 */
	public void submitImages(List<String> models, List<String> shops,
			String remark, long askId) {
		UserBean user = UserManager.getCurrentUser();
		if (user != null) {
			String modelUrl = "", shopUrl = "";
			if (!shops.isEmpty()) {
				StringBuffer shopBuffer = new StringBuffer();
				for (String shop : shops) {
					shopBuffer.append(shop);
					shopBuffer.append(",");
				}
				shopUrl = shopBuffer.substring(0, shopBuffer.length() - 1)
						.toString();
				VLog.v("商家图片:" + shopUrl);
			}

			if (!models.isEmpty()) {
				StringBuffer modelBuffer = new StringBuffer();
				for (String model : models) {
					modelBuffer.append(model);
					modelBuffer.append(",");
				}
				modelUrl = modelBuffer.substring(0, modelBuffer.length() - 1)
						.toString();
				VLog.v("样品图片:" + modelUrl);
			}
			view.showWaitDialog(view.getStr(R.string.wait));
			// Note that shopUrl is passed before modelUrl, the reverse of the method's own
			// parameter order.
			findApi.addSamplePicture(askId, user.userId, remark, shopUrl,
					modelUrl).enqueue(
					new Callback<DefaultResult<DefaultResult>>() {

						@Override
						public void onResponse(Call<DefaultResult<DefaultResult>> call,
								Response<DefaultResult<DefaultResult>> response) {
							view.hideWaitDialog();
							// Only the outer result's isSuccess is checked; the nested
							// DefaultResult payload is never read.
							if (response.isSuccessful() && response.body().isSuccess()) {
								view.onSubmitResult(true);
							} else {
								view.onSubmitResult(false);
							}
						}

						@Override
						public void onFailure(Call<DefaultResult<DefaultResult>> call,
								Throwable t) {
							view.hideWaitDialog();
							view.onSubmitResult(false);
						}
					});
		}
	}

	@Override
	public void destory() {
	}

	public interface FindOrderView extends BaseView {
		void showFindStatus(FindBean bean);

		void onGrabResult(boolean isOk);

		void onCancelResult(boolean isOk);

		void showStatusId(int taskStatus);

		void onSubmitResult(boolean isOk);
	}
}
