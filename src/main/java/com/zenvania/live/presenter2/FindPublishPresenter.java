/*
 * Edits an existing ask. loadFindDetail fetches the stored ask to fill the form, and publishFind
 * sends the edited fields back through updateBuyAsk. Results go to FindPublishView, where null
 * means failure in both showFindDetail and onPublished. Unlike the other presenters here, the user
 * is read with UserManager.getInstance().loadUser and the application instance instead of
 * getCurrentUser.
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
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

public class FindPublishPresenter implements BasePresenter {
	private FindPublishView view;
	private CommonApi api;
	private ApiService findApi;

	public FindPublishPresenter(FindPublishView view) {
		this.view = view;
		api = ApiClient.getChatService();
		findApi = ApiClient.getApiService();
	}

	@Override
	public void destory() {

	}

	/**
	 * This uses the same detail endpoint as FindOrderPresenter.loadFindStatus, but it always shows
	 * the dialog and pushes no separate status id.
	 */
	public void loadFindDetail(long id) {
		view.showWaitDialog(view.getStr(R.string.wait));
		api.getBuyAskDetail(id)
				.enqueue(new Callback<DefaultResult<FindBean>>() {

					@Override
					public void onResponse(Call<DefaultResult<FindBean>> call,
							Response<DefaultResult<FindBean>> response) {
						view.hideWaitDialog();
						if (response.isSuccessful() && response.body().isDataSuccess()) {
							view.showFindDetail(response.body().data);
						} else {
							view.showFindDetail(null);
						}
					}

					@Override
					public void onFailure(Call<DefaultResult<FindBean>> call,
							Throwable t) {
						view.hideWaitDialog();
						view.showFindDetail(null);
					}
				});
	}

	/**
	 * The thirteen parameters go to updateBuyAsk in their declared order, right after user.userId.
	 * id names the ask being updated. Nothing is validated here, so empty strings or zero prices
	 * reach the server as given.
	 */
	public void publishFind(final long id, String msg, long percentage,
			String topicIds, String itemUrls, String itemImgUrls,
			String voiceUrl, String extra, long priceRangeMin,
			long priceRangeMax, long priceRangeUnit, long categoryId,
			long orderId) {
		UserBean user = UserManager.getInstance().loadUser(
				FabricApplication.getInstance());
		// With no stored user the method returns silently: no dialog, no notice and no onPublished
		// call.
		if (user == null) {
			return;
		}
		view.showWaitDialog(view.getStr(R.string.wait));
		findApi.updateBuyAsk(user.userId, id, msg, percentage, topicIds, itemUrls,
				itemImgUrls, voiceUrl, extra, priceRangeMin, priceRangeMax,
				priceRangeUnit, categoryId, orderId).enqueue(
				new Callback<DefaultResult<AddFindResultBean>>() {

					@Override
					public void onResponse(
							Call<DefaultResult<AddFindResultBean>> call,
							Response<DefaultResult<AddFindResultBean>> response) {
						view.hideWaitDialog();
						// Success requires response.isSuccessful() and isDataSuccess together. On failure the
						// notice is shown before onPublished(null), so a null result always
						// arrives with a dialog already up.
						if (response.isSuccessful() && response.body().isDataSuccess()) {
							view.onPublished(response.body().data);
						} else {
							view.showNoticeDialog(DefaultResult.getMsg(
									response.body(), "保存失败"));
							view.onPublished(null);
						}
					}

					@Override
					public void onFailure(Call<DefaultResult<AddFindResultBean>> call,
							Throwable t) {
						view.hideWaitDialog();
						// A network failure shows a different notice text from the
						// server-rejection branch, then reports null just like that branch.
						view.showNoticeDialog("保存失败，请稍后尝试");
						view.onPublished(null);
					}
				});
	}

	public interface FindPublishView extends BaseView {
		void showFindDetail(FindBean bean);

		void onPublished(AddFindResultBean resultBean);
	}
}
