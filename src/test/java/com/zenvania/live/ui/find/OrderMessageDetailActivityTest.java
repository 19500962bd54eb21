/*
 * Opens the order conversation for a grabbed ask through start with the ask id, as the inbox does.
 * It checks that the list shows the ask first and then one row per status event, with times in
 * month-day hour:minute form. Adding samples and refreshing must add exactly one more row.
 */
package com.zenvania.live.ui.find;

import android.app.Activity;

import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.AskFixtures;
import com.zenvania.live.R;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static com.zenvania.live.ScreenDriver.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderMessageDetailActivityTest extends ServerTestCase {

    @Test
    public void showsTheAskAndTheHistoryOfItsStatus() throws Exception {
        UserBean supplier = AskFixtures.supplier("钱供样");
        UserBean buyer = logIn();
        FindBean ask = AskFixtures.grabbedAsk(backend, buyer, supplier, "找一块蕾丝");

        // NewMessageFragment opens an order conversation with the ask id it holds
        Activity inbox = Robolectric.buildActivity(Activity.class).setup().get();
        OrderMessageDetailActivity.start(inbox, ask.askId);
        OrderMessageDetailActivity activity = Robolectric.buildActivity(OrderMessageDetailActivity.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        // Four rows are expected: the ask itself at position 0 and three history rows after it.
        // The name is waited for separately because the row's text may fill in after the count is
        // reached.
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 4);
        assertEquals("订单消息", text(activity.getWindow().getDecorView(), R.id.title_center));
        TestBackend.waitUntil(() -> text(row(activity.listView, 0), R.id.name).equals("找一块蕾丝"));
        assertEquals("找一块蕾丝的描述", text(row(activity.listView, 0), R.id.info));
        assertEquals("￥80", text(row(activity.listView, 0), R.id.textMoney));
        assertEquals("委托已发布，请尽快付款", text(row(activity.listView, 1), R.id.info));
        assertEquals("委托已付款，等待供样人接单", text(row(activity.listView, 2), R.id.info));
        assertTrue(text(row(activity.listView, 3), R.id.textTime).matches("\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Uploading samples adds one status event, so after a refresh the count goes from 4 to 5.
        AskFixtures.samples(ask, supplier);
        activity.refresh.startRefresh();
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 5);
    }
}
