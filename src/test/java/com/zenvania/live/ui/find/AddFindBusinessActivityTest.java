/*
 * Drives AddFindBusinessActivity end to end against the local backend: filling the form, picking
 * pictures through the popup, tags and an address through their result screens, setting the price
 * with the number view, and publishing. After each flow it reads the ask back from the server.
 * Results of started activities are handed back by hand through the shadow activity's
 * receiveResult. Coupons, balance and payment status are set up or completed on the backend
 * directly. Waits go through TestBackend.waitUntil, because uploads and requests answer on other
 * threads.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.ApiService;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.area.AddressBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.zenvania.live.HomeScreens.confirm;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.notice;
import static com.zenvania.live.ScreenDriver.popup;
import static com.zenvania.live.ScreenDriver.serverUser;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddFindBusinessActivityTest extends ServerTestCase {

    @Test
    public void publishesPicturesTagAddressAndPriceAndACouponOfThePriceMakesItFree() throws Exception {
        UserBean user = logIn();
        // The second argument acts as the reduction and the third as the lowest price it applies
        // to, as the reduction test below bears out: here 5 off from a price of 5.
        backend.issueCoupon(user.userId, 5, 5);
        // Publishing refuses without an address, so the user needs one to choose.
        addAddress(user);
        AddFindBusinessActivity activity = launch();
        type(activity, R.id.edit_title, "找一款蓝色牛仔布");
        type(activity, R.id.editDetial, "克重300左右，有弹力");
        type(activity, R.id.edit_remark, "尽快");

        pickPicture(activity, R.id.addImg, "main.png");
        // The picture is uploaded first; its URL appears only when the upload answers.
        TestBackend.waitUntil(() -> activity.addFindImageView.getBigPicUrl() != null);
        pickPicture(activity, R.id.addItemImage, "more.png");
        TestBackend.waitUntil(() -> activity.addFindImageView.getOtherUrls().size() == 1);

        click(activity, R.id.selectTagLayout);
        // The tag screen is started for a result with request code 17, which the test checks
        // before building that screen itself.
        ShadowActivity.IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(17, select.requestCode);
        SelectTagActivity tags = Robolectric.buildActivity(SelectTagActivity.class, select.intent).setup().get();
        // Tags load from the server, so the list is empty until the answer arrives.
        TestBackend.waitUntil(() -> tags.recyclerView.getAdapter().getItemCount() > 0);
        // The tag at position 6 is the one asserted below as the tag shown in the first chip.
        row(tags.recyclerView, 6).findViewById(R.id.text).performClick();
        click(tags, R.id.okBtn);
        // The tag screen's result goes back to the form by hand.
        shadowOf(activity).receiveResult(select.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("牛仔", ((TextView) activity.tagCloudLayout.getChildAt(0)).getText().toString());

        click(activity, R.id.addAddressLayout);
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(18, choose.requestCode);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, choose.intent).setup().get();
        // A fresh user has exactly the one address added above.
        TestBackend.waitUntil(() -> manager.listView.getAdapter().getItemCount() == 1);
        // Clicking the row's main_contain sets the manager's result to that address.
        row(manager.listView, 0).findViewById(R.id.main_contain).performClick();
        shadowOf(activity).receiveResult(choose.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("收货人 : 王五", text(activity, R.id.areaShowName));

        // A price of 5 with the 5 coupon leaves 0.00 to pay, and a free ask is published without
        // the payment dialog.
        priceTo(activity, 5);
        TestBackend.waitUntil(() -> "￥5".equals(text(activity, R.id.textCouponNum)));
        assertEquals("￥0.00", text(activity, R.id.textPrice));
        click(activity, R.id.saveBtn);
        TestBackend.waitUntil(() -> "发布委托成功".equals(ShadowToast.getTextOfLatestToast()));
        // Publishing opens the user's ask list.
        assertEquals(MineFindListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FindBean ask = onlyAsk(user);
        // Status 3 is what a published ask reaches once nothing is left to pay; the payment test
        // keeps status 1 until payment.
        assertEquals(3, ask.statusId);
        assertEquals("找一款蓝色牛仔布", ask.goodsName);
        assertEquals("牛仔", ask.marks);
        assertEquals("尽快", ask.remarks);
        assertEquals(activity.addFindImageView.getBigPicUrl(), ask.imgUrl);
        assertEquals(activity.addFindImageView.getOtherUrls().get(0), ask.imgUrl2);
        assertEquals("王五", ask.buyer);
        assertEquals(5, ask.goodsAmt);
        // favAmt holds the 5 taken off and orderAmt the 0 left, i.e. goodsAmt minus favAmt.
        assertEquals(5, ask.favAmt);
        assertEquals(0, ask.orderAmt);
        // The coupon was used, so the user has none left to take.
        assertTrue(ApiClient.getApiService().getCrmTicketTakeList(user.userId).execute().body().data.isEmpty());
    }

    @Test
    public void wechatAndAlipayLeaveItUnpaidAndTheBalanceWithThePasswordPaysIt() throws Exception {
        UserBean user = logIn();
        // 100 on the balance, so paying 10 should leave 90.
        backend.creditBalance(user.userId, 100);
        ApiService api = ApiClient.getApiService();
        // Sets the payment password from none to 246810, the one payWithBalance types later.
        assertTrue(api.modifyTxPassword(user.userId, "", "246810").execute().body().isSuccess());
        AddressBean address = addAddress(user);
        AddFindBusinessActivity activity = launch();
        type(activity, R.id.edit_title, "找针织面料");
        type(activity, R.id.editDetial, "纯棉");
        click(activity, R.id.addAddressLayout);
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        // The address goes back as the RESULT_BEAN extra with RESULT_OK, without building the
        // manager screen.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_BEAN", address));
        priceTo(activity, 10);
        // With no coupons the full 10 stays to pay.
        assertEquals("￥10.00", text(activity, R.id.textPrice));

        click(activity, R.id.saveBtn);
        View dialog = payDialog(activity);
        // Saving creates the ask on the server before payment, at status 1.
        assertEquals(1, onlyAsk(user).statusId);
        assertEquals("￥100.00", textIn(dialog, R.id.textBalance));

        // WeChat: no WeChat app takes the request; its answer would carry an error code
        click(dialog, R.id.layoutWX);
        click(dialog, R.id.okBtn);
        // The WeChat request reaches no app, so the test waits for the dialogs to close and then
        // plays the app's error answer into the pay entry activity itself.
        ScreenDriver.waitForDialogsToClose();
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_COMM;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves the ask unpaid.
        assertEquals(1, onlyAsk(user).statusId);

        // Alipay: the order string goes nowhere
        ShadowToast.reset();
        click(activity, R.id.saveBtn);
        dialog = payDialog(activity);
        // The second payment option in the dialog; its failure shows the same toast.
        click(dialog, R.id.layoutPay);
        click(dialog, R.id.okBtn);
        TestBackend.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, onlyAsk(user).statusId);

        // balance: a wrong password is refused, the right one makes a payment a test can mark paid
        payWithBalance(activity, "135790");
        // A wrong password leaves a notice whose text contains the word for password.
        TestBackend.waitUntil(() -> notice().contains("密码"));
        payWithBalance(activity, "246810");
        ScreenDriver.waitForDialogsToClose();
        // The balance payment is finished on the backend with the trade number the activity got
        // from its last request; 100 minus 10 leaves 90.
        backend.markPaid(activity.findResult.outTradeNo);
        assertEquals(90f, serverUser(user.userId).balance, 0.001f);
        assertEquals(3, onlyAsk(user).statusId);
        // The balance path does not close the form, so the same activity can save once more.
        assertFalse(activity.isFinishing());

        // the next try hears that it is paid and opens the ask list
        click(activity, R.id.saveBtn);
        dialog = payDialog(activity);
        click(dialog, R.id.layoutWX);
        click(dialog, R.id.okBtn);
        TestBackend.waitUntil(activity::isFinishing);
        assertEquals(MineFindListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesWithoutTitleDescriptionOrAddressAndSendsNothing() throws Exception {
        UserBean user = logIn();
        AddFindBusinessActivity activity = launch();
        // Each missing field is refused with its own notice: first the title, then the
        // description, then the address.
        click(activity, R.id.saveBtn);
        assertTrue(notice().contains("请填写标题"));
        type(activity, R.id.edit_title, "找纱线");
        click(activity, R.id.saveBtn);
        assertTrue(notice().contains("请填写描述"));
        type(activity, R.id.editDetial, "32支");
        click(activity, R.id.saveBtn);
        assertTrue(notice().contains("请选择收货地址"));
        assertFalse(activity.isFinishing());
        // Nothing reached the server: the user's ask list is still empty.
        assertTrue(ApiClient.getApiService().getBuyAskList(user.userId, 0, 1, 100).execute().body().data.askList.isEmpty());
    }

    @Test
    public void takesTheLargestReductionThePriceReaches() throws Exception {
        UserBean user = logIn();
        backend.issueCoupon(user.userId, 5, 30);
        backend.issueCoupon(user.userId, 10, 40);
        backend.issueCoupon(user.userId, 30, 100);
        AddFindBusinessActivity activity = launch();
        priceTo(activity, 50);
        // Coupons load once after launch; after this wait the price changes update the texts at
        // once, with no more waiting.
        TestBackend.waitUntil(() -> "￥10".equals(text(activity, R.id.textCouponNum)));
        assertEquals("￥40.00", text(activity, R.id.textPrice));
        priceTo(activity, 39);
        assertEquals("￥5", text(activity, R.id.textCouponNum));
        assertEquals("￥34.00", text(activity, R.id.textPrice));
        priceTo(activity, 29);
        assertEquals("￥0.00", text(activity, R.id.textCouponNum));
        assertEquals("￥29.00", text(activity, R.id.textPrice));
        priceTo(activity, 100);
        assertEquals("￥30", text(activity, R.id.textCouponNum));
        assertEquals("￥70.00", text(activity, R.id.textPrice));
    }

    @Test
    public void deletingOneOfFiveExtraPicturesBringsBackTheAddButton() throws Exception {
        logIn();
        AddFindBusinessActivity activity = launch();
        View add = activity.addFindImageView.findViewById(R.id.addItemImage);
        // Five extra pictures, each waiting for its upload so the counts come in order.
        for (int i = 1; i <= 5; i++) {
            pickPicture(activity, R.id.addItemImage, "more" + i + ".png");
            int count = i;
            TestBackend.waitUntil(() -> activity.addFindImageView.getOtherUrls().size() == count);
        }
        // After the fifth the add button is GONE.
        assertEquals(View.GONE, add.getVisibility());

        LinearLayout thumbnails = activity.addFindImageView.findViewById(R.id.imgLayout);
        // Clicking a thumbnail asks before deleting; confirming it removes that picture and the
        // add button shows again.
        thumbnails.getChildAt(0).performClick();
        confirm("是否删除该图片");
        assertEquals(4, activity.addFindImageView.getOtherUrls().size());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    /** Opened the way the home screen opens it; returns once the buy types are in. */
    private static AddFindBusinessActivity launch() throws Exception {
        // Started with no extras.
        Intent intent = new Intent(FabricApplication.getInstance(), AddFindBusinessActivity.class);
        AddFindBusinessActivity activity = Robolectric.buildActivity(AddFindBusinessActivity.class, intent).setup().get();
        // buyType is filled from a request at start; saving before it arrives would not test a
        // complete form.
        TestBackend.waitUntil(() -> activity.buyType != null);
        return activity;
    }

    private static AddressBean addAddress(UserBean user) throws Exception {
        ApiService api = ApiClient.getApiService();
        // Adds one address with receiver 王五 for the user, passing the other values as given.
        assertTrue(api.addCrmAddress(user.userId, 1, "王五", 330000, 330100, 330106, "文三路1号", "13800138000", "Y")
                .execute().body().isSuccess());
        // Reads the address back, so the returned bean carries the data the server stored.
        return api.selectCrmAddress(user.userId, 1).execute().body().data.get(0);
    }

    /** A picture from the album through the camera-or-album popup. */
    private static void pickPicture(AddFindBusinessActivity activity, int slot, String name) throws Exception {
        // The slot click opens the camera-or-album popup; layoutSelectPic picks the album.
        click(activity, slot);
        click(popup(), R.id.layoutSelectPic);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = ScreenDriver.picture(activity.getCacheDir(), name, 400, 300);
        // A real 400x300 PNG in the cache directory goes back as the result's data URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Taps − or + until the price is reached. */
    private static void priceTo(AddFindBusinessActivity activity, int price) {
        // One tap per unit in the needed direction, e.g. from 1 up to 5 is four taps on
        // number_view_up.
        while (activity.numberChangeView.getSelectNum() != price) {
            activity.findViewById(activity.numberChangeView.getSelectNum() < price ? R.id.number_view_up : R.id.number_view_down)
                    .performClick();
        }
    }

    private static View payDialog(AddFindBusinessActivity activity) throws Exception {
        // balanceDialog is a dialog fragment; its dialog exists only once shown, so both null and
        // not-showing are waited out.
        TestBackend.waitUntil(() -> activity.balanceDialog.getDialog() != null && activity.balanceDialog.getDialog().isShowing());
        return activity.balanceDialog.getDialog().getWindow().getDecorView();
    }

    /** Chooses balance in the payment dialog and types the password on the pad. */
    private static void payWithBalance(AddFindBusinessActivity activity, String password) throws Exception {
        click(activity, R.id.saveBtn);
        View dialog = payDialog(activity);
        // layoutPrice selects paying from the balance, which opens the password pad.
        click(dialog, R.id.layoutPrice);
        click(dialog, R.id.okBtn);
        TestBackend.waitUntil(() -> activity.payPasswordDialog.getDialog() != null && activity.payPasswordDialog.getDialog().isShowing());
        View pad = activity.payPasswordDialog.getDialog().getWindow().getDecorView();
        int[] keys = {R.id.textNum0, R.id.textNum1, R.id.textNum2, R.id.textNum3, R.id.textNum4, R.id.textNum5,
                R.id.textNum6, R.id.textNum7, R.id.textNum8, R.id.textNum9};
        // A digit's offset from '0' indexes keys, e.g. '7' taps textNum7; the password must be
        // digits only.
        for (char digit : password.toCharArray()) {
            click(pad, keys[digit - '0']);
        }
        // The pad masks each digit with an asterisk, so six digits show six asterisks.
        assertEquals("******", textIn(pad, R.id.textPw));
        click(pad, R.id.textPay);
    }

    private static FindBean onlyAsk(UserBean user) throws Exception {
        // Reads page 1 with up to 100 asks and requires exactly one.
        List<FindBean> asks = ApiClient.getApiService().getBuyAskList(user.userId, 0, 1, 100).execute().body().data.askList;
        assertEquals(1, asks.size());
        return asks.get(0);
    }

    private static String textIn(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
