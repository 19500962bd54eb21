/*
 * Tests the message tab of the home screen over a live socket session. A stored chat conversation
 * is seeded, the user logs in through SocketManager, and system and order messages are pushed
 * while the inbox is open. Helpers find a row by its shown name, read its unread badge and tap it
 * to capture the launched intent. The test checks that all three kinds of conversation appear,
 * that each opens its own screen with the right extras, and that the tab badge drops as each is
 * read.
 */
package com.zenvania.live.ui.fragment.message;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvania.data.SocketManager;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.HomeScreens;
import com.zenvania.live.OrderScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.find.OrderMessageDetailActivity;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.mine.SystemMsgActivity;
import com.zenvania.live.ui.newMain.NewHomeActivity;

import org.junit.After;
import org.junit.Test;

import static com.zenvania.live.HomeScreens.openHome;
import static com.zenvania.live.HomeScreens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewMessageFragmentTest extends ServerTestCase {

    @After
    public void closeHomes() {
        HomeScreens.closeHomes();
    }

    /**
     * Scans every adapter position and fails the test, naming the conversation, when no row's name
     * matches.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = OrderScreens.row(list, i);
            if (name.equals(OrderScreens.text(row, R.id.name))) {
                return row;
            }
        }
        throw new AssertionError("no conversation " + name);
    }

    /**
     * Returns the badge text only while it is visible, so a cleared conversation reads as an empty
     * string rather than an old count.
     */
    private static String unread(View row) {
        TextView red = row.findViewById(R.id.redView);
        return red.getVisibility() == View.VISIBLE ? red.getText().toString() : "";
    }

    private static Intent open(NewHomeActivity home, RecyclerView list, String name) {
        row(list, name).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theInboxListsChatOrderAndSystemConversationsAndATapClearsItsCount() throws Exception {
        UserBean user = ScreenDriver.logIn();
        // The saved conversation with user 7 starts with 2 unread. Waiting for isOnline ensures
        // the pushes below reach the client.
        new RoomFriendStore().saveFriend(HomeScreens.conversation(user.userId, 7, 0, 2));
        SocketManager.getInstance().login(user);
        TestBackend.waitUntil(() -> backend.isOnline(user.userId));
        NewHomeActivity home = openHome();
        tapTab(home, R.id.layout_tab_message);
        NewMessageFragment inbox = (NewMessageFragment) home.getFragmentByTag(NewMessageFragment.class.getName());
        RecyclerView list = inbox.getView().findViewById(R.id.listView);
        TextView badge = home.findViewById(R.id.tabview).findViewById(R.id.redView);
        assertEquals(1, list.getAdapter().getItemCount());

        // Pushed over the socket while the inbox is open.
        backend.pushSystemMessage(user.userId, "平台维护通知");
        backend.pushOrderMessage(user.userId, 55, "您的委托有新报价");
        // The tab badge sums the counts: 2 from the chat plus one for each of the two pushes gives
        // 4. Opening the chat clears its 2 and leaves 2, and opening the other two hides the
        // badge.
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() == 3 && "4".contentEquals(badge.getText()));
        assertEquals("2", unread(row(list, "买家7")));
        assertEquals("平台维护通知", OrderScreens.text(row(list, "系统消息"), R.id.info));
        assertEquals("您的委托有新报价", OrderScreens.text(row(list, "订单通知"), R.id.info));

        Intent chat = open(home, list, "买家7");
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(7L, chat.getLongExtra("otherUserId", 0));
        // Opening the chat clears both the row's visible count and the stored flag for that
        // conversation.
        assertEquals("", unread(row(list, "买家7")));
        assertEquals(0, new RoomFriendStore().findFriend(user.userId, 7, 0).getFlag());
        assertEquals("2", badge.getText().toString());

        Intent order = open(home, list, "订单通知");
        assertEquals(OrderMessageDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order conversation opens with the pushed ask id 55, and the system conversation
        // opens with type 11.
        assertEquals(55L, order.getLongExtra("askId", 0));
        Intent system = open(home, list, "系统消息");
        assertEquals(SystemMsgActivity.class.getName(), system.getComponent().getClassName());
        assertEquals(11, system.getIntExtra("type", 0));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
