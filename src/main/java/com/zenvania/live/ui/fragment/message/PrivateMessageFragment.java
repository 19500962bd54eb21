/*
 * Lists the logged-in user's friend records of type 0 from `RoomFriendStore` as private-message
 * rows, with an empty-state view when there are none. Tapping a row opens a chat with that row's
 * sender. `loadMessages` is the single reload path, called from `init`, pull-to-refresh,
 * `CmdTextEvent` and `LogoutEvent`; a `RefreshEvent` clears the rows instead. The three event
 * registrations made in `init` are undone in `onDestroy`.
 */
package com.zenvania.live.ui.fragment.message;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.data.event.LogoutEvent;
import com.zenvania.data.event.RefreshEvent;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.live.R;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.utils.UserManager;
import com.framework.common.AppBuissTool;
import com.framework.common.BaseFragment;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateMessageFragment extends BaseFragment {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.emptyView)
    QMUIEmptyView emptyView;
    private PrivateMessageAdapter adapter;
    private RoomFriendStore messageStore = new RoomFriendStore();
    /**
     * This same list object is handed to the adapter. It is only cleared and refilled, never
     * reassigned, so `notifyDataSetChanged` always shows its current contents.
     */
    private List<RoomFriendBean> messages = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_private_message;
    }

    private void loadMessages() {
        // Refreshing is ended before any early return, so the pull animation stops on every path.
        refresh.finishRefreshing();
        UserBean user = UserManager.getInstance().loadUser(baseActivity);
        // With no stored user, the rows are left as they are; only the empty view is updated to
        // match them.
        if (user == null) {
            updateEmptyView();
            return;
        }
        List<RoomFriendBean> msgList = messageStore.listFriendsByType(user.userId, 0);
        // A null or empty query result returns before `clear`, so rows loaded earlier remain
        // shown.
        if (msgList == null || msgList.isEmpty()) {
            updateEmptyView();
            return;
        }
        messages.clear();
        messages.addAll(msgList);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty view shows "暂无数据" only while `messages` has no rows; otherwise it is hidden.
        if (messages.isEmpty()) {
            emptyView.show("暂无数据");
        } else {
            emptyView.show(false);
        }
    }

    @Override
    public void init(View view) {
        // Registration happens before the first load, so an event arriving during setup still
        // triggers a reload.
        CmdTextEvent.register(this);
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
        adapter = new PrivateMessageAdapter(messages);
        listView.setLayoutManager(new LinearLayoutManager(baseActivity));
        listView.setAdapter(adapter);
    }

    class PrivateMessageAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public PrivateMessageAdapter(List<RoomFriendBean> data) {
            super(R.layout.item_private_message, data);
        }

        protected void bindItem(BaseViewHolder helper, RoomFriendBean item) {
            View itemView = helper.getView(R.id.item_content);
            itemView.setTag(R.id.tag_first, helper.getAdapterPosition());
            itemView.setOnClickListener(this);
            ImageView logoView = (ImageView) helper.getView(R.id.logo);
            // The name line joins nickname and sender id with a space, e.g. "Tom 1024".
            helper.setText(R.id.name, item.getNickName() + " " + item.getSenderId());
            helper.setText(R.id.info, item.getRemark());
            // `getCreateTime` is passed to `longTimeToHourStr` for display in the time column.
            helper.setText(R.id.time, AppBuissTool.longTimeToHourStr(item.getCreateTime()));
            ImageLoaderUtil.self().load(baseActivity, item.getLogo(), logoView, R.mipmap.logo_default);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (RoomFriendBean) item);
        }

        @Override
        public void onClick(View v) {
            // There is no header here, so the stored adapter position is the index into `messages`
            // directly.
            Integer tag = (Integer) v.getTag(R.id.tag_first);
            RoomFriendBean friendBean = messages.get(tag);
            ChatActivity.startChat(baseActivity, friendBean.getSenderId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDataUpDate(CmdTextEvent event) {
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInEvent(LogoutEvent event) {
        loadMessages();
    }

    // 退出登录处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(RefreshEvent event) {
        // Clears every row without reading the store, then shows the empty-state text.
        messages.clear();
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same three event types registered in `init`, so no subscriber method
        // runs after destruction.
        super.onDestroy();
        CmdTextEvent.unregister(this);
        RefreshEvent.unregister(this);
        LogoutEvent.unregister(this);
    }
}
