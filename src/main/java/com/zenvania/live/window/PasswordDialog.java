/*
 * Bottom-sheet keypad for entering a payment password. Digit keys append to payPassword, while
 * pwText shows one asterisk per digit, and delete removes the last character from both. Pay hands
 * the digits to PasswordListener and dismisses, or shows a toast when nothing has been entered.
 * The forgot-password link opens a member web page built from the logged-in user's token and id,
 * or asks the user to log in. bindView resets both the digits and the masked text, so every fresh
 * view starts empty.
 */
package com.zenvania.live.window;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.utils.ShopUrlBuilder;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.ShapeTools;
import com.framework.common.VLog;
import com.framework.common.dialog.BaseBottomDialog;

public class PasswordDialog extends BaseBottomDialog implements View.OnClickListener {

    private LinearLayout payInputLayout;
    private TextView delText, pwText, payButton;
    private TextView num0Text;
    private TextView num1Text;
    private TextView num2Text;
    private TextView num3Text;
    private TextView num4Text;
    private TextView num5Text;
    private TextView num6Text;
    private TextView num7Text;
    private TextView num8Text;
    private TextView num9Text;
    private TextView forgetPwText;
    /**
     * May be null; pay then still dismisses the dialog, but the digits are passed to no one.
     */
    private PasswordListener listener;

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View root) {
        delText = root.findViewById(R.id.textDel);
        pwText = root.findViewById(R.id.textPw);
        payButton = root.findViewById(R.id.textPay);
        num0Text = root.findViewById(R.id.textNum0);
        num1Text = root.findViewById(R.id.textNum1);
        num2Text = root.findViewById(R.id.textNum2);
        num3Text = root.findViewById(R.id.textNum3);
        num4Text = root.findViewById(R.id.textNum4);
        num5Text = root.findViewById(R.id.textNum5);
        num6Text = root.findViewById(R.id.textNum6);
        num7Text = root.findViewById(R.id.textNum7);
        num8Text = root.findViewById(R.id.textNum8);
        num9Text = root.findViewById(R.id.textNum9);
        forgetPwText = root.findViewById(R.id.text_forget_tx_pw);

        num0Text.setOnClickListener(this);
        num1Text.setOnClickListener(this);
        num2Text.setOnClickListener(this);
        num3Text.setOnClickListener(this);
        num4Text.setOnClickListener(this);
        num5Text.setOnClickListener(this);
        num6Text.setOnClickListener(this);
        num7Text.setOnClickListener(this);
        num8Text.setOnClickListener(this);
        num9Text.setOnClickListener(this);
        delText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        forgetPwText.setOnClickListener(this);

        payInputLayout = root.findViewById(R.id.layoutPayInput);

        ShapeTools.setBackgroundOfVersion(payInputLayout, new ShapeTools.Builder(root.getContext())
                .setBorderColor(Color.BLACK)
                .setColor(Color.WHITE)
                .setRadius(6)
                .setStrokeWith(0.4f)
                .build());

        GradientDrawable drawable = ShapeTools.createRectangle(root.getContext(), Color.parseColor("#1F8CDF"),
                Color.parseColor("#1F8CDF"), 0, new float[]{0, 0, 6, 6, 6, 6, 0, 0});
        ShapeTools.setBackgroundOfVersion(payButton, drawable);
        // Clearing both keeps the masked text and the digits the same length from the start.
        payPassword = "";
        pwText.setText("");

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_password;
    }

    /**
     * Holds the actual digits typed so far; pwText only ever holds asterisks, one per digit.
     */
    String payPassword = "";

    @Override
    public void onClick(View v) {
        // Captured before any change so the digit branch can append one asterisk to the previous
        // mask.
        String pwStr = pwText.getText().toString();
        if (v.getId() == R.id.textPay) {
            VLog.v("输入的密码长度:"+payPassword.length());
            if (TextUtils.isEmpty(payPassword)) {
                ToastUtil2.show("请输入支付密码");
            } else {
                if (listener != null) {
                    listener.onPasswordEntered(payPassword);
                }
                dismiss();
            }
        } else if (v.getId() == R.id.text_forget_tx_pw) {
            VLog.v("忘记密码，跳转到提现界面");
            // Without a saved user the page address cannot be built, so the user is asked to log
            // in instead.
            UserBean userBean = UserManager.getInstance().loadUser(getContext());
            if (userBean == null) {
                ToastUtil2.show("请登录");
            } else {

                // The user's token and id are formatted into the page address's query.
                WebActivity.startWithUrl(getContext(), ShopUrlBuilder.formatText("https://wap.shop.example/wap/member/present.html?token=%s&userId=%s", userBean.token, userBean.userId));

            }
        } else if (v.getId() == R.id.textDel) {
            // The mask and the digits have the same length, so trimming one character from each
            // keeps them aligned. For example, mask "***" with digits "482" becomes "**" and "48".
            // Delete on an empty mask does nothing.
            if (!TextUtils.isEmpty(pwStr)) {
                if (pwStr.length() == 1) {
                    pwText.setText("");
                    payPassword = "";
                } else {
                    pwText.setText(pwStr.substring(0, pwStr.length() - 1));
                    payPassword = payPassword .substring(0, payPassword .length() - 1);
                }
            }
        } else {
            // Every remaining clickable view is a digit key, so its label is the digit to append.
            // Typing 4 then 8 gives payPassword "48" and the mask "**".
            TextView view = (TextView) v;
            payPassword = payPassword + view.getText().toString();
            pwText.setText(pwStr + "*");
        }

    }

    /**
     * Receives the raw digit string once, when pay is tapped with input present.
     */
    public interface PasswordListener {
        void onPasswordEntered(String pw);
    }

}
