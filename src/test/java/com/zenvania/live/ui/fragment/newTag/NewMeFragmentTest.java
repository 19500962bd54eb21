/*
 * Drives the home screen's Me tab against the test server, checking its header text, its entry
 * rows and the message tab's unread badge. Each test opens a home with openHome, reaches the tab's
 * view through openMe, and reads the header through shown, which holds either the guest prompt or
 * the user's nickname. Starts are checked through started and through Robolectric's record of
 * started intents, so the target screens never run. closeHomes runs after every test so that homes
 * from one test do not carry into the next.
 */
package com.zenvania.live.ui.fragment.newTag;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.event.NotifyEvent;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.HomeScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.find.AddressManagerActivity;
import com.zenvania.live.ui.find.MineFindListActivity;
import com.zenvania.live.ui.find.MineGrabCenterActivity;
import com.zenvania.live.ui.login.LoginActivity;
import com.zenvania.live.ui.main.ErrorReportActivity;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.ui.mine.EditUserInfoActivity;
import com.zenvania.live.ui.mine.SetRoomActivity;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.ui.setting.SettingActivity;
import com.zenvania.live.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zenvania.live.HomeScreens.confirm;
import static com.zenvania.live.HomeScreens.openHome;
import static com.zenvania.live.HomeScreens.started;
import static com.zenvania.live.HomeScreens.tapTab;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewMeFragmentTest extends ServerTestCase {

    @After
    public void closeHomes() {
        HomeScreens.closeHomes();
    }

    /**
     * Taps the Me tab first so the fragment exists before it is looked up by the tag equal to its
     * class name; its root view is what the tests click in and read.
     */
    private static View openMe(NewHomeActivity home) {
        tapTab(home, R.id.layout_tab_me);
        return home.getFragmentByTag(NewMeFragment.class.getName()).getView();
    }

    @Test
    public void theMePageShowsTheServersProfileAndOpensTheAccountScreens() throws Exception {
        UserBean user = ScreenDriver.logIn();
        // Renames the user on the server only, so the header showing this nickname shows that the
        // tab loads the profile from the server rather than from the login result.
        ApiClient.getApiService().updateUserProfile(user.userId, "", null, "", "布料小王").execute();
        NewHomeActivity home = openHome();
        View me = openMe(home);
        // Polls because the profile reaches the header some time after the tab opens.
        TestBackend.waitUntil(() -> "布料小王".equals(shown(me)));

        // The two arrays are paired by index: entries[i] must start screens[i], so they must keep
        // the same length and order.
        int[] entries = {R.id.textEdit, R.id.layout_setting, R.id.setRoom, R.id.toAddress, R.id.toGrabOrder, R.id.main_contain, R.id.toRule};
        String[] screens = {EditUserInfoActivity.class.getName(), SettingActivity.class.getName(), SetRoomActivity.class.getName(),
                AddressManagerActivity.class.getName(), MineGrabCenterActivity.class.getName(), MineFindListActivity.class.getName(),
                WebActivity.class.getName()};
        for (int i = 0; i < entries.length; i++) {
            click(me, entries[i]);
            assertEquals(screens[i], started(home));
        }
        click(me, R.id.toMoney);
        // The wallet entry is checked through its intent, because what matters is the url extra,
        // which must carry the logged-in user's token and id as query parameters.
        Intent wallet = shadowOf(home).getNextStartedActivity();
        assertEquals("https://wap.shop.example/wap/fmsBusi/assets.html?token=" + user.token + "&userId=" + user.userId,
                wallet.getStringExtra("url"));
    }

    @Test
    public void theHeaderAndTheUnreadBadgeFollowLoginProfileChangesAndLogout() throws Exception {
        UserBean account = TestBackend.newUser("pw1234");
        // Stores a conversation locally before the home opens; once the account logs in, the badge
        // is expected to read 2 from it.
        new RoomFriendStore().saveFriend(HomeScreens.conversation(account.userId, 7, 0, 2));
        NewHomeActivity home = openHome();
        // The badge sits on the tab bar, not in the Me fragment, so it is found from the home's
        // tabview.
        TextView badge = home.findViewById(R.id.tabview).findViewById(R.id.redView);
        tapTab(home, R.id.layout_tab_message);
        View me = openMe(home);
        // No one is logged in yet, so the header shows the guest prompt.
        assertEquals("请登录查看更多信息", shown(me));

        click(me, R.id.toLoginText);
        confirm("您还没有登录，是否去登录？");
        // Builds the login screen from the intent that the confirmed prompt started, so it runs
        // with the extras the app passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(login, R.id.edit_login, TestBackend.phoneOf(account));
        type(login, R.id.edit_pw, "pw1234");
        click(login, R.id.login_btn);
        // Login completes asynchronously; the header must show the server's nickname and the badge
        // the unread count together. contentEquals is used because getText returns a CharSequence.
        TestBackend.waitUntil(() -> account.nickName.equals(shown(me)) && "2".contentEquals(badge.getText()));

        UserBean stored = UserManager.getCurrentUser();
        stored.nickName = "新名字";
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), stored);
        // Changes the nickname only in the stored user and posts a notify event; the header must
        // refresh from that event, without any server call.
        NotifyEvent.postNotify();
        TestBackend.waitUntil(() -> "新名字".equals(shown(me)));

        // Logs out through the Settings screen while the home and its Me view stay alive, so the
        // header and the badge must react to the logout itself.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(FabricApplication.getInstance(), SettingActivity.class)).setup().get();
        click(settings, R.id.btn_login_out);
        confirm("退出登录?");
        TestBackend.waitUntil(() -> "请登录查看更多信息".equals(shown(me)) && badge.getVisibility() == View.GONE);
    }

    @Test
    public void guestsAreAskedToLogInAStaleTokenIsDroppedAtTheWalletAndTheDebugBuildOpensTheErrorLog() throws Exception {
        NewHomeActivity home = openHome();
        View me = openMe(home);
        // Every member-only entry, the wallet included, must start nothing until the prompt is
        // confirmed, and then start login; the rule entry is not in this list.
        for (int entry : new int[]{R.id.textEdit, R.id.layout_setting, R.id.setRoom, R.id.toAddress, R.id.toGrabOrder, R.id.main_contain, R.id.toMoney}) {
            click(me, entry);
            assertNull(started(home));
            confirm("您还没有登录，是否去登录？");
            assertEquals(LoginActivity.class.getName(), started(home));
        }

        UserBean user = ScreenDriver.logIn();
        // Saves a token the server will not accept; the wallet still opens, and the server's
        // refusal is expected to clear the stored user.
        user.token = "stale-token";
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), user);
        click(me, R.id.toMoney);
        assertEquals(WebActivity.class.getName(), started(home));
        TestBackend.waitUntil(() -> UserManager.getCurrentUser() == null);

        // this Maven build is the debug build: the title's long press opens the crash log
        assertTrue(me.findViewById(R.id.title_center).performLongClick());
        assertEquals(ErrorReportActivity.class.getName(), started(home));
    }

    /**
     * toLoginText holds the guest prompt or the nickname, so comparing its text tells the two
     * states apart.
     */
    private static String shown(View me) {
        return ((TextView) me.findViewById(R.id.toLoginText)).getText().toString();
    }
}
