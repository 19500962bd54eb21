/*
 * Shows one kind of help chat room list, chosen by the "type" intent extra, and opens a chat with
 * a room's user when a row is tapped. init reads the type, sets the title, creates both presenters
 * and sets up the pull-to-refresh list. It then shows a wait dialog and starts the first load.
 * CallHelpPresenter answers through showCallHelpRoom, which refills the rooms list that the
 * adapter shares and redraws it. showRoom, the RoomEnterView callback, opens the room in
 * VideoClientActivity.
 */
package com.zenvania.live.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.CallHelpRoomBean;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.live.R;
import com.zenvania.live.room.CallHelpPresenter;
import com.zenvania.live.room.RoomEnterPresenter;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.main.VideoClientActivity;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服聊天
 */
public class HelperChatListActivity extends BaseActivity implements CallHelpPresenter.CallHelpView, RoomEnterPresenter.RoomEnterView {

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;

    private TitleBar titleBar;
    private CallHelpPresenter chatPresenter;
    private RoomEnterPresenter videoRoomPresenter;
    private RoomAdapter adapter;
    /**
     * The adapter holds this same list instance. Refreshes must change it in place with clear and
     * addAll, because reassigning it would leave the adapter drawing the old list.
     */
    private List<RoomBean> rooms = new ArrayList<>();

    /**
     * Any value other than 0 takes the customer-service path in both the title choice and the list
     * choice.
     */
    int type = 0;// 0小二 ， 1客服

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_helper_chat_list;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        titleBar = new TitleBar(this);
        // A missing extra falls back to 0.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            titleBar.setTitle("助理消息");
        } else {
            titleBar.setTitle("客服消息");
        }

        chatPresenter = new CallHelpPresenter(this);
        videoRoomPresenter = new RoomEnterPresenter(this);

        setupList();
        showWaitDialog(getStr(R.string.wait));
        chatPresenter.loadCallHelp();
    }

    private void setupList() {
        SinaRefreshView headerView = new SinaRefreshView(this);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50.0f);

        // Only pull-down refresh is enabled. Each response replaces the whole list, so there is
        // nothing to page in.
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {   // 刷新
                // A refresh reruns the same load. showCallHelpRoom ends the refresh animation when
                // the answer arrives.
                chatPresenter.loadCallHelp();
            }
        });
        adapter = new RoomAdapter(rooms);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    /**
     * For example, start(context, 1) opens the customer-service list, and start(context, 0) opens
     * the assistant list.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, HelperChatListActivity.class).putExtra("type", type));
    }

    @Override
    public void showCallHelpRoom(CallHelpRoomBean bean) {
        // The refresh and the wait dialog are stopped before the null check. A null bean therefore
        // still stops both, and it leaves the previously shown rooms untouched.
        refresh.finishRefreshing();
        hideWaitDialog();
        if (bean != null) {
            rooms.clear();
            // Type 0 takes getXiaoerRoomList; every other value takes getKefuRoomList.
            if (type == 0) {
                rooms.addAll(bean.getXiaoerRoomList());
            } else {
                rooms.addAll(bean.getKefuRoomList());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRoom(RoomDetialBean bean) {
        refresh.finishRefreshing();
        hideWaitDialog();
        VideoClientActivity.openRoom(this, bean, false);
    }

    /**
     * Extends the raw BaseQuickAdapter, so convert casts each item to RoomBean. One adapter
     * instance acts as the click listener for every row.
     */
    class RoomAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public RoomAdapter(List<RoomBean> dataList) {
            super(R.layout.item_helper_user, dataList);
        }

        protected void convertRoom(BaseViewHolder helper, RoomBean player) {
            ImageView logo = (ImageView) helper.getView(R.id.logo);
            ImageLoaderUtil.self().load(context, player.imgPath, logo, R.mipmap.logo_default);
            helper.setText(R.id.name, player.roomName);

            View item_content = helper.getView(R.id.item_content);
            // Stores the holder's adapter position on the row at bind time, so the shared onClick
            // can find which room was tapped.
            item_content.setTag(R.id.tag_first, helper.getAdapterPosition());
            item_content.setOnClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertRoom(helper, (RoomBean) item);
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored at bind time, looks the room up in rooms, and opens a chat
            // with that room's userId.
            int position = (int) v.getTag(R.id.tag_first);
            RoomBean bean = rooms.get(position);
            ChatActivity.startChat(context, bean.userId);
        }
    }
}
