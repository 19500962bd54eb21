/*
 * Exercises the home page's banner and grid. Banner entries come from the server and are tapped
 * one by one, and each grid cell must start its own screen, some with a specific url or chat
 * extras. Guests are refused or asked to log in, except for two cells. Two tests follow an
 * application through its pending and approved states, approving it through an admin call between
 * taps. A last test points the client at an unreachable address to show that the banner falls back
 * to the ads cached earlier. next() waits because several screens open only after a server reply.
 */
package com.zenvania.live.ui.fragment.newTag;

import android.content.Intent;

import com.zenvania.data.ApiClient;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.AskFixtures;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.HomeScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.find.AddFindBusinessActivity;
import com.zenvania.live.ui.find.ApplyToFindClientActivity;
import com.zenvania.live.ui.find.FindCenterActivity;
import com.zenvania.live.ui.find.FindVideoActivity;
import com.zenvania.live.ui.find.MineFindListActivity;
import com.zenvania.live.ui.find.MineGrabCenterActivity;
import com.zenvania.live.ui.login.LoginActivity;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.main.StartLiveActivity;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.ui.mine.ApplyRealNameActivity;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.HomeCache;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.zenvania.live.HomeScreens.banner;
import static com.zenvania.live.HomeScreens.confirm;
import static com.zenvania.live.HomeScreens.openHome;
import static com.zenvania.live.HomeScreens.started;
import static com.zenvania.live.HomeScreens.tapBanner;
import static com.zenvania.live.HomeScreens.tapCell;
import static com.zenvania.live.OrderScreens.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewHomeFragmentTest extends ServerTestCase {

    @After
    public void closeHomes() {
        HomeScreens.closeHomes();
    }

    /** Waits for the screen the home opens after a server reply. */
    private static Intent next(NewHomeActivity home) throws Exception {
        // Peeking first lets the wait leave the intent in place; the second call then takes it, so
        // the next check starts clean.
        TestBackend.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theBannerComesFromTheServerAndEachBannerAndCellOpensItsScreen() throws Exception {
        UserBean user = ScreenDriver.logIn();
        NewHomeActivity home = openHome();
        assertEquals(3, banner(home).getAdapter().getCount());

        // base/getAdv, heaviest first: a web page, a room (its star is offline), function "1".
        tapBanner(home, 0);
        // Banner 0 opens a page served by the test backend. The room banner opens a web page
        // carrying huserId instead of the room itself. The function banner and the centre button
        // both open the publish screen.
        assertEquals(backend.baseUrl() + "files/notice.html", next(home).getStringExtra("url"));
        tapBanner(home, 1);
        assertEquals("http://www.livemall.example/wap/highlights.html?isNewPage=Y&huserId=101", next(home).getStringExtra("url"));
        tapBanner(home, 2);
        assertEquals(AddFindBusinessActivity.class.getName(), started(home));
        ScreenDriver.click(home, R.id.layout_center_button);
        assertEquals(AddFindBusinessActivity.class.getName(), started(home));

        // Cells 0 to 8 map by index to these screens. Cell 5 must pass the shop url built from the
        // user's token and id, and cell 8 must pass a chat with the backend's service user named
        // 在线客服.
        String[] screens = {AddFindBusinessActivity.class.getName(), FindCenterActivity.class.getName(),
                ApplyToFindClientActivity.class.getName(), MineFindListActivity.class.getName(),
                MineGrabCenterActivity.class.getName(), WebActivity.class.getName(), FindVideoActivity.class.getName(),
                ApplyRealNameActivity.class.getName(), ChatActivity.class.getName()};
        for (int cell = 0; cell < 9; cell++) {
            tapCell(home, cell);
            Intent opened = next(home);
            assertEquals("cell " + cell, screens[cell], opened.getComponent().getClassName());
            if (cell == 5) {
                assertEquals("https://wap.shop.example/wap/index.html?token=" + user.token + "&userId=" + user.userId,
                        opened.getStringExtra("url"));
            } else if (cell == 8) {
                assertEquals(backend.servicerUserId(), opened.getLongExtra("otherUserId", 0));
                assertEquals("在线客服", opened.getStringExtra("name"));
            }
        }
    }

    @Test
    public void becomeASupplierFollowsTheApplicationStatus() throws Exception {
        UserBean user = ScreenDriver.logIn();
        String phone = TestBackend.phoneOf(user);
        // The application is made through the API with a real SMS code, so the cell finds it
        // pending: it shows a notice and starts nothing. Once an admin review approves it, the
        // same cell shows a success dialog, and OK opens the grab hall.
        String code = ApiClient.getChatService().sendSms(phone, 3).execute().body().data.verifyCode;
        ApiClient.getApiService().becomeLookingMan(user.userId, "张三", "M", "面料", phone, code).execute();
        NewHomeActivity home = openHome();

        tapCell(home, 2);
        TestBackend.waitUntil(() -> ScreenDriver.notice().contains("你已经申请成为供样人，资料正在审核中"));
        assertNull(started(home));

        AskFixtures.adminPost("admin/review", "userId=" + user.userId + "&kind=supplier&approve=true");
        tapCell(home, 2);
        TestBackend.waitUntil(() -> ScreenDriver.notice().contains("你已经成为供样人，可进入抢单中心抢单"));
        clickInDialog(R.id.okBtn);
        assertEquals(FindCenterActivity.class.getName(), started(home));
    }

    @Test
    public void startingALiveShowNeedsAnApprovedRealNameAndThenStartsTheRoom() throws Exception {
        // A guest tapping cell 7 gets only a login toast. The logged-in user then submits
        // real-name data, which the cell reports as under review. After approval the cell asks
        // whether to start a live show, and confirming starts StartLiveActivity with a room whose
        // star is this user with status "1".
        NewHomeActivity guestHome = openHome();
        tapCell(guestHome, 7);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(started(guestHome));

        UserBean user = ScreenDriver.logIn();
        ApiClient.getApiService().approveRealName(user.userId, "杭州样品有限公司", "91330100MA2B0000X1", "王五",
                "330102199001011234", TestBackend.phoneOf(user), backend.baseUrl() + "files/room-cover.png").execute();
        NewHomeActivity home = openHome();
        tapCell(home, 7);
        TestBackend.waitUntil(() -> ScreenDriver.notice().contains("认证中,请耐心等待"));
        assertNull(started(home));

        AskFixtures.adminPost("admin/review", "userId=" + user.userId + "&kind=realName&approve=true");
        tapCell(home, 7);
        TestBackend.waitUntil(() -> ScreenDriver.notice().contains("是否进行直播?"));
        confirm("是否进行直播?");
        Intent live = next(home);
        assertEquals(StartLiveActivity.class.getName(), live.getComponent().getClassName());
        RoomDetialBean room = live.getParcelableExtra("bean");
        assertEquals(user.userId, room.getStar().userId);
        assertEquals("1", room.getStar().status);
    }

    @Test
    public void aGuestIsAskedToLogInExceptForTheHallAndTheLiveList() throws Exception {
        NewHomeActivity home = openHome();
        ScreenDriver.click(home, R.id.layout_center_button);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        tapCell(home, 1);
        assertEquals(FindCenterActivity.class.getName(), started(home));
        tapCell(home, 6);
        assertEquals(FindVideoActivity.class.getName(), started(home));
        // Every other cell asks a guest to log in first. Nothing starts before the confirm, and
        // confirming opens LoginActivity.
        for (int cell : new int[]{0, 2, 3, 4, 5, 8}) {
            tapCell(home, cell);
            assertNull("cell " + cell, started(home));
            confirm("您还没有登录，是否去登录？");
            assertEquals(LoginActivity.class.getName(), started(home));
        }
    }

    @Test
    public void withoutTheServerTheBannerShowsTheLastAdsKept() throws Exception {
        // The first open lets the client store the server's ads in HomeCache. The base url is then
        // switched to a closed local port and the client is re-initialised, so the new home can
        // fill its banner only from that cache. The finally block restores the url and client so
        // that later tests reach the server again.
        openHome();
        TestBackend.waitUntil(() -> HomeCache.getAdvs() != null);
        String serverUrl = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        ApiClient.getInstance().init(null);
        try {
            NewHomeActivity offline = openHome();
            assertEquals(3, banner(offline).getAdapter().getCount());
        } finally {
            System.setProperty("api.base.url", serverUrl);
            ApiClient.getInstance().init(FabricApplication.getInstance());
        }
    }
}
