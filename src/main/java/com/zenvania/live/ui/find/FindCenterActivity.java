/*
 * Lists open asks from FindCenterPresenter in a pull-to-refresh RecyclerView and handles the
 * adapter's detail, image and grab clicks. Every load, first or refreshed, replaces the items
 * wholesale in showFindCenter. A successful grab triggers another load. The adapter holds the same
 * items list, so positions from the listener index straight into it.
 */
package com.zenvania.live.ui.find;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.find.FindCenterDataBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.FindCenterAdapter;
import com.zenvania.live.presenter2.FindCenterPresenter;
import com.zenvania.live.ui.main.PictureListShowActivity;
import com.zenvania.live.utils.BannerTypes;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.window.ButtonSelectDialog;
import com.framework.common.BaseActivity;
import com.framework.common.dialog.DialogClickListener;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单中心: the open asks of other buyers; a supplier looks at one, views its pictures or grabs it.
 */
public class FindCenterActivity extends BaseActivity implements FindCenterPresenter.FindCenterView,
        FindCenterAdapter.FindItemListener {

    TwinklingRefreshLayout refresh;
    RecyclerView recycleView;
    QMUIEmptyView emptyView;

    private FindCenterPresenter presenter;
    private FindCenterAdapter adapter;
    /**
     * Shared with the adapter by reference. It is cleared and refilled, never replaced, so the
     * adapter keeps seeing it.
     */
    private List<FindCenterAdapter.FindCenterItem> items = new ArrayList<>();
    private ButtonSelectDialog grabDialog;

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_find_center;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        new TitleBar(this).setTitle("抢单中心");
        refresh = findViewById(R.id.refresh);
        recycleView = findViewById(R.id.recycleView);
        emptyView = findViewById(R.id.emptyView);
        presenter = new FindCenterPresenter(this);
        adapter = new FindCenterAdapter(this, items);
        adapter.setListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        refresh.setHeaderView(new SinaRefreshView(this));
        refresh.setHeaderHeight(50);
        // Load-more is off: every load asks with the same 0, 0 arguments, and the last argument is
        // the only thing that varies.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                presenter.loadFindCenter(0, 0, false);
            }
        });
        // The first load passes true; pulls and reloads after a grab pass false.
        presenter.loadFindCenter(0, 0, true);
    }

    @Override
    public void showFindCenter(FindCenterDataBean bean) {
        // The refresh spinner is stopped on every answer, success or failure.
        refresh.finishRefreshing();
        // On failure the old items stay on screen and the empty view follows them, so a failed
        // first load shows both the notice and the empty text.
        if (bean == null) {
            showNoticeDialog("获取失败");
        } else {
            items.clear();
            for (FindBean findBean : bean.getAskList()) {
                // Every ask is wrapped as item type 1.
                items.add(new FindCenterAdapter.FindCenterItem(1, findBean));
            }
            adapter.notifyDataSetChanged();
        }
        if (items.isEmpty()) {
            emptyView.show("暂无可抢的委托");
        } else {
            emptyView.show(false);
        }
    }

    @Override
    public void onGrabResult(boolean isOk) {
        if (isOk) {
            // A failed grab leaves the list unchanged.
            presenter.loadFindCenter(0, 0, false);
        }
    }

    @Override
    public void onDetail(int position) {
        FindDetialActivity.start(this, items.get(position).findBean.askId, true, BannerTypes.FromType.FIND_HALL);
    }

    @Override
    public void onImageClick(int position, int imagePosition) {
        PictureListShowActivity.startWithList(this, items.get(position).getImageUrls(), imagePosition);
    }

    @Override
    public void onGrab(int position) {
        final FindBean findBean = items.get(position).findBean;
        // A new dialog replaces the field each time. findBean is captured so the confirmed grab
        // targets the ask that was tapped, even if the list reloads meanwhile.
        grabDialog = ButtonSelectDialog.newInstance("您是否抢单？", "确定", "取消");
        grabDialog.setClickListener(new DialogClickListener() {
            @Override
            public void dialogClick(View view) {
                if (view.getId() == R.id.okBtn) {
                    presenter.grabOrder(findBean.askId);
                }
            }
        });
        grabDialog.show(getSupportFragmentManager());
    }
}
