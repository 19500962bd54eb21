/*
 * Center dialog that lists cancellation reasons as a single-choice list. setReasons fills the
 * shared reasons list that the adapter renders, and tapping a row marks it selected. OK passes the
 * chosen reason string to clickListener as the tapped view's tag_first. If nothing is selected, OK
 * only shows a toast and keeps the dialog open; cancel is forwarded unchanged.
 */
package com.zenvania.live.window;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.live.R;
import com.zenvania.live.utils.ToastUtil2;
import com.framework.common.ShapeTools;
import com.framework.common.dialog.BaseCenterDialog;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderDialog extends BaseCenterDialog implements View.OnClickListener {

    private RecyclerView recycleView;
    private View mainContainView;
    private TextView okButton, cancelButton;
    /**
     * This same list instance is handed to the adapter in bindView, so setReasons updates it in
     * place rather than replacing it.
     */
    List<String> reasons = new ArrayList<>();
    private ReasonAdapter adapter;


    public void setReasons(List<String> reasons) {
        this.reasons.clear();
        this.reasons.addAll(reasons);
        // adapter stays null until bindView runs; reasons set earlier are picked up when the
        // adapter is created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(View root) {
        recycleView = root.findViewById(R.id.recycleView);
        mainContainView = root.findViewById(R.id.main_contain);
        okButton = root.findViewById(R.id.okBtn);
        cancelButton = root.findViewById(R.id.cancelBtn);

        ShapeTools.setBackgroundOfVersion(mainContainView, new ShapeTools.Builder(root.getContext())
                .setBorderColor(Color.parseColor("#F4F4F4"))
                .setColor(Color.parseColor("#F4F4F4"))
                .setRadius(4)
                .setStrokeWith(0.4f)
                .build());

        adapter = new ReasonAdapter(reasons);
        recycleView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recycleView.setAdapter(adapter);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_cancal_window;
    }

    @Override
    public void onClick(View v) {
        // With no clickListener set, taps do nothing at all, not even dismiss.
        if (clickListener != null) {
            if (okButton == v) {
                // -1 means no row has been tapped yet, so the toast asks the user to pick a reason
                // and the dialog stays open.
                if (adapter.selectedIndex == -1) {
                    ToastUtil2.show("请选择撤单原因");
                    return;
                } else {
                    v.setTag(R.id.tag_first, reasons.get(adapter.selectedIndex));
                }

            }
            clickListener.dialogClick(v);
            dismiss();
        }
    }


    /**
     * Single-choice adapter. selectedIndex takes the value of helper.getAdapterPosition() stored on the tapped row.
     */
    class ReasonAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public ReasonAdapter(List<String> data) {
            super(R.layout.item_dialog_cancel, data);
        }

        /**
         * Tags the row container with its adapter position and shows the filled check icon only on
         * the row whose position equals selectedIndex.
         */
        protected void bindItem(BaseViewHolder helper, String item) {
            helper.setText(R.id.text, item);
            View containView = helper.getView(R.id.main_contain);
            ImageView imageView = (ImageView) helper.getView(R.id.img);
            containView.setTag(R.id.tag_first, helper.getAdapterPosition());
            containView.setOnClickListener(this);
            if (selectedIndex == helper.getAdapterPosition()) {
                imageView.setImageResource(R.mipmap.round_check_fill);
            } else {
                imageView.setImageResource(R.mipmap.round_check_false);
            }
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Object item) {

            bindItem(helper, (String) item);
        }

        /**
         * -1 marks no selection, and the dialog's onClick checks for this value before reading
         * from reasons.
         */
        public int selectedIndex = -1;

        @Override
        public void onClick(View v) {
            // For example, tapping the third row sets selectedIndex to 2. The full refresh then
            // redraws every row, so the previously checked row reverts and only row 2 shows the
            // filled icon.
            selectedIndex = (int) v.getTag(R.id.tag_first);
            adapter.notifyDataSetChanged();
        }
    }
}
