/*
 * Lists the rooms the user has entered in a two-column grid with pull-to-refresh. init creates the
 * room-entry presenter and the API, configures the list, then shows a wait dialog and requests
 * page 1. Pulling down repeats the same page-1 request and replaces the whole list. The adapter
 * and the activity share the rooms list, so a tap reads the room at the stored adapter position
 * and asks the presenter to enter it. The answer arrives through showRoom, the RoomEnterView
 * callback, which closes the dialog and either opens the room or shows a toast for a null result.
 */
package com.zenvania.live.ui.mine;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel.RoomApi;
import com.zenvania.data.bean.CategoryRoomBean;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.room.RoomEnterPresenter;
import com.zenvania.live.ui.main.VideoClientActivity;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.utils.VipIconHelper;
import com.framework.common.BaseActivity;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class RoomHistoryActivity extends BaseActivity implements RoomEnterPresenter.RoomEnterView {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    private TitleBar titleBar;
    private RoomAdapter adapter;
    /**
     * Shared by reference with RoomAdapter; loadRooms clears and refills this same list instead of
     * assigning a new one, so the adapter keeps seeing current data.
     */
    private List<RoomBean> rooms = new ArrayList<>();
    private RoomApi roomApi;
    /**
     * Created in init before the list is populated, so any item click can reach it.
     */
    private RoomEnterPresenter roomPresenter;

    private void setupRefresh() {
        SinaRefreshView sinaRefreshView = new SinaRefreshView(context);
        refresh.setHeaderView(sinaRefreshView);
        refresh.setHeaderHeight(50);
        // Load-more is off and every caller passes page 1, so only the first page is ever
        // requested.
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadRooms(1);
            }
        });
        adapter = new RoomAdapter(rooms);
        // The spacing is 2dp converted to pixels; see SpacingDecoration for how it splits between
        // the two columns.
        listView.addItemDecoration(new SpacingDecoration(DensityUtil.dip2px(context, 2)));
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(adapter);
    }

    /**
     * p is the page number and the page size is fixed at 100; with no saved user no request is
     * made.
     */
    private void loadRooms(int p) {
        UserBean userBean = UserManager.getInstance().loadUser(context);
        if (userBean != null) {
            roomApi.getInRoomHistory(userBean.userId, p, 100).enqueue(new Callback<DefaultResult<CategoryRoomBean>>() {
                @Override
                public void onResponse(Call<DefaultResult<CategoryRoomBean>> call, Response<DefaultResult<CategoryRoomBean>> response2) {
                    // Both callbacks close the wait dialog and end the refresh animation, since
                    // either init or a pull gesture may have started them.
                    hideWaitDialog();
                    refresh.finishRefreshing();
                    DefaultResult<CategoryRoomBean> result;
                    if (response2.isSuccessful() && (result = response2.body()).isDataSuccess()) {
                        // The list is replaced only on success; on failure the previously shown
                        // rooms stay visible.
                        rooms.clear();
                        rooms.addAll(result.data.getRoomList());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<CategoryRoomBean>> call, Throwable throwable) {
                    hideWaitDialog();
                    refresh.finishRefreshing();
                }
            });
        }

    }

    /**
     * Closes the dialog opened by the adapter's click; a null bean means the room could not be
     * resolved, so the user gets a toast instead of navigation.
     */
    @Override
    public void showRoom(RoomDetialBean roomBean) {
        hideWaitDialog();
        if (roomBean == null) {
            ToastUtil2.show("无效房间");
            return;
        }

        VideoClientActivity.openRoom(context, roomBean, false);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_room_history;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        roomPresenter = new RoomEnterPresenter(this);
        roomApi = ApiClient.getInstance().getRetrofit().create(RoomApi.class);
        titleBar = new TitleBar(this);
        titleBar.setTitle("我看过的");
        setupRefresh();
        showWaitDialog(getStr(R.string.wait));
        loadRooms(1);
    }

    /**
     * Uses the raw BaseQuickAdapter type, so items reach convert as Object and are cast to
     * RoomBean there.
     */
    class RoomAdapter extends com.chad.library.adapter.base.BaseQuickAdapter implements View.OnClickListener {

        public RoomAdapter(List<RoomBean> data) {
            super(R.layout.item_home_content, data);
        }

        protected void bindRoom(com.chad.library.adapter.base.BaseViewHolder holder, RoomBean room) {
            holder.setText(R.id.name, room.roomName);
            holder.setText(R.id.info, room.nickName);
            ImageView img = (ImageView) holder.getView(R.id.img);
            ImageView imgVip = (ImageView) holder.getView(R.id.imgVip);
            imgVip.setImageResource(VipIconHelper.getIcon(room.roomStarLevel));

            View item = holder.getView(R.id.item_content);
            // The adapter position is stored as a tag at bind time, and onClick reads it back to
            // index into rooms.
            item.setTag(R.id.tag_first, holder.getAdapterPosition());
            // The adapter itself is the click listener for every row, so one instance serves the
            // whole grid.
            item.setOnClickListener(this);
            ImageLoaderUtil.self().load(context, room.imgPath, img, R.mipmap.photo_default);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, Object o) {
            bindRoom(holder, (RoomBean) o);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.tag_first);
            RoomBean room = rooms.get(pos);
            UserBean userBean = UserManager.getInstance().loadUser(context);
            // When no user is saved, the room is entered with user id 0.
            long userId = userBean != null ? userBean.userId : 0;
            showWaitDialog(getStr(R.string.wait));
            roomPresenter.enterRoom(room.roomId, userId);
        }
    }

    /**
     * Adds space only between the two grid columns, never at the outer edges or between rows.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 偶数位置为左列
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                // For example, with spacing 6px, positions 0 and 2 get a right offset of 6 and
                // positions 1 and 3 a left offset of 6, leaving a 12px gap between the columns.
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }
}
