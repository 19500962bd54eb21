/*
 * Shows one commission order, lets the user act on it, and reloads it when the user pulls down to
 * refresh. The actions are grabbing the order, cancelling it with a reason, uploading result
 * images, chatting with its owner and copying its order number. The launcher passes an id, an
 * optional preloaded bean, a grab flag and a source type as intent extras. init reads these,
 * chooses between the grab button and the action row, and asks FindOrderPresenter for the order
 * status. The presenter answers through showFindStatus, which stores the shared findBean, rebuilds
 * the image web view and rebinds the text views; most click handlers need that field to be set.
 * Images go from the picker result to ImageUploadPresenter, then into FindDataWindow, then through
 * onSubmit back to the order presenter, and a successful submit reloads the status.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.find.CancelReasonBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.live.R;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.presenter2.FindOrderPresenter;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.main.PictureListShowActivity;
import com.zenvania.live.utils.BannerTypes;
import com.zenvania.live.utils.JsBridge;
import com.zenvania.live.utils.PhotoPickerUtil;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.RichWebView;
import com.zenvania.live.window.ButtonSelectDialog;
import com.zenvania.live.window.CancelOrderDialog;
import com.zenvania.live.window.FindDataWindow;
import com.framework.common.AppBuissTool;
import com.framework.common.BaseActivity;
import com.framework.common.VLog;
import com.framework.common.dialog.DialogClickListener;
import com.framework.common.listener.DefaultCallDataBack;
import com.jaychan.view.MultipleTextView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as the listener of the upload window, so their results
 * arrive here through the overridden callbacks below.
 */
public class FindDetialActivity extends BaseActivity implements ImageUploadPresenter.ImageUploadView,
        FindOrderPresenter.FindOrderView, FindDataWindow.FindDataListener {

    /**
     * Read from the FIND_ID extra and 0 when it is absent; every status reload, including
     * pull-to-refresh, uses this id.
     */
    private long findId = 0L;
    /**
     * True only when launched through the boolean overload with true; it makes init show the grab
     * button instead of the action row.
     */
    private boolean toFind = false;
    private TitleBar titleHelper;
    private FindOrderPresenter findPresenter;

    /**
     * The dialogs and the upload window are created on first use and reused on later clicks.
     */
    private ButtonSelectDialog getFindWindow;
    private ImageUploadPresenter uploadPresenter;
    private FindDataWindow uploadWindow;
    private CancelOrderDialog cancelReasonWindow;

    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    @BindView(R.id.web_layout)
    LinearLayout webLayout;
    @BindView(R.id.textAddressName)
    TextView textAddressName;
    @BindView(R.id.textAddressPhone)
    TextView textAddressPhone;
    @BindView(R.id.textAddress)
    TextView textAddress;
    @BindView(R.id.textName)
    TextView textName;
    @BindView(R.id.textTime)
    TextView textTime;
    @BindView(R.id.textPrice)
    TextView textPrice;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.textDetail)
    TextView textDetail;
    @BindView(R.id.textStatus)
    TextView textStatus;
    @BindView(R.id.textRemarks)
    TextView textRemarks;
    @BindView(R.id.textOrderNo)
    TextView textOrderNo;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    @BindView(R.id.lookManInfo)
    LinearLayout lookManInfo;
    @BindView(R.id.lookManNickName)
    MultipleTextView lookManNickName;
    @BindView(R.id.lookManTelephone)
    MultipleTextView lookManTelephone;
    @BindView(R.id.toGetFind)
    TextView toGetFind;
    @BindView(R.id.findActionLayout)
    LinearLayout findActionLayout;
    @BindView(R.id.textCancel)
    TextView textCancel;
    @BindView(R.id.toUpFindData)
    TextView toUpFindData;

    /**
     * Falls back to 1 when the extra is missing; the FIND_HALL and MY_PUBLISH values hide the
     * looker section in bindData.
     */
    private int fromType;

    /**
     * Null until a bean arrives, either preloaded from the FIND_BEAN extra or from a status load;
     * each successful load replaces it.
     */
    private FindBean findBean = null;

    /**
     * Created on the first loadImages call, then reused for later loads and torn down in
     * onDestroy.
     */
    private RichWebView webView;

    /**
     * All three launchers write FIND_ID and FROM_TYPE, and these extra keys must match the ones
     * init reads back.
     */
    public static void start(Activity activity, long findId, int fromType) {
        Intent intent = new Intent(activity, FindDetialActivity.class);
        intent.putExtra("FIND_ID", findId);
        intent.putExtra("FROM_TYPE", fromType);
        activity.startActivity(intent);
    }

    /**
     * Passing the bean as a Parcelable lets init show and configure the action row before the
     * network load returns.
     */
    public static void start(Activity activity, long findId, FindBean findBean, int fromType) {
        Intent intent = new Intent(activity, FindDetialActivity.class);
        intent.putExtra("FIND_ID", findId);
        intent.putExtra("FIND_BEAN", findBean);
        intent.putExtra("FROM_TYPE", fromType);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, long findId, boolean toFind, int fromType) {
        Intent intent = new Intent(activity, FindDetialActivity.class);
        intent.putExtra("FIND_ID", findId);
        intent.putExtra("TO_FIND", toFind);
        intent.putExtra("FROM_TYPE", fromType);
        activity.startActivity(intent);
    }

    /**
     * Worked cases: statusId 5 or 6 shows both upload and cancel, 7 or 8 shows only cancel, and
     * any other value hides both.
     */
    private void updateButtons(FindBean findBean) {
        if (findBean.statusId == 5 || findBean.statusId == 6) {
            toUpFindData.setVisibility(View.VISIBLE);
        } else {
            toUpFindData.setVisibility(View.GONE);
        }
        if (findBean.statusId >= 5 && findBean.statusId <= 8) {
            textCancel.setVisibility(View.VISIBLE);
        } else {
            textCancel.setVisibility(View.GONE);
        }
    }

    private void bindData(FindBean findBean) {
        textAddressName.setText(findBean.buyer);
        textAddressPhone.setText(findBean.phone);
        StringBuilder address = new StringBuilder();
        address.append(findBean.provinceName).append(" ")
                .append(findBean.cityName).append(" ")
                .append(findBean.areaName).append(" ")
                .append(findBean.address);
        textAddress.setText(address.toString());

        textStatus.setText(findBean.buyStatusName);
        textName.setText(findBean.buyer);
        textTime.setText(AppBuissTool.getDifferentTime(findBean.createdTime));
        textPrice.setText("￥" + findBean.goodsAmt);
        textTitle.setText(findBean.goodsName);
        textDetail.setText(findBean.descriptions);
        textRemarks.setText(findBean.remarks);
        textOrderNo.setText("订单编号：" + findBean.askNo);

        UserBean userBean = UserManager.getInstance().loadUser(this);

        // For statusId 3 the address is hidden from anyone but the owner, meaning a user whose id
        // differs from custId. With no logged-in user, the else branch runs and the address stays
        // visible.
        if (findBean.statusId == 3 && userBean != null && findBean.custId != userBean.userId) {
            layoutAddress.setVisibility(View.GONE);
        } else {
            // Every case except an open order seen by another user marks the grab button as taken
            // and makes it non-clickable.
            toGetFind.setText("此单已抢");
            toGetFind.setClickable(false);
            // The address is shown only to the owner or to the looker, whose id is lookManCustId.
            if (userBean != null && findBean.lookManCustId != userBean.userId && findBean.custId != userBean.userId) {
                layoutAddress.setVisibility(View.GONE);
            }
            // Looker details appear only once the status is above 3, and the dial listener is
            // attached only when a phone number is present.
            if (findBean.statusId > 3) {
                lookManInfo.setVisibility(View.VISIBLE);
                lookManNickName.setContentText(findBean.lookManNickName);
                lookManTelephone.setContentText(findBean.lookManTelephone);
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(findBean.lookManTelephone)) {
                    lookManTelephone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + findBean.lookManTelephone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                lookManInfo.setVisibility(View.GONE);
            }
        }
        // This runs last, so it overrides the visibility set above for these two sources.
        if (fromType == BannerTypes.FromType.FIND_HALL || fromType == BannerTypes.FromType.MY_PUBLISH) {
            lookManInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Only pull-down is enabled; a refresh reloads with false, while init and a successful submit
     * pass true.
     */
    private void initRefresh() {
        SinaRefreshView headerView = new SinaRefreshView(context);
        refresh.setHeaderView(headerView);
        refresh.setHeaderHeight(50);
        refresh.setEnableLoadmore(false);
        refresh.setEnableOverScroll(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                findPresenter.loadFindStatus(findId, false);
            }
        });
    }

    /**
     * Adds a full-width web view whose height wraps its content, and returns it so the caller can
     * keep the reference.
     */
    public RichWebView createWebView(LinearLayout layout) {
        RichWebView webView = new RichWebView(this);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return webView;
    }

    /**
     * Does nothing without a bean. Each call registers the bridge under the name "control", which
     * lets image clicks in the page open the picture viewer, and replaces the page HTML.
     */
    public void loadImages() {
        if (findBean == null) return;
        if (webView == null) {
            webView = createWebView(webLayout);
        }

        webView.addJavascriptInterface(new JsBridge(context, new JsBridge.ImageClickCallback() {
            @Override
            public void onImageClick(String url) {
                VLog.v("点击url:" + url);
                PictureListShowActivity.startWithUrl(context, url);
            }
        }), "control");
        webView.setOnUrlClickListener(new RichWebView.OnUrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                AppBuissTool.openWeb(context, url);
            }
        });
        //拼接图片列表
        List<String> images = new ArrayList<>();
        // The main image comes first, followed by the bean's other images in their given order.
        images.add(findBean.imgUrl);
        for (String str : findBean.getOtherImg()) {
            images.add(str);
        }
        StringBuilder builder = new StringBuilder();
        for (String url : images) {
            // htmlEncode escapes quotes and angle brackets, so a URL cannot break out of the
            // single-quoted src attribute.
            builder.append("<img src='").append(url != null ? TextUtils.htmlEncode(url) : null).append("' onerror='test(this)'/>");
        }
        VLog.v(builder.toString());
        webView.setHtml(builder.toString());

        webView.setImageClickListener();
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_find_detial;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        findPresenter = new FindOrderPresenter(this);
        titleHelper = new TitleBar(this);
        titleHelper.setTitle("委托详情");

        // Missing extras give a null bean, false for toFind, id 0 and fromType 1.
        findBean = getIntent().getParcelableExtra("FIND_BEAN");
        toFind = getIntent().getBooleanExtra("TO_FIND", false);
        findId = getIntent().getLongExtra("FIND_ID", 0);
        fromType = getIntent().getIntExtra("FROM_TYPE", 1);

        // toFind takes priority. Without it, the action row is made visible only when a bean was
        // preloaded, and showFindStatus later updates the buttons only while that row is visible.
        if (toFind) {
            toGetFind.setVisibility(View.VISIBLE);
        } else {
            if (findBean != null) {
                findActionLayout.setVisibility(View.VISIBLE);
                updateButtons(findBean);
            }
        }

        // The first load passes true, the same flag used after a successful image submit.
        findPresenter.loadFindStatus(findId, true);

        initRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理图片选择回调
        List<String> items = PhotoPickerUtil.getSelectedImages(requestCode, resultCode, data);
        if (items != null && items.size() > 0) {
            VLog.v("选择图片:" + items);
            getUploadPresenter().startUpload(items.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is emptied and destroyed before it is detached from its container, and this
        // runs only if loadImages ever created it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webLayout.removeAllViews();
        }
    }

    @Override
    public void showStatusId(int status) {
        if (status == 6 || status == 7) {
            textCancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showFindStatus(FindBean findBean) {
        // The refresh indicator is stopped for both outcomes, so a failed pull-down does not keep
        // spinning.
        refresh.onFinishRefresh();
        if (findBean == null) {
            showNoticeDialog("获取失败");
        } else {
            // The field is stored first because loadImages reads findBean rather than taking the
            // bean as a parameter.
            this.findBean = findBean;
            loadImages();
            bindData(this.findBean);
            if (findActionLayout.getVisibility() == View.VISIBLE) {
                updateButtons(this.findBean);
            }
        }
    }

    @Override
    public void onGrabResult(boolean result) {
        // On success the label changes and the click listener is removed, so the button cannot
        // start a second grab; on failure nothing changes.
        if (result) {
            toGetFind.setText("抢单成功");
            toGetFind.setOnClickListener(null);
        }
    }

    @Override
    public void onCancelResult(boolean result) {
        // A successful cancel shows a toast and closes the screen; a failure leaves it open.
        if (result) {
            ToastUtil2.show("撤单原因");
            finish();
        }
    }

    @OnClick({R.id.chatImg, R.id.chatText})
    public void toChat() {
        // Opens a chat with the order owner, custId, and does nothing before a bean is loaded.
        if (findBean != null) {
            ChatActivity.startChat(context, findBean.custId);
        }
    }

    //撤单
    @OnClick(R.id.textCancel)
    public void textCancelEvent() {
        if (findBean == null) {
            ToastUtil2.show("无效数据");
        } else {
            // The presenter delivers the reasons through call(Object), which casts the result to a
            // list and passes it to onCancelReasons.
            findPresenter.loadCancelReasons(2, new DefaultCallDataBack() {
                public void onCancelReasons(List<CancelReasonBean> beans) {
                    if (beans != null && !beans.isEmpty()) {
                        List<String> result = new ArrayList<>();
                        for (CancelReasonBean bean : beans) {
                            result.add(bean.name);
                        }
                        final FindBean findBean = FindDetialActivity.this.findBean;
                        // The dialog and its listener are built once and reused; each time, the
                        // reason names are refreshed before the dialog is shown.
                        if (cancelReasonWindow == null) {
                            cancelReasonWindow = new CancelOrderDialog();
                            cancelReasonWindow.setClickListener(new DialogClickListener() {
                                @Override
                                public void dialogClick(View v) {
                                    // The chosen reason comes from the tapped view's tag_first
                                    // tag, and clicks on views without that tag are ignored.
                                    if (v.getTag(R.id.tag_first) != null) {
                                        String reason = (String) v.getTag(R.id.tag_first);
                                        cancelWithReason(findBean, reason);
                                    }
                                }
                            });
                        }
                        cancelReasonWindow.setReasons(result);
                        cancelReasonWindow.show(getSupportFragmentManager());

                    } else {
                        showNoticeDialog("获取失败");
                    }
                }

                @Override
                public void call(Object o) {
                    onCancelReasons((List) o);
                }
            });
        }
    }

    //按所选原因撤单
    public void cancelWithReason(FindBean findBean, String reason) {
        // Cancels by the order's askId, not by the findId this screen was launched with.
        findPresenter.cancelOrder(findBean.askId, reason);
    }

    @Override
    public void onImageUploaded(UpImageBean imageBean) {
        // The wait dialog is hidden whatever the result; the URL is added only while the upload
        // window is still open.
        hideWaitDialog();
        if (uploadWindow != null && imageBean != null) {
            VLog.v("上传图片成功:" + imageBean.getImageUrl() + " " + uploadWindow.isShowing());
            if (uploadWindow.isShowing()) {
                uploadWindow.addPic(imageBean.getImageUrl());
            }
        }
    }

    @Override
    public void onAudioUploaded(UpImageBean fileName, long length) {
    }

    @Override
    public void onSubmit(List<String> shopImages, List<String> customImages, String remarks, int type) {
        if (findBean != null) {
            findPresenter.submitImages(shopImages, customImages, remarks, findBean.priceId);
        }
    }

    @Override
    public void onSubmitResult(boolean result) {
        // A success reloads with true so the new images are rebuilt; a failure does nothing.
        if (result) {
            //刷新状态,要重新加载图片
            findPresenter.loadFindStatus(findId, true);
        }
    }

    @Override
    public void onAddImageClick() {
        PhotoPickerUtil.openPicker(this);
    }

    /**
     * Created on the first call, and setImageFromOther runs once at that point before the
     * presenter is returned.
     */
    public ImageUploadPresenter getUploadPresenter() {
        if (uploadPresenter == null) {
            uploadPresenter = new ImageUploadPresenter(this);
            uploadPresenter.setImageFromOther();
        }
        return uploadPresenter;
    }

    @OnClick(R.id.toUpFindData)
    public void toUpFindData() {
        // The window is reused, its type is reset to 0 on every open, and it is shown anchored to
        // textAddress.
        if (uploadWindow == null) {
            uploadWindow = new FindDataWindow(context);
            uploadWindow.setListener(this);
        }
        uploadWindow.setType(0);
        uploadWindow.show(textAddress);
    }

    @OnClick(R.id.toGetFind)
    public void toGetFind() {
        if (findBean == null) {
            ToastUtil2.show("无效数据");
        } else {
            if (getFindWindow == null) {
                getFindWindow = new ButtonSelectDialog();
                getFindWindow.setClickListener(new DialogClickListener() {
                    @Override
                    public void dialogClick(View v) {
                        // Only the okBtn view starts a grab, by askId; clicks on other views do
                        // nothing here.
                        if (v.getId() == R.id.okBtn) {
                            findPresenter.grabOrder(findBean.askId);
                        }
                    }
                });
            }
            getFindWindow.setTitle("您是否抢单？");
            getFindWindow.show(getSupportFragmentManager());
        }
    }

    //复制订单编号
    @OnClick(R.id.textOrderNo)
    public void copyTextOrderNo() {
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Strips the same label prefix that bindData adds, so only the bare order number is
        // copied; changing one prefix means changing the other.
        manager.setText(textOrderNo.getText().toString().replace("订单编号：", ""));
        ToastUtil2.show("订单编码复制成功");
    }

}
