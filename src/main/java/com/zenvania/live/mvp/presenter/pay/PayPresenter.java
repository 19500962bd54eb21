/*
 * startPay ignores the order string it gets. It posts a failure toast and onPayFinished(false) to
 * the activity's UI thread. The callback is optional and is read inside the posted runnable.
 */
package com.zenvania.live.mvp.presenter.pay;

import android.app.Activity;

import com.zenvania.live.utils.ToastUtil2;

/**
 * Alipay payment of an order string from pay/getPayData. Alipay is billing and its SDK is not part
 * of this build, so nothing takes the order string: every payment ends unpaid.
 */
public class PayPresenter {
    private final Activity activity;
    /**
     * May stay null; the runnable then shows only the toast.
     */
    private PayCallback callback;

    public PayPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /** Reports on the UI thread, where the SDK would report its result. */
    public void startPay(String payInfo) {
        // runOnUiThread runs the report at once when startPay is already on the UI thread,
        // otherwise it posts it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil2.show("支付失败");
                if (callback != null) {
                    callback.onPayFinished(false);
                }
            }
        });
    }

    public interface PayCallback {
        void onPayFinished(boolean isSuccess);
    }
}
