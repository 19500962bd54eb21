/*
 * Popup that shows gifts in a four-column grid and lets the user highlight one. Tapping send
 * reports the highlighted gift through GiftSelectListener, and a tap on the pay area is reported
 * separately. initView creates the gift list empty and the first show call fills it; later calls
 * keep that first content. The adapter's selectedPos is the selection state that the send button
 * reads.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.GiftBean;
import com.zenvania.live.R;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.view.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class GiftSelectWindow extends BasePopWindow {

    private RecyclerView recyclerView;
    private LinearLayout payLayout;
    private GiftAdapter adapter;
    private TextView sendBtn;
    private List<GiftBean> gifts;
    private GiftSelectListener listener;

    public GiftSelectWindow(Context context) {
        super(context);
    }

    /**
     * Copies giftBeans only while the list is empty, so the first non-empty call fixes the
     * contents. The popup is dismissed, then shown centred over parent with the button_pop_anim
     * style.
     */
    public void show(View parent, List<GiftBean> giftBeans){
        if(gifts.size() == 0){
            gifts.addAll(giftBeans);
            adapter.notifyDataSetChanged();
        }
        pop.dismiss();
        pop.setAnimationStyle(R.style.button_pop_anim);
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_select_gift;
    }

    @Override
    public void initView(View view) {
        gifts = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        sendBtn = (TextView) view.findViewById(R.id.send);
        payLayout = (LinearLayout) view.findViewById(R.id.toPayLayout);
        adapter = new GiftAdapter(gifts);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        // view_other, the area outside the content, closes the popup.
        view.findViewById(R.id.view_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ShapeTools.setBackgroundOfVersion(payLayout, new ShapeTools.Builder(context).setRadius(6).setBorderColor(context
                .getResources().getColor(R.color.app_color)).setColor(Color.WHITE).setStrokeWith(1).build());
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onPayClick();
                }
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while no gifts are loaded or no cell is selected (selectedPos
                // -1), and the window stays open either way.
                if(gifts.size() == 0){
                    return;
                }
                if(adapter.selectedPos >= 0 && adapter.selectedPos < gifts.size()){
                    if(listener != null){
                        listener.onGiftSelected(gifts.get(adapter.selectedPos));
                    }
                }
            }
        });
    }

    /**
     * Raw BaseQuickAdapter, so convert receives Object and casts each item to GiftBean.
     */
    class GiftAdapter extends BaseQuickAdapter implements View.OnClickListener{

        /**
         * Layout position of the highlighted cell, or -1 when none is selected.
         */
        public int selectedPos = -1;

        public GiftAdapter(List<GiftBean> data) {
            super(R.layout.item_select_gift, data);
        }

        protected void bindItem(BaseViewHolder helper, GiftBean gift) {
            ImageView imageView = (ImageView) helper.getView(R.id.img);
            ImageLoaderUtil.self().load(context, gift.image, imageView);
            View mainItem = helper.getView(R.id.main_item);
            // The position is stored on the cell so the shared onClick can tell which cell was
            // tapped.
            mainItem.setTag(R.id.tag_lib_1, helper.getLayoutPosition());
            helper.setText(R.id.name, gift.name);
            helper.setText(R.id.price, "" + gift.price);
            mainItem.setOnClickListener(this);
            // Only the selected cell gets the flat grey fill; all the others get the selector
            // background.
            if(selectedPos == helper.getLayoutPosition()){
                mainItem.setBackgroundColor(Color.parseColor("#eeeeee"));
            }else{
                mainItem.setBackgroundResource(R.drawable.bg_gift_selector);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (GiftBean) item);
        }

        @Override
        public void onClick(View view) {
            // A selection redraws every row so the previous cell loses its highlight. Example:
            // tapping cell 2 and then cell 5 moves selectedPos from 2 to 5, and cell 2 goes back
            // to the selector background.
            selectedPos = (int) view.getTag(R.id.tag_lib_1);
            notifyDataSetChanged();
        }
    }

    public interface GiftSelectListener{
        void onGiftSelected(GiftBean gift);
        void onPayClick();
    }
}
