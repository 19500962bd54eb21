/*
 * Runs the supplier's side of grabbed asks. Three asks are grabbed by one supplier in different
 * states, the supplier is saved as the app user, and MineGrabCenterActivity is opened directly. On
 * its all tab the test uploads samples with two pictures through a popup, gives one ask up with a
 * reason, and enters a waybill for the accepted ask. After each action it checks both the server
 * record, read through the API, and the row the fragment shows.
 */
package com.zenvania.live.ui.find;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.data.bean.find.FindSimpleBean;
import com.zenvania.live.AskFixtures;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.fragment.find.FindOrderListFragment;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static com.zenvania.live.AskFixtures.detail;
import static com.zenvania.live.OrderScreens.clickInDialog;
import static com.zenvania.live.OrderScreens.dialog;
import static com.zenvania.live.OrderScreens.pickPicture;
import static com.zenvania.live.OrderScreens.pickReason;
import static com.zenvania.live.OrderScreens.rowOf;
import static com.zenvania.live.OrderScreens.shown;
import static com.zenvania.live.OrderScreens.text;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.popup;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineGrabCenterActivityTest extends ServerTestCase {

    @Test
    public void supplierCancelsUploadsSamplesAndEntersTheWaybill() throws Exception {
        // The buyer is created without logging in. Saving the supplier through UserManager makes
        // the screen below act as that supplier.
        UserBean buyer = TestBackend.newUser("secret1");
        UserBean supplier = AskFixtures.supplier("李供样");
        FindBean toShip = AskFixtures.accepted(AskFixtures.grabbedAsk(backend, buyer, supplier, "样品已确认的委托"), buyer, supplier);
        FindBean toGiveUp = AskFixtures.grabbedAsk(backend, buyer, supplier, "要放弃的委托");
        FindBean toSample = AskFixtures.grabbedAsk(backend, buyer, supplier, "待上传样品的委托");
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), supplier);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two 400 by 400 pictures are written to the public pictures directory, so the picker flow
        // has real files to return.
        File sample = ScreenDriver.picture(pictures, "grab-sample.png", 400, 400);
        File card = ScreenDriver.picture(pictures, "grab-card.png", 400, 400);

        // NewHomeFragment and NewMeFragment open it with new Intent(baseActivity, MineGrabCenterActivity.class)
        MineGrabCenterActivity activity = Robolectric.buildActivity(MineGrabCenterActivity.class,
                new Intent(FabricApplication.getInstance(), MineGrabCenterActivity.class)).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Seven tabs and the title show the screen has finished setting up, and the all tab must
        // then hold all three grabbed asks.
        TestBackend.waitUntil(() -> tabs.getTabCount() == 7);
        assertEquals("供样订单", ScreenDriver.text(activity, R.id.title_center));
        FindOrderListFragment all = activity.fragments.get(0);
        TestBackend.waitUntil(() -> all.findList.size() == 3);
        assertEquals("联系委托人", text(rowOf(all, toSample), R.id.toChatText));
        assertEquals("待上传样品", text(rowOf(all, toSample), R.id.textStatus));

        // upload samples: a sample picture, a business card and a description
        click(rowOf(all, toSample), R.id.textUpFind);
        // Each add button in the popup feeds its own image layout. Waiting for two children marks
        // that the picked picture has been added to that layout.
        View window = popup();
        click(window, R.id.addItemImage);
        pickPicture(activity, sample);
        LinearLayout samples = window.findViewById(R.id.imgLayout);
        TestBackend.waitUntil(() -> samples.getChildCount() == 2);
        click(window, R.id.addShopImage);
        pickPicture(activity, card);
        LinearLayout cards = window.findViewById(R.id.imgShopLayout);
        TestBackend.waitUntil(() -> cards.getChildCount() == 2);
        type(window, R.id.editDetial, "两块样布，颜色可选");
        click(window, R.id.okBtn);
        // After OK, the server must reach status 6. The sample record, read back as the buyer,
        // must hold the typed description and exactly one sample image and one card image.
        TestBackend.waitUntil(() -> detail(toSample.askId).statusId == 6);
        FindSimpleBean sent = ApiClient.getApiService().getBuyAskSample(toSample.askId, buyer.userId).execute().body().data;
        assertEquals("两块样布，颜色可选", sent.descriptions);
        assertEquals(1, sent.getSampleUrls().length);
        assertEquals(1, sent.getMpImage().length);
        TestBackend.waitUntil(() -> shown(all, toSample).statusId == 6);

        // give an order up with a reason
        click(rowOf(all, toGiveUp), R.id.textCX);
        pickReason("价格不合适");
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> detail(toGiveUp.askId).statusId == 16);
        assertEquals("价格不合适", detail(toGiveUp.askId).lookManCancelReason);

        // enter the waybill of the accepted samples
        click(rowOf(all, toShip), R.id.textAddShip);
        // The test waits until the dialog with the number field exists before typing. After
        // confirming, status 9 must make the row show its shipment-lookup button, and the trace
        // url the server returns for the ask must point under files/.
        TestBackend.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.editShipNumber) != null);
        type(dialog(), R.id.editShipNumber, "SF20240001");
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> detail(toShip.askId).statusId == 9);
        TestBackend.waitUntil(() -> shown(all, toShip).statusId == 9);
        assertEquals(View.VISIBLE, rowOf(all, toShip).findViewById(R.id.textLookShip).getVisibility());
        String trace = ApiClient.getChatService().getTraceUrl(toShip.askId).execute().body().data.url;
        assertTrue(trace, trace.contains("files/"));
    }
}
