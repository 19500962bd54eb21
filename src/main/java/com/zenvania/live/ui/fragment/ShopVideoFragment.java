/*
 * Shows a two-column grid of rooms for one menu category and opens a room when a tile is tapped.
 * init reads menuId from the arguments and creates the presenter. lazyLoad then wires the refresh
 * layout and adapter and asks for page 1 with a page size of 100. The presenter answers through
 * showCategoryRooms, which fills the shared roomList behind the adapter. It also answers through
 * showRoomDetail, which opens the video room. An area id set from outside is passed into every
 * later load. refreshByArea only stores the area until lazyLoad has built the views, adapter and
 * presenter.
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

public class ShopVideoFragment extends BaseFragment implements HomePresenter.HomeView{

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.load_text)
    TextView loadText;

    /**
     * Created in init, so every call on it must come after init.
     */
    HomePresenter presenter;

    private HomeActivity homeActivity;
    private RoomAdapter roomAdapter;
    private RoomBean selectedRoom;
    private int imageWidth=640;
    @BindView(R.id.emptyView)
    QMUIEmptyView empty;

    private int pendingAreaId=0;

    /**
     * The adapter is built over this same list, so clearing or appending here changes what the
     * grid shows once notifyDataSetChanged runs.
     */
    private List<RoomBean> roomList=new ArrayList<>();
    /**
     * Read from the "menuId" argument in init; it falls back to 1 when the bundle lacks the key,
     * and stays 0 when there are no arguments at all.
     */
    int menuId=0;
    /**
     * Sent with every load request; changed only by setAreaId or refreshByArea.
     */
    int areaId=0;

    /**
     * Replaces the fragment's arguments with a new Bundle holding only menuId and returns the same
     * instance, so it works for new and reused fragments alike.
     */
    public static ShopVideoFragment withMenuId(ShopVideoFragment fragment, int menuId){
        Bundle bundle = new Bundle();
        bundle.putInt("menuId", menuId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run before any load result arrives, because showCategoryRooms uses the refresh layout
     * and roomAdapter built here. Load-more starts off and is switched on later by
     * showCategoryRooms when the server reports more than one page.
     */
    private void initRefresh() {
        SinaRefreshView headerView = new SinaRefreshView(baseActivity);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadCategoryRooms(menuId,areaId, 1,100);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Asks for the page after the presenter's current one, with the same page size of
                // 100 as the first load.
                presenter.loadCategoryRooms(menuId,areaId, presenter.getPage()+1,100);
            }
        });
        roomAdapter = new RoomAdapter(roomList);
        // Each tile gets this spacing on one side only, so the gap between the two columns is
        // twice it: 2dp plus 2dp gives 4dp.
        listView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dip2px(baseActivity,2)));
        // The column count must stay 2, because GridSpacingDecoration finds the column with
        // position % 2.
        listView.setLayoutManager(new GridLayoutManager(baseActivity,2));
        listView.setAdapter(roomAdapter);
    }


    /**
     * Called after every load result, so the empty message follows the list contents even when the
     * response is null.
     */
    private void refreshEmptyView(){
        if(roomList.isEmpty()) {
            empty.show("暂无数据");
        }else{
            empty.show(false);
        }
    }

    public static ShopVideoFragment newInstance(int menuId) {
        ShopVideoFragment f = new ShopVideoFragment();
        return withMenuId(f,menuId);
    }


    /**
     * Stops whichever animation is running, pull-down or load-more, according to the presenter's
     * page. A null bean leaves the list as it was.
     */
    @Override
    public void showCategoryRooms(CategoryRoomBean bean) {
        if(presenter.isFirstPage()){
            refresh.finishRefreshing();
        }else{
            refresh.finishLoadmore();
        }
        if(bean==null){
            refreshEmptyView();
        }else {
            // Page 1 replaces the list instead of appending to it, so a pull-down refresh or an
            // area change does not duplicate rooms.
            if (presenter.getPage() == 1) {
                roomList.clear();
            }
            // Load-more stays on for any totalPage other than 1. For example, totalPage 3 enables
            // it, and it is then requested through onLoadMore.
            if (bean.totalPage == 1) {
                refresh.setEnableLoadmore(false);
            } else {
                refresh.setEnableLoadmore(true);
            }
            roomList.addAll(bean.getRoomList());
            roomAdapter.notifyDataSetChanged();
            refreshEmptyView();
        }
    }

    @Override
    public void showHome(HomeBean homeBean) {

    }

    /**
     * Answer to presenter.enterRoom from a tile click; a null detail only shows a toast and opens
     * nothing.
     */
    @Override
    public void showRoomDetail(RoomDetialBean detail) {
        if(detail==null){
            ToastUtil2.show("无效房间");
        }else {
            VideoClientActivity.openRoom(baseActivity, detail, false);
        }
    }

    @Override
    public void showAdvs(List<AdvPhotoBean> advPhotoBeanList) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_content;
    }

    /**
     * Works only when the host is a HomeActivity, captured in onAttach; other hosts get no dialog.
     */
    @Override
    public void showWaitDialog(String message) {
        if(homeActivity!=null){
            homeActivity.showWaitDialog(message);
        }
    }

    /**
     * Only stores the area; nothing reloads until the next refresh, lazy load or refreshByArea.
     */
    public void setAreaId(int areaId) {
         this.areaId=areaId;
    }

    @Override
    public void hideWaitDialog() {
        if(homeActivity!=null){
            homeActivity.hideWaitDialog();
        }
    }

    @Override
    public void init(View view) {
        Bundle bundle=getArguments();
        if(bundle!=null){
            menuId=bundle.getInt("menuId",1);
        }
        VLog.v("获取分类id:"+menuId);
        presenter=new HomePresenter(this);
        VLog.v("init :"+baseActivity.getClass().getName());
    }

    /**
     * The list views and the first request are set up here rather than in init. The first load
     * therefore happens only when canLazyLoad allows it, and mIsFirst is cleared right after.
     */
    @Override
    public void lazyLoad() {
        if(canLazyLoad()){
            VLog.v("懒加载开始:" + menuId);
            initRefresh();
            presenter.loadCategoryRooms(menuId,areaId,1,100);
            mIsFirst=false;
            loadText.setVisibility(View.GONE);
        }
    }



    @OnClick(R.id.help_img)
    public void clickHelp(){
        baseActivity.startActivity(new Intent(baseActivity, HelpRoomActivity.class));
    }

    /**
     * The area is stored even when the fragment is not ready yet. The views, presenter and adapter
     * are checked because roomAdapter exists only after lazyLoad. When they exist, the refresh
     * header is started and page 1 is requested for the new area.
     */
    public void refreshByArea(int areaId) {
        this.areaId=areaId;
        if(refresh!=null&&presenter!=null&&roomAdapter!=null) {
            refresh.startRefresh();
            presenter.loadCategoryRooms(menuId, areaId, 1, 100);
        }else{
            VLog.v("refreshByArea is null");
        }
    }

    /**
     * homeActivity stays null for any other host, which turns the wait-dialog calls into no-ops.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof HomeActivity){
            homeActivity= (HomeActivity) context;
        }
    }


    /**
     * Uses the raw BaseQuickAdapter type, so convert receives Object and casts each item to
     * RoomBean.
     */
    class RoomAdapter extends com.chad.library.adapter.base.BaseQuickAdapter implements View.OnClickListener {

        public RoomAdapter(List<RoomBean> data) {
            super(R.layout.item_home_content,data);
        }


        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
            bindRoom(helper, (RoomBean) item);
        }

        protected void bindRoom(com.chad.library.adapter.base.BaseViewHolder helper, RoomBean room) {

            helper.setText(R.id.name, room.roomName);
            helper.setText(R.id.info, room.nickName);
            ImageView img=(ImageView) helper.getView(R.id.img);
            View itemV=helper.getView(R.id.item_content);
            // Stores the adapter position at bind time; onClick reads it back to index roomList,
            // so the tag must match the list's order.
            itemV.setTag(R.id.tag_first,helper.getAdapterPosition());
            itemV.setOnClickListener(this);
            ImageLoaderUtil.self().load(baseActivity,room.imgPath,img, R.mipmap.photo_default);
        }

        @Override
        public void onClick(View v) {
            int pos= (int) v.getTag(R.id.tag_first);
            RoomBean bean=roomList.get(pos);
            selectedRoom=bean;
            // Without a stored user, the room is entered with user id 0L.
            UserBean bean1= UserManager.getInstance().loadUser(baseActivity);
            if(bean1==null) {
                presenter.enterRoom(bean.roomId, 0L);
            }else{
                presenter.enterRoom(bean.roomId, bean1.userId);
            }
        }
    }


    /**
     * Gives column 0 a right offset and column 1 a left offset of the same size. For example,
     * layout position 5 gives 5 % 2 = 1, so that item gets a left gap. Top and bottom offsets are
     * left at zero.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int column = parent.getChildLayoutPosition(view) % 2; //计算这个child 处于第几列
            if(column == 0){
                outRect.right = spacing; //设置右间距 同样 原理可设置左 下 右边界
            }else {
                outRect.left = spacing;
            }
        }

    }
}
