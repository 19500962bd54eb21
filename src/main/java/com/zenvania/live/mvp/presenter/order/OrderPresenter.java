/*
 * Drives the buy-request flow for the logged-in user. It loads buy types and coupons for the form,
 * publishes the ask, reads the balance, then fetches WeChat or Alipay pay data for the order. Each
 * method enqueues one Retrofit call and reports to the single OrderView. The AddFindResultBean
 * that publish reports is the type the pay methods take, so publishing comes before paying.
 * checkBuyStatus supplies the balance the view shows when choosing how to pay.
 */
package com.zenvania.live.mvp.presenter.order;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.WechatAppPayView;
import com.zenvania.data.bean.area.BuyTypeBean;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.user.CouponBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.UserManager;
import com.framework.common.MD5Util;
import com.framework.common.baseMvp.BasePresenter;
import com.framework.common.baseMvp.BaseView;

import java.util.List;

/**
 * Publishing a buy request for the logged-in user and requesting its payment. Loads report null
 * when they fail; publish and pay failures show the server's message instead.
 */
public class OrderPresenter implements BasePresenter {
    /** pay/getPayData answers this for an order that is already paid. */
    private static final int RET_ALREADY_PAID = 70020;
    /**
     * Pay type codes sent to the pay endpoints.
     */
    private static final int PAY_TYPE_WECHAT = 0;
    private static final int PAY_TYPE_ALIPAY = 1;

    private OrderView view;
    private final ApiService api = ApiClient.getApiService();

    public OrderPresenter(OrderView view) {
        this.view = view;
    }

    /** 0 when nobody is logged in; the server then refuses the call. */
    private static long custId() {
        UserBean user = UserManager.getCurrentUser();
        return user == null ? 0 : user.userId;
    }

    public void loadBuyTypes() {
        // Buy types come from the chat service, need no user id and open no wait dialog.
        ApiClient.getChatService().getBuyTypes().enqueue(new Callback<DefaultResult<List<BuyTypeBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<BuyTypeBean>>> call, Response<DefaultResult<List<BuyTypeBean>>> response) {
                boolean ok = response.isSuccessful() && response.body().isDataSuccess();
                view.onBuyTypesLoaded(ok ? response.body().data : null);
            }

            @Override
            public void onFailure(Call<DefaultResult<List<BuyTypeBean>>> call, Throwable t) {
                view.onBuyTypesLoaded(null);
            }
        });
    }

    /** The user's unused coupons. */
    public void loadCoupons() {
        // No wait dialog is used; null is reported only when the call fails or the body is
        // refused.
        api.getCrmTicketTakeList(custId()).enqueue(new Callback<DefaultResult<List<CouponBean>>>() {
            @Override
            public void onResponse(Call<DefaultResult<List<CouponBean>>> call, Response<DefaultResult<List<CouponBean>>> response) {
                boolean ok = response.isSuccessful() && response.body().isDataSuccess();
                view.onCouponsLoaded(ok ? response.body().data : null);
            }

            @Override
            public void onFailure(Call<DefaultResult<List<CouponBean>>> call, Throwable t) {
                view.onCouponsLoaded(null);
            }
        });
    }

    public void publish(String title, long typeId, String descriptions, String marks, String remarks, String imgUrl,
                        String otherUrls, long addressId, int askPrice, long discountPrice, long finalPrice, long discountId) {
        view.showWaitDialog(view.getStr(R.string.wait));
        // Every field is passed through unchanged; askPrice is an int, while the discount, final
        // price and discount id are longs.
        api.addBuyAsk(custId(), title, typeId, descriptions, marks, remarks, imgUrl, otherUrls, addressId, askPrice,
                discountPrice, finalPrice, discountId).enqueue(new Callback<DefaultResult<AddFindResultBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<AddFindResultBean>> call, Response<DefaultResult<AddFindResultBean>> response) {
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.onPublishResult(response.body().data);
                } else {
                    // DefaultResult.getMsg is given the body and a fixed fallback text.
                    // onPublishResult is not called on failure, so the view gets no result object
                    // to pay with.
                    view.showNoticeDialog(DefaultResult.getMsg(response.body(), "发布失败"));
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<AddFindResultBean>> call, Throwable t) {
                view.hideWaitDialog();
                // A network failure shows a fixed notice and drops the Throwable.
                view.showNoticeDialog("网络错误");
            }
        });
    }

    /** Reads the user's balance for the payment dialog; null when it could not be read. */
    public void checkBuyStatus() {
        view.showWaitDialog(view.getStr(R.string.wait));
        api.getUserByUserId(custId()).enqueue(new Callback<DefaultResult<UserDetialBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<UserDetialBean>> call, Response<DefaultResult<UserDetialBean>> response) {
                view.hideWaitDialog();
                boolean ok = response.isSuccessful() && response.body().isDataSuccess();
                view.showBalancePay(ok ? response.body().data : null);
            }

            @Override
            public void onFailure(Call<DefaultResult<UserDetialBean>> call, Throwable t) {
                view.hideWaitDialog();
                view.showBalancePay(null);
            }
        });
    }

    /**
     * The WeChat pay data for the order, with the ret code: RET_ALREADY_PAID comes without data,
     * since nothing is left to pay.
     */
    public void payByWechat(AddFindResultBean bean) {
        // Seconds since the epoch. The same value is hashed into the password and sent as its own
        // parameter, so both must come from this one reading.
        long timestamp = System.currentTimeMillis() / 1000;
        view.showWaitDialog(view.getStr(R.string.wait));
        api.getWechatPayData(bean.outTradeNo, bean.finalPrice, bean.description, PAY_TYPE_WECHAT, bean.useBalance,
                payPassword(bean, timestamp), bean.type, timestamp).enqueue(new Callback<DefaultResult<WechatAppPayView>>() {
            @Override
            public void onResponse(Call<DefaultResult<WechatAppPayView>> call, Response<DefaultResult<WechatAppPayView>> response) {
                view.hideWaitDialog();
                DefaultResult<WechatAppPayView> result = response.body();
                // The ret check comes before isDataSuccess, so an already-paid answer is handed on
                // with its code instead of becoming a notice. Example: ret 70020 reaches
                // onWechatPayResult, while any other failing ret shows the server's message.
                if (response.isSuccessful() && (result.ret == RET_ALREADY_PAID || result.isDataSuccess())) {
                    view.onWechatPayResult(result.data, result.ret);
                } else {
                    view.showNoticeDialog(DefaultResult.getMsg(result, "获取支付信息失败"));
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<WechatAppPayView>> call, Throwable t) {
                view.hideWaitDialog();
                view.showNoticeDialog("网络错误");
            }
        });
    }

    /** The Alipay order string for the order. */
    public void payByAlipay(AddFindResultBean bean) {
        // Built the same way as payByWechat, with its own timestamp reading.
        long timestamp = System.currentTimeMillis() / 1000;
        view.showWaitDialog(view.getStr(R.string.wait));
        // There is no already-paid branch here: any answer failing isDataSuccess, whatever its
        // ret, ends in a notice.
        api.getPayData(bean.outTradeNo, bean.finalPrice, bean.description, PAY_TYPE_ALIPAY, bean.useBalance,
                payPassword(bean, timestamp), bean.type, timestamp).enqueue(new Callback<DefaultResult<String>>() {
            @Override
            public void onResponse(Call<DefaultResult<String>> call, Response<DefaultResult<String>> response) {
                view.hideWaitDialog();
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    view.onPayInfoReceived(response.body().data);
                } else {
                    view.showNoticeDialog(DefaultResult.getMsg(response.body(), "获取支付信息失败"));
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<String>> call, Throwable t) {
                view.hideWaitDialog();
                view.showNoticeDialog("网络错误");
            }
        });
    }

    /** The payment password goes out only with balance, hashed as MD5(MD5(pw) + "_" + timestamp). */
    private static String payPassword(AddFindResultBean bean, long timestamp) {
        // Without balance an empty string is sent and bean.pw is never read, so it may be unset.
        // With balance, the inner hash and the timestamp are joined before the outer hash.
        return bean.useBalance ? MD5Util.MD5(MD5Util.MD5(bean.pw) + "_" + timestamp) : "";
    }

    /**
     * Nothing is cancelled here, so calls already enqueued still report to the view afterwards.
     */
    @Override
    public void destory() {
    }

    /**
     * onWechatPayResult's statusId is the raw ret code from the server.
     */
    public interface OrderView extends BaseView {
        void onBuyTypesLoaded(List<BuyTypeBean> buyTypes);

        void onCouponsLoaded(List<CouponBean> coupons);

        void onPublishResult(AddFindResultBean result);

        void showBalancePay(UserDetialBean userDetial);

        void onPayInfoReceived(String payInfo);

        void onWechatPayResult(WechatAppPayView payView, int statusId);
    }
}
