/*
 * Drives the buyer's own-asks list end to end against the test backend. Fixtures seed asks in
 * several states, and open() launches MineFindListActivity through its start helper and waits for
 * its ten tabs. Each test then clicks row buttons and confirms dialogs, polling both the server
 * detail and the row the fragment shows until a status change appears. The first test walks
 * through sample confirmation, shipment lookup, receipt, rating, cancellation and deletion, then
 * checks that a status tab filters. The second covers payment, raising the price, re-publishing
 * and editing. Each step relies on the server state left by the steps before it, so their order
 * matters.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.find.AddFindResultBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.AskFixtures;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.fragment.find.FindOrderListFragment;
import com.zenvania.live.ui.main.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.zenvania.live.AskFixtures.detail;
import static com.zenvania.live.OrderScreens.clickInDialog;
import static com.zenvania.live.OrderScreens.dialog;
import static com.zenvania.live.OrderScreens.pickReason;
import static com.zenvania.live.OrderScreens.rowOf;
import static com.zenvania.live.OrderScreens.shown;
import static com.zenvania.live.OrderScreens.text;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.logIn;
import static com.zenvania.live.ScreenDriver.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFindListActivityTest extends ServerTestCase {

    /**
     * Starts from a plain Activity so that start() runs as callers use it, then replays the intent
     * it recorded into a real MineFindListActivity. Waiting for ten tabs means the tab titles have
     * loaded, so callers can index tabs and fragments right away.
     */
    private static MineFindListActivity open() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MineFindListActivity.start(home);
        MineFindListActivity activity = Robolectric.buildActivity(MineFindListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        TestBackend.waitUntil(() -> tabs.getTabCount() == 10);
        return activity;
    }

    @Test
    public void buyerActsOnHisEntrustedOrdersByStatus() throws Exception {
        // Seeds three asks: one paid and open, one grabbed with samples uploaded, and one grabbed
        // and shipped. The all tab is therefore expected to list exactly three.
        UserBean supplier = AskFixtures.supplier("王供样");
        UserBean buyer = logIn();
        FindBean open = AskFixtures.paidAsk(backend, buyer, "待接单的委托", 50);
        FindBean sample = AskFixtures.samples(AskFixtures.grabbedAsk(backend, buyer, supplier, "待确认样品的委托"), supplier);
        FindBean sent = AskFixtures.shipped(AskFixtures.grabbedAsk(backend, buyer, supplier, "已发货的委托"), buyer, supplier);

        MineFindListActivity activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        FindOrderListFragment all = activity.fragments.get(0);
        // Waiting for all three entries ensures the rows exist before any of them is clicked.
        TestBackend.waitUntil(() -> all.findList.size() == 3);

        // confirm the samples: the pictures are shown, "通过" accepts them
        click(rowOf(all, sample), R.id.textSureData);
        clickInDialog(R.id.okBtn);
        // Waits on both the server record and the row the fragment holds, so the status text
        // checked below comes from the refreshed row; status 7 is shown as 待发货.
        TestBackend.waitUntil(() -> detail(sample.askId).statusId == 7 && shown(all, sample).statusId == 7);
        assertEquals("待发货", text(rowOf(all, sample), R.id.textStatus));

        // look at the shipping, confirm the receipt, then comment (not before rating every point)
        click(rowOf(all, sent), R.id.textLookShip);
        // The shipment trace screen is started asynchronously, so the test polls before taking the
        // intent; its url must contain "trace-" followed by the ask number.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("trace-" + sent.askNo));
        click(rowOf(all, sent), R.id.textSureRevive);
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> shown(all, sent).statusId == 11);
        click(rowOf(all, sent), R.id.textCommand);
        // The rating screen is built from the recorded intent. Its result is later handed back
        // with receiveResult, so the list handles it as if the screen it launched had returned.
        ShadowActivity.IntentForResult comment = shadowOf(activity).getNextStartedActivityForResult();
        CommandFindActivity rate = Robolectric.buildActivity(CommandFindActivity.class, comment.intent).setup().get();
        // Saving before any stars are rated is refused with a notice asking for the service
        // rating. Only after all three bars have a star does saving finish the screen.
        click(rate, R.id.title_right);
        assertTrue(notice().contains("评分服务态度"));
        ScreenDriver.click(rate.serviceBar, R.id.star5);
        ScreenDriver.click(rate.findBar, R.id.star4);
        ScreenDriver.click(rate.sureBar, R.id.star3);
        click(rate, R.id.title_right);
        TestBackend.waitUntil(rate::isFinishing);
        // Passes the rating screen's result code and intent back to the list, after which the row
        // is expected to reach status 17, shown as 已评价.
        shadowOf(activity).receiveResult(comment.intent, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
        TestBackend.waitUntil(() -> shown(all, sent).statusId == 17);
        assertEquals("已评价", text(rowOf(all, sent), R.id.textStatus));

        // cancel the open ask with a reason, then delete it
        click(rowOf(all, open), R.id.textCX);
        pickReason("已找到其他货源");
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> shown(all, open).statusId == 15);
        assertEquals("已找到其他货源", detail(open.askId).cancelReason);
        click(rowOf(all, open), R.id.textDelete);
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> shown(all, open) == null);

        // a status tab lists only the orders in that status
        tabs.getTabAt(5).select();
        FindOrderListFragment toShip = activity.fragments.get(5);
        TestBackend.waitUntil(() -> toShip.findList.size() == 1);
        assertEquals(sample.askId, toShip.findList.get(0).askId);
    }

    @Test
    public void buyerPaysRaisesThePriceAndEditsFromTheList() throws Exception {
        UserBean buyer = logIn();
        AddFindResultBean unpaid = AskFixtures.publish(buyer, "待付款的委托", 50);
        MineFindListActivity activity = open();
        FindOrderListFragment all = activity.fragments.get(0);
        TestBackend.waitUntil(() -> all.findList.size() == 1);
        // This is the only ask in the list, the unpaid one published above; its FindBean is the
        // key for finding its row after each refresh.
        FindBean order = all.findList.get(0);

        // pay by Alipay: the order is created unpaid, the stand-in answers unpaid, the server settles it
        click(rowOf(all, order), R.id.textPay);
        clickInDialog(R.id.layoutPay);
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        backend.markPaid(unpaid.outTradeNo);
        all.refresh.startRefresh();
        TestBackend.waitUntil(() -> shown(all, order).statusId == 3);

        // raise the open order's price by 6 yuan
        click(rowOf(all, order), R.id.textAddPrice);
        TestBackend.waitUntil(() -> dialog() != null && dialog().findViewById(R.id.numberChangeView) != null);
        assertEquals("￥50.00", text(dialog(), R.id.textPrice));
        click(dialog(), R.id.number_view_up);
        clickInDialog(R.id.okBtn);
        clickInDialog(R.id.layoutPay);
        clickInDialog(R.id.okBtn);
        // Waits for both the failure toast and the closed dialog, so that no leftover dialog takes
        // the clicks that follow. The trade number returned at publish time is marked paid again
        // to settle the raise.
        TestBackend.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()) && dialog() == null);
        backend.markPaid(unpaid.outTradeNo);
        all.refresh.startRefresh();
        TestBackend.waitUntil(() -> shown(all, order).orderAmt == 56);
        assertEquals("￥56", text(rowOf(all, order), R.id.price));

        // cancel, then re-publish: that same order comes back unpaid, priced freely, and goes on to payment
        click(rowOf(all, order), R.id.textCX);
        pickReason("已找到其他货源");
        clickInDialog(R.id.okBtn);
        TestBackend.waitUntil(() -> shown(all, order).statusId == 15);
        // Re-publishing opens the publish form with the price still editable. Saving sets
        // findResult and opens the pay dialog, and after a refresh the same row is back at status
        // 1 instead of a new row appearing.
        click(rowOf(all, order), R.id.textReAdd);
        ReSaveFindBusinessActivity again = form(activity);
        assertTrue(again.findViewById(R.id.number_view_up).isClickable());
        click(again, R.id.saveBtn);
        TestBackend.waitUntil(() -> again.findResult != null && dialog() != null && dialog().findViewById(R.id.layoutPay) != null);
        all.refresh.startRefresh();
        TestBackend.waitUntil(() -> shown(all, order).statusId == 1);

        // edit the unpaid order: the form opens filled in, the price locked, and the save changes that order
        click(rowOf(all, order), R.id.textEdit);
        ReSaveFindBusinessActivity form = form(activity);
        assertEquals("待付款的委托的描述", form.editDetial.getText().toString());
        assertFalse(form.findViewById(R.id.number_view_up).isClickable());
        form.editTitle.setText("改过的委托");
        click(form, R.id.saveBtn);
        TestBackend.waitUntil(() -> form.findResult != null);
        all.refresh.startRefresh();
        TestBackend.waitUntil(() -> "改过的委托".equals(shown(all, order).goodsName));
        assertEquals(1, all.findList.size());
    }

    /** The publish form the list just opened for an order, once it is filled in and has its types. */
    private static ReSaveFindBusinessActivity form(MineFindListActivity list) throws Exception {
        // The form loads its fields and buy types asynchronously, so it is returned only once the
        // title matches the seeded ask and buyType is set. Both callers rely on the title still
        // being the original one when the form opens.
        ReSaveFindBusinessActivity form = Robolectric.buildActivity(ReSaveFindBusinessActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestBackend.waitUntil(() -> "待付款的委托".equals(form.editTitle.getText().toString()) && form.buyType != null);
        return form;
    }
}
