/*
 * Checks the fan ranking screen against the test server. Two users send gifts in the logged-in
 * user's room and a third only follows. Rows are ordered by the coins given: the top giver fills
 * the header row's own views, later rows use name and money, and a fan who gave nothing still
 * appears with 0.
 */
package com.zenvania.live.ui.mine;

import android.view.View;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;

import static com.zenvania.live.OldScreens.follow;
import static com.zenvania.live.OldScreens.gift;
import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OldScreens.openRoom;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static org.junit.Assert.assertEquals;

public class FansDonateActivityTest extends ServerTestCase {

    @Test
    public void ranksTheFansByTheCoinsTheyGave() throws Exception {
        UserBean small = TestBackend.newUser("pw1234");
        UserBean big = TestBackend.newUser("pw1234");
        UserBean follower = TestBackend.newUser("pw1234");
        UserBean me = ScreenDriver.logIn();
        long roomId = openRoom(me, "我的直播间", "现货");
        // The last argument is the coin total that the row later shows: 10 here and 100 for big,
        // which puts big first.
        gift(backend, small, me, roomId, 4, 10);
        gift(backend, big, me, roomId, 5, 100);
        follow(follower, me);

        FansDonateActivity activity = open(FansDonateActivity.class);
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 3);
        // Row 0 is the header layout, which uses head_name and head_money instead of name and
        // money.
        View header = row(activity.listView, 0);
        assertEquals(big.nickName, text(header, R.id.head_name));
        assertEquals("100", text(header, R.id.head_money));
        View second = row(activity.listView, 1);
        assertEquals(small.nickName, text(second, R.id.name));
        assertEquals("10", text(second, R.id.money));
        // The first ordinary row, second in the ranking, shows the img_top mark.
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_top).getVisibility());
        View third = row(activity.listView, 2);
        assertEquals(follower.nickName, text(third, R.id.name));
        // A follower who gave nothing still gets a row, with 0 coins, ranked after the givers.
        assertEquals("0", text(third, R.id.money));
    }
}
