package com.zenvania.live.presenter2;

import c.b_2;
import c.d;
import c.l;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.find.BuyStatusBean;
import com.zenvania.live.R;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

/**
 * Presenter that loads the list of buy statuses for a given type.
 */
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

	public void loadBuyStatus(int type) {
		// The wait dialog is hidden in both callbacks, so it always closes.
		view.showWaitDialog(view.getStr(R.string.wait));
		api.getBuyStatuses(type).a(
				new d<DefaultResult<List<BuyStatusBean>>>() {

					@Override
					public void a(
							b_2<DefaultResult<List<BuyStatusBean>>> arg0,
							l<DefaultResult<List<BuyStatusBean>>> arg1) {
						view.hideWaitDialog();
						// A non-success result and a network error both call showBuyStatus(null),
						// so the view must treat null as a failed load.
						if (arg1.b() && arg1.c().isDataSuccess()) {
							view.showBuyStatus(arg1.c().data);
						} else {
							view.showBuyStatus(null);
						}
					}

					@Override
					public void a(
							b_2<DefaultResult<List<BuyStatusBean>>> arg0,
							Throwable arg1) {
						view.hideWaitDialog();
						view.showBuyStatus(null);
					}
				});
	}

	public interface BuyStatusView extends BaseView {
		void showBuyStatus(List<BuyStatusBean> items);
	}
}
