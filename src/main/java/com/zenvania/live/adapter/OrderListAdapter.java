/*
 * Shows order rows on top of FindOrderAdapter. bindOrder hides every button in the button bar,
 * shows the buttons that belong to the order's statusId, then fills in times, buyer, goods and
 * price. Each shown button gets its adapter position as tag_first and this adapter as click
 * listener. onClick sends the position to the OrderActionListener by view id. The chat button is
 * the exception: it opens ChatActivity directly.
 */
package com.zenvania.live.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.ImageUrl;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.R;
import com.zenvania.live.ui.main.ChatActivity;
import com.framework.common.AppBuissTool;
import com.framework.common.ImageLoaderUtil;

import java.util.List;

public class OrderListAdapter extends FindOrderAdapter {


    /**
     * While null, every listener action is skipped, but the chat button still works.
     */
    private OrderActionListener listener2;

    public OrderListAdapter(Activity mContext, List<FindBean> data) {
        super(mContext, data);
    }

    @Override
    public void bindLookButtons(BaseViewHolder holder, FindBean findBean) {
        // Shows the look button in black style with its position tag. onClick has no branch for
        // textLookFind.
        TextView textLookFind = (TextView) holder.getView(R.id.textLookFind);

        applyBlackStyle(textLookFind);
        textLookFind.setTag(R.id.tag_first, holder.getAdapterPosition());
        textLookFind.setOnClickListener(this);
        textLookFind.setVisibility(View.VISIBLE);
    }

    @Override
    protected void convert(BaseViewHolder holder, FindBean item) {
        // Every row goes through bindOrder.
        bindOrder(holder, item);
    }

    @Override
    public void bindReceivingButtons(BaseViewHolder holder, FindBean findBean) {
        // Used for status 9 and status 11.
        TextView textLookShip = (TextView) holder.getView(R.id.textLookShip);
        textLookShip.setTag(R.id.tag_first, holder.getAdapterPosition());
        textLookShip.setOnClickListener(this);

        applyBlackStyle(textLookShip);
        textLookShip.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindShippingButtons(BaseViewHolder holder, FindBean findBean) {
        // Used for status 7. The red style marks it as the main action.
        TextView textAddShip = (TextView) holder.getView(R.id.textAddShip);
        textAddShip.setTag(R.id.tag_first, holder.getAdapterPosition());
        textAddShip.setOnClickListener(this);
        textAddShip.setVisibility(View.VISIBLE);
        applyRedStyle(textAddShip);
    }

    /**
     * 取消了
     *
     * @param holder
     * @param findBean
     */
    private void bindUntakenButtons(BaseViewHolder holder, FindBean findBean) {
        // For cancelled orders (status 15 or 16), shows the cancel-result button and a delete
        // button, both black.
        TextView textDelete = (TextView) holder.getView(R.id.textDelete);
        textDelete.setText("删除订单");
        TextView textShowCancelResult = (TextView) holder.getView(R.id.textShowCancelResult);
        textShowCancelResult.setTag(R.id.tag_first, holder.getAdapterPosition());
        textShowCancelResult.setOnClickListener(this);
        textShowCancelResult.setVisibility(View.VISIBLE);
        applyBlackStyle(textShowCancelResult);

        textDelete.setTag(R.id.tag_first, holder.getAdapterPosition());
        textDelete.setOnClickListener(this);
        textDelete.setVisibility(View.VISIBLE);
        applyBlackStyle(textDelete);
    }

    /**
     * 已完成
     *
     * @param holder
     */
    private void bindCompletedButtons(BaseViewHolder holder, FindBean findBean) {
        // For status 20, shows only the delete button, with a shorter label than the cancelled
        // case.
        TextView textDelete = (TextView) holder.getView(R.id.textDelete);
        applyBlackStyle(textDelete);
        textDelete.setTag(R.id.tag_first, holder.getAdapterPosition());
        textDelete.setOnClickListener(this);
        textDelete.setVisibility(View.VISIBLE);
        textDelete.setText("删除");
    }

    /**
     * 接单了
     *
     * @param holder
     */
    private void bindTakenButtons(BaseViewHolder holder, FindBean findBean) {
        // For status 5, shows the cancel button (black) and the upload-sample button (red).
        TextView textCX = (TextView) holder.getView(R.id.textCX);
        textCX.setTag(R.id.tag_first, holder.getAdapterPosition());
        textCX.setOnClickListener(this);
        textCX.setVisibility(View.VISIBLE);
        applyBlackStyle(textCX);

        TextView textUpFind = (TextView) holder.getView(R.id.textUpFind);
        textUpFind.setText("上传样品");
        textUpFind.setTag(R.id.tag_first, holder.getAdapterPosition());
        textUpFind.setOnClickListener(this);
        textUpFind.setVisibility(View.VISIBLE);
        applyRedStyle(textUpFind);
    }

    private void bindReviewButtons(BaseViewHolder holder, FindBean findBean) {
        // For statuses 6 and 8. Same buttons as status 5, but the upload button gets a re-upload
        // label and black style.
        TextView textCX = (TextView) holder.getView(R.id.textCX);
        textCX.setTag(R.id.tag_first, holder.getAdapterPosition());
        textCX.setOnClickListener(this);
        textCX.setVisibility(View.VISIBLE);
        applyBlackStyle(textCX);

        TextView textUpFind = (TextView) holder.getView(R.id.textUpFind);
        textUpFind.setText("重新上传样品");
        textUpFind.setTag(R.id.tag_first, holder.getAdapterPosition());
        textUpFind.setOnClickListener(this);
        textUpFind.setVisibility(View.VISIBLE);
        applyBlackStyle(textUpFind);
    }

    @Override
    protected void bindOrder(BaseViewHolder holder, FindBean findBean) {
        // Read once so that every tag set below uses the same position.
        final int position = holder.getAdapterPosition();
        LinearLayout btnWidget = (LinearLayout) holder.getView(R.id.btnLayout);
        // Rows are recycled, so each button is hidden first. Without this, a button from a row's
        // earlier status would stay visible.
        for (int i = 0; i < btnWidget.getChildCount(); i++) {
            btnWidget.getChildAt(i).setVisibility(View.GONE);
        }
        TextView textStatus = (TextView) holder.getView(R.id.textStatus);

        textStatus.setText(findBean.buyStatusName);
        // Statuses not listed here leave every button in the bar hidden.
        if (findBean.statusId == 5) {
            // 接单
            bindTakenButtons(holder, findBean);
        } else if (findBean.statusId == 15 || findBean.statusId == 16) {
            // 取消
            bindUntakenButtons(holder, findBean);
        } else if (findBean.statusId == 6) {
            bindReviewButtons(holder, findBean);
        } else if (findBean.statusId == 7) {
            //发货
            bindShippingButtons(holder, findBean);
        } else if (findBean.statusId == 9) {
            //收货
            bindReceivingButtons(holder, findBean);
        } else if (findBean.statusId == 11) {
            //收货
            bindReceivingButtons(holder, findBean);
        } else if (findBean.statusId == 8) {
            //审核不通过
            bindReviewButtons(holder, findBean);
        } else if (findBean.statusId == 20) {
            //已完成
            bindCompletedButtons(holder, findBean);
        }

        TextView textToText = (TextView) holder.getView(R.id.toChatText);
        textToText.setText("联系委托人");
        textToText.setTag(R.id.tag_first, position);
        textToText.setOnClickListener(this);

        holder.setText(R.id.textCreateTime, "发布时间:" + AppBuissTool.detialTimeToString(findBean.createdTime));
        // A take time of 0 means the order has not been taken, so the label is cleared instead of
        // showing a formatted zero.
        if (findBean.orderTakeTime == 0) {
            holder.setText(R.id.textOrderTime, "");
        } else {
            holder.setText(R.id.textOrderTime, "接单时间:" + AppBuissTool.detialTimeToString(findBean.orderTakeTime));
        }
        holder.setVisible(R.id.headLayout, true);
        holder.setVisible(R.id.headBg, false);

        ImageView lookImg = (ImageView) holder.getView(R.id.lookImg);
        // The user logo is stored as a relative path and is expanded with ImageUrl.toFullUrl. The
        // goods image URL below is used as is.
        ImageLoaderUtil.self().load(mContext, ImageUrl.toFullUrl(findBean.userLogo), lookImg, R.mipmap.logo_default);
        holder.setText(R.id.lookName, findBean.buyer);

        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageLoaderUtil.self().load(mContext, findBean.imgUrl, img, R.mipmap.photo_default);
        holder.setText(R.id.title, findBean.goodsName);
        holder.setText(R.id.detail, findBean.descriptions);
        holder.setText(R.id.price, "￥" + findBean.orderAmt);
        bindMarkTags(holder, findBean);

        View detailLayout = holder.getView(R.id.detailLayout);
        detailLayout.setOnClickListener(this);
        detailLayout.setTag(R.id.tag_first, position);

        // Tagged and styled on every row, but it stays hidden unless status 7 made it visible,
        // because the loop above hid it.
        TextView textAddShip = (TextView) holder.getView(R.id.textAddShip);
        textAddShip.setTag(R.id.tag_first, position);
        textAddShip.setOnClickListener(this);

        applyRedStyle(textAddShip);
    }


    @Override
    public void onClick(View v) {
        // Every view that uses this listener must carry an Integer tag_first, or this unboxing
        // throws. The value is used directly as the data index, with no offset.
        final int position = (int) v.getTag(R.id.tag_first);
        if (v.getId() == R.id.textUpFind) {  // 上传样品
            if (listener2 != null) {
                listener2.onUploadSample(position);
            }
        } else if (v.getId() == R.id.detailLayout) {
            // 详情
            if (listener2 != null) {
                listener2.onDetailClick(position);
            }
        } else if (v.getId() == R.id.toChatText) {
            // 聊天
            ChatActivity.startChat(activity, getData().get(position).custId);

        } else if (v.getId() == R.id.textCX) {
            // 撤销
            if (listener2 != null) {
                listener2.onCancelOrder(position);
            }
        } else if (v.getId() == R.id.textAddShip) {
            // 填单号
            if (listener2 != null) {
                listener2.onAddShip(position);
            }
        } else if (v.getId() == R.id.textLookShip) {
            // 查看物流信息
            if (listener2 != null) {
                listener2.onLookShip(position);
            }
        } else if (v.getId() == R.id.textShowCancelResult) {
            // 撤销结果
            if (listener2 != null) {
                listener2.onShowCancelResult(position);
            }
        } else if (v.getId() == R.id.textDelete) {
            // 删除
            if (listener2 != null) {
                listener2.onDeleteOrder(position);
            }
        }
    }

    /**
     * Each callback gets the clicked row's adapter position from the view tag.
     */
    public interface OrderActionListener {
        void onUploadSample(int position);

        void onDetailClick(int position);

        void onCancelOrder(int position);

        void onAddShip(int position);

        void onLookShip(int position);

        void onShowCancelResult(int position);

        void onDeleteOrder(int position);
    }

    public void setListener(OrderActionListener listener) {
        this.listener2 = listener;
    }
}
