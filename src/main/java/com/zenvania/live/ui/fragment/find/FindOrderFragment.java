/*
 * Shows one user's order list and handles the actions on its rows, with ShipPresenter doing all
 * loading and order changes and calling back into the view methods here. A page result replaces
 * the list and only then registers this fragment as the adapter's action listener, so row actions
 * work only after a successful load. Delete asks for confirmation first. Adding shipping info
 * first loads the shipper list, and showShippers then fills and shows the ship window. Uploading
 * samples opens a window, picks a photo, uploads it, and adds its URL to that window. Confirm,
 * cancel and ship results reload the list only on success, while sample submission reloads it
 * every time.
 */
package com.zenvania.live.ui.fragment.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvania.data.bean.PageBean;
import com.zenvania.data.bean.area.ShipperBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.live.R;
import com.zenvania.live.adapter.FindOrderAdapter;
import com.zenvania.live.adapter.OrderListAdapter;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.find.presenter.ShipPresenter;
import com.zenvania.live.ui.find.FindDetialActivity;
import com.zenvania.live.utils.BannerTypes;
import com.zenvania.live.utils.PhotoPickerUtil;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.window.AddShipInfoWindow;
import com.zenvania.live.window.ButtonSelectDialog;
import com.zenvania.live.window.FindDataWindow;
import com.framework.common.VLog;
import com.framework.common.dialog.DialogClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

/**
 * 发现-订单列表
 */

public class FindOrderFragment extends FindOrderListFragment implements
        OrderListAdapter.OrderActionListener,
        ImageUploadPresenter.ImageUploadView,
        ShipPresenter.ShipView,
        FindDataWindow.FindDataListener {

    private ShipPresenter orderPresenter;
    private FindDataWindow uploadWindow;
    private ImageUploadPresenter imagePresenter;
    private AddShipInfoWindow shipWindow;

    /**
     * The user id is stored under "id", and init reads it back from the same key.
     */
    public static FindOrderFragment newInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong("id", userId);
        FindOrderFragment fragment = new FindOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Created on first use, which is the first picked photo in onActivityResult, and
     * setImageFromOther is applied once at creation.
     */
    public ImageUploadPresenter getImagePresenter() {
        if (imagePresenter == null) {
            imagePresenter = new ImageUploadPresenter(this);
            imagePresenter.setImageFromOther();
        }
        return imagePresenter;
    }

    @Override
    public void init(View view) {
        super.init(view);

        // lazyLoadData, the refresh listener and every result callback call orderPresenter, so it
        // must be set here before any of them runs.
        orderPresenter = new ShipPresenter(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives 0, and missing arguments leave userId at the value the base
            // class holds.
            userId = bundle.getLong("id", 0);
        }

        // The loading text stays until the first page result calls updateEmptyView.
        emptyView.show("加载中");

        initRefresh();

    }


    @Override
    public FindOrderAdapter createAdapter() {
        // showFindPage casts the adapter to OrderListAdapter, so this must keep returning that
        // type.
        return new OrderListAdapter(baseActivity, findList);
    }

    /**
     * Every load in this class narrows the long userId to int for the presenter.
     */
    @Override
    public void lazyLoadData() {
        // 加载数据
        orderPresenter.loadFindPage((int) userId);

    }

    @Override
    public void showFindPage(PageBean<FindBean> bean) {
        // Refreshing stops before the null check, so the spinner ends on failure as well as on
        // success.
        refresh.onFinishRefresh();
        // A failed load keeps the previous rows and only updates the empty view.
        if (bean == null) {
            updateEmptyView();
        } else {
            // A page replaces the whole list, then this fragment becomes the adapter's action
            // listener.
            findList.clear();
            findList.addAll(bean.getList());
            adapter.notifyDataSetChanged();
            updateEmptyView();
            ((OrderListAdapter) adapter).setListener((OrderListAdapter.OrderActionListener) this);
        }
    }

    @Override
    public void onDeleteOrder(final int position) {
        // Only the OK button acts; the row is read from findList when it is clicked, not when the
        // dialog opens.
        dialog = ButtonSelectDialog.newInstance("您将删除该委托", "确定", "取消");
        dialog.setHighlightCancel(true);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void dialogClick(View view) {
                int viewId = view.getId();
                // Any other button id, such as cancel, triggers no request.
                if (viewId == R.id.okBtn) {
                    FindBean findOrder = findList.get(position);
                    // 状态 20 与其它状态走不同的接口
                    if (findOrder.statusId == 20) {
                        orderPresenter.deleteBuyPriceAfterComplete(findOrder.priceId);
                    } else {
                        orderPresenter.deleteBuyPrice(findOrder.priceId);
                    }
                }
            }
        });
        dialog.show(getChildFragmentManager());
    }

    @Override
    public void onAddShip(int position) {
        // 物流列表
        orderPresenter.loadShippers();
        // 添加物流信息
        if (shipWindow == null) {
            // The window and its listener are built once and reused for every row, and a confirmed
            // entry goes to addCarriageInfo, whose result arrives in onShipResult.
            shipWindow = new AddShipInfoWindow();
            shipWindow.setListener(new AddShipInfoWindow.OnShipInfoConfirmListener() {
                @Override
                public void onConfirm(long orderId, ShipperBean shipper, String shipCode, String remark) {
                    VLog.v("填写物流信息:" + shipper);
                    orderPresenter.addCarriageInfo(orderId, shipper, shipCode, remark);
                }
            });
        }
        // The window is not shown here; showShippers shows it once the shipper list arrives, after
        // this row's priceId has been set.
        shipWindow.setShipId(findList.get(position).priceId);
    }

    @Override
    public void onAddImageClick() {
        // The chosen photo comes back through onActivityResult.
        PhotoPickerUtil.openPicker(baseActivity);
    }

    @Override
    public void onConfirmResult(boolean success) {
        // On failure the list is left as it is and no refresh starts.
        if (success) {
            refresh.startRefresh();
            orderPresenter.loadFindPage((int) userId);
        }
    }

    @Override
    public void onCancelResult(boolean success) {
        if (success) {
            refresh.startRefresh();
            orderPresenter.loadFindPage((int) userId);
        }
    }

    @Override
    public void onImageUploaded(UpImageBean upImage) {
        // The wait dialog closes before the checks, so it also goes away when the result is
        // dropped.
        hideWaitDialog();
        if (uploadWindow == null || upImage == null)
            return;
        VLog.v("上传图片成功:" + upImage.getImageUrl() + " " + uploadWindow.isShowing());
        // If the window was closed while the photo uploaded, the URL is discarded.
        if (uploadWindow.isShowing()) {
            uploadWindow.addPic(upImage.getImageUrl());
        }
    }

    @Override
    public void onAudioUploaded(UpImageBean upImage, long fileId) {

    }

    @Override
    public void showShippers(List<ShipperBean> shippers) {
        // A null list means the request failed, and the ship window stays hidden.
        if (shippers == null) {
            ToastUtil2.show("获取物流信息失败");
        } else {
            // This depends on onAddShip having created shipWindow, since loadShippers is only
            // called from there.
            shipWindow.updateShippers(shippers);
            shipWindow.show(getChildFragmentManager());
        }
    }

    @Override
    public void onShipResult(boolean success) {
        if (success) {
            refresh.startRefresh();
            orderPresenter.loadFindPage((int) userId);
        }
    }

    @Override
    public void initRefresh() {
        super.initRefresh();
        // This replaces the base listener so that pull-to-refresh reloads this user's orders.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                orderPresenter.loadFindPage((int) userId);
            }
        });
    }

    @Override
    public void submitPrice(FindBean order, String price) {
        // The price typed for a row is sent through cancelFindOrder together with that row's
        // priceId.
        orderPresenter.cancelFindOrder(order.priceId, price);
    }


    @Override
    public void onSubmit(List<String> picList, List<String> videoList, String remark, int position) {
        // The position indexes findList to pick the order's priceId that the pictures, videos and
        // remark are attached to.
        orderPresenter.addSamplePicture(picList, videoList, remark, findList.get(position).priceId);
    }

    @Override
    public void onSubmitImagesResult(boolean success) {
        // Unlike the other results, this reloads even when submission failed.
        refresh.startRefresh();
        orderPresenter.loadFindPage((int) userId);
    }

    @Override
    public void onDetailClick(int position) {
        // The detail screen gets the ask id, the whole row bean and the order detail type.
        FindDetialActivity.start(baseActivity, findList.get(position).askId, findList.get(position), BannerTypes.DetailType.FIND_ORDER);
    }

    @Override
    public void onUploadSample(int position) {
        if (uploadWindow == null) {
            uploadWindow = new FindDataWindow(baseActivity);
            uploadWindow.setListener(this);
        }
        // The row position is passed as the window's type, and the window is anchored on the list
        // view.
        uploadWindow.setType(position);
        uploadWindow.show(recycleView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If baseActivity was lost, it is restored from getActivity(), and with no activity at all
        // the picker result is ignored.
        if (baseActivity == null) {
            if (getActivity() == null) {
                VLog.v("无效的 Activity " + getContext());
                return;
            }
            baseActivity = getActivity();
        }
        List pics = PhotoPickerUtil.getSelectedImages(requestCode, resultCode, data);
        if (pics != null && pics.size() > 0) {
            VLog.v("选择图片:" + pics);
            // Only the first selected image is uploaded, even when several are picked.
            getImagePresenter().uploadImage((String) pics.get(0));
        }
    }

}
