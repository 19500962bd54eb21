/*
 * Lists live rooms page by page from CategoryRoomPresenter and opens a room when a row is tapped.
 * Pull-to-refresh resets the presenter to page 1, and load-more moves to the next page while
 * hasNextPage allows it. showCategoryRooms stops whichever gesture matches the current page, then
 * clears the list for page 1 or appends for later pages. A tap asks RoomEnterPresenter to enter
 * the room with the signed-in user's id, or 0 when nobody is signed in, and showRoom opens the
 * video screen with the result.
 */
package com.zenvania.live.ui.fragment.find;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.find.presenter.CategoryRoomPresenter;
import com.zenvania.live.room.RoomEnterPresenter;
import com.zenvania.live.ui.main.VideoClientActivity;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseFragment;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-看视频
 */
public class FindVideoFragment extends BaseFragment implements CategoryRoomPresenter.CategoryRoomView, RoomEnterPresenter.RoomEnterView {

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;

    private RoomEnterPresenter joinPresenter;
    private CategoryRoomPresenter roomPresenter;
    private RoomAdapter adapter;

    /**
     * The adapter is handed this same list and onClick indexes it, so it is changed in place and
     * never replaced.
     */
    private List<RoomBean> rooms = new ArrayList<>();


    @Override
    public void init(View view) {
        // Both presenters must exist before setupList and the first load, because the listeners
        // and callbacks call them.
        joinPresenter = new RoomEnterPresenter(this);
        roomPresenter = new CategoryRoomPresenter(this);
        setupList();

        // 加载数据
        roomPresenter.loadCategoryRooms();

        // 显示等待
        showWaitDialog(getStr(R.string.wait));

    }

    private void setupList() {
        SinaRefreshView sinaRefreshView = new SinaRefreshView(baseActivity);
        refresh.setHeaderView(sinaRefreshView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(true);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Going back to page 1 makes showCategoryRooms clear the old rows before adding
                // the new ones.
                roomPresenter.setPage(1);
                roomPresenter.loadCategoryRooms();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With no next page no request is made, so load-more is finished here because no
                // callback will arrive.
                if(roomPresenter.hasNextPage()){
                    roomPresenter.setPage(roomPresenter.getPage()+1);
                    roomPresenter.loadCategoryRooms();
                } else {
                    VLog.v("已经是最后一页");
                    refreshLayout.finishLoadmore();
                }
            }
        });
        this.adapter = new RoomAdapter(rooms);
        this.listView.setLayoutManager(new LinearLayoutManager(baseActivity));
        this.listView.setAdapter(adapter);
    }

    @Override
    public void showCategoryRooms(CategoryRoomBean roomBean) {
        hideWaitDialog();
        // The page current at callback time decides which indicator stops: page 1 ends refreshing,
        // and page 3, for example, ends load-more.
        if(roomPresenter.getPage() == 1){
            refresh.finishRefreshing();
        } else {
            refresh.finishLoadmore();
        }
        // A failed load keeps the rows already shown, and the indicators have already stopped.
        if(roomBean == null)
            return;
        if(roomPresenter.getPage() == 1){
            // 清除数据
            rooms.clear();
        }
        for(RoomBean bean : roomBean.getRoomList()){
            rooms.add(bean);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showRoom(RoomDetialBean roomBean) {
        if (roomBean == null) {
            ToastUtil2.show("无效房间");
        } else {
            VideoClientActivity.openRoom(baseActivity, roomBean, false);
        }
    }

    class RoomAdapter extends BaseQuickAdapter<RoomBean, BaseViewHolder> implements View.OnClickListener {


        public RoomAdapter(List<RoomBean> data) {
            super(R.layout.item_find_video, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, RoomBean room) {
            ImageView img = helper.getView(R.id.img);
            helper.setText(R.id.title, room.nickName);
            helper.setText(R.id.info, room.roomName);

            View mainContain = helper.getView(R.id.main_contain);
            // The adapter position is kept in the tag so onClick can find the room in rooms.
            mainContain.setTag(R.id.tag_first, helper.getAdapterPosition());
            mainContain.setOnClickListener(this);

            // The status badge shows only when status equals 1.
            helper.setVisible(R.id.statusView, room.status == 1);

            ImageLoaderUtil.self().load(baseActivity, room.imgPath, img, R.mipmap.photo_default);

        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_first);
            RoomBean room = rooms.get(position);
            UserBean user = UserManager.getInstance().loadUser(baseActivity);
            // Without a signed-in user, the room is entered with user id 0.
            if (user == null) {
                joinPresenter.enterRoom(room.roomId, 0L);
            } else {
                joinPresenter.enterRoom(room.roomId, user.userId);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_find_video;
    }




}
