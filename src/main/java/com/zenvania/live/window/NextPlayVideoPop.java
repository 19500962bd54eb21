/*
 * Popup showing candidate rooms in a two-column grid: the user taps a tile to select it, then
 * presses btn to report that room. showWithRooms copies the given rooms into a list shared with
 * the adapter and either creates the adapter or resets the selection. A tile tap stores its
 * position in the adapter's selectedPos and redraws, giving the selected tile a highlighted
 * rounded background. clickNext reads selectedPos back as an index into rooms and does nothing
 * while it is -1.
 */
package com.zenvania.live.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.live.R;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.view.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class NextPlayVideoPop extends BasePopWindow {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn)
    TextView btn;
    private NextPlayAdapter adapter;
    private OnNextPlayClickListener clickListener;
    private int highlightColor = Color.parseColor("#EBDBBD");
    /**
     * Cleared and refilled in place rather than replaced; the adapter is built over it and
     * clickNext indexes it by selectedPos.
     */
    private List<RoomBean> rooms = new ArrayList<>();
    private StateListDrawable bgDrawable;

    public NextPlayVideoPop(Context context) {
        super(context);
    }

    public void showWithRooms(View relativeViewAsAnchor, List<RoomBean> roomBeans) {
        // The window is shown before the list is updated, so a null roomBeans shows the popup with
        // the rooms it held before.
        super.show(relativeViewAsAnchor);
        if (roomBeans != null) {
            this.rooms.clear();
            this.rooms.addAll(roomBeans);
            // The adapter is created only once rooms is non-empty. An empty list leaves the grid
            // without an adapter, and clickNext then does nothing.
            if (!rooms.isEmpty() && adapter == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                adapter = new NextPlayAdapter(rooms);
                recyclerView.setAdapter(adapter);
            } else if (adapter != null) {
                // A new set of rooms clears the old selection so a stale index cannot point into
                // the new list.
                adapter.selectedPos = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setClickListener(OnNextPlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @OnClick({R.id.btn})
    public void clickNext() {
        if (adapter != null && adapter.selectedPos != -1) {
            RoomBean roomBean = rooms.get(adapter.selectedPos);
            if (clickListener != null) {
                // The popup stays open after reporting; closing is left to the listener or to a
                // tap on other_view.
                clickListener.onNextPlayClick(roomBean);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_next_play_video;
    }

    @Override
    public void initView(View root) {
        ButterKnife.bind(this, root);
        ShapeTools.setAppDefaultButtonStyle(btn, context);
        bgDrawable = ShapeTools.createClickStateListDrawable(
                new ShapeTools.Builder(context).setColor(highlightColor).setRadius(4).build(),
                new ShapeTools.Builder(context).setColor(highlightColor).setRadius(4).build()
        );

    }

    @OnClick(R.id.other_view)
    public void otherClick() {
        dismiss();
    }

    class NextPlayAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public int selectedPos = -1;

        public NextPlayAdapter(List<RoomBean> data) {
            super(R.layout.item_next_play_video, data);
        }

        protected void bindItem(BaseViewHolder holder, RoomBean roomBean) {
            View itemView = holder.getView(R.id.item_content);
            // Stores holder.getAdapterPosition() on the tile so onClick can read it back as the index into rooms.
            itemView.setTag(R.id.tag_first, holder.getAdapterPosition());
            itemView.setOnClickListener(this);
            // Only the tile at selectedPos gets the highlight. Every other tile has its background
            // cleared, so a reused tile drops an old highlight.
            if (selectedPos == holder.getAdapterPosition()) {
                ShapeTools.setBackgroundOfVersion(itemView, ShapeTools.createClickStateListDrawable(
                        new ShapeTools.Builder(context).setColor(Color.parseColor("#EBDBBD")).setRadius(4).build(),
                        new ShapeTools.Builder(context).setColor(Color.parseColor("#EBDBBD")).setRadius(4).build()
                ));
            } else {
                ShapeTools.setBackgroundOfVersion(itemView, null);
            }
            ImageView imageView = (ImageView) holder.getView(R.id.logo);
            ImageLoaderUtil.self().load(context, roomBean.imgPath, imageView, R.mipmap.logo_default);
            holder.setText(R.id.name, roomBean.roomName);

        }

        @Override
        protected void convert(BaseViewHolder holder, Object o) {
            bindItem(holder, (RoomBean) o);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.tag_first);
            // Redraws every tile so the old highlight is removed and the new one drawn. Tapping
            // the selected tile again keeps it selected.
            selectedPos = pos;
            NextPlayVideoPop.this.adapter.notifyDataSetChanged();
        }
    }

    public interface OnNextPlayClickListener {
        void onNextPlayClick(RoomBean next);
    }
}
