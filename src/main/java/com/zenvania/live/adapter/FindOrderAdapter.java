/*
 * Binds one order bean per list row and turns taps on the row's buttons into actions. convert
 * hands each item to bindOrder, which first hides every action button. It then uses statusId to
 * pick a bind*Buttons helper, which shows and styles only the buttons that status allows, and
 * fills the header, image, texts and times. Each view wired to onClick stores the holder's adapter
 * position under R.id.tag_first. onClick reads that position back, opens the detail or chat screen
 * itself for two views, and passes it to the OnOrderActionListener for the rest.
 */
package com.zenvania.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.R;
import com.zenvania.live.ui.find.FindDetialActivity;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.utils.BannerTypes;
import com.framework.common.AppBuissTool;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 找面料订单
 */
public class FindOrderAdapter extends BaseQuickAdapter<FindBean, BaseViewHolder> implements View.OnClickListener {
    /**
     * Receives the row position for every button except the detail area and the chat link; while
     * it is null those taps do nothing.
     */
    private OnOrderActionListener listener;
    private int blueColor = Color.parseColor("#7EA8E3");
    /**
     * Fill for the button backgrounds, so only the border and the text carry the style colour.
     */
    private int transparentColor = Color.parseColor("#00ffffff");
    /**
     * Text and border colour that applyRedStyle gives to the main action of a status.
     */
    private int redColor = Color.parseColor("#E4544C");

    /**
     * Each callback gets the adapter position captured when the row was bound, used as an index
     * into getData().
     */
    public interface OnOrderActionListener {
        void onPay(int position);

        void onCx(int position);

        void onDelete(int position);

        void onShowCancelResult(int position);

        void onEdit(int position);

        void onAddPrice(int position);

        void onSureData(int position);

        void onShowShop(int position);

        void onReAdd(int position);

        void onLookFind(int position);

        void onSureRevive(int position);

        void onCommand(int position);

        void onLookShip(int position);
    }

    /**
     * A new listener takes effect on the next tap without a rebind, because onClick reads this
     * field each time.
     */
    public void setListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Host that onClick uses to start the detail and chat screens.
     */
    public Activity activity;

    /**
     * Status 20: delete and view-shop buttons, both in the black style; header visibility is left
     * to bindLookMan.
     */
    private void bindCompletedButtons(BaseViewHolder holder, FindBean data) {
        TextView textDelete = holder.getView(R.id.textDelete);
        applyBlackStyle(textDelete);
        // onClick reads this stored position back to find the row.
        textDelete.setTag(R.id.tag_first, holder.getAdapterPosition());
        textDelete.setOnClickListener(this);
        textDelete.setVisibility(View.VISIBLE);

        TextView textShowShop = holder.getView(R.id.textShowShop);
        applyBlackStyle(textShowShop);
        textShowShop.setTag(R.id.tag_first, holder.getAdapterPosition());
        textShowShop.setOnClickListener(this);
        textShowShop.setVisibility(View.VISIBLE);
    }

    /**
     * Statuses 10 and 11: delete and view-shop in black, plus textCommand in red as the main
     * action.
     */
    private void bindReviewButtons(BaseViewHolder holder, FindBean data) {
        holder.setVisible(R.id.headLayout, true);
        holder.setVisible(R.id.headBg, false);

        TextView textDelete = holder.getView(R.id.textDelete);
        applyBlackStyle(textDelete);
        textDelete.setTag(R.id.tag_first, holder.getAdapterPosition());
        textDelete.setOnClickListener(this);
        textDelete.setVisibility(View.VISIBLE);

        TextView textShowShop = holder.getView(R.id.textShowShop);
        applyBlackStyle(textShowShop);
        textShowShop.setTag(R.id.tag_first, holder.getAdapterPosition());
        textShowShop.setOnClickListener(this);
        textShowShop.setVisibility(View.VISIBLE);

        TextView textRed = holder.getView(R.id.textCommand);
        applyRedStyle(textRed);
        textRed.setTag(R.id.tag_first, holder.getAdapterPosition());
        textRed.setOnClickListener(this);
        textRed.setVisibility(View.VISIBLE);
    }

    /**
     * Status 3: cancel, edit and add-price, with add-price in red. The header visibility set here
     * is overwritten by bindLookMan, which hides the header for any statusId up to 3.
     */
    private void bindUntakenButtons(BaseViewHolder holder, FindBean data) {
        holder.setVisible(R.id.headLayout, false);
        holder.setVisible(R.id.headBg, true);

        TextView textCancel = holder.getView(R.id.textCX);
        TextView textEdit = holder.getView(R.id.textEdit);
        TextView textAddPrice = holder.getView(R.id.textAddPrice);
        textCancel.setVisibility(View.VISIBLE);
        textEdit.setVisibility(View.VISIBLE);
        textAddPrice.setVisibility(View.VISIBLE);

        applyBlackStyle(textCancel);
        applyBlackStyle(textEdit);
        applyRedStyle(textAddPrice);

        textAddPrice.setTag(R.id.tag_first, holder.getAdapterPosition());
        textAddPrice.setOnClickListener(this);

        textEdit.setTag(R.id.tag_first, holder.getAdapterPosition());
        textEdit.setOnClickListener(this);

        textCancel.setTag(R.id.tag_first, holder.getAdapterPosition());
        textCancel.setOnClickListener(this);
    }

    /**
     * Status 9: textLookFind and textLookShip in black, textSureRevive in red.
     */
    public void bindReceivingButtons(BaseViewHolder holder, FindBean data) {
        TextView textLookFind = holder.getView(R.id.textLookFind);
        textLookFind.setTag(R.id.tag_first, holder.getAdapterPosition());
        textLookFind.setOnClickListener(this);
        applyBlackStyle(textLookFind);
        textLookFind.setVisibility(View.VISIBLE);

        TextView textLookShip = holder.getView(R.id.textLookShip);
        textLookShip.setTag(R.id.tag_first, holder.getAdapterPosition());
        textLookShip.setOnClickListener(this);
        applyBlackStyle(textLookShip);
        textLookShip.setVisibility(View.VISIBLE);

        TextView textSureRevive = holder.getView(R.id.textSureRevive);
        textSureRevive.setTag(R.id.tag_first, holder.getAdapterPosition());
        textSureRevive.setOnClickListener(this);
        applyRedStyle(textSureRevive);
        textSureRevive.setVisibility(View.VISIBLE);
    }

    /**
     * Status 7: only textLookFind, styled red because it is the single action.
     */
    public void bindShippingButtons(BaseViewHolder holder, FindBean data) {
        holder.setVisible(R.id.headLayout, true);
        holder.setVisible(R.id.headBg, false);

        TextView textLookFind = holder.getView(R.id.textLookFind);
        textLookFind.setTag(R.id.tag_first, holder.getAdapterPosition());
        textLookFind.setOnClickListener(this);
        textLookFind.setVisibility(View.VISIBLE);
        applyRedStyle(textLookFind);

    }

    /**
     * Status 5: only the cancel button; its tag and click listener are set later in bindOrder.
     */
    private void bindTakenButtons(BaseViewHolder holder, FindBean data) {
        holder.setVisible(R.id.headLayout, true);
        holder.setVisible(R.id.headBg, false);

        TextView textCancel = holder.getView(R.id.textCX);
        textCancel.setVisibility(View.VISIBLE);
        applyBlackStyle(textCancel);
    }

    /**
     * Statuses 15 and 16: check-result, delete and re-add, with re-add in red.
     */
    private void bindCancelledButtons(BaseViewHolder holder, FindBean data) {
        holder.setVisible(R.id.headLayout, false);
        holder.setVisible(R.id.headBg, true);

        TextView textCheckResult = holder.getView(R.id.textShowCancelResult);
        TextView textDelete = holder.getView(R.id.textDelete);
        TextView textReAdd = holder.getView(R.id.textReAdd);
        textCheckResult.setVisibility(View.VISIBLE);
        textDelete.setVisibility(View.VISIBLE);
        textReAdd.setVisibility(View.VISIBLE);

        // Only textReAdd is tagged here; textShowCancelResult and textDelete get their tag and
        // listener afterwards in bindOrder.
        textReAdd.setOnClickListener(this);
        textReAdd.setTag(R.id.tag_first, holder.getAdapterPosition());
        applyBlackStyle(textCheckResult);
        applyBlackStyle(textDelete);
        applyRedStyle(textReAdd);
    }

    /**
     * Status 1: cancel, edit and pay, with pay in red; all three are tagged and wired later in
     * bindOrder.
     */
    public void bindUnpaidButtons(BaseViewHolder holder, FindBean data) {
        holder.setVisible(R.id.headLayout, false);
        holder.setVisible(R.id.headBg, true);

        TextView textCancel = holder.getView(R.id.textCX);
        TextView textEdit = holder.getView(R.id.textEdit);
        TextView textPay = holder.getView(R.id.textPay);
        textCancel.setVisibility(View.VISIBLE);
        textEdit.setVisibility(View.VISIBLE);
        textPay.setVisibility(View.VISIBLE);

        applyBlackStyle(textCancel);
        applyBlackStyle(textEdit);
        applyRedStyle(textPay);
    }

    /**
     * Statuses 17 and 18: textLookFind only, in black.
     */
    public void bindLookButtons(BaseViewHolder holder, FindBean data) {
        TextView textDelete = holder.getView(R.id.textLookFind);
        applyBlackStyle(textDelete);
        textDelete.setTag(R.id.tag_first, holder.getAdapterPosition());
        textDelete.setOnClickListener(this);
        textDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Used for statusId 8 and for any statusId up to 6 that earlier tests did not catch (0, 2, 4,
     * 6 and below): cancel plus a red textSureData.
     */
    private void bindConfirmSampleButtons(BaseViewHolder holder, FindBean data) {
        holder.setVisible(R.id.headLayout, true);
        holder.setVisible(R.id.headBg, false);

        TextView textCancel = holder.getView(R.id.textCX);
        TextView textSureData = holder.getView(R.id.textSureData);

        textCancel.setVisibility(View.VISIBLE);
        textSureData.setTag(R.id.tag_first, holder.getAdapterPosition());
        textSureData.setVisibility(View.VISIBLE);
        textSureData.setOnClickListener(this);

        applyBlackStyle(textCancel);
        applyRedStyle(textSureData);
    }


    /**
     * Every row inflates R.layout.item_mine_find_order, and the list becomes BaseQuickAdapter's
     * data.
     */
    public FindOrderAdapter(Activity activity, List<FindBean> list) {
        super(R.layout.item_mine_find_order, list);
        this.activity = activity;
    }

    private void styleTag(TextView textView) {
    }

    /**
     * Black text with a black rounded border over a transparent fill. Each bind restyles the views
     * because one view, such as textLookFind, is black for some statuses and red for others on
     * recycled rows.
     */
    public void applyBlackStyle(TextView textView) {
        textView.setTextColor(Color.BLACK);

        ShapeTools.Builder borderBuilder = new ShapeTools.Builder(mContext)
                .setBorderColor(Color.BLACK)
                .setColor(transparentColor)
                .setRadius(10)
                .setStrokeWith(0.4f);

        ShapeTools.setBackgroundOfVersion(textView, borderBuilder.build());
    }

    /**
     * Same shape as applyBlackStyle, but the text and border use redColor.
     */
    public void applyRedStyle(TextView textView) {
        textView.setTextColor(redColor);

        ShapeTools.Builder borderBuilder = new ShapeTools.Builder(mContext)
                .setBorderColor(redColor)
                .setColor(transparentColor)
                .setRadius(10)
                .setStrokeWith(0.4f);

        ShapeTools.setBackgroundOfVersion(textView, borderBuilder.build());
    }


    /**
     * Shows the lookMan avatar and nickname in headLayout, or shows headBg instead when there is
     * no header to show.
     */
    public void bindLookMan(BaseViewHolder holder, FindBean data) {
        // Example: statusId 5 with lookManCustId 0 still hides the header, and statusId 3 hides it
        // whatever the id. Because bindOrder calls this after the status helpers, this decision
        // overrides theirs.
        if (data.statusId <= 3 || data.lookManCustId == 0) {
            holder.setVisible(R.id.headLayout, false);
            holder.setVisible(R.id.headBg, true);
            return;
        } else {
            holder.setVisible(R.id.headLayout, true);
            holder.setVisible(R.id.headBg, false);
        }

        ImageView lookImg = holder.getView(R.id.lookImg);

        ImageLoaderUtil.self().load(mContext, data.lookManUserLogo,
                lookImg, R.mipmap.logo_default);

        holder.setText(R.id.lookName, data.lookManNickName);
    }


    // Shows the bean's marks in the tag views and hides the unused ones
    public void bindMarkTags(BaseViewHolder holder, FindBean data) {
        // The five tag views are read from tagsLayout's tag when one is stored there; otherwise
        // they are looked up from the holder.
        View tagsLayout = holder.getView(R.id.tagsLayout);
        List<TextView> list;
        if (tagsLayout.getTag(R.id.tag_first) == null) {
            TextView textTag0 = holder.getView(R.id.textTag0);
            TextView textTag1 = holder.getView(R.id.textTag1);
            TextView textTag2 = holder.getView(R.id.textTag2);
            TextView textTag3 = holder.getView(R.id.textTag3);
            TextView textTag4 = holder.getView(R.id.textTag4);
            list = new ArrayList<TextView>();
            list.add(textTag0);list.add(textTag1);list.add(textTag2);
            list.add(textTag3);list.add(textTag4);
        } else {
            list = (List<TextView>) tagsLayout.getTag(R.id.tag_first);
        }

        // With no marks, all five views are hidden and nothing else changes.
        if (data.getMarkArr().length == 0) {
            for (TextView item : list) {
                item.setVisibility(View.GONE);
            }
            return;
        }

        String[] tags = data.getMarkArr();
        // Example: three marks fill textTag0 to textTag2 and hide textTag3 and textTag4; marks
        // past the fifth are never shown.
        for (int i = 0; i < list.size(); i++) {
            if (i >= tags.length) {
                list.get(i).setVisibility(View.GONE);
                continue;
            }
            list.get(i).setText(tags[i]);
            list.get(i).setVisibility(View.VISIBLE);
            styleTag(list.get(i));
        }
    }


    protected void bindOrder(BaseViewHolder holder, FindBean data) {

        // All buttons start out gone, so a recycled row keeps none from its previous status; the
        // chosen helper then shows only its own buttons.
        LinearLayout btnLayout = holder.getView(R.id.btnLayout);
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            btnLayout.getChildAt(i).setVisibility(View.GONE);
        }

        TextView textStatus = (TextView) holder.getView(R.id.textStatus);
        // The order of this chain matters: the <= 6 and <= 11 tests only catch values that the
        // earlier equalities missed, so statusId 4 lands in the sample branch and 10 in the review
        // branch. Statuses not listed, such as 12 to 14, 19 or anything above 20, show no buttons.
        if (data.statusId == 1) {
            bindUnpaidButtons(holder, data);
            textStatus.setText("未付款");
        } else if (data.statusId == 3) {
            bindUntakenButtons(holder, data);
            textStatus.setText("未接单");
        } else if (data.statusId == 5) {
            bindTakenButtons(holder, data);
            textStatus.setText("已接单");
        } else if (data.statusId <= 6) {
            bindConfirmSampleButtons(holder, data);
            textStatus.setText("确认样品");
        } else if (data.statusId == 7) {
            bindShippingButtons(holder, data);
            textStatus.setText("待发货");
        } else if (data.statusId == 8) {
            // Status 8 reuses the sample buttons and sets no status text of its own.
            bindConfirmSampleButtons(holder, data);
        } else if (data.statusId == 9) {
            bindReceivingButtons(holder, data);
            textStatus.setText("待收货");
        } else if (data.statusId <= 11) {
            bindReviewButtons(holder, data);
            textStatus.setText("待评价");
        } else if (data.statusId == 17 || data.statusId == 18) {
            bindLookButtons(holder, data);
            textStatus.setText("已评价");
        } else if (data.statusId == 20) {
            bindCompletedButtons(holder, data);
            textStatus.setText("已完成");
        } else if (data.statusId == 15 || data.statusId == 16) {
            bindCancelledButtons(holder, data);
            textStatus.setText("已撤单");
        }

        // Runs after the status helpers, so its headLayout and headBg choice is the one that
        // stands.
        bindLookMan(holder, data);
        // Whatever text the branch set, the status label finally shown is the bean's
        // buyStatusName.
        textStatus.setText(data.buyStatusName);

        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageLoaderUtil.self().load(mContext, data.imgUrl,
                img, R.mipmap.photo_default);

        holder.setText(R.id.title, data.goodsName);
        holder.setText(R.id.detail, data.descriptions);
        // orderAmt is appended as it is, after the yuan sign.
        holder.setText(R.id.price, "￥" + data.orderAmt);
        holder.setText(R.id.textCreateTime, "发布时间:" + AppBuissTool.detialTimeToString(data.createdTime));

        // A zero orderTakeTime blanks the label, which also clears any text left over from a
        // recycled row.
        if (data.orderTakeTime == 0) {
             holder.setText(R.id.textOrderTime, "");
        } else {
            holder.setText(R.id.textOrderTime, "接单时间:" + AppBuissTool.detialTimeToString(data.orderTakeTime));
        }

        // The views below are tagged and wired on every bind, whether or not the status made them
        // visible, so they always carry the current position.
        View detailLayout = holder.getView(R.id.detailLayout);
        detailLayout.setOnClickListener(this);
        detailLayout.setTag(R.id.tag_first, holder.getAdapterPosition());

        TextView textPay = (TextView) holder.getView(R.id.textPay);
        textPay.setTag(R.id.tag_first, holder.getAdapterPosition());
        textPay.setOnClickListener(this);

        TextView textCancel = holder.getView(R.id.textCX);
        textCancel.setTag(R.id.tag_first, holder.getAdapterPosition());
        textCancel.setOnClickListener(this);

        TextView textDelete = holder.getView(R.id.textDelete);
        textDelete.setTag(R.id.tag_first, holder.getAdapterPosition());
        textDelete.setOnClickListener(this);

        TextView textCheckResult = holder.getView(R.id.textShowCancelResult);
        textCheckResult.setTag(R.id.tag_first, holder.getAdapterPosition());
        textCheckResult.setOnClickListener(this);

        TextView textEdit = holder.getView(R.id.textEdit);
        textEdit.setTag(R.id.tag_first, holder.getAdapterPosition());
        textEdit.setOnClickListener(this);

        TextView whatChat = holder.getView(R.id.toChatText);
        whatChat.setTag(R.id.tag_first, holder.getAdapterPosition());
        whatChat.setOnClickListener(this);
    }

    /**
     * BaseQuickAdapter calls this for each row it binds; all of the work happens in bindOrder.
     */
    @Override
    protected void convert(BaseViewHolder holder, FindBean data) {
        bindOrder(holder, data);
    }

    /**
     * Dispatches by view id. Each index is the adapter position stored at bind time, so it points
     * into getData() as the list was then.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detailLayout) {

            // Opens the detail screen directly, passing the row's askId and the MINE_ORDER detail
            // type, without going through the listener.
            int index = (int) v.getTag(R.id.tag_first);
            FindDetialActivity.start(activity, getData().get(index).askId, BannerTypes.FindDetailType.MINE_ORDER);

        } else if (v.getId() == R.id.textPay) {

            int index = (int) v.getTag(R.id.tag_first);
            // Listener-backed actions are dropped silently while no listener is set.
            if (listener != null) {
                listener.onPay(index);
            }

        } else if (v.getId() == R.id.textCX) {

            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onCx(index);
            }

        } else if (v.getId() == R.id.textDelete) {

            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onDelete(index);
            }

        } else if (v.getId() == R.id.textShowCancelResult) {

            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onShowCancelResult(index);
            }

        } else if (v.getId() == R.id.textEdit) {

            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onEdit(index);
            }

        } else if (v.getId() == R.id.textAddPrice) {

            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onAddPrice(index);
            }
        } else if (v.getId() == R.id.toChatText) {

            // 私信
            int index = (int) v.getTag(R.id.tag_first);
            // Starts a chat with the row's lookManCustId, also without going through the listener.
            ChatActivity.startChat(activity,  getData().get(index).lookManCustId);

        } else if (v.getId() == R.id.textSureData) {

            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onSureData(index);
            }
        } else if (v.getId() == R.id.textShowShop) {

            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onShowShop(index);
            }
        } else if (v.getId() == R.id.textReAdd) {
            // 重新发布
            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onReAdd(index);
            }
        } else if (v.getId() == R.id.textLookFind) {
            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onLookFind(index);
            }
        } else if (v.getId() == R.id.textSureRevive) {
            // 确认收货
            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onSureRevive(index);
            }
        } else if (v.getId() == R.id.textCommand) {
            // 评价
            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onCommand(index);
            }
        } else if (v.getId() == R.id.textLookShip) {
            // 查看物流
            int index = (int) v.getTag(R.id.tag_first);
            if (listener != null) {
                listener.onLookShip(index);
            }
        }
    }
}
