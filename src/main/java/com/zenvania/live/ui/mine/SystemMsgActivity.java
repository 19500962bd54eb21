/*
 * Shows a list of messages for the stored user, fetched from the message-list endpoint and
 * filtered by the type passed in the launch intent; pull-to-refresh reruns the same query. init
 * reads the intent extras, builds the API service and title bar, wires the refresh layout and
 * adapter through initViews, then shows a wait dialog and calls loadMessages. loadMessages refills
 * the shared messages list in place and notifies the adapter, which holds that same list. Tapping
 * a row reads the position tagged on its view and opens a detail window that is created once and
 * then reused.
 */
package com.zenvania.live.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.message.MsgItemBean;
import com.zenvania.data.bean.message.SystemMsgBean;
import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.window.SystemMsgDetialWindow;
import com.framework.common.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SystemMsgActivity extends BaseActivity {

    private TitleBar titleBar;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    private String title;
    private int type;
    /**
     * The adapter is built around this exact list instance, so loadMessages clears and refills it
     * rather than assigning a new list; replacing the reference would leave the adapter showing
     * the old contents.
     */
    private List<MsgItemBean> messages = new ArrayList<>();
    private SystemMsgAdapter adapter;
    private ApiService userApi;
    private SystemMsgDetialWindow detailWindow;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        title = getIntent().getStringExtra("title");
        // When the caller gives no "type" extra, the query falls back to type 11.
        type = getIntent().getIntExtra("type", 11);
        userApi = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        titleBar = new TitleBar(this);
        titleBar.setTitle(title);
        initViews();
        showWaitDialog(getStr(R.string.get_wait));
        loadMessages();
    }

    private void initViews() {
        SinaRefreshView headerView = new SinaRefreshView(context);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50);
        // Load-more is off because loadMessages always asks for page 1 with a page size of 100, so
        // at most the first 100 messages are ever shown.
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMessages();
            }
        });
        adapter = new SystemMsgAdapter(messages);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    /**
     * Puts the extras under the keys "title" and "type", which init reads back; the keys must
     * match on both sides.
     */
    public static void start(Context content, String title, int type) {
        Intent intent = new Intent(content, SystemMsgActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        content.startActivity(intent);
    }


    private void loadMessages() {
        UserBean user = UserManager.getInstance().loadUser(this);
        // refresh.finishRefreshing() and hideWaitDialog() run on every exit path: no stored user, a response, or
        // a failed call.
        if (user == null) {
            hideWaitDialog();
            refresh.finishRefreshing();
            return;
        }
        // Requests page 1 with size 100 for the current type and user id; the callback closes the
        // refresh spinner and wait dialog whether the call succeeds or fails.
        userApi.getMessageList(1, 100, type, user.userId).enqueue(new Callback<DefaultResult<SystemMsgBean>>() {
            @Override
            public void onResponse(Call<DefaultResult<SystemMsgBean>> call, Response<DefaultResult<SystemMsgBean>> response) {
                refresh.finishRefreshing();
                hideWaitDialog();
                // When the server reports no success, or the call fails, the list is not cleared,
                // so the messages from the previous load stay on screen.
                if (response.isSuccessful() && response.body().isDataSuccess()) {
                    messages.clear();
                    messages.addAll(response.body().data.getMessList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DefaultResult<SystemMsgBean>> call, Throwable t) {
                refresh.finishRefreshing();
                hideWaitDialog();
            }
        });
    }


    class SystemMsgAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public SystemMsgAdapter(List<MsgItemBean> data) {
            super(R.layout.item_sys_msg, data);
        }

        /**
         * Binds title, content and time, then stores the holder's adapter position on the
         * item_content view under tag_first and makes the adapter itself that view's click
         * listener.
         */
        protected void fillItem(BaseViewHolder holder, MsgItemBean item) {
            holder.setText(R.id.name, item.messTitle);
            holder.setText(R.id.info, item.messContent);
            View v = holder.getView(R.id.item_content);
            holder.setText(R.id.time, item.createTime);
            // The position is captured at bind time; onClick reads it back to index into messages,
            // so the tag and the list must stay in step.
            v.setTag(R.id.tag_first, holder.getAdapterPosition());
            v.setOnClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object obj) {
            fillItem(holder, (MsgItemBean) obj);
        }

        @Override
        public void onClick(View v) {
            // Reads the position stored by fillItem; for example, tapping the third row reads 2
            // and shows messages.get(2).
            int position = (int) v.getTag(R.id.tag_first);
            MsgItemBean item = messages.get(position);
            showDetail(item);
        }
    }

    private void showDetail(MsgItemBean item) {
        // The window is created lazily on the first tap and reused for every later tap, anchored
        // to the list view.
        if (detailWindow == null) {
            detailWindow = new SystemMsgDetialWindow(this);
        }
        detailWindow.show(listView, item);
    }
}
