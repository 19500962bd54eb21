/*
 * Single-button notice dialog with a title; each tap dismisses it and forwards the view to
 * clickListener. Fragment arguments under TITLE_STR and BTN_STR replace both texts when present,
 * so setTitle only matters when there are no arguments.
 */
package com.zenvania.live.window;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvania.live.R;
import com.framework.common.dialog.BaseCenterDialog;

/**
 * 通用的提示对话框
 */
public class NoticeDialog extends BaseCenterDialog implements View.OnClickListener {

    private TextView okButton, titleView;

    private String title = "提示";
    private String okText = "确定";

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void bindView(View root) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A key missing here yields null for that text rather than the default.
            title = bundle.getString("TITLE_STR");
            okText = bundle.getString("BTN_STR");
        }

        titleView = root.findViewById(R.id.title);
        okButton = root.findViewById(R.id.okBtn);
        titleView.setText(title);
        okButton.setText(okText);
        okButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_notice_text;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (clickListener != null) {
            clickListener.dialogClick(v);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public float getDimAmount() {
        // The background behind the dialog is dimmed to 30%.
        return 0.3f;
    }

}
