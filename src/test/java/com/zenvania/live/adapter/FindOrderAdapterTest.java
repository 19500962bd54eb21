/*
 * Renders order beans of chosen statuses through FindOrderAdapter (buyer side) and
 * OrderListAdapter (supplier side) in a plain RecyclerView. For each row the labels of the visible
 * action buttons are joined in a fixed order and compared with the expected list for that status.
 * It also checks the looker header, the status text and the supplier's chat label. Rows are
 * reached through OrderScreens.row, which lays the list out.
 */
package com.zenvania.live.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvania.data.bean.find.FindBean;
import com.zenvania.live.OrderScreens;
import com.zenvania.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindOrderAdapterTest {
    /**
     * Buttons are read in this order, so the expected strings list labels in this order too, not
     * in screen order.
     */
    private static final int[] BUTTONS = {R.id.textPay, R.id.textCX, R.id.textEdit, R.id.textAddPrice,
            R.id.textShowCancelResult, R.id.textDelete, R.id.textReAdd, R.id.textSureData, R.id.textLookFind,
            R.id.textShowShop, R.id.textLookShip, R.id.textSureRevive, R.id.textCommand, R.id.textUpFind,
            R.id.textAddShip};

    /** One row per status, shown by the adapter in a list. */
    private static RecyclerView list(FindOrderAdapter adapter, Activity host) {
        // A bare Activity is enough as host; OrderScreens.row does the layout that binds the rows.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        return list;
    }

    private static List<FindBean> orders(int... statuses) {
        List<FindBean> orders = new ArrayList<>();
        for (int status : statuses) {
            FindBean order = new FindBean();
            order.statusId = status;
            order.buyStatusName = "状态" + status;
            // A looker id exists only from status 4 on, e.g. status 3 gets 0 and status 5 gets 88,
            // as the looker-header checks below need.
            order.lookManCustId = status > 3 ? 88 : 0;
            order.lookManNickName = "找样人";
            orders.add(order);
        }
        return orders;
    }

    /** The labels of the buttons a row shows. */
    private static String buttons(RecyclerView list, int position) {
        View row = OrderScreens.row(list, position);
        List<String> shown = new ArrayList<>();
        for (int id : BUTTONS) {
            TextView button = row.findViewById(id);
            // Only VISIBLE buttons count; INVISIBLE and GONE ones are left out.
            if (button.getVisibility() == View.VISIBLE) {
                shown.add(button.getText().toString());
            }
        }
        // A row with no visible button gives an empty string.
        return String.join(",", shown);
    }

    @Test
    public void theBuyersRowsOfferTheActionsOfTheirStatus() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Statuses and expected labels are paired by index; both lists must keep the same length
        // and order.
        int[] statuses = {1, 3, 5, 6, 7, 8, 9, 11, 15, 16, 17, 20};
        RecyclerView list = list(new FindOrderAdapter(host, orders(statuses)), host);
        List<String> expected = Arrays.asList("付款,撤单,编辑", "撤单,编辑,加价", "撤单", "撤单,确认样品", "查看样品",
                "撤单,确认样品", "查看样品,查看物流,确认收货", "删除,查看商家,评价", "撤单原因,删除,重新发布",
                "撤单原因,删除,重新发布", "查看样品", "删除,查看商家");
        for (int i = 0; i < statuses.length; i++) {
            assertEquals("status " + statuses[i], expected.get(i), buttons(list, i));
        }
        // the looking man shows from the grab on; before it the row says it waits for one
        assertEquals(View.VISIBLE, OrderScreens.row(list, 1).findViewById(R.id.headBg).getVisibility());
        assertEquals(View.INVISIBLE, OrderScreens.row(list, 1).findViewById(R.id.headLayout).getVisibility());
        assertEquals(View.VISIBLE, OrderScreens.row(list, 2).findViewById(R.id.headLayout).getVisibility());
        assertEquals("找样人", OrderScreens.text(OrderScreens.row(list, 2), R.id.lookName));
        assertEquals("状态5", OrderScreens.text(OrderScreens.row(list, 2), R.id.textStatus));
    }

    @Test
    public void theSuppliersRowsOfferTheActionsOfTheirStatus() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] statuses = {3, 5, 6, 7, 8, 9, 11, 15, 16, 20};
        // The same kind of beans on the supplier side; the expected empty string for status 3
        // means no action button at all.
        RecyclerView list = list(new OrderListAdapter(host, orders(statuses)), host);
        List<String> expected = Arrays.asList("", "撤单,上传样品", "撤单,重新上传样品", "填写单号", "撤单,重新上传样品",
                "查看物流", "查看物流", "撤单原因,删除订单", "撤单原因,删除订单", "删除");
        for (int i = 0; i < statuses.length; i++) {
            assertEquals("status " + statuses[i], expected.get(i), buttons(list, i));
        }
        // Row 0 is the status-3 order; the chat button's label is set even when no action is
        // shown.
        assertEquals("联系委托人", OrderScreens.text(OrderScreens.row(list, 0), R.id.toChatText));
    }
}
