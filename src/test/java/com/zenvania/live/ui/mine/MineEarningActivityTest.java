/*
 * Checks that the earnings screen totals the coins received as gifts. A fan gives twice in the
 * logged-in user's room, and the screen shows the sum, a money value of "0.0" and the title "收益".
 */
package com.zenvania.live.ui.mine;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;

import static com.zenvania.live.OldScreens.gift;
import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OldScreens.openRoom;
import static org.junit.Assert.assertEquals;

public class MineEarningActivityTest extends ServerTestCase {

    @Test
    public void showsTheCoinsReceivedAsGifts() throws Exception {
        UserBean fan = TestBackend.newUser("pw1234");
        UserBean me = ScreenDriver.logIn();
        long roomId = openRoom(me, "我的直播间", "现货");
        // The last arguments of the two gifts, 5 and 10, add up to the 15 the screen is waited on
        // to show.
        gift(backend, fan, me, roomId, 3, 5);
        gift(backend, fan, me, roomId, 4, 10);

        MineEarningActivity activity = open(MineEarningActivity.class);
        TestBackend.waitUntil(() -> "15".equals(ScreenDriver.text(activity, R.id.text_num)));
        // text_money stays "0.0" even after coins have been received.
        assertEquals("0.0", ScreenDriver.text(activity, R.id.text_money));
        assertEquals("收益", ScreenDriver.text(activity, R.id.title_center));
    }
}
