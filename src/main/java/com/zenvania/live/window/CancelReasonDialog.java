/*
 * Read-only center dialog that shows a model line and an info line and closes on its single
 * button. setModel and setInfo must run before bindView, and a null or empty value leaves that
 * text view with its layout text.
 */
package com.zenvania.live.window;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvania.live.R;
import com.framework.common.dialog.BaseCenterDialog;

public class CancelReasonDialog extends BaseCenterDialog implements View.OnClickListener {

    private TextView okButton;
    private TextView modelText;
    private TextView infoText;

    private String model, info;


    public void setModel(String model) {
        this.model = model;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public void bindView(View root) {
        okButton = root.findViewById(R.id.okBtn);
        infoText = root.findViewById(R.id.textInfo);
        modelText = root.findViewById(R.id.textModel);
        okButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(model)) {
            modelText.setText(model);
        }
        if(!TextUtils.isEmpty(info)){
            infoText.setText(info);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_cancel_reason;
    }

    @Override
    public void onClick(View v) {
        // Dismisses without notifying any listener.
        dismiss();
    }
}
