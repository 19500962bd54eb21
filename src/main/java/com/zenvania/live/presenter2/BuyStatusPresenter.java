/*
 * Fetches the buy statuses of one type from the chat-service API and hands the list to
 * BuyStatusView, with a wait dialog shown while the request runs. Both callbacks hide the dialog
 * first. Any unsuccessful response or network failure delivers null, so showBuyStatus must treat
 * null as "no data".
 */
package com.zenvania.live.presenter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.find.BuyStatusBean;
import com.zenvania.live.R;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

public class BuyStatusPresenter implements BasePresenter {
	private BuyStatusView view;
	private CommonApi api;

	public BuyStatusPresenter(BuyStatusView view) {
		this.view = view;
		api = ApiClient.getChatService();
	}

	@Override
	public void destory() {

	}

	/**
	 * type is passed unchanged to getBuyStatuses. Calling this again before the first reply
	 * arrives starts a second, independent request.
	 */
	public void loadBuyStatus(int type) {
		view.showWaitDialog(view.getStr(R.string.wait));
		api.getBuyStatuses(type).enqueue(
				new Callback<DefaultResult<List<BuyStatusBean>>>() {

					@Override
					public void onResponse(
							Call<DefaultResult<List<BuyStatusBean>>> call,
							Response<DefaultResult<List<BuyStatusBean>>> response) {
						view.hideWaitDialog();
						if (response.isSuccessful() && response.body().isDataSuccess()) {
							view.showBuyStatus(response.body().data);
						} else {
							view.showBuyStatus(null);
						}
					}

					@Override
					public void onFailure(
							Call<DefaultResult<List<BuyStatusBean>>> call,
							Throwable t) {
						view.hideWaitDialog();
						view.showBuyStatus(null);
					}
				});
	}

	public interface BuyStatusView extends BaseView {
		void showBuyStatus(List<BuyStatusBean> items);
	}
}
