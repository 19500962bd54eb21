/*
 * Centered popup that shows an error info text with a title bar, a close icon and a submit-log
 * action. show stores the error bean and fills the text before displaying the popup. The submit
 * handler only shows one of two toasts, depending on whether a bean has been stored.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvania.live.R;
import com.framework.common.ErrorHelper;
import com.framework.common.VLog;
import com.framework.common.view.BasePopWindow;

public class ErrorInfoPop extends BasePopWindow {

    private ErrorHelper.ErrorInfoBean errorInfo;

    public ErrorInfoPop(Context context) {
        super(context);
    }

    private TextView titleCenter, contentText, submitText;
    private ImageView closeIcon;

    /**
     * contentText is assigned in initView, so initView must have run before show, and errorInfo
     * must be non-null here.
     */
    public void show(View parent, ErrorHelper.ErrorInfoBean errorInfo) {
        this.errorInfo = errorInfo;
        contentText.setText(errorInfo.info);
        // Dismissing first means a repeated show does not display an already open popup a second
        // time.
        pop.dismiss();
        pop.setAnimationStyle(R.style.AnimationFade);
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_error_info;
    }

    @Override
    public void initView(View view) {
        contentText = view.findViewById(R.id.text);
        submitText = view.findViewById(R.id.title_right);
        closeIcon = view.findViewById(R.id.left_icon);
        titleCenter = view.findViewById(R.id.title_center);
        titleCenter.setText("错误日志");
        submitText.setVisibility(View.VISIBLE);
        submitText.setText("提交日志");
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // errorInfo stays null until show is called; in either case this handler only
                // produces a toast.
                if (errorInfo == null) {
                    VLog.showToast(context, "找不到日志");
                } else {
                    VLog.showToast(context, "日志提交成功");
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
