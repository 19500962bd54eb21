/*
 * Shows a centered dialog for entering shipping details: a shipper picked from a spinner, a
 * tracking number and a remark. The caller supplies shippers through updateShippers, which also
 * preselects the first one, and may set shipId and a listener. bindView wires the buttons and
 * builds the spinner adapter over the shared shippers list. Picking a spinner item replaces
 * selectedShipper, and OK passes shipId, selectedShipper and both texts to the listener, then
 * closes the dialog.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvania.data.bean.area.ShipperBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.framework.common.AdapterImpl;
import com.framework.common.VLog;
import com.framework.common.dialog.BaseCenterDialog;

import java.util.ArrayList;
import java.util.List;

public class AddShipInfoWindow extends BaseCenterDialog implements View.OnClickListener {

    private TextView okButton;
    private TextView cancelButton;
    private EditText shipNumberEdit;
    private EditText remarkEdit;
    /**
     * Stays 0 unless setShipId is called, and onConfirm hands it back unchanged.
     */
    private long shipId;
    private Spinner spinner;
    private ImageView rightIcon;
    private OnShipInfoConfirmListener listener;
    /**
     * Cleared and refilled in place by updateShippers rather than replaced; this same list object
     * goes to the adapter in initSpinner and is indexed by the selection listener.
     */
    List<ShipperBean> shippers = new ArrayList<>();
    private ShipperAdapter adapter;
    /**
     * Null until updateShippers receives a non-empty list or the spinner reports a selection; OK
     * refuses to confirm while it is null.
     */
    private ShipperBean selectedShipper;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_add_ship_info;
    }

    @Override
    public void bindView(View root) {
        rightIcon = (ImageView) root.findViewById(R.id.spinnerRightIcon);
        remarkEdit = (EditText) root.findViewById(R.id.editRemark);
        shipNumberEdit = (EditText) root.findViewById(R.id.editShipNumber);
        spinner = (Spinner) root.findViewById(R.id.spinner);
        okButton = (TextView) root.findViewById(R.id.okBtn);
        cancelButton = (TextView) root.findViewById(R.id.cancelBtn);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        initSpinner(root);
    }

    private void initSpinner(View root) {
        adapter = new ShipperAdapter(shippers, getActivity());
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position i indexes shippers directly because the adapter was built
                // over that same list.
                selectedShipper = shippers.get(i);
                VLog.v("选择:" + i + " " + selectedShipper);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.spinnerRightIcon) {
            // Tapping the arrow icon opens the spinner's dropdown by simulating a click on the
            // spinner itself.
            spinner.performClick();

        } else if (v.getId() == R.id.cancelBtn) {
            dismiss();

        } else if (v.getId() == R.id.okBtn) {
            // 保存修改
            if (selectedShipper == null) {
                ToastUtil2.show("请选择快递公司");
                return;
            }
            String shipNumber = shipNumberEdit.getText().toString();
            String remark = remarkEdit.getText().toString();
            // Only the tracking number is required, and an empty remark is passed on as an empty
            // string. With an empty number the dialog stays open after the prompt.
            if (TextUtils.isEmpty(shipNumber)) {
                ToastUtil2.show("请填写快递单号");

            } else {
                if (listener != null) {
                    listener.onConfirm(shipId, selectedShipper, shipNumber, remark);
                }
                // The dialog closes after a valid confirm even when no listener is set.
                dismiss();
            }
        }
    }

    /**
     * 设置要修改的快递信息ID(如果没有不设置）
     */
    public void setShipId(long shipId) {
        this.shipId = shipId;
    }

    public void setListener(OnShipInfoConfirmListener listener) {
        this.listener = listener;
    }

    public void updateShippers(List<ShipperBean> shippers) {
        if (shippers == null || shippers.isEmpty()) {
            return;
        }
        this.shippers.clear();
        this.shippers.addAll(shippers);
        // Preselects the first shipper so OK works even if the user never touches the spinner. A
        // null or empty list returns early and keeps the earlier shippers and selection.
        this.selectedShipper = this.shippers.get(0);
        // adapter stays null until bindView has run; shippers set before that are in the list when
        // initSpinner builds the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnShipInfoConfirmListener {

        /**
         * @param shipId     要修改的快递信息ID
         * @param shipper    快递公司
         * @param shipNumber 快递单号
         * @param remark     备注
         */
        void onConfirm(long shipId, ShipperBean shipper, String shipNumber, String remark);
    }


    private class ShipperAdapter extends AdapterImpl<ShipperBean> {

        public ShipperAdapter(List<ShipperBean> mList, Context context) {
            super(mList, context);
        }

        @Override
        public Object getHold() {
            return new Hold();
        }

        @Override
        public int getViewId(int position) {
            return R.layout.item_select_buy_type;
        }

        @Override
        public void initView(View itemView, int position) {
            // The item view's tag must hold a Hold whose text field is already bound, or this cast
            // or the setText call fails.
            Hold temp = (Hold) itemView.getTag();
            temp.text.setText(list.get(position).shipperName);
        }
    }

    /**
     * Per-row holder; AddShipInfoWindow$Hold_ViewBinding fills its text field.
     */
    class Hold {
        @BindView(R.id.text)
        public TextView text;
    }

}
