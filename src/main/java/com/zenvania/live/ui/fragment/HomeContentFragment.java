/*
 * Shows one market category's rooms as a two-column grid, one page inside HomeFragment's pager.
 * init reads the menu id from the arguments and creates the HomePresenter. lazyLoad then builds
 * the refresh layout, adapter and grid and requests the category's rooms, and showCategoryRooms
 * replaces the shared rooms list with the reply. HomeFragment pushes the chosen area through
 * setAreaId and refreshByArea. Tapping a room asks the presenter to enter it, and showRoomDetail
 * opens the video room from the reply.
 */
package com.zenvania.live.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.bean.AdvPhotoBean;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.HomeBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.find.presenter.HomePresenter;
import com.zenvania.live.ui.main.HelpRoomActivity;
import com.zenvania.live.ui.main.HomeActivity;
import com.zenvania.live.ui.main.VideoClientActivity;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.utils.VipIconHelper;
import com.framework.common.BaseFragment;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页分类统一内容
 */

public class HomeContentFragment extends BaseFragment implements HomePresenter.HomeView {
    /**
     * Category sent with every room request; stays 0 when no arguments were set, and becomes 1
     * when arguments exist without a "menuId" key.
     */
    private int menuId = 0;
    /**
     * Area filter sent with each request, including pull-to-refresh, so a value set before
     * lazyLoad is used by the first load.
     */
    private int areaId = 0;
    private int coverWidth = 640;
    /**
     * The same list object is handed to RoomAdapter, so the adapter always reads what this
     * fragment puts into it.
     */
    private List<RoomBean> rooms = new ArrayList<>();
    private int areaFilter = 0;
    /**
     * Set only when the fragment is attached to a HomeActivity; the wait dialog calls do nothing
     * otherwise.
     */
    private HomeActivity activity;
    private HomePresenter presenter;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.load_text)
    TextView loadText;
    @BindView(R.id.emptyView)
    QMUIEmptyView empty;
    private RoomAdapter adapter;
    private RoomBean selectedRoom;

    /**
     * Stores the menu id in the fragment's arguments, which init reads back later.
     */
    public static HomeContentFragment withMenuId(HomeContentFragment fragment, int menu) {
        Bundle args = new Bundle();
        args.putInt("menuId", menu);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRefresh() {
        SinaRefreshView header = new SinaRefreshView(baseActivity);
        refresh.setHeaderView(header);
        refresh.setHeaderHeight(50);
        // Only pull-down refresh is enabled; each refresh reloads the whole category with the
        // current menuId and areaId.
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadCategoryRooms(menuId, areaId, 1, 100);
            }
        });
        adapter = new RoomAdapter(rooms);
        // The spacing is 2dp converted to pixels and applied on the inner side of each column.
        listView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dip2px(baseActivity, 2)));
        listView.setLayoutManager(new GridLayoutManager(baseActivity, 2));
        listView.setAdapter(adapter);
    }

    //更新提示文字
    private void updateEmptyView() {
        if (rooms.isEmpty()) {
            empty.show("暂无数据");
        } else {
            empty.show(false);
        }
    }

    public static HomeContentFragment newInstance(int menu) {
        return withMenuId(new HomeContentFragment(), menu);
    }

    public HomeContentFragment() {
        // Required empty public constructor
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    @Override
    public void showCategoryRooms(CategoryRoomBean bean) {
        refresh.finishRefreshing();
        // On a null reply the previous rooms stay on screen; the refresh animation is stopped in
        // both branches.
        if (bean == null) {
            updateEmptyView();
        } else {
            // Clearing and refilling keeps the list object the adapter holds, and
            // notifyDataSetChanged redraws every item.
            rooms.clear();
            rooms.addAll(bean.getRoomList());
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Override
    public void showHome(HomeBean bean) {

    }

    @Override
    public void showRoomDetail(RoomDetialBean bean) {
        if (bean == null) {
            ToastUtil2.show("无效房间");
        } else {
            VideoClientActivity.openRoom(baseActivity, bean, false);
        }
    }

    @Override
    public void showAdvs(List<AdvPhotoBean> list) {

    }


    class RoomAdapter extends com.chad.library.adapter.base.BaseQuickAdapter implements View.OnClickListener {

        public RoomAdapter(List<RoomBean> data) {
            super(R.layout.item_home_content, data);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            bindRoom(helper, (RoomBean) item);
        }

        /**
         * The item's adapter position is stored as a tag so onClick can find the room in rooms.
         */
        protected void bindRoom(final com.chad.library.adapter.base.BaseViewHolder helper, RoomBean bean) {
            helper.setText(R.id.name, bean.roomName);
            helper.setText(R.id.info, bean.nickName);
            ImageView img = (ImageView) helper.getView(R.id.img);
            View view = helper.getView(R.id.item_content);
            view.setTag(R.id.tag_first, helper.getAdapterPosition());
            view.setOnClickListener(this);
            ImageView imgV = (ImageView) helper.getView(R.id.imgVip);
            imgV.setImageResource(VipIconHelper.getIcon(bean.roomStarLevel));

            ImageLoaderUtil.self().load(baseActivity, bean.imgPath, img, R.mipmap.photo_default);
        }

        @Override
        public void onClick(View v) {
            // Reads back the position tag set in bindRoom and uses it as an index into rooms.
            int index = (int) v.getTag(R.id.tag_first);
            RoomBean room = rooms.get(index);
            selectedRoom = room;
            UserBean user = UserManager.getInstance().loadUser(baseActivity);
            // Without a logged-in user the presenter gets user id 0.
            if (user == null) {
                presenter.enterRoom(room.roomId, 0L);
            } else {
                presenter.enterRoom(room.roomId, user.userId);
            }
        }
    }

    public void refreshByArea(int area) {
        areaId = area;
        // These are null until init and setupRefresh have run; the request is then left to
        // lazyLoad.
        if (refresh != null && presenter != null && adapter != null) {
            refresh.startRefresh();
            presenter.loadCategoryRooms(menuId, area, 1, 100);
        } else
            VLog.v("refreshByArea is null");
    }

    /**
     * Puts a gap only between the two columns; tops, bottoms and outer edges get no offset.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //两列网格:偶数位置在左列
            int position = parent.getChildLayoutPosition(view);
            // Example: with spacing 6px, positions 0 and 1 share a row; 0 gets right = 6 and 1
            // gets left = 6, leaving 12px between them.
            if (position % 2 == 0)
                outRect.right = spacing;
            else
                outRect.left = spacing;
        }
    }

    @OnClick(R.id.help_img)
    public void clickHelp() {
        Intent intent = new Intent(baseActivity, HelpRoomActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_content;
    }

    @Override
    public void showWaitDialog(String loading) {
        if (activity != null) activity.showWaitDialog(loading);
    }

    @Override
    public void hideWaitDialog() {
        if (activity != null) activity.hideWaitDialog();
    }

    @Override
    public void init(View view) {
        // Without arguments menuId keeps its initial 0.
        Bundle bundle = getArguments();
        if (bundle != null)
            menuId = bundle.getInt("menuId", 1);
        VLog.v("获取分类id:" + menuId);
        // The presenter exists from here on, but the adapter only after lazyLoad, which is why
        // refreshByArea checks all three.
        presenter = new HomePresenter(this);
        VLog.v("init :" + baseActivity.getClass().getName());
    }

    @Override
    public void lazyLoad() {
        if (canLazyLoad()) {
            VLog.v("懒加载开始:" + menuId);
            // Builds the adapter and attaches the refresh listener; later reloads go through
            // pull-to-refresh or refreshByArea.
            setupRefresh();
            presenter.loadCategoryRooms(menuId, areaId, 1, 100);
            // Marks the first load as done on the flag inherited from BaseFragment.
            mIsFirst = false;
            loadText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeActivity)
            activity = (HomeActivity) context;
    }
}
