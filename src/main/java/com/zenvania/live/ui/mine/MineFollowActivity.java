/*
 * Shows the users the current user follows in a pull-to-refresh list, with an empty view, and
 * opens a chat with a user when a row is tapped. init creates FollowPresenter and the title bar
 * and sets up the list. It then shows a wait dialog, starts loadFollows, and hides the empty view.
 * The presenter answers through showFollows, which stops the dialog and the refresh, refills the
 * users list that the adapter shares, and updates the empty view. Rows reuse the fans item layout.
 */
package com.zenvania.live.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.FollowListsBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.user.presenter.FollowPresenter;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MineFollowActivity extends BaseActivity implements FollowPresenter.FollowView {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.emptyView)
    QMUIEmptyView emptyView;

    private TitleBar titleBar;
    private FollowPresenter presenter;
    private FollowAdapter adapter;
    /**
     * Shared with FollowAdapter and changed only in place, so the adapter always draws the current
     * contents.
     */
    private List<UserBean> users = new ArrayList<>();

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_mine_follow;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        presenter = new FollowPresenter(this);

        titleBar = new TitleBar(this);
        titleBar.setTitle("关注");
        setupList();
        showWaitDialog(getStr(R.string.wait));
        presenter.loadFollows();
        // Keeps the empty view hidden while the first request is outstanding; showFollows sets its
        // real state afterwards.
        emptyView.show(false);
    }

    @Override
    public void showFollows(FollowListsBean bean) {
        hideWaitDialog();
        refresh.finishRefreshing();
        // A null bean leaves the previous rows in place. If the first answer is null, users stays
        // empty and the "no data" message appears.
        if (bean == null) {
            updateEmptyView();
        } else {
            users.clear();
            // clear followed by addAll replaces the rows, so repeated refreshes do not stack
            // duplicates.
            users.addAll(bean.getUsers());
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    private void setupList() {
        SinaRefreshView headerView = new SinaRefreshView(context);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50.0f);

        // Only pull-down refresh is enabled, since every answer replaces the full list.
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {   // 刷新
                // Reruns the same load. showFollows ends the refresh animation when the answer
                // arrives.
                presenter.loadFollows();
            }
        });
        adapter = new FollowAdapter(users);

        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
    }

    /**
     * Shows the message only when users holds no users, and hides the view otherwise. It runs
     * after the list has been refilled.
     */
    private void updateEmptyView() {
        if (users.isEmpty()) {
            // Unlike the fans screen, this uses the two-argument form, with an empty second
            // string.
            emptyView.show("暂无数据", "");
        } else {
            emptyView.show(false);
        }
    }

    /**
     * Extends the raw BaseQuickAdapter, so convert casts each item to UserBean. Every row shares
     * this adapter as its click listener.
     */
    class FollowAdapter extends BaseQuickAdapter implements View.OnClickListener {

        public FollowAdapter(List<UserBean> dataList) {
            super(R.layout.item_mine_fans, dataList);
        }

        protected void convertUser(BaseViewHolder helper, UserBean player) {
            ImageView logo = (ImageView) helper.getView(R.id.logo);
            ImageLoaderUtil.self().load(context, player.userLogo, logo, R.mipmap.logo_default);

            helper.setText(R.id.name, player.nickName);

            View item_content = helper.getView(R.id.item_content);
            // Stores the holder's adapter position at bind time, so onClick can find the tapped
            // user in users.
            item_content.setTag(R.id.tag_first, helper.getAdapterPosition());
            item_content.setOnClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertUser(helper, (UserBean) item);
        }

        @Override
        public void onClick(View v) {
            // Reads the stored position, fetches that user, and opens a chat with the user's
            // userId.
            int position = (int) v.getTag(R.id.tag_first);
            UserBean user = users.get(position);
            ChatActivity.startChat(context, user.userId);
        }
    }
}
