package com.zenvania.live.presenter2;

import c.b_2;
import c.d;
import c.l;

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

/**
 * Presenter that loads an existing find request by id and publishes one, reporting through
 * FindPublishView.
 */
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
	 * Any failure, including a network error, reaches the view as showFindDetail(null), so the
	 * view must accept null.
	 */
	public void loadFindDetail(long id) {
		view.showWaitDialog(view.getStr(R.string.wait));
		api.getBuyAskDetail(id)
				.a(new d<DefaultResult<FindBean>>() {

					@Override
					public void a(b_2<DefaultResult<FindBean>> arg0,
							l<DefaultResult<FindBean>> arg1) {
						view.hideWaitDialog();
						if (arg1.b() && arg1.c().isDataSuccess()) {
							view.showFindDetail(arg1.c().data);
						} else {
							view.showFindDetail(null);
						}
					}

					@Override
					public void a(b_2<DefaultResult<FindBean>> arg0,
							Throwable arg1) {
						view.hideWaitDialog();
						view.showFindDetail(null);
					}
				});
	}

	public void publishFind(final long id, String msg, long percentage,
			String topicIds, String itemUrls, String itemImgUrls,
			String voiceUrl, String extra, long priceRangeMin,
			long priceRangeMax, long priceRangeUnit, long categoryId,
			long orderId) {
		// User lookup goes through loadUser rather than getCurrentUser. With no user the method
		// returns silently, with no dialog and no onPublished call.
		UserBean user = UserManager.getInstance().loadUser(
				FabricApplication.getInstance());
		if (user == null) {
			return;
		}
		view.showWaitDialog(view.getStr(R.string.wait));
		findApi.addBuyAsk(user.userId, id, msg, percentage, topicIds, itemUrls,
				itemImgUrls, voiceUrl, extra, priceRangeMin, priceRangeMax,
				priceRangeUnit, categoryId, orderId).a(
				new d<DefaultResult<AddFindResultBean>>() {

					@Override
					public void a(
							b_2<DefaultResult<AddFindResultBean>> arg0,
							l<DefaultResult<AddFindResultBean>> arg1) {
						view.hideWaitDialog();
						// Success requires arg1.b() and isDataSuccess together. On failure the
						// notice is shown before onPublished(null), so a null result always
						// arrives with a dialog already up.
						if (arg1.b() && arg1.c().isDataSuccess()) {
							view.onPublished(arg1.c().data);
						} else {
							view.showNoticeDialog(DefaultResult.getMsg(
									arg1.c(), "保存失败"));
							view.onPublished(null);
						}
					}

					@Override
					public void a(b_2<DefaultResult<AddFindResultBean>> arg0,
							Throwable arg1) {
						view.hideWaitDialog();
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
