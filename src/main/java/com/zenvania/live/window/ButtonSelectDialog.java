/*
 * Two-button confirm dialog with a title. Its texts come from the newInstance arguments when
 * present, otherwise from the field defaults or setTitle. setHighlightCancel must be called before
 * bindView to take effect. Each tap dismisses the dialog and forwards the tapped view to
 * clickListener, which tells OK from cancel by the view.
 */
package com.zenvania.live.window;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvania.live.R;
import com.framework.common.ShapeTools;
import com.framework.common.dialog.BaseCenterDialog;

public class ButtonSelectDialog extends BaseCenterDialog implements View.OnClickListener {

    private TextView okButton, cancelButton, titleView;

    private String title = "提示";
    private String okText = "确定";
    private String cancelText = "取消";
    private boolean highlightCancel = false;

    /**
     * Packs the three texts into the fragment arguments so bindView can read them back, so the
     * keys used here must match the keys read there.
     */
    public static ButtonSelectDialog newInstance(String title, String okText, String cancelText) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("okBtnText", okText);
        bundle.putString("cancelText", cancelText);
        ButtonSelectDialog dialog = new ButtonSelectDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setHighlightCancel(boolean highlightCancel) {
        this.highlightCancel = highlightCancel;
    }

    @Override
    public void bindView(View root) {
        titleView = root.findViewById(R.id.title);
        okButton = root.findViewById(R.id.okBtn);
        cancelButton = root.findViewById(R.id.cancelBtn);
        // Builds a click-state background for the cancel button from a light grey rectangle and a
        // white rectangle, both with square corners; the OK button does not get it.
        StateListDrawable stateListDrawable=ShapeTools.createClickStateListDrawable(new ShapeTools.Builder(root.getContext())
                .setBorderColor(Color.parseColor("#E9E9E9"))
                .setColor(Color.parseColor("#E9E9E9"))
                .setRadius(0)
                .setStrokeWith(0.4f)
                .build(),new ShapeTools.Builder(root.getContext())
                .setBorderColor(Color.WHITE)
                .setColor(Color.WHITE)
                .setRadius(0)
                .setStrokeWith(0.4f)
                .build());
        ShapeTools.setBackgroundOfVersion(cancelButton,stateListDrawable);
        // When highlighting is on, this resource background replaces the state drawable just set,
        // and the text turns white.
        if(highlightCancel){
            cancelButton.setTextColor(Color.WHITE);
            cancelButton.setBackgroundResource(R.drawable.bg_selector_blue);
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Arguments take priority over setTitle and the defaults. With newInstance, the title
        // passed there replaces any setTitle value, and a key missing from the bundle yields null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            okText = bundle.getString("okBtnText");
            cancelText = bundle.getString("cancelText");
        }
        titleView.setText(title);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_button_select;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (clickListener != null) {
            clickListener.dialogClick(v);
        }
    }
}
