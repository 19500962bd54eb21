/*
 * Builds and pays for a sample-finding commission: title, type, description, tags, images, remark,
 * delivery address and an asking price, with the best usable coupon applied. Type and coupon lists
 * come from OrderPresenter callbacks. Tag and address choices come back through onActivityResult
 * under request codes 17 and 18, and every other result goes to the image presenter. The first
 * press of save checks the form and publishes it; once onPublishResult stores findResult, later
 * presses open the pay-type dialog instead. The completion paths (PayPresenter's success callback,
 * a PositionEvent with index 0, or status 70020 in onWechatPayResult) open MineFindListActivity
 * and finish this screen.
 */
package com.zenvania.live.ui.find;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvania.data.bean.UserDetialBean;
import com.zenvania.data.bean.WechatAppPayView;
import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.data.bean.area.BuyTypeBean;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.upFile.UpImageBean;
import com.zenvania.data.bean.user.CouponBean;
import com.zenvania.data.event.PositionEvent;
import com.zenvania.live.R;
import com.zenvania.live.adapter.TagAdapter2;
import com.zenvania.live.presenter.ImageUploadPresenter;
import com.zenvania.live.mvp.presenter.order.OrderPresenter;
import com.zenvania.live.mvp.presenter.pay.PayPresenter;
import com.zenvania.live.mvp.presenter.pay.WechatPay;
import com.zenvania.live.utils.TitleBar;
import com.zenvania.live.utils.ToastUtil2;
import com.zenvania.live.view.AddFindAdressLayout;
import com.zenvania.live.view.AddFindImageLayout;
import com.zenvania.live.view.NumberChangeView;
import com.zenvania.live.window.PasswordDialog;
import com.zenvania.live.window.PayTypeDialog;
import com.framework.common.AdapterImpl;
import com.framework.common.BaseActivity;
import com.framework.common.VLog;
import com.framework.common.view.TagCloudLayout;
import com.evnevo.emotionkeyboard.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布委托
 */
public class AddFindBusinessActivity extends BaseActivity implements
        ImageUploadPresenter.ImageUploadView, OrderPresenter.OrderView {

    static String TAG = "AddFindBusinessActivity";

    /**
     * Non-null once a publish has returned. Its presence switches saveBtn from publishing to
     * paying, and the pay dialogs write payType, type, useBalance and pw into it before it is
     * sent.
     */
    public AddFindResultBean findResult = null;
    /**
     * The selected tag texts. onActivityResult keeps them free of duplicates, and saveBtn joins
     * them with commas.
     */
    public List<String> tags = new ArrayList<>();

    public TitleBar titleBar;
    /**
     * The best coupon for the current price, chosen by selectBestCoupon; null when none qualifies.
     */
    public CouponBean coupon;
    public BuyTypeBean buyType;
    public AddressBean address;
    public TagAdapter tagAdapter;
    public PasswordDialog payPasswordDialog;
    public PayTypeDialog balanceDialog;
    public OrderPresenter orderPresenter;

    /**
     * The backing list shared with buyTypeAdapter. It is refilled in place so the adapter sees the
     * new items.
     */
    List<BuyTypeBean> buyTypes = new ArrayList<>();
    /**
     * The price after the coupon, as last computed by updatePrice and handed to the balance
     * dialog.
     */
    int totalPrice;

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.text_detial_title)
    TextView textDetialTitle;
    @BindView(R.id.editDetial)
    EditText editDetial;
    @BindView(R.id.addFindImageView)
    AddFindImageLayout addFindImageView;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.tagCloudLayout)
    TagCloudLayout tagCloudLayout;

    @BindView(R.id.numberChangeView)
    NumberChangeView numberChangeView;

    @BindView(R.id.textCouponNum)
    TextView textCouponNum;

    @BindView(R.id.textPrice)
    TextView textPrice;

    @BindView(R.id.addAddressLayout)
    AddFindAdressLayout addAddressLayout;

    @BindView(R.id.saveBtn)
    TextView saveBtn;

    @BindView(R.id.edit_remark)
    EditText editRemark;


    private ImageUploadPresenter imagePresenter;
    private BuyTypeAdapter buyTypeAdapter;
    private List<CouponBean> coupons = new ArrayList<>();
    private PayPresenter payPresenter;
    private WechatPay wechatPay;

    /**
     * Lets the arrow icon open the spinner's drop-down as if the spinner itself had been tapped.
     */
    @OnClick(R.id.spinnerRightIcon)
    public void clickSpinner() {
        spinner.performClick();
    }

    @Override
    public int getMainLayoutId() {
        return R.layout.activity_add_find_business;
    }

    @Override
    public int getTitleLayoutId() {
        return R.layout.view_title_back;
    }

    @Override
    public void init() {
        // Guarded because EventBus throws when the same subscriber registers twice. Registration
        // is needed so that onWXPayEvent receives payment results.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imagePresenter = new ImageUploadPresenter(this);
        imagePresenter.setImageFromOther();


        orderPresenter = new OrderPresenter(this);

        balanceDialog = new PayTypeDialog();

        // Both pay choices do nothing until a publish result exists. They set payType to 0 for
        // WeChat or 1 for Alipay, set type to 1 and record whether balance is used. With balance,
        // the password dialog collects pw first and then picks the route from payType.
        balanceDialog.setListener(new PayTypeDialog.PayTypeListener() {
            @Override
            public void onWechatPay(boolean isSelectPayPw) {
                if (findResult != null) {
                    findResult.payType = 0;
                    findResult.type = 1;

                    findResult.useBalance = isSelectPayPw;
                    if (isSelectPayPw) {
                        showPayPasswordDialog();
                    } else {
                        orderPresenter.payByWechat(findResult);
                    }
                }
            }

            @Override
            public void onAlipay(boolean isSelectPayPw) {
                if (findResult != null) {
                    findResult.payType = 1;
                    findResult.type = 1;
                    findResult.useBalance = isSelectPayPw;
                    if (isSelectPayPw) {
                        showPayPasswordDialog();
                    } else {
                        orderPresenter.payByAlipay(findResult);
                    }
                }
            }
        });

        titleBar = new TitleBar(this);
        titleBar.getTitleRight().setText("");
        titleBar.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallServiceDialog(view.getContext());
            }
        });
        wechatPay = new WechatPay(this);
        payPresenter = new PayPresenter(this);
        // Only success reacts here; a failed payment leaves the screen open.
        payPresenter.setCallback(new PayPresenter.PayCallback() {
            @Override
            public void onPayFinished(boolean isSuccess) {
                if (isSuccess) {
                    MineFindListActivity.start(context);
                    finish();
                }
            }
        });
        titleBar.getTitleRight().setBackgroundResource(R.mipmap.ic_find_title_right);
        titleBar.setTitle("委托找样");

        // Html puts a red asterisk before the two fields that saveBtn requires.
        textTitle.setText(Html.fromHtml("<font color=\"red\">*&nbsp&nbsp</font>标题"));
        textDetialTitle.setText(Html.fromHtml("<font color=\"red\">*&nbsp&nbsp</font>描述"));

        setupTagCloud();

        // Types and coupons come back through onBuyTypesLoaded and onCouponsLoaded.
        // onBuyTypesLoaded notifies buyTypeAdapter, so it has to run after setupBuyTypeSpinner has
        // created the adapter.
        orderPresenter.loadBuyTypes();
        orderPresenter.loadCoupons();
        setupBuyTypeSpinner();


        addFindImageView.setActivity(this);

        numberChangeView.setCallBack(new NumberChangeView.NumberChangeCallBack() {
            @Override
            public void numberChange(int num) {
                refreshCoupon(num);
            }
        });
        // Sets the first price from the view's starting number. If the coupon list is still empty,
        // no discount applies yet.
        refreshCoupon(numberChangeView.getSelectNum());
        lockPriceIfEdit();
    }

    /**
     * Offers to dial the service number. If startActivity throws, for example when no dialer is
     * present, a toast asks the user to call by hand.
     */
    private void showCallServiceDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("是否拨打客服电话 0000-00000000?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-00000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    toast("请手动拨打电话联系售后");
                }
            }
        });
        builder.show();
    }

    /**
     * The view holder for spinner rows, returned by BuyTypeAdapter.getHold. initView reads it back
     * from the row's tag.
     */
    class Hold {
        @BindView(R.id.text)
        public TextView text;

    }


    /**
     * The coupon must be chosen before updatePrice runs, because updatePrice subtracts its
     * reduction. The coupon line shows ￥0.00 when no coupon qualifies.
     */
    private void refreshCoupon(int num) {

        selectBestCoupon(num);
        updatePrice();
        if (coupon == null) {
            VLog.v("没有优惠价 is null");
            textCouponNum.setText("￥0.00");
        } else {
            VLog.v("优惠价 " + coupon.tktReduceRmb);
            textCouponNum.setText("￥" + coupon.tktReduceRmb);
        }
    }

    /**
     * 如果是编辑过来的，设置不可用修改委托价格
     */
    private void lockPriceIfEdit() {
        // Editing is signalled by the string extra isEdit equal to "1"; any other value or a
        // missing extra leaves the buttons alone. Only the clickability of the up and down buttons
        // is turned off.
        NumberChangeView view = (NumberChangeView) findViewById(R.id.numberChangeView);
        if ("1".equals(getIntent().getStringExtra("isEdit"))) {
            Log.d(TAG, "是编辑，设置不能修改委托价格");
            view.findViewById(R.id.number_view_down).setClickable(false);
            view.findViewById(R.id.number_view_up).setClickable(false);
        }
    }

    private void showPayPasswordDialog() {
        // Created once and reused. Its listener reads findResult when the password is entered, so
        // it uses the latest publish result and the payType set by the pay-type dialog.
        if (payPasswordDialog == null) {
            payPasswordDialog = new PasswordDialog();
            payPasswordDialog.setListener(new PasswordDialog.PasswordListener() {
                @Override
                public void onPasswordEntered(String password) {
                    if (findResult != null) {
                        findResult.pw = password;
                        if (findResult.payType == 0) {
                            orderPresenter.payByWechat(findResult);
                        } else {
                            orderPresenter.payByAlipay(findResult);
                        }
                    }
                }
            });
        }
        payPasswordDialog.show(getSupportFragmentManager());
    }

    private void setupBuyTypeSpinner() {

        buyTypeAdapter = new BuyTypeAdapter(buyTypes, context);
        spinner.setAdapter(buyTypeAdapter);
        // Keeps buyType in step with the spinner. onBuyTypesLoaded also preselects the first item.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                buyType = buyTypes.get(i);
                VLog.v("选择:" + i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupTagCloud() {
        tagAdapter = new TagAdapter(context, tags, R.layout.view_edit_tag);
        tagCloudLayout.setAdapter(tagAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A tag result (17) adds the tag only if it is not already present, then rebuilds the
        // adapter so the cloud shows it. An address result (18) replaces the stored address and
        // its display.
        if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
            String selectTag = data.getStringExtra("selectTag");
            if (!tags.contains(selectTag)) {
                tags.add(selectTag);
                tagAdapter = new TagAdapter(context, tags, R.layout.view_edit_tag);
                tagCloudLayout.setAdapter(tagAdapter);
            }
        } else if (requestCode == 18 && resultCode == RESULT_OK && data != null) {
            AddressBean address = data.getParcelableExtra("RESULT_BEAN");
            if (address != null) {
                this.address = address;
                addAddressLayout.showAddress(address.buyer, address.phone, address.getDetialAddress());
            }
        } else {
            // Everything else, including cancelled or empty tag and address results, goes to the
            // image presenter.
            imagePresenter.onActivityResult(this, requestCode, resultCode, data);
        }
    }


    @OnClick(R.id.selectTagLayout)
    public void selectTag() {
        Intent intent = new Intent(this, SelectTagActivity.class);
        startActivityForResult(intent, 17);
    }

    @OnClick(R.id.addAddressLayout)
    public void selectAdress() {
        Intent intent = new Intent(this, AddressManagerActivity.class);
        intent.putExtra("IS_SELECT_ADDRESS", true);
        startActivityForResult(intent, 18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image layout gets the activity and the presenter again on each resume, not only once
        // in init.
        addFindImageView.setActivity(this);
        addFindImageView.setPresenter(imagePresenter);
    }

    /**
     * Delivered on the main thread. Index 0 means paid, -2 means cancelled, and any other value
     * means the payment failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayEvent(PositionEvent event) {
        VLog.log("支付结果:" + event.index);
        if (event.index == 0) {
            ToastUtil2.show("付款成功");
            MineFindListActivity.start(context);
            finish();
        } else if (event.index == -2) {
            ToastUtil2.show("取消支付");
        } else {
            ToastUtil2.show("支付失败");
        }
    }

    /**
     * 发送
     */
    @OnClick(R.id.saveBtn)
    public void saveBtn() {
        // After a publish, the button only reopens the pay-type dialog; the form is not checked or
        // sent again.
        if(findResult!=null){
            balanceDialog.show(getSupportFragmentManager());
            return;
        }

        // Checks run in the order title, type, description, then address. The first missing one
        // shows a notice and stops.
        String title = editTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showNoticeDialog("请填写标题");
            return;
        }
        if (buyType == null) {
            showNoticeDialog("请选择类型");
            return;
        }
        String detial = editDetial.getText().toString();
        if (TextUtils.isEmpty(detial)) {
            showNoticeDialog("请填写描述");
            return;
        }

        String selectTag = TextUtils.join(",", tags);

        VLog.v("标签选择:" + selectTag);

        String bigUrl = addFindImageView.getBigPicUrl();
        List<String> otherUrls = addFindImageView.getOtherUrls();
        // Joins the image URLs with commas and drops the trailing comma; for example, [a, b]
        // becomes "a,b". With no URLs, otherUrl stays empty.
        StringBuffer otherbuffer = new StringBuffer();
        String otherUrl = "";
        if (otherUrls != null && otherUrls.size() > 0) {
            for (String url : otherUrls) {
                otherbuffer.append(url);
                otherbuffer.append(",");
            }
            otherUrl = otherbuffer.substring(0, otherbuffer.length() - 1);
        }

        String remark = editRemark.getText().toString();

        address = getSelectedAddress();
        if (address == null) {
            showNoticeDialog("请选择收货地址");
            return;
        }

        // Without a coupon, the discount and coupon id are 0 and the final price equals the asking
        // price. For example, an asking price of 100 with a reduction of 20 sends 100, 20 and 80.
        long amount = 0;
        long couponId = 0;
        if (coupon != null) {
            amount = coupon.tktReduceRmb;
            couponId = coupon.id;
        }

        publish(title, buyType.typeId, detial, selectTag.toString(), remark, bigUrl, otherUrl, address.deliverId, numberChangeView.getSelectNum(), amount, numberChangeView.getSelectNum() - amount, couponId);
    }

    /** Sends the checked form as a new ask; ReSaveFindBusinessActivity saves it to its own ask. */
    public void publish(String title, long typeId, String descriptions, String marks, String remarks, String imgUrl,
                        String otherUrls, long addressId, int askPrice, long discountPrice, long finalPrice, long discountId) {
        orderPresenter.publish(title, typeId, descriptions, marks, remarks, imgUrl, otherUrls, addressId, askPrice,
                discountPrice, finalPrice, discountId);
    }

    public AddressBean getSelectedAddress() {
        return address;
    }

    class TagAdapter extends TagAdapter2 {
        private final GradientDrawable background;

        public TagAdapter(Context context, List<String> dataList, int itemViewId) {
            super(context, dataList, itemViewId);
            background = DrawableUtils.createShape(context, Color.RED, Color.BLUE, 1, 2);
        }


    }

    @Override
    public void onBuyTypesLoaded(List<BuyTypeBean> buyTypes) {
        // A null list is reported as a failure. An empty list clears the spinner but leaves
        // buyType as it was.
        if (buyTypes == null) {
            showNoticeDialog("获取类型失败");
        } else {
            this.buyTypes.clear();
            this.buyTypes.addAll(buyTypes);
            if (this.buyTypes.size() > 0) {
                buyType = this.buyTypes.get(0);
            }
            buyTypeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCouponsLoaded(List<CouponBean> coupons) {
        // A null or empty result keeps the existing coupons. New coupons trigger a fresh pick for
        // the current price.
        if (coupons != null && !coupons.isEmpty()) {
            this.coupons.clear();
            this.coupons.addAll(coupons);
            refreshCoupon(numberChangeView.getSelectNum());
        }

    }

    /**
     * Subtracts the coupon's reduction from the selected number and shows whole units; for
     * example, 100 with a reduction of 20 shows ￥80.00.
     */
    public void updatePrice() {
        int amount = numberChangeView.getSelectNum();
        if (coupon != null) {
            amount -= coupon.tktReduceRmb;
        }
        totalPrice = amount;
        textPrice.setText("￥" + amount + ".00");
    }

    /**
     * Among coupons whose tktUseCondit is at most num, picks the one with the largest
     * tktReduceRmb, and the <= check lets a later coupon win a tie. For example, with num 100 and
     * coupons (condition 50, reduce 10) and (condition 200, reduce 30), only the first qualifies.
     */
    public void selectBestCoupon(int num) {
        coupon = null;
        if (coupons.isEmpty()) {
            VLog.v("没有优惠价。。。");
        } else {
            for (CouponBean couponBean : coupons) {
                VLog.v("优惠价:" + couponBean.tktReduceRmb);
                if (num >= couponBean.tktUseCondit) {
                    if (coupon == null) {
                        coupon = couponBean;
                    } else {
                        if (coupon.tktReduceRmb <= couponBean.tktReduceRmb) {
                            coupon = couponBean;
                        }
                    }
                }
            }
        }
    }

    private class BuyTypeAdapter extends AdapterImpl<BuyTypeBean> {

        public BuyTypeAdapter(List<BuyTypeBean> list, Context context) {
            super(list, context);
        }

        @Override
        public Object getHold() {
            return new Hold();
        }

        @Override
        public int getViewId(int position) {
            return R.layout.item_select_buy_type;
        }

        @Override
        public void initView(View view, int position) {
            Hold hold = (Hold) view.getTag();
            // Each row shows the name of the buy type at its position.
            hold.text.setText(list.get(position).name);
        }
    }

    @Override
    public void onPublishResult(AddFindResultBean findResult) {
        if (findResult != null) {
            // Status 3 reports the commission as published and opens the list while keeping this
            // screen. Any other status asks the presenter for the buy status. The result is stored
            // in both cases.
            if (findResult.statusId == 3) {
                ToastUtil2.show("发布委托成功");
                MineFindListActivity.start(context);
            } else {
                orderPresenter.checkBuyStatus();
            }
            this.findResult = findResult;
        }
    }

    @Override
    public void showBalancePay(UserDetialBean userDetial) {
        // A null user detail counts as a balance of zero. The float balance is truncated to an
        // int, so 12.9 shows as 12.
        float balance = 0;
        if (userDetial != null) {
            balance = userDetial.balance;
        }
        balanceDialog.setBalance((int) balance);
        balanceDialog.setPrice(totalPrice);
        balanceDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onPayInfoReceived(String payInfo) {
        // Empty pay info is ignored. Otherwise PayPresenter starts the payment, and the result
        // comes back through onPayFinished.
        if (!TextUtils.isEmpty(payInfo)) {
            payPresenter.startPay(payInfo);
        }
    }

    @Override
    public void onWechatPayResult(WechatAppPayView wechatAppPayView, int statusId) {
        // Status 70020 ends the flow the same way a finished payment does. Otherwise a non-null
        // WeChat pay view starts the WeChat payment.
        if (statusId == 70020) {
            MineFindListActivity.start(context);
            finish();
        } else {
            if (wechatAppPayView != null) {
                wechatPay.pay(wechatAppPayView);
            }
        }
    }

    @Override
    public void onImageUploaded(UpImageBean image) {
        // Hides the wait dialog before reporting. A null image counts as a failed upload.
        hideWaitDialog();
        if (image == null) {
            toast("上传失败");
        } else {
            addFindImageView.addImageUrl(image.getImageUrl());
        }
    }

    @Override
    public void onAudioUploaded(UpImageBean image, long duration) {

    }

}
