/*
 * Shows one status tab of entrusted orders and carries out FindOrderAdapter's row actions through
 * FindManagePresenter, whose results come back through the FindManageView methods. Most successful
 * actions end in reload, which starts the refresh and so reruns loadFindList. Payment runs in
 * steps around the payment field. startPayment fills it and asks for the balance, showUserDetail
 * offers the pay type, and pay records the choice and may ask for the password. requestPayData
 * then fetches WeChat data or an Alipay string, which showPayInfo or showPayString hands to
 * WechatPay or PayPresenter. Sample viewing works the same way: confirmSample is set before
 * loadFindDetail and read in showFindDetail.
 */
package com.zenvania.live.ui.fragment.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.WechatAppPayView;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.find.CancelReasonBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.find.FindListBean;
import com.zenvania.data.bean.find.FindSimpleBean;
import com.zenvania.data.bean.find.ShipUrlBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.FindOrderAdapter;
import com.zenvania.live.find.presenter.FindManagePresenter;
import com.zenvania.live.mvp.presenter.pay.PayPresenter;
import com.zenvania.live.mvp.presenter.pay.WechatPay;
import com.zenvania.live.ui.find.CommandFindActivity;
import com.zenvania.live.ui.find.ReSaveFindBusinessActivity;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.window.AddPriceDialog;
import com.zenvania.live.window.ButtonSelectDialog;
import com.zenvania.live.window.CancelOrderDialog;
import com.zenvania.live.window.CancelReasonDialog;
import com.zenvania.live.window.ImageConfirmDialog;
import com.zenvania.live.window.PasswordDialog;
import com.zenvania.live.window.PayTypeDialog;
import com.zenvania.live.window.ShopDataDialog;
import com.framework.common.BaseFragment;
import com.framework.common.dialog.DialogClickListener;
import com.framework.common.listener.DefaultCallDataBack;
import com.framework.common.view.QMUIEmptyView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's entrusted orders of one status tab (order type 1), with the row actions of
 * FindOrderAdapter. FindOrderFragment reuses the list for the looking man's orders (type 2).
 */
public class FindOrderListFragment extends BaseFragment implements FindOrderAdapter.OnOrderActionListener,
        FindManagePresenter.FindManageView {

    /**
     * Request code for CommandFindActivity; a RESULT_OK answer reloads the list.
     */
    private static final int REQUEST_COMMAND = 31;

    /** The tab's status id (argument "id"); 0 lists every status. */
    public long userId;
    /**
     * Shared with the adapter by reference. It is refilled in place, so adapter positions index it
     * directly.
     */
    public List<FindBean> findList = new ArrayList<>();
    public FindOrderAdapter adapter;
    public TwinklingRefreshLayout refresh;
    public QMUIEmptyView emptyView;
    public RecyclerView recycleView;
    /**
     * Holds the latest confirmation dialog; each call to confirm replaces it.
     */
    public ButtonSelectDialog dialog;

    private FindManagePresenter presenter;
    /** The payment being chosen and requested (onPay, submitPrice). */
    private AddFindResultBean payment;
    /** What the sample images loaded by loadFindDetail are for: confirming them or looking at them. */
    private boolean confirmSample;

    /**
     * The status id is stored under key id, which init reads back into userId.
     */
    public static FindOrderListFragment newInstance(long statusId) {
        Bundle args = new Bundle();
        args.putLong("id", statusId);
        FindOrderListFragment fragment = new FindOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** 1: the buyer's orders; the cancel reasons are loaded for this type. */
    public int getType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_order_list;
    }

    @Override
    public void init(View view) {
        refresh = view.findViewById(R.id.refresh);
        recycleView = view.findViewById(R.id.recycleView);
        emptyView = view.findViewById(R.id.emptyView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments userId stays 0.
            userId = bundle.getLong("id", 0);
        }
        presenter = new FindManagePresenter(this);
        adapter = createAdapter();
        adapter.setListener(this);
        recycleView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recycleView.setAdapter(adapter);
        // The loading text stays until the first showFindList, which lazyLoadData triggers.
        emptyView.show("加载中");
        initRefresh();
    }

    /**
     * Public so a subclass can supply another adapter over the same findList. init attaches this
     * fragment as its listener either way.
     */
    public FindOrderAdapter createAdapter() {
        return new FindOrderAdapter(baseActivity, findList);
    }

    public void initRefresh() {
        refresh.setHeaderView(new SinaRefreshView(baseActivity));
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The long status id is narrowed to int, the same as in lazyLoadData.
                presenter.loadFindList((int) userId);
            }
        });
    }

    @Override
    public void lazyLoadData() {
        presenter.loadFindList((int) userId);
    }

    public void updateEmptyView() {
        if (findList.isEmpty()) {
            emptyView.show("暂无订单");
        } else {
            emptyView.show(false);
        }
    }

    private void reload() {
        // startRefresh fires the onRefresh listener set in initRefresh, so reload shows the
        // spinner and refetches the same way a pull does.
        refresh.startRefresh();
    }

    @Override
    public void showFindList(FindListBean findListBean) {
        refresh.finishRefreshing();
        // A null result keeps the old rows. Either way the spinner stops and the empty view is
        // updated.
        if (findListBean != null) {
            findList.clear();
            findList.addAll(findListBean.getAskList());
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    /** Asks for a cancel reason of this list's type, then hands it to the listener. */
    private void chooseCancelReason(final DefaultCallDataBack<String> listener) {
        presenter.loadCancelReasons(getType(), new DefaultCallDataBack<List<CancelReasonBean>>() {
            @Override
            public void call(List<CancelReasonBean> beans) {
                // null and an empty list both count as a failed load, so an empty choice is never
                // shown.
                if (beans == null || beans.isEmpty()) {
                    showNoticeDialog("获取失败");
                    return;
                }
                List<String> reasons = new ArrayList<>();
                for (CancelReasonBean bean : beans) {
                    reasons.add(bean.name);
                }
                CancelOrderDialog reasonDialog = new CancelOrderDialog();
                reasonDialog.setReasons(reasons);
                reasonDialog.setClickListener(new DialogClickListener() {
                    @Override
                    public void dialogClick(View v) {
                        if (v.getId() == R.id.okBtn) {
                            // The chosen reason's text is read from the ok button's tag_first tag
                            // and handed on only when ok is pressed.
                            listener.call((String) v.getTag(R.id.tag_first));
                        }
                    }
                });
                reasonDialog.show(getChildFragmentManager());
            }
        });
    }

    /** Asks once more before an action that cannot be undone. */
    private void confirm(String title, final Runnable action) {
        dialog = ButtonSelectDialog.newInstance(title, "确定", "取消");
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void dialogClick(View view) {
                if (view.getId() == R.id.okBtn) {
                    action.run();
                }
            }
        });
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void onPay(int position) {
        FindBean order = findList.get(position);
        // A plain payment is type 1 with the order's full amount.
        startPayment(order, order.orderAmt, 1);
    }

    /**
     * Pays for an ask (type 1) or for raising its price (type 2): the balance is loaded first for
     * the pay-type choice (showUserDetail), then pay/getPayData is asked for the chosen way.
     */
    private void startPayment(FindBean order, int amount, int type) {
        // A new bean every time, so starting another payment drops the choices of an unfinished
        // earlier one.
        payment = new AddFindResultBean();
        payment.outTradeNo = order.askNo;
        payment.description = order.goodsName;
        payment.finalPrice = amount;
        payment.type = type;
        presenter.refreshUserInfo();
    }

    /** payType 0 is WeChat and 1 Alipay; paying from the balance asks for the pay password first. */
    private void pay(int payType, boolean useBalance) {
        payment.payType = payType;
        payment.useBalance = useBalance;
        // Without balance no password is asked, and pw stays unset.
        if (!useBalance) {
            requestPayData();
            return;
        }
        PasswordDialog passwordDialog = new PasswordDialog();
        passwordDialog.setListener(new PasswordDialog.PasswordListener() {
            @Override
            public void onPasswordEntered(String pw) {
                // The password stays on payment until the next startPayment replaces the bean.
                payment.pw = pw;
                requestPayData();
            }
        });
        passwordDialog.show(getChildFragmentManager());
    }

    private void requestPayData() {
        // Any payType other than 0 goes the Alipay way.
        if (payment.payType == 0) {
            presenter.requestWechatPayData(payment);
        } else {
            presenter.requestPayData(payment);
        }
    }

    @Override
    public void onCx(int position) {
        final FindBean order = findList.get(position);
        chooseCancelReason(new DefaultCallDataBack<String>() {
            @Override
            public void call(String reason) {
                presenter.cancelBuyAsk(order.askId, reason);
            }
        });
    }

    /** The looking man's cancel (OrderListAdapter); the chosen reason goes to submitPrice. */
    public void onCancelOrder(int position) {
        final FindBean order = findList.get(position);
        chooseCancelReason(new DefaultCallDataBack<String>() {
            @Override
            public void call(String reason) {
                submitPrice(order, reason);
            }
        });
    }

    @Override
    public void onDelete(int position) {
        final FindBean order = findList.get(position);
        confirm("您将删除该委托", new Runnable() {
            @Override
            public void run() {
                // Deletion goes through switchFindStatus with only the ask id.
                presenter.switchFindStatus(order.askId);
            }
        });
    }

    /** Status 16 was cancelled by the looking man, 15 by the buyer. */
    @Override
    public void onShowCancelResult(int position) {
        FindBean order = findList.get(position);
        CancelReasonDialog reasonDialog = new CancelReasonDialog();
        // Any status other than 16 shows the buyer's own reason.
        if (order.statusId == 16) {
            reasonDialog.setModel("找样人撤单");
            reasonDialog.setInfo(order.lookManCancelReason);
        } else {
            reasonDialog.setModel("委托人撤单");
            reasonDialog.setInfo(order.cancelReason);
        }
        reasonDialog.show(getChildFragmentManager());
    }

    @Override
    public void onEdit(int position) {
        // Edit passes "1", while onReAdd opens the same screen with null.
        ReSaveFindBusinessActivity.start(baseActivity, findList.get(position).askId, "1");
    }

    @Override
    public void onAddPrice(int position) {
        final FindBean order = findList.get(position);
        AddPriceDialog priceDialog = new AddPriceDialog();
        priceDialog.setPrice(order.orderAmt);
        priceDialog.setClickListener(new DialogClickListener() {
            @Override
            public void dialogClick(View v) {
                if (v.getId() == R.id.okBtn) {
                    // The tag is turned into a string here and parsed as an int in submitPrice.
                    submitPrice(order, String.valueOf(v.getTag(R.id.tag_first)));
                }
            }
        });
        priceDialog.show(getChildFragmentManager());
    }

    /** Pays the raise of the order's price chosen in AddPriceDialog. */
    public void submitPrice(FindBean order, String price) {
        // Example: price "20" starts a type 2 payment of 20. A string that is not an integer
        // throws NumberFormatException here.
        startPayment(order, Integer.parseInt(price), 2);
    }

    @Override
    public void onSureData(int position) {
        // The flag must be set before the load, since showFindDetail reads it only when the answer
        // arrives. With two quick taps, the last one's flag wins.
        confirmSample = true;
        presenter.loadFindDetail(findList.get(position).askId);
    }

    @Override
    public void onShowShop(int position) {
        confirmSample = false;
        presenter.loadFindDetail(findList.get(position).askId);
    }

    @Override
    public void onReAdd(int position) {
        ReSaveFindBusinessActivity.start(baseActivity, findList.get(position).askId, null);
    }

    @Override
    public void onLookFind(int position) {
        // Opens the same shop view as onShowShop, without the confirm choice.
        onShowShop(position);
    }

    @Override
    public void onSureRevive(int position) {
        final FindBean order = findList.get(position);
        confirm("是否确认收货", new Runnable() {
            @Override
            public void run() {
                presenter.confirmTakeDelivery(order.askId);
            }
        });
    }

    @Override
    public void onCommand(int position) {
        CommandFindActivity.start(baseActivity, REQUEST_COMMAND, findList.get(position).askId);
    }

    @Override
    public void onLookShip(int position) {
        presenter.loadShipUrl(findList.get(position).askId);
    }

    @Override
    public void showFindDetail(FindSimpleBean sample, int askId) {
        // A failed detail load opens nothing.
        if (sample == null) {
            return;
        }
        if (confirmSample) {
            ImageConfirmDialog confirmDialog = new ImageConfirmDialog();
            confirmDialog.setTargetId(askId);
            confirmDialog.setImages(sample.getSampleUrls());
            confirmDialog.setDetail(sample.descriptions);
            confirmDialog.setListener(new ImageConfirmDialog.ConfirmListener() {
                @Override
                public void onResult(long id, int type) {
                    // The dialog's id and chosen type are passed on as given; the id is the askId
                    // set above.
                    presenter.updateFindState(id, type);
                }
            });
            confirmDialog.show(getChildFragmentManager());
        } else {
            ShopDataDialog shopDialog = new ShopDataDialog();
            shopDialog.setDataId(askId);
            shopDialog.setImages(sample.getSampleUrls());
            shopDialog.setShopImages(sample.getMpImage());
            shopDialog.setDetail(sample.descriptions);
            shopDialog.show(getChildFragmentManager());
        }
    }

    @Override
    public void showShipUrl(ShipUrlBean shipUrlBean) {
        if (shipUrlBean != null) {
            // null means the link could not be loaded, and nothing opens.
            WebActivity.startWithUrl(baseActivity, shipUrlBean.url);
        }
    }

    @Override
    public void showUserDetail(UserDetialBean userDetial) {
        PayTypeDialog payTypeDialog = new PayTypeDialog();
        payTypeDialog.setPrice(payment.finalPrice);
        // A failed balance read still opens the dialog, with a balance of 0. The balance is
        // truncated to int.
        payTypeDialog.setBalance(userDetial == null ? 0 : (int) userDetial.balance);
        payTypeDialog.setListener(new PayTypeDialog.PayTypeListener() {
            @Override
            public void onAlipay(boolean isYuE) {
                pay(1, isYuE);
            }

            @Override
            public void onWechatPay(boolean isYuE) {
                pay(0, isYuE);
            }
        });
        payTypeDialog.show(getChildFragmentManager());
    }

    @Override
    public void showPayString(String content) {
        // An empty or null order string opens nothing.
        if (!TextUtils.isEmpty(content)) {
            PayPresenter payPresenter = new PayPresenter(baseActivity);
            payPresenter.setCallback(new PayPresenter.PayCallback() {
                @Override
                public void onPayFinished(boolean isSuccess) {
                    // Only a successful payment reloads.
                    if (isSuccess) {
                        reload();
                    }
                }
            });
            payPresenter.startPay(content);
        }
    }

    @Override
    public void showPayInfo(WechatAppPayView wechatData) {
        if (wechatData != null) {
            // Nothing is reloaded here; the list changes only on a later refresh or onPayFinished.
            new WechatPay(baseActivity).pay(wechatData);
        }
    }

    /** After a WeChat pay request; an order already settled (70020) shows its new state. */
    @Override
    public void onPayFinished() {
        reload();
    }

    /**
     * Here and in the result methods below, failure leaves the list as it is and only success
     * reloads.
     */
    @Override
    public void onConfirmDeliveryResult(boolean isSuccess) {
        if (isSuccess) {
            reload();
        }
    }

    @Override
    public void onFindStateChanged(boolean isSuccess) {
        if (isSuccess) {
            reload();
        }
    }

    @Override
    public void onRemarkResult(boolean isSuccess) {
        if (isSuccess) {
            reload();
        }
    }

    @Override
    public void onFindStatusSwitched(boolean isSuccess) {
        if (isSuccess) {
            reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes are only seen by the base class.
        if (requestCode == REQUEST_COMMAND && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
