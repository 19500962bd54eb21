/*
 * Checks the blacklist screen against the test server. One user opens a room, the logged-in user
 * blacklists them through the backend, and the list shows that user's nickname with the room's
 * third openRoom argument as the row info. The second test shows that the screen finishes when
 * nobody is logged in, and otherwise shows its empty view and no rows.
 */
package com.zenvania.live.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;

import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OldScreens.openRoom;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BlackNameActivityTest extends ServerTestCase {

    @Test
    public void listsTheUsersOnMyBlacklist() throws Exception {
        UserBean pest = TestBackend.newUser("pw1234");
        openRoom(pest, "尾货直播", "库存尾货");
        UserBean me = ScreenDriver.logIn();
        // The blacklist is set directly in the backend, so only the screen's loading is under
        // test.
        backend.blacklist(me.userId, pest.userId);

        BlackNameActivity activity = open(BlackNameActivity.class);
        // The list fills asynchronously, so the test waits on the adapter count before reading any
        // row.
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 1);
        assertEquals("黑名单", ScreenDriver.text(activity, R.id.title_center));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        View first = row(activity.listView, 0);
        assertEquals(pest.nickName, text(first, R.id.name));
        assertEquals("库存尾货", text(first, R.id.info));
    }

    @Test
    public void anEmptyBlacklistSaysSoAndNoUserClosesTheScreen() throws Exception {
        BlackNameActivity loggedOut = open(BlackNameActivity.class);
        // With no logged-in user, the screen finishes itself right after setup.
        assertTrue(loggedOut.isFinishing());

        ScreenDriver.logIn();
        BlackNameActivity activity = open(BlackNameActivity.class);
        // An empty result shows the empty view rather than leaving a blank list.
        TestBackend.waitUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(ScreenDriver.views(activity.emptyView, TextView.class).get(0).getText().toString().contains("暂无数据"));
        assertEquals(0, activity.listView.getAdapter().getItemCount());
    }
}
