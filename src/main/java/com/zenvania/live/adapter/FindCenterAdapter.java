/*
 * Binds list rows of FindBean orders for a multi-item list adapter. Each FindCenterItem wraps a
 * FindBean, and bindItem fills the row's texts, builds one ImageView per image URL, and tags the
 * clickable views with the row position. Clicks go back through FindItemListener: onGrab for the
 * grab button, onDetail for the body and scroll area, and onImageClick for a picture. The listener
 * is optional; with none set, clicks do nothing.
 */
package com.zenvania.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.R;
import com.framework.common.AppBuissTool;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;

import java.util.List;

public class FindCenterAdapter extends BaseMultiItemQuickAdapter implements View.OnClickListener {

    static String TAG = "FindCenterAdapter";
    private FindItemListener listener;
    private int color ;

    public FindCenterAdapter(Context context, List items) {
        super(items);
        color = Color.parseColor("#7EA8E3");
        // Type 1 is the only type given a layout here; each item reports its type through
        // getItemType.
        addItemType(1, R.layout.item_find_center_default);
    }

    public void setListener(FindItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The list is raw, so every item is cast; an item that is not a FindCenterItem throws
        // ClassCastException here.
        FindCenterItem findItem = (FindCenterItem) item;
        bindItem(helper, findItem);
    }

    /**
     * 绑定data
     */
    protected void bindItem(final BaseViewHolder helper, FindCenterItem item) {

        //根据布局动态添加图片标的图片列表控件
        LinearLayout imageList = (LinearLayout) helper.getView(R.id.image_list);
        // Rows are recycled, so image views from the previous binding are removed before new ones
        // are added.
        imageList.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 80), DensityUtil.dip2px(mContext, 80));

        String[] iconarr = item.getImageUrls();

        if (iconarr != null && iconarr.length > 0) {

            for (int i = 0; i < iconarr.length; i++) {
                ImageView target = new ImageView(mContext);
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (i == 0) {
                    layoutParams.leftMargin = 0;
                }else {
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 10);
                }
                imageList.addView(target, layoutParams);

                ImageLoaderUtil.self().load(mContext, iconarr[i], target, R.mipmap.photo_default);
                // The image's index in the URL array is stored on the view, so the click handler
                // can report which picture was tapped.
                target.setTag(R.id.tag_first, i);
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            int position = (int) v.getTag(R.id.tag_first);
                            // helper.getAdapterPosition() is read at click time, not bind time.
                            listener.onImageClick(helper.getAdapterPosition(), position);
                        }
                    }
                });
            }
        }

        // askNo, buyer and goodsName are shown as they are; orderAmt gets a yuan sign in front,
        // and createdTime is shown as a relative time from AppBuissTool followed by the word for
        // "published".
        helper.setText(R.id.TextAskno, item.findBean.askNo);
        helper.setText(R.id.orderAmt, "￥" + item.findBean.orderAmt);
        helper.setText(R.id.custName, item.findBean.buyer);
        helper.setText(R.id.time, AppBuissTool.getDifferentTime(item.findBean.createdTime) + "发布");
        helper.setText(R.id.goodsName, item.findBean.goodsName);
        // Newlines are removed before display. An empty description clears the view's current
        // text.
        if(!TextUtils.isEmpty(item.findBean.descriptions))
            helper.setText(R.id.descriptions,item.findBean.descriptions.replace("\n",""));
        else
            helper.setText(R.id.descriptions, "");

        //查看详情
        View main_contain = helper.getView(R.id.main_contain);
        // Unlike the image clicks, these views keep the position taken at bind time, and onClick
        // reads it back from the tag.
        main_contain.setTag(R.id.tag_first, helper.getAdapterPosition());
        main_contain.setOnClickListener(this);

        View scroll_view = helper.getView(R.id.scroll_view);
        scroll_view.setTag(R.id.tag_first, helper.getAdapterPosition());
        scroll_view.setOnClickListener(this);

        //抢单
        TextView btnFind = (TextView) helper.getView(R.id.btnFind);
        btnFind.setTag(R.id.tag_first, helper.getAdapterPosition());
        btnFind.setOnClickListener(this);

        //已抢单
        TextView btnHasGrab = (TextView) helper.getView(R.id.btnHasGrab);
        // A positive orderTakeTime marks the order as already taken, so the grab button is hidden
        // and the taken label is shown; zero or less shows the grab button instead.
        if (item.findBean.orderTakeTime > 0) {
            btnFind.setVisibility(View.GONE);
            btnHasGrab.setVisibility(View.VISIBLE);
        } else {
            btnFind.setVisibility(View.VISIBLE);
            btnHasGrab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        VLog.v("点击抢单中心");
        // All three views tagged in bindItem use this handler; btnFind means grab, and
        // main_contain or scroll_view mean open details.
        int parentPos = (int) v.getTag(R.id.tag_first);
        if (null != listener) {
            if (v.getId() == R.id.btnFind) {
                listener.onGrab(parentPos);
            } else {
                listener.onDetail(parentPos);
            }
        }
    }

    public interface FindItemListener {
        void onDetail(int position);

        void onImageClick(int position, int imagePosition);

        void onGrab(int position);
    }


    public static class FindCenterItem implements MultiItemEntity {

        private int viewType;
        public FindBean findBean;

        public FindCenterItem(int viewType, FindBean findBean) {
            this.viewType = viewType;
            this.findBean = findBean;
        }

        @Override
        public int getItemType() {
            return viewType;
        }

        /**
         * Builds the picture list with imgUrl first, followed by the comma-separated otherImages.
         * For imgUrl "a" and otherImages "b,c" the result is [a, b, c]. With both empty, or with
         * findBean null, it is null and bindItem adds no images.
         */
        public String[] getImageUrls() {
            String[] list = null;
            if (findBean != null) {
                if (TextUtils.isEmpty(findBean.imgUrl)) {
                    list = getOtherImageUrls();
                } else {
                    String[] list2 = getOtherImageUrls();
                    if (list2 != null && list2.length > 0) {
                        list = new String[list2.length + 1];
                        list[0] = findBean.imgUrl;
                        for (int i = 0; i < list2.length; i++) {
                            list[i + 1] = list2[i];
                        }
                    }else {
                        list = new String[]{findBean.imgUrl};
                    }
                }
            }
            return list;
        }

        public String[] getOtherImageUrls() {
            String[] list = null;
            // split(",") drops trailing empty strings, so "b,c," gives [b, c], but an empty piece
            // in the middle, as in "b,,c", stays as an empty URL.
            if (findBean != null && !TextUtils.isEmpty(findBean.otherImages))
                list = findBean.otherImages.split(",");
            return list;
        }
    }
}
