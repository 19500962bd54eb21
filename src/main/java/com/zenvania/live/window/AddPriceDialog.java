/*
 * Center dialog that shows a fixed price and a number picker preset to 5, then hands the picked
 * number to the click listener on whichever button is tapped. setPrice must run before bindView
 * for the price text to reflect it.
 */
package com.zenvania.live.window;

import android.view.View;
import android.widget.TextView;

import com.zenvania.live.R;
import com.zenvania.live.view.NumberChangeView;
import com.framework.common.dialog.BaseCenterDialog;

public class AddPriceDialog extends BaseCenterDialog implements View.OnClickListener {

    private TextView okButton, cancelButton;


    private NumberChangeView numberChangeView;
    private TextView priceText;
    private long price = 0;

    public void setPrice(long price) {
        this.price = price;
    }

    @Override
    public void bindView(View root) {
        okButton = root.findViewById(R.id.okBtn);
        cancelButton = root.findViewById(R.id.cancelBtn);
        numberChangeView = root.findViewById(R.id.numberChangeView);
        priceText = root.findViewById(R.id.textPrice);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The price is a whole amount with a literal ".00" suffix, so a price of 12 shows as
        // "￥12.00".
        priceText.setText("￥"+price+".00");
        numberChangeView.setSelectNum(5);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_add_price;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Both OK and cancel carry the picked number under tag_first, and the listener tells them
        // apart by the view it receives.
        v.setTag(R.id.tag_first,numberChangeView.getSelectNum());
        if (clickListener != null) {
            clickListener.dialogClick(v);
        }
    }

}
