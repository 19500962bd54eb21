/*
 * Lists the rooms of one category in a two-column grid with pull-to-refresh, and enters a room
 * when one is tapped. start passes a CategoryListBean as the "bean" extra. init reads it, creates
 * the CategoryRoomPresenter and the title bar, and then setupViews starts a refresh whose listener
 * calls loadRooms. The presenter answers through showCategoryRooms, which replaces the shared
 * rooms list the adapter shows. After a tap has asked the presenter to enter a room, it answers
 * through showRoomDetail.
 */
package com.zenvania.live.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.CategoryListBean;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.room.CategoryRoomPresenter;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RoomListActivity extends BaseActivity implements CategoryRoomPresenter.CategoryRoomView {
    private CategoryListBean categoryBean;
    private TitleBar titleHelper;
    private CategoryRoomPresenter presenter;
    /**
     * Owned by the activity and handed to RoomAdapter. It is changed in place and then notified,
     * never replaced.
     */
    private List<RoomBean> rooms = new ArrayList<>();
    private RoomAdapter adapter;
    private RoomBean selectedRoom;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private void setupViews() {
        SinaRefreshView headView = new SinaRefreshView(context);
        refresh.setHeaderView(headView);
        refresh.setHeaderHeight(50.0f);
        // Only the first page of 10 rooms is ever requested, so load-more is turned off.
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadRooms();
            }
        });
        adapter = new RoomAdapter(rooms);

        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 4)));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);

        // Fires onRefresh and so the first load. The adapter must already be attached by this
        // point.
        refresh.startRefresh();
    }

    public static void start(Context context, CategoryListBean category) {
        Intent it = new Intent(context, RoomListActivity.class);
        it.putExtra("bean", category);
        context.startActivity(it);
    }

    private void loadRooms() {
        // The request is sent one second after the refresh starts.
        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Always asks for page 1 with 10 rooms, so a refresh replaces the list rather than
                // extending it.
                presenter.loadCategoryRooms(categoryBean.categoryId, 1, 10);
            }
        }, 1000);
    }


    @Override
    public void showCategoryRooms(CategoryRoomBean roomBean) {
        // The spinner is stopped before the null check, so a failed load still ends the refresh.
        refresh.finishRefreshing();
        if (roomBean == null)
            return;
        rooms.clear();
        rooms.addAll(roomBean.getRoomList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRoomDetail(RoomDetialBean bean) {
        if (bean == null)
            return;
        VideoClientActivity.openRoom(context, bean, false);
    }


    @Override
    public int getMainLayoutId() {
        return R.layout.activity_help_room;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    /**
     * Uses the raw BaseQuickAdapter type, so convert casts each item to RoomBean before binding
     * it.
     */
    class RoomAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public RoomAdapter(List<RoomBean> data) {
            super(R.layout.item_help_room, data);
        }

        protected void bindItem(BaseViewHolder helper, RoomBean item) {
            ImageView img = (ImageView) helper.getView(R.id.img);
            View itemContent = helper.getView(R.id.item_content);
            ImageLoaderUtil.self().load(context, item.imgPath, img, R.mipmap.photo_default);
            helper.setText(R.id.name, item.roomName);
            // Stores the adapter position in the view's tag at bind time. onClick reads it back to
            // index rooms.
            itemContent.setTag(R.id.tag_first, helper.getAdapterPosition());
            itemContent.setOnClickListener(this);
            helper.setText(R.id.info, item.mainBusiness);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            bindItem(helper, (RoomBean) o);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_first);
            RoomBean room = rooms.get(position);
            selectedRoom = room;
            // When no user is logged in, the room is entered with user id 0.
            UserBean bean = UserManager.getInstance().loadUser(context);
            if (bean == null) {
                presenter.enterRoomById(room.roomId, 0);
            } else {
                presenter.enterRoomById(room.roomId, bean.userId);
            }
        }
    }

    @Override
    public void init() {
        // If the extra is missing, init shows a toast and returns early, and the views are never
        // set up.
        categoryBean = getIntent().getParcelableExtra("bean");
        if (categoryBean == null) {
            toast("无效数据");
            return;
        }
        presenter = new CategoryRoomPresenter(this);
        titleHelper = new TitleBar(this);
        titleHelper.setTitle(categoryBean.categoryName);
        setupViews();
    }

    /**
     * Spacing between the two columns of the grid.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Space added on the inner side of each column, in pixels.
         */
        private int spacing;
        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildLayoutPosition(view);
            // Layout positions 1, 3, 5 (position+1 is even) are in the right column and get the
            // space on their left. Positions 0, 2, 4 get it on their right. With 4dp this leaves
            // an 8dp gap between the columns and none at the outer edges.
            if ((parent.getChildLayoutPosition(view)+1)%2 == 0) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

}
