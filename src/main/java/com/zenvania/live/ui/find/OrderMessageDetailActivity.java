/*
 * Shows the message history of one ask, identified by the askId extra, below a header with that
 * ask's image, name, description and amount. init sets up the pull-to-refresh list and its header,
 * shows a wait dialog, and starts two independent Retrofit requests: loadOrders fills the message
 * list and loadDetail fills the header views. Pulling to refresh runs both again. Only loadOrders
 * closes the wait dialog, ends the refresh animation and reports failures; a failed detail request
 * leaves the header as it was.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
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
import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.api.CommonApi;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.find.OrderDetialBean;
import com.zenvania.live.R;
import com.zenvania.live.ui.fragment.HomeContentFragment;
import com.zenvania.live.utils.TitleBar;
import com.framework.common.AppBuissTool;
import com.framework.common.BaseActivity;
import com.framework.common.DensityUtil;
import com.framework.common.ImageLoaderUtil;
import com.framework.common.ShapeTools;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderMessageDetailActivity extends BaseActivity {

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.listView)
    RecyclerView listView;

    /**
     * The message history comes from this service, while the ask detail comes from findService, a
     * different service obtained from ApiClient.
     */
    private ApiService orderService;

    private OrderMessageDetailAdapter adapter;

    /**
     * Shared with the adapter; it is cleared and refilled in place so the adapter sees new data
     * after notifyDataSetChanged.
     */
    private List<OrderDetialBean> orderList = new ArrayList<>();

    private TitleBar titleBar;

    private long askId;

    /**
     * Header views found once by bindHeader and written by each detail response.
     */
    private ImageView headImg;
    private TextView nameView;
    private TextView infoView;
    private TextView moneyView;

    private CommonApi findService;

    public static void start(Activity activity, long askId) {
        Intent intent = new Intent(activity, OrderMessageDetailActivity.class);
        intent.putExtra("askId", askId);
        activity.startActivity(intent);
    }

    /**
     * loadDetail writes to these fields, so this lookup must run before any detail response
     * arrives; initRefresh calls it before init starts the first load.
     */
    private void bindHeader(View head) {
        headImg = (ImageView) head.findViewById(R.id.headImg);
        nameView = (TextView) head.findViewById(R.id.name);
        infoView = (TextView) head.findViewById(R.id.info);
        moneyView = (TextView) head.findViewById(R.id.textMoney);
    }

    private void loadDetail(){
        findService.getBuyAskDetail(askId)
                .enqueue(new Callback<DefaultResult<FindBean>>() {
                    @Override
                    public void onResponse(Call<DefaultResult<FindBean>> call, Response<DefaultResult<FindBean>> response) {
                        // On an unsuccessful response or a non-success result, the header is left
                        // unchanged and no message is shown.
                        if (response.isSuccessful() && response.body().isDataSuccess()) {
                            FindBean bean = response.body().data;
                            ImageLoaderUtil.self().load(context, bean.imgUrl, headImg);
                            // Concatenating with an empty string turns a null field into the text
                            // "null" instead of throwing.
                            nameView.setText("" + bean.goodsName);
                            infoView.setText("" + bean.descriptions);
                            // The amount is shown as received after a currency sign, with no
                            // formatting; for example, 1200 shows as ￥1200.
                            moneyView.setText("￥" + bean.goodsAmt);
                        }
                    }

                    // On failure the header keeps its previous content; the user is notified only
                    // through loadOrders.
                    @Override
                    public void onFailure(Call<DefaultResult<FindBean>> call, Throwable t) {

                    }
                });
    }

    private void loadOrders() {
        orderService.getBuyAskHistoryMsg(askId)
                .enqueue(new Callback<DefaultResult<List<OrderDetialBean>>>() {
                    @Override
                    public void onResponse(Call<DefaultResult<List<OrderDetialBean>>> call, Response<DefaultResult<List<OrderDetialBean>>> response) {
                        // Ending the refresh and hiding the wait dialog come first so they happen
                        // on every response, success or not.
                        refresh.finishRefreshing();
                        hideWaitDialog();
                        if (response.isSuccessful() && response.body().isDataSuccess()) {
                            // The list is replaced, not appended to, so repeated refreshes do not
                            // duplicate messages.
                            orderList.clear();
                            orderList.addAll(response.body().data);
                            adapter.notifyDataSetChanged();
                        } else {
                            showNoticeDialog("获取失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultResult<List<OrderDetialBean>>> call, Throwable t) {
                        refresh.finishRefreshing();
                        hideWaitDialog();
                        showNoticeDialog("获取失败");
                    }
                });
    }

    private void initRefresh() {
        SinaRefreshView headerView = new SinaRefreshView(context);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50.0f);
        // Only pull-down refresh is enabled; loadOrders sends no page parameter and replaces the
        // whole list each time.
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadOrders();
                loadDetail();
            }
        });
        // The adapter is created here, before init's first loadOrders, because the response
        // callback calls notifyDataSetChanged on it.
        adapter = new OrderMessageDetailAdapter(orderList);
        View head = View.inflate(context, R.layout.head_order_message, null);
        bindHeader(head);
        adapter.setHeaderView(head);
        // Item spacing reuses HomeContentFragment's decoration, with 2dp converted to pixels for
        // this screen.
        listView.addItemDecoration(new HomeContentFragment.GridSpacingDecoration(DensityUtil.dip2px(context, 2.0f)));
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_order_message_detial;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // Falls back to 0 when no askId extra was passed, and both requests are still sent with
        // that value.
        askId = getIntent().getLongExtra("askId", 0);
        orderService = ApiClient.getApiService();
        findService = ApiClient.getChatService();
        titleBar = new TitleBar(this);
        titleBar.setTitle("订单消息");
        initRefresh();
        // Only loadOrders' callbacks close this dialog.
        showWaitDialog(getStr(R.string.wait));
        loadOrders();
        loadDetail();
    }

    /**
     * A raw BaseQuickAdapter: convert receives Object and casts it to OrderDetialBean, so the list
     * must hold only that type.
     */
    class OrderMessageDetailAdapter extends BaseQuickAdapter {

        /**
         * Formats month-day and hour-minute, for example 03-15 14:30.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

        public OrderMessageDetailAdapter(List<OrderDetialBean> data) {
            super(R.layout.item_order_message, data);
        }

        protected void bindItem(BaseViewHolder helper, OrderDetialBean item) {
            TextView view = (TextView) helper.getView(R.id.textTime);
            helper.setText(R.id.info, item.getMsg());
            // createTime is multiplied by 1000, treating it as seconds and giving milliseconds;
            // for example, 90 becomes 90000. The long literal keeps the product in long
            // arithmetic.
            view.setText(AppBuissTool.timeToString(item.getCreateTime() * 1000L, timeFormat));
            // Fill and border color -1 is 0xFFFFFFFF as an ARGB int, so each row sits on an opaque
            // white rounded background.
            ShapeTools.setBackgroundOfVersion(helper.getView(R.id.main_contain), new ShapeTools.Builder(mContext).setBorderColor(-1).setColor(-1).setRadius(5.0f).setStrokeWith(0.4f).build());
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (OrderDetialBean) item);
        }
    }
}
