/*
 * Shows a fixed message menu in a pull-to-refresh list: a header row, then four rows for follows,
 * assistant messages, customer-service messages and the blacklist. `init` runs `setupViews` once.
 * It fills `titles`, sets up the refresh layout, inflates the header and attaches the adapter.
 * Every click first checks `UserManager`; a logged-out user gets a "请登录" toast and nothing opens.
 * Otherwise the clicked row's adapter position picks which screen to start.
 */
package com.zenvania.live.ui.fragment.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.live.R;
import com.zenvania.live.ui.mine.BlackNameActivity;
import com.zenvania.live.ui.mine.HelperChatListActivity;
import com.zenvania.live.ui.mine.MineFollowActivity;
import com.zenvania.live.ui.mine.SystemMsgActivity;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseFragment;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DynamicMessageFragment extends BaseFragment {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    /**
     * Row order here must match `iconIds` and the tag values tested in `onClick`, because all
     * three are tied by position.
     */
    private List<String> titles = new ArrayList<>();
    private DynamicMessageAdapter adapter;
    /**
     * Holds one icon per title, in the same order, indexed by adapter position minus one because
     * the header takes position 0. A title added without an icon here makes `bindItem` index past
     * the end.
     */
    private static final int[] iconIds = new int[]{
            R.mipmap.icon_msg_follow,
            R.mipmap.icon_msg_zl,
            R.mipmap.icon_msg_kf,
            R.mipmap.icon_msg_black,
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_message;
    }


    @Override
    public void init(View view) {
        setupViews();
    }

    private void setupViews() {
        // Clearing first means a repeated setup replaces the four rows instead of appending a
        // second copy.
        titles.clear();
        titles.add("我的关注");
        titles.add("助理消息");
        titles.add("客服消息");
        titles.add("黑名单");

        SinaRefreshView refreshView = new SinaRefreshView(baseActivity);
        refresh.setHeaderView(refreshView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(true);
        // There is nothing to reload, so the listener ends refreshing at once; the pull gesture
        // only plays the header animation.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh.finishRefreshing();
            }
        });
        //初始化头布局
        View headView = View.inflate(baseActivity, R.layout.head_dynamic_layout, null);
        // The header's `layout_black_name` view opens `SystemMsgActivity` with the title "系统消息"
        // and the value 11. The blacklist screen is reached from the fourth list row instead.
        headView.findViewById(R.id.layout_black_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLoggedOut = UserManager.getInstance().isLoggedOut(baseActivity);
                // 游客不能操作
                if (isLoggedOut) {
                    ToastUtil2.show("请登录");
                    return;
                }
                SystemMsgActivity.start(baseActivity, "系统消息", 11);
            }
        });
        adapter = new DynamicMessageAdapter(titles);
        // The header occupies adapter position 0, so each title at list index i is bound at
        // position i+1. For example, "客服消息" at index 2 sits at position 3.
        adapter.setHeaderView(headView);
        listView.setLayoutManager(new LinearLayoutManager(baseActivity));
        listView.setAdapter(adapter);
    }

    class DynamicMessageAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public DynamicMessageAdapter(List<String> data) {
            super(R.layout.item_dynamic_message, data);
        }

        protected void bindItem(BaseViewHolder helper, String item) {
            View itemView = helper.getView(R.id.item_content);
            // Storing the adapter position on the row lets the single shared `onClick` tell rows
            // apart, with no per-row listener objects.
            itemView.setTag(R.id.tag_first, helper.getAdapterPosition());
            itemView.setOnClickListener(this);
            // positions start after the header view
            helper.setImageResource(R.id.icon, iconIds[helper.getAdapterPosition() - 1]);
            helper.setText(R.id.title, item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (String) item);
        }

        @Override
        public void onClick(View v) {
            boolean isLoggedOut = UserManager.getInstance().isLoggedOut(baseActivity);
            // 游客不能操作
            if (isLoggedOut) {
                ToastUtil2.show("请登录");
                return;
            }
            // The tag is the adapter position, so 1 is follows, 2 is assistant messages (list mode
            // 0), 3 is customer service (list mode 1) and 4 is the blacklist. The header is never
            // tagged, and any other value opens nothing.
            Integer tag = (Integer) v.getTag(R.id.tag_first);
            if (tag == 1) {
                //我的关注
                baseActivity.startActivity(new Intent(baseActivity, MineFollowActivity.class));
            } else if (tag == 4) {
                // 黑名单 点击
                baseActivity.startActivity(new Intent(baseActivity, BlackNameActivity.class));
            } else if (tag == 2) {
                //助理消息
                HelperChatListActivity.start(baseActivity, 0);
            } else if (tag == 3) {
                //客服消息
                HelperChatListActivity.start(baseActivity, 1);
            }
        }
    }
}
