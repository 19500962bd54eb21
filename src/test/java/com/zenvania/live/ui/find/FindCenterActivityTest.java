/*
 * Checks the grab hall against the test server. A buyer publishes one unpaid ask and one paid ask;
 * an approved supplier must see only the paid one, with its title, amount and number, and can grab
 * it after confirming, which moves the ask to status 5 with that supplier as lookManCustId. In the
 * second test an ordinary logged-in user tries the same grab, gets the apply-first notice, and the
 * ask keeps status 3.
 */
package com.zenvania.live.ui.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.AskFixtures;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.adapter.FindCenterAdapter;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.zenvania.live.AskFixtures.detail;
import static com.zenvania.live.OrderScreens.clickInDialog;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.notice;
import static org.junit.Assert.assertEquals;

public class FindCenterActivityTest extends ServerTestCase {

    /** NewHomeFragment opens the hall with new Intent(baseActivity, FindCenterActivity.class). */
    private static FindCenterActivity open() {
        Intent intent = new Intent(FabricApplication.getInstance(), FindCenterActivity.class);
        return Robolectric.buildActivity(FindCenterActivity.class, intent).setup().get();
    }

    /** The hall card of an ask (by its order number), or -1. */
    private static int position(RecyclerView list, String askNo) {
        // Searches the adapter data instead of the views, so cards that are off screen are still
        // found.
        List<?> items = ((FindCenterAdapter) list.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            // The cast assumes every adapter item is a FindCenterItem.
            if (((FindCenterAdapter.FindCenterItem) items.get(i)).findBean.askNo.equals(askNo)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void anApprovedSupplierGrabsAnOpenAsk() throws Exception {
        UserBean buyer = TestBackend.newUser("secret1");
        String unpaid = AskFixtures.publish(buyer, "还没付款的委托", 30).outTradeNo;
        FindBean open = AskFixtures.paidAsk(backend, buyer, "找一块牛仔布", 120);
        UserBean supplier = AskFixtures.supplier("王供样");
        // Saving the supplier as the current user makes the hall act on that supplier's behalf.
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), supplier);

        FindCenterActivity hall = open();
        RecyclerView list = hall.findViewById(R.id.recycleView);
        TestBackend.waitUntil(() -> position(list, open.askNo) >= 0);
        assertEquals("抢单中心", text(hall.getWindow().getDecorView(), R.id.title_center));
        // This is asserted only after the paid ask has appeared, so the unpaid ask's absence is
        // not just a load that has not finished.
        assertEquals(-1, position(list, unpaid));
        View card = row(list, position(list, open.askNo));
        assertEquals("找一块牛仔布", text(card, R.id.goodsName));
        // An amount of 120 is shown with the currency sign and no decimals.
        assertEquals("￥120", text(card, R.id.orderAmt));
        assertEquals(open.askNo, text(card, R.id.TextAskno));

        click(card, R.id.btnFind);
        // The grab button opens a confirm dialog, and nothing is sent until okBtn in that dialog
        // is clicked.
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> notice().contains("抢单成功"));
        // detail reads the ask back from the server, so the assertions check stored state and not
        // the card.
        FindBean grabbed = detail(open.askId);
        assertEquals(5, grabbed.statusId);
        assertEquals(supplier.userId, grabbed.lookManCustId);
    }

    @Test
    public void aUserWhoIsNotAnApprovedSupplierCannotGrab() throws Exception {
        UserBean buyer = TestBackend.newUser("secret1");
        FindBean open = AskFixtures.paidAsk(backend, buyer, "找一块真丝", 90);
        // logIn replaces the current user with an ordinary account that has not been approved as a
        // supplier.
        logIn();

        FindCenterActivity hall = open();
        RecyclerView list = hall.findViewById(R.id.recycleView);
        TestBackend.waitUntil(() -> position(list, open.askNo) >= 0);
        click(row(list, position(list, open.askNo)), R.id.btnFind);
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> notice().contains("请先申请成为供样人"));
        // Status 3 is the value the ask had before the attempt, showing that the refused grab left
        // the ask unchanged.
        assertEquals(3, detail(open.askId).statusId);
    }
}
