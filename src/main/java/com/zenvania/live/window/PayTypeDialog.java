/*
 * Centred dialog for choosing how to pay. Three rows each carry a check icon, and a confirm button
 * calls PayTypeListener for the chosen method, then closes. The balance row is offered only when
 * the balance covers the price. setPrice and setBalance must be called before bindView, which
 * reads them once.
 */
package com.zenvania.live.window;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.live.R;
import com.zenvania.live.utils.BannerTypes;
import com.framework.common.dialog.BaseCenterDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends BaseCenterDialog implements View.OnClickListener {

    static String TAG = "SelectPayTypeWindow";
    /**
     * Static, so every instance shares the choice and it carries over to the next dialog, starting
     * at ALIPAY.
     */
    public static int payType = BannerTypes.PayType.ALIPAY;
    ImageView zhifubaoCb, webchatCb, walletCb, notEnoughCb;
    LinearLayout payLayout, wxLayout, priceLayout;
    TextView okBtn, balanceText;
    private float price;
    private TextView priceText;
    private PayTypeListener listener;
    /**
     * Order matches selectPayType's argument: 0 Alipay, 1 WeChat, 2 wallet balance.
     */
    List<ImageView> checkIcons = new ArrayList<>();
    private int balance = 0;
    private int bgColor = Color.parseColor("#00ffffff");

    /**
     * Shows only the icon at index type and stores type in payType; a type outside 0 to 2 makes
     * get throw.
     */
    private void selectPayType(int type) {
        for (int i = 0; i < 3; i++) {
            if (i != type) {
                checkIcons.get(i).setVisibility(View.GONE);
            }
        }
        payType = type;
        checkIcons.get(type).setVisibility(View.VISIBLE);
    }


    public void setPrice(float price) {
        this.price = price;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
        // Cleared so a second bind refills the three slots instead of appending after old icons.
        checkIcons.clear();
        zhifubaoCb = (ImageView) view.findViewById(R.id.recharge_zhifubao_cb);
        webchatCb = (ImageView) view.findViewById(R.id.recharge_webchat_cb);
        walletCb = (ImageView) view.findViewById(R.id.recharge_wallet_cb);
        notEnoughCb = (ImageView) view.findViewById(R.id.recharge_not_enough);
        checkIcons.add(zhifubaoCb);
        checkIcons.add(webchatCb);
        checkIcons.add(walletCb);
        payLayout = (LinearLayout) view.findViewById(R.id.layoutPay);
        wxLayout = (LinearLayout) view.findViewById(R.id.layoutWX);
        priceLayout = (LinearLayout) view.findViewById(R.id.layoutPrice);
        payLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);

        // Compares an int balance with a float price. With balance 10 and price 9.5 the row stays
        // clickable; with balance 9 and price 9.5 it is hidden.
        if (balance >= price) {  //如果余额不足，不提供余额支付按钮。
            priceLayout.setOnClickListener(this);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
        priceLayout.setBackgroundResource(R.drawable.bg_selector);
        priceText = (TextView) view.findViewById(R.id.textPrice);
        priceText.setText("余额:" + price + "元");
        balanceText = (TextView) view.findViewById(R.id.textBalance);
        BigDecimal decimal = new BigDecimal(balance);
        // setScale(2) only adds decimal places to a whole number, so no rounding mode is needed:
        // 10 becomes 10.00.
        balanceText.setText("￥" + decimal.setScale(2).toString());
        okBtn = (TextView) view.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.window_select_pay_type;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutPay://支付宝支付
                selectPayType(0);
                break;
            case R.id.layoutPrice://余额支付
                selectPayType(2);
                break;
            case R.id.layoutWX://微信支付
                selectPayType(1);
                break;

            case R.id.okBtn:
                // Branches on the stored payType, then closes the dialog whichever branch ran.
                if (payType == BannerTypes.PayType.ALIPAY) {
                    Log.d(TAG, "支付宝支付");
                    listener.onAlipay(false);
                } else if (payType == BannerTypes.PayType.WECHAT) {
                    Log.d(TAG, "微信支付");
                    listener.onWechatPay(false);
                } else if (payType == BannerTypes.PayType.BALANCE) {
                    Log.d(TAG, "余额支付");
                    listener.onWechatPay(true);
                }
                dismiss();
                break;
        }
    }

    public interface PayTypeListener {
        void onAlipay(boolean isYuE);  //用不用余额支付

        void onWechatPay(boolean isYuE);
    }
}
