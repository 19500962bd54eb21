/*
 * Shows the signed-in user's blacklist in a pull-to-refresh list. init builds the title, the
 * presenter and the list, then asks the presenter for the list with a wait dialog up; pulling down
 * asks again without one. Each answer arrives in onResult, which closes the dialog and the refresh
 * spinner, replaces the contents of the shared blackNames list that the adapter reads, and
 * switches the empty view. If no user is stored, the screen finishes before any request.
 */
package com.zenvania.live.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.user.BlackNameBean;
import com.zenvania.data.callback.ValueCallback;
import com.zenvania.live.R;
import com.zenvania.live.user.presenter.BlackListPresenter;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BlackNameActivity extends BaseActivity implements ValueCallback<List<BlackNameBean>>, BlackListPresenter.BlackListView {
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.emptyView)
    QMUIEmptyView emptyView;

    private TitleBar titleBar;
    private BlackNameAdapter adapter;
    private BlackListPresenter presenter;

    /**
     * The adapter holds this same list object. onResult must therefore change it in place with
     * clear and addAll, not replace it, for notifyDataSetChanged to show the new rows.
     */
    private List<BlackNameBean> blackNames = new ArrayList<>();

    private void initRefreshView() {
        SinaRefreshView headerView = new SinaRefreshView(context);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The user is read again on each pull rather than cached from init.
                UserBean user = UserManager.getInstance().loadUser(context);
                presenter.loadBlackList(user.userId, BlackNameActivity.this);
            }
        });

        adapter = new BlackNameAdapter(blackNames);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    /**
     * Reads blackNames, so it must run after the list is updated. An empty list shows the no-data
     * message; otherwise the empty view is hidden.
     */
    private void updateEmptyView() {
        if (blackNames.isEmpty()) {
            emptyView.show("暂无数据");
        } else {
            emptyView.show(false);
        }
    }

    @Override
    public void onResult(List<BlackNameBean> returnValue) {
        hideWaitDialog();
        refresh.finishRefreshing();

        // A null result leaves the previous rows in place and only refreshes the empty view. A
        // failed reload after a successful one therefore still shows the old entries.
        if (returnValue == null) {
            updateEmptyView();
        } else {
            blackNames.clear();
            blackNames.addAll(returnValue);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_black_name;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("黑名单");
        presenter = new BlackListPresenter(this);
        // initRefreshView runs before the user check, so the list and adapter exist even when the
        // activity finishes at once.
        initRefreshView();

        UserBean user = UserManager.getInstance().loadUser(this);
        if (user == null) {
            finish();
            return;
        }
        showWaitDialog(getStr(R.string.wait));
        presenter.loadBlackList(user.userId, this);
    }

    class BlackNameAdapter extends BaseQuickAdapter<BlackNameBean, BaseViewHolder> {

        public BlackNameAdapter(List<BlackNameBean> list) {
            super(R.layout.item_black_name, list);
        }

        /**
         * Fills one row: the nickname, the main business line, the avatar with a default image,
         * and the app's button style on the row's button.
         */
        protected void bindItem(BaseViewHolder helper, BlackNameBean item) {
            helper.setText(R.id.name, item.nickName);
            helper.setText(R.id.info, item.mainBusiness);

            ImageView img = (ImageView) helper.getView(R.id.logo);
            ImageLoaderUtil.self().load(context, item.userLogo, img, R.mipmap.logo_default);

            TextView btn = (TextView) helper.getView(R.id.btn);
            ShapeTools.setAppDefaultButtonStyle(btn, context);
        }

        @Override
        protected void convert(BaseViewHolder helper, BlackNameBean item) {
            bindItem(helper, item);
        }
    }
}
