/*
 * Shows the home list with three row types: category headers (1), room cards (2), and type 3,
 * which reuses the header layout but binds nothing. Each HomeItem holds either a category or a
 * room, depending on the constructor used. Bind methods store the adapter position in view tags.
 * onClick turns a tag back into a data entry and reports it to the HomeClickListener given to
 * setListener.
 */
package com.zenvania.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvania.data.bean.CategoryListBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.VipIconHelper;
import com.framework.common.ImageLoaderUtil;

import java.util.List;

public class HomeAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter implements View.OnClickListener {

    public HomeAdapter(Context context, List<HomeItem> data) {
        super(data);
        // Types 1 and 3 share a layout. Only type 1 gets text and click handlers in bindItem.
        addItemType(1, R.layout.item_index_home_head);
        addItemType(2, R.layout.item_home_content);
        addItemType(3, R.layout.item_index_home_head);
    }

    private void bindRoomItem(com.chad.library.adapter.base.BaseViewHolder holder, HomeItem item) {
        holder.setText(R.id.name, item.room.roomName);
        holder.setText(R.id.info, item.room.nickName);
        ImageView img = (ImageView) holder.getView(R.id.img);
        ImageView imgVip = (ImageView) holder.getView(R.id.imgVip);
        // VipIconHelper maps the room's star level to an icon resource.
        imgVip.setImageResource(VipIconHelper.getIcon(item.room.roomStarLevel));
        View itemView = holder.getView(R.id.item_content);
        // onClick uses this position to find the clicked room.
        itemView.setTag(R.id.tag_first, holder.getAdapterPosition());
        itemView.setOnClickListener(this);
        ImageLoaderUtil.self().load(mContext, item.room.imgPath, img, R.mipmap.photo_default);

    }

    private void bindCategoryItem(com.chad.library.adapter.base.BaseViewHolder holder, HomeItem item) {
        holder.setText(R.id.title, item.category.categoryName);
        ImageView help = (ImageView) holder.getView(R.id.help_img);
        TextView more = (TextView) holder.getView(R.id.text_more);
        more.setTag(R.id.tag_first, holder.getAdapterPosition());
        more.setOnClickListener(this);
        // The help icon carries no position, because onHelpClick takes no argument.
        help.setOnClickListener(this);
    }

    protected void bindItem(com.chad.library.adapter.base.BaseViewHolder holder, HomeItem item) {
        switch (holder.getItemViewType()) {
            case 1:
                bindCategoryItem(holder, item);
                break;
            case 2:
                bindRoomItem(holder, item);
                break;
            case 3:
                break;
        }
    }


    /**
     * Each constructor sets only one of category and room, so the other stays null. The itemType
     * given must match the row's data.
     */
    public static class HomeItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

        private int itemType;

        public HomeItem(int itemType, CategoryListBean category) {
            this.itemType = itemType;
            this.category = category;
        }

        public HomeItem(int itemType, RoomBean room) {
            this.itemType = itemType;
            this.room = room;
        }

        public CategoryListBean category;
        public RoomBean room;

        @Override
        public int getItemType() {
            return itemType;
        }

    }

    public interface HomeClickListener {
        void onCategoryMoreClick(CategoryListBean categoryListBean);
        void onRoomClick(RoomBean roomBean);
        void onHelpClick();
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, Object item) {
        bindItem(holder, (HomeItem) item);
    }

    /**
     * May stay null. Clicks are then ignored.
     */
    private HomeClickListener listener;

    public void setListener(HomeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_more) {
            // The stored adapter position is treated as one more than the data index. For example,
            // a tagged position of 3 reads getData().get(2).
            final int position = ((int) v.getTag(R.id.tag_first)) - 1;
            if(listener!=null){
                listener.onCategoryMoreClick(((HomeItem) getData().get(position)).category);
            }
        }else if(v.getId() == R.id.help_img){
            if(listener!=null){
                listener.onHelpClick();
            }
        } else {
            final int position = ((int) v.getTag(R.id.tag_first)) - 1;
            HomeItem homeItem = (HomeItem) getData().get(position);
            // click room
            if(listener!=null)
                listener.onRoomClick(homeItem.room);
        }
    }
}
