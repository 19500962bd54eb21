/*
 * Shows a ranking of fans by contribution for the signed-in user, with the top entry in a list
 * header and the rest as rows. init creates the Retrofit service, sets up the list and header,
 * then loads with a wait dialog; pulling down reloads without one. loadDonors calls getFansGXList
 * and hands successful data to showDonors, which fills the header and the shared donors list that
 * the adapter reads. With no stored user, nothing is requested.
 */
package com.zenvania.live.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.user.FansGXBean;
import com.zenvania.data.ApiClient;
import com.zenvania.live.R;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.UserManager;
import com.framework.common.BaseActivity;
import com.framework.common.ImageLoaderUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FansDonateActivity extends BaseActivity {
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private TitleBar titleBar;

    private ApiService service;
    private FansDonateAdapter adapter;
    private ImageView headLogo;
    private TextView headName;
    private TextView headMoney;

    /**
     * The same list object is given to the adapter, so showDonors updates it in place before
     * calling notifyDataSetChanged.
     */
    private List<FansGXBean> donors = new ArrayList<>();

    private void initRecyclerView() {
        SinaRefreshView headerView = new SinaRefreshView(context);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadDonors(false);
            }
        });

        // The adapter must exist before the header is attached. The header's three views are kept
        // in fields so showDonors can fill them directly.
        adapter = new FansDonateAdapter(donors);

        View header = View.inflate(context, R.layout.head_fans_donate, null);
        headLogo = (ImageView) header.findViewById(R.id.head_logo);
        headName = (TextView) header.findViewById(R.id.head_name);
        headMoney = (TextView) header.findViewById(R.id.head_money);
        // With a header set, the adapter counts the header as position 0, so the first row is
        // position 1; bindItem relies on this.
        adapter.setHeaderView(header);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
    }

    // The first donor goes into the header, the rest into the list
    private void showDonors(List<FansGXBean> values) {
        // A null or empty result returns before anything is cleared, so the previous header and
        // rows stay on screen.
        if (values == null || values.isEmpty()) {
            return;
        }
        donors.clear();
        if (values == null || values.isEmpty()) {
            headLogo.setImageResource(R.mipmap.logo_default);
            headName.setText("");
            headMoney.setText("");
        } else {
            // Example: for donors [A, B, C], A fills the header with its totalAmt shown as text,
            // and donors becomes [B, C] at positions 1 and 2. For a single donor the list is left
            // empty and only the header shows.
            ImageLoaderUtil.self().load(context, values.get(0).userLogo, headLogo);
            headName.setText(values.get(0).nickName);
            headMoney.setText(values.get(0).totalAmt + "");
            if (values.size() == 1) {
                adapter.notifyDataSetChanged();
            } else {
                for (int i = 1; i < values.size(); i++) {
                    donors.add(values.get(i));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * showWaitingDialog is true only for the first load from init. Pull-to-refresh passes false
     * because its spinner already shows progress.
     */
    private void loadDonors(boolean showWaitingDialog) {
        UserBean userBean = UserManager.getInstance().loadUser(context);
        if (userBean != null) {
            if (showWaitingDialog) {
                showWaitDialog(getStr(R.string.wait));
            }
            service.getFansGXList(userBean.userId).enqueue(new Callback<DefaultResult<List<FansGXBean>>>() {
                @Override
                public void onResponse(Call<DefaultResult<List<FansGXBean>>> call, Response<DefaultResult<List<FansGXBean>>> response) {
                    // Both callbacks hide the dialog and call refresh.finishRefreshing() first, whatever the
                    // outcome.
                    hideWaitDialog();
                    refresh.finishRefreshing();
                    // A non-2xx HTTP status, or a body whose isDataSuccess is false, counts as a
                    // failure and leaves the current list unchanged.
                    if (!response.isSuccessful() || !response.body().isDataSuccess()) {
                        showNoticeDialog("获取失败");
                    } else {
                        showDonors(response.body().data);
                    }
                }

                @Override
                public void onFailure(Call<DefaultResult<List<FansGXBean>>> call, Throwable t) {
                    hideWaitDialog();
                    refresh.finishRefreshing();
                    showNoticeDialog("获取失败");
                }
            });
        }
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_fans_donate;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // The service must exist before loadDonors runs, which init calls last.
        service = ApiClient.getInstance().getRetrofit().create(ApiService.class);
        titleBar = new TitleBar(this);
        titleBar.setTitle("粉丝贡献榜");

        initRecyclerView();
        loadDonors(true);
    }

    class FansDonateAdapter extends BaseQuickAdapter<FansGXBean, BaseViewHolder> {

        public FansDonateAdapter(List<FansGXBean> list) {
            super(R.layout.item_fans_donate, list);
        }

        protected void bindItem(BaseViewHolder helper, FansGXBean item) {
            ImageView imgTop = (ImageView) helper.getView(R.id.img_top);
            TextView txtTop = (TextView) helper.getView(R.id.text_top);
            ImageView logo = (ImageView) helper.getView(R.id.logo);
            TextView name = (TextView) helper.getView(R.id.name);
            TextView money = (TextView) helper.getView(R.id.money);

            // Position 0 is the header (first place), so positions 1 and 2 are second and third
            if (helper.getAdapterPosition() == 1) {
                imgTop.setVisibility(View.VISIBLE);
                txtTop.setVisibility(View.GONE);
                imgTop.setImageResource(R.mipmap.icon_top2);
            } else if (helper.getAdapterPosition() == 2) {
                imgTop.setVisibility(View.VISIBLE);
                txtTop.setVisibility(View.GONE);
                imgTop.setImageResource(R.mipmap.icon_top3);
            } else {
                imgTop.setVisibility(View.GONE);
                txtTop.setVisibility(View.VISIBLE);
                // Example: the row at adapter position 3 shows the text "4", because the header
                // holds first place.
                txtTop.setText("" + (helper.getAdapterPosition() + 1));
            }

            // Rows fall back to the default logo here, whereas the header's load passes no
            // placeholder.
            ImageLoaderUtil.self().load(context, item.userLogo, logo, R.mipmap.logo_default);
            name.setText(item.nickName);
            money.setText(item.totalAmt + "");
        }

        @Override
        protected void convert(BaseViewHolder helper, FansGXBean item) {
            bindItem(helper, item);
        }
    }
}
