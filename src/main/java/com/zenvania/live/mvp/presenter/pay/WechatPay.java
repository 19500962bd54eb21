/*
 * Builds a WeChat SDK PayReq from pay data the server issued and sends it. Only the activity is
 * kept: a fresh IWXAPI is created and registered on every pay call, so each order's own app id is
 * used.
 */
package com.zenvania.live.mvp.presenter.pay;

import android.app.Activity;

import com.zenvania.data.bean.WechatAppPayView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands WeChat pay data to the WeChat app through the SDK. WeChat answers through
 * wxapi.WXPayEntryActivity; where no WeChat app is installed the request is not delivered and
 * nothing is paid.
 */
public class WechatPay {
    private final Activity activity;

    public WechatPay(Activity activity) {
        this.activity = activity;
    }

    /** The app id comes with the pay data, so the SDK is registered for it here. */
    public void pay(WechatAppPayView payView) {
        // registerApp comes before sendReq, with the same app id the request carries.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payView.appid);
        api.registerApp(payView.appid);
        // All seven fields are copied exactly as received, since WeChat checks the sign against
        // the others.
        PayReq req = new PayReq();
        req.appId = payView.appid;
        req.partnerId = payView.partnerid;
        req.prepayId = payView.prepayid;
        req.packageValue = payView.packageX;
        req.nonceStr = payView.noncestr;
        req.timeStamp = payView.timestamp;
        req.sign = payView.sign;
        api.sendReq(req);
    }
}
