/*
 * Opens the order detail screen as each role and checks what that role sees and can do. The
 * supplier grabs a paid ask from the hall. The buyer sees his address and the supplier's contact,
 * and tapping a picture opens the viewer. A stranger sees neither. The supplier, opening from his
 * orders, can chat with the buyer and upload samples, and cancelling a second ask with a reason
 * closes the screen. Every screen is built from the intent that a start overload records on a bare
 * host activity, so the extras each overload sets are exercised too. Later steps depend on earlier
 * ones, since the upload needs the grab to have happened.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.AskFixtures;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.main.PictureListShowActivity;
import com.zenvania.live.utils.BannerTypes;
import com.zenvania.live.utils.JsBridge;
import com.zenvania.live.utils.UserManager;
import com.zenvania.live.view.RichWebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.Consumer;

import static com.zenvania.live.AskFixtures.detail;
import static com.zenvania.live.OrderScreens.clickInDialog;
import static com.zenvania.live.OrderScreens.pickPicture;
import static com.zenvania.live.OrderScreens.pickReason;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.popup;
import static com.zenvania.live.ScreenDriver.text;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindDetialActivityTest extends ServerTestCase {

    /** The detail as the given user opens it through one of the start methods; waits for the order to load. */
    private static FindDetialActivity open(UserBean user, Consumer<Activity> start) throws Exception {
        // The user is saved before the screen is built, so the screen reads this user as current.
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
        // The bare host exists only so the start method has something to start from, and the
        // intent it records can be captured.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        FindDetialActivity detail = Robolectric.buildActivity(FindDetialActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The order number gets this prefix only once the order has loaded, which is why the wait
        // can rely on it.
        TestBackend.waitUntil(() -> text(detail, R.id.textOrderNo).startsWith("订单编号：ZB"));
        return detail;
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The content part of a label-and-content row (MultipleTextView). */
    private static String content(Activity activity, int id) {
        // Index 1 assumes the row's first TextView is the label and the second is the content.
        return ScreenDriver.views(activity.findViewById(id), TextView.class).get(1).getText().toString();
    }

    @Test
    public void eachRoleSeesWhatTheCodeShowsAndActsOnTheOrder() throws Exception {
        UserBean buyer = TestBackend.newUser("secret1");
        UserBean supplier = AskFixtures.supplier("赵供样");
        UserBean stranger = TestBackend.newUser("secret1");
        FindBean ask = AskFixtures.paidAsk(backend, buyer, "找一块提花布", 200);
        // The second ask is already grabbed by the same supplier, and it is kept for the cancel
        // step at the end.
        FindBean second = AskFixtures.grabbedAsk(backend, buyer, supplier, "第二个委托");

        // the supplier, from the hall: the open order hides the buyer's address; he grabs it
        FindDetialActivity hall = open(supplier, a -> FindDetialActivity.start(a, ask.askId, true, BannerTypes.FromType.FIND_HALL));
        assertEquals("委托详情", text(hall, R.id.title_center));
        assertEquals("找一块提花布", text(hall, R.id.textTitle));
        assertEquals(View.GONE, shown(hall, R.id.layout_address));
        click(hall, R.id.toGetFind);
        clickInDialog(R.id.okBtn);
        // The grab button's own text changes to the success text, so the test waits on it before
        // checking the server.
        TestBackend.waitUntil(() -> "抢单成功".equals(text(hall, R.id.toGetFind)));
        assertEquals(supplier.userId, detail(ask.askId).lookManCustId);

        // the buyer, from his orders: his address and the looking man's contact; a picture opens the viewer
        FindDetialActivity mine = open(buyer, a -> FindDetialActivity.start(a, ask.askId, BannerTypes.FindDetailType.MINE_ORDER));
        assertEquals(View.VISIBLE, shown(mine, R.id.layout_address));
        // The name shown comes from the address that the buyer's fixture stored.
        assertEquals("张买家", text(mine, R.id.textAddressName));
        assertEquals(View.VISIBLE, shown(mine, R.id.lookManInfo));
        assertEquals(supplier.nickName, content(mine, R.id.lookManNickName));
        assertEquals(TestBackend.phoneOf(supplier), content(mine, R.id.lookManTelephone));
        LinearLayout pictures = mine.findViewById(R.id.web_layout);
        // Pictures are shown in a RichWebView whose JavaScript interface "control" is a JsBridge.
        // Calling onImageClick directly stands for a tap inside the page.
        JsBridge control = (JsBridge) shadowOf((RichWebView) pictures.getChildAt(0)).getJavascriptInterface("control");
        control.onImageClick(ask.imgUrl);
        // The main looper is idled so that anything the bridge posted runs before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(mine).getNextStartedActivity();
        assertEquals(PictureListShowActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping one picture passes the viewer a single-element array that holds that picture's
        // URL.
        assertArrayEquals(new String[]{ask.imgUrl}, viewer.getStringArrayExtra("data"));

        // anybody else sees neither
        FindDetialActivity other = open(stranger, a -> FindDetialActivity.start(a, ask.askId, true, BannerTypes.FromType.FIND_HALL));
        assertEquals(View.GONE, shown(other, R.id.layout_address));
        assertEquals(View.GONE, shown(other, R.id.lookManInfo));

        // the supplier, from his orders: chat with the publisher, upload samples
        FindBean taken = detail(ask.askId);
        FindDetialActivity his = open(supplier, a -> FindDetialActivity.start(a, taken.askId, taken, BannerTypes.DetailType.FIND_ORDER));
        assertEquals(View.VISIBLE, shown(his, R.id.layout_address));
        assertEquals(View.GONE, shown(his, R.id.lookManInfo));
        assertEquals(View.VISIBLE, shown(his, R.id.textCancel));
        click(his, R.id.chatText);
        Intent chat = shadowOf(his).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the buyer's user id, read from the otherUserId extra.
        assertEquals(buyer.userId, chat.getLongExtra("otherUserId", 0));
        // The sample pictures are written into the public Pictures directory before they are
        // picked.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        click(his, R.id.toUpFindData);
        View window = popup();
        click(window, R.id.addItemImage);
        pickPicture(his, ScreenDriver.picture(dir, "detail-sample.png", 400, 400));
        // Each layout is expected to hold two children after one picture has been picked into it.
        TestBackend.waitUntil(() -> ((LinearLayout) window.findViewById(R.id.imgLayout)).getChildCount() == 2);
        click(window, R.id.addShopImage);
        pickPicture(his, ScreenDriver.picture(dir, "detail-card.png", 400, 400));
        TestBackend.waitUntil(() -> ((LinearLayout) window.findViewById(R.id.imgShopLayout)).getChildCount() == 2);
        type(window, R.id.editDetial, "样布一块");
        click(window, R.id.okBtn);
        // The wait needs both the server status 6 and the cancel button hidden, so it does not
        // pass before the screen has refreshed.
        TestBackend.waitUntil(() -> detail(ask.askId).statusId == 6 && shown(his, R.id.textCancel) == View.INVISIBLE);

        // cancelling with a reason closes the screen
        FindDetialActivity cancel = open(supplier, a -> FindDetialActivity.start(a, second.askId, second, BannerTypes.DetailType.FIND_ORDER));
        click(cancel, R.id.textCancel);
        pickReason("找不到合适的货源");
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(cancel::isFinishing);
        // The reason picked in the dialog is stored on the ask together with status 16.
        assertEquals(16, detail(second.askId).statusId);
        assertEquals("找不到合适的货源", detail(second.askId).lookManCancelReason);
    }
}
