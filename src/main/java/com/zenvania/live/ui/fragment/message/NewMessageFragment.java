package com.zenvania.live.ui.fragment.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.event.socket.MessageEvent;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.data.event.CountEvent;
import com.zenvania.data.event.LogoutEvent;
import com.zenvania.data.event.RefreshEvent;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.SocketManager;
import com.zenvania.live.R;
import com.zenvania.live.ui.find.OrderMessageDetailActivity;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.mine.SystemMsgActivity;
import com.zenvania.live.utils.UserManager;
import com.framework.common.AppBuissTool;
import com.framework.common.BaseFragment;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.VLog;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMessageFragment extends BaseFragment {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.emptyView)
    QMUIEmptyView emptyView;
    private NewMessageAdapter adapter;
    private RoomFriendStore messageStore = new RoomFriendStore();
    private List<RoomFriendBean> messages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_private_message;
    }

    private void loadMessages() {
        refresh.finishRefreshing();
        UserBean user = UserManager.getInstance().loadUser(baseActivity);
        if (user == null) {
            updateEmptyView();
            return;
        }
        List<RoomFriendBean> msgList = messageStore.listFriends(user.userId);
        if (msgList == null || msgList.isEmpty()) {
            updateEmptyView();
            SocketManager.getInstance().setUnreadCount(0);
            return;
        }
        messages.clear();
        messages.addAll(msgList);
        adapter.notifyDataSetChanged();
        int countFlag = 0;
        for (RoomFriendBean messageBean : messages) {
            countFlag += messageBean.getFlag();
        }
        SocketManager.getInstance().setUnreadCount(countFlag);
        CountEvent.postCount(countFlag);
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (messages.isEmpty()) {
            emptyView.show("暂无数据");
        } else {
            emptyView.show(false);
        }
    }

    @Override
    public void init(View view) {
        CmdTextEvent.register(this);
        MessageEvent.register(this);
        RefreshEvent.register(this);
        LogoutEvent.register(this);
        setupViews();
        loadMessages();
    }

    private void setupViews() {
        SinaRefreshView refreshView = new SinaRefreshView(baseActivity);
        refresh.setHeaderView(refreshView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(true);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMessages();
            }
        });
        adapter = new NewMessageAdapter(messages);
        listView.setLayoutManager(new LinearLayoutManager(baseActivity));
        listView.setAdapter(adapter);
    }

    class NewMessageAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public NewMessageAdapter(List<RoomFriendBean> data) {
            super(R.layout.item_private_message, data);
        }

        protected void bindItem(BaseViewHolder helper, RoomFriendBean item) {
            View itemView = helper.getView(R.id.item_content);
            itemView.setTag(R.id.tag_first, helper.getAdapterPosition());
            itemView.setOnClickListener(this);
            ImageView logoView = (ImageView) helper.getView(R.id.logo);
            helper.setText(R.id.name, item.getNickName());
            helper.setText(R.id.info, item.getRemark());
            TextView redView = (TextView) helper.getView(R.id.redView);
            if (item.getFlag() > 0) {
                redView.setVisibility(View.VISIBLE);
                redView.setText("" + (item.getFlag() < 99 ? item.getFlag() : 99));
            } else {
                redView.setVisibility(View.GONE);
            }
            helper.setText(R.id.time, AppBuissTool.longTimeToHourStr(item.getCreateTime()));
            if (item.getType() == 1) {
                logoView.setImageResource(R.mipmap.ic_new_order_msg);
            } else if (item.getType() == 2) {
                logoView.setImageResource(R.mipmap.ic_new_sys_msg);
            } else {
                ImageLoaderUtil.self().load(baseActivity, item.getLogo(), logoView, R.mipmap.logo_default);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (RoomFriendBean) item);
        }

        @Override
        public void onClick(View v) {
            Integer tag = (Integer) v.getTag(R.id.tag_first);
            RoomFriendBean friendBean = messages.get(tag);
            friendBean.setFlag(0);
            messageStore.updateFriend(friendBean);
            adapter.notifyDataSetChanged();
            int countFlag = 0;
            for (RoomFriendBean messageBean : messages) {
                countFlag += messageBean.getFlag();
            }
            SocketManager.getInstance().setUnreadCount(countFlag);
            CountEvent.postCount(countFlag);
            if (friendBean.getType() == 0) {
                //跳转到私聊消息
                ChatActivity.startChat(baseActivity, friendBean.getSenderId());
            } else if (friendBean.getType() == 1) {
                //跳转
                OrderMessageDetailActivity.start(baseActivity, friendBean.getSenderId());
            } else if (friendBean.getType() == 2) {
                SystemMsgActivity.start(baseActivity, "系统消息", 11);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDataUpDate(CmdTextEvent event) {
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOrderMessageEvent(MessageEvent messageEvent) {
        VLog.v("订单消息通知啦");
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInEvent(LogoutEvent event) {
        loadMessages();
    }

    // 退出登录处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(RefreshEvent event) {
        messages.clear();
        adapter.notifyDataSetChanged();
        updateEmptyView();
        SocketManager.getInstance().setUnreadCount(0);
        CountEvent.postCount(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CmdTextEvent.unregister(this);
        RefreshEvent.unregister(this);
        LogoutEvent.unregister(this);
    }
}
