/*
 * Checks the coins screen against the test server. The user opens a room and is credited 420
 * coins, then the screen shows that balance, "房间号：" followed by the room id, and the nickname.
 * Tapping layout_pay_2 starts WebActivity with a recharge address that carries the user's token
 * and id.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.main.WebActivity;

import org.junit.Test;

import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OldScreens.openRoom;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineVirActivityTest extends ServerTestCase {

    @Test
    public void showsMyCoinsAndRoomAndARowOpensTheRechargePage() throws Exception {
        UserBean me = ScreenDriver.logIn();
        long roomId = openRoom(me, "我的直播间", "现货");
        backend.creditCoins(me.userId, 420);

        MineVirActivity activity = open(MineVirActivity.class);
        // The balance and the room line load asynchronously, so one wait covers both before the
        // other fields are read.
        TestBackend.waitUntil(() -> "420".equals(ScreenDriver.text(activity, R.id.text_num))
                && ScreenDriver.text(activity, R.id.text_info).equals("房间号：" + roomId));
        assertEquals(me.nickName, ScreenDriver.text(activity, R.id.user_name));

        ScreenDriver.click(activity, R.id.layout_pay_2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The recharge address travels as the "url" extra, with the token before the userId.
        assertEquals("https://wap.shop.example/wap/busi/beans-recharge.html?token=" + me.token + "&userId=" + me.userId,
                page.getStringExtra("url"));
    }
}
