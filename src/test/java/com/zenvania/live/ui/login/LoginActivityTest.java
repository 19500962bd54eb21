/*
 * Logs in through LoginActivity against the test server, both when a guest is sent there from a
 * member-only cell of the home and when the screen is opened directly. The first path must return
 * to the caller and bring the socket online. The second must refuse empty fields and a wrong
 * password, then start the home on success, and its logo must leave for home without logging in.
 * Homes opened by openHome are closed after each test.
 */
package com.zenvania.live.ui.login;

import android.content.Intent;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.HomeScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.zenvania.live.HomeScreens.confirm;
import static com.zenvania.live.HomeScreens.openHome;
import static com.zenvania.live.HomeScreens.started;
import static com.zenvania.live.HomeScreens.tapCell;
import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.ScreenDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestCase {

    @After
    public void closeHomes() {
        HomeScreens.closeHomes();
    }

    @Test
    public void aGuestTappingAMemberCellLogsInAndReturnsWithTheSocketOnline() throws Exception {
        UserBean account = TestBackend.newUser("pw1234");
        NewHomeActivity home = openHome();
        // Cell 0 is member-only, so for a guest the tap raises the login prompt and, once it is
        // confirmed, starts LoginActivity.
        tapCell(home, 0);
        confirm("您还没有登录，是否去登录？");
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), prompt.getComponent().getClassName());

        // The login screen is built from the prompt's own intent, so any extras that tell it who
        // called are kept.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, prompt).setup().get();
        type(login, R.id.edit_login, TestBackend.phoneOf(account));
        type(login, R.id.edit_pw, "pw1234");
        click(login, R.id.login_btn);
        // The screen finishing is the sign that the server accepted the credentials.
        TestBackend.waitUntil(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(account.userId, UserManager.getCurrentUser().userId);
        // Back to the screen that asked, not a second home.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The socket connects after the login, so this polls the backend until it reports the
        // account online.
        TestBackend.waitUntil(() -> backend.isOnline(account.userId));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefusedAndWithoutACallerLoginGoesHome() throws Exception {
        UserBean account = TestBackend.newUser("pw1234");
        // Opened with a bare intent, so there is no caller to return to.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(FabricApplication.getInstance(), LoginActivity.class)).setup().get();
        // Both fields are empty; the username check comes first, and its notice is read at once,
        // with no server round trip awaited.
        click(login, R.id.login_btn);
        assertTrue(ScreenDriver.notice().contains("请输入用户名"));
        type(login, R.id.edit_login, TestBackend.phoneOf(account));
        click(login, R.id.login_btn);
        assertTrue(ScreenDriver.notice().contains("请输入密码"));

        type(login, R.id.edit_pw, "wrong1");
        click(login, R.id.login_btn);
        // A wrong password reaches the server, so its error toast is awaited, and no user may be
        // stored afterwards.
        TestBackend.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserManager.getCurrentUser());

        type(login, R.id.edit_pw, "pw1234");
        click(login, R.id.login_btn);
        TestBackend.waitUntil(login::isFinishing);
        // With no caller, a successful login starts the home instead of only finishing.
        assertEquals(NewHomeActivity.class.getName(), started(login));

        // The logo leaves for home without logging in.
        UserManager.getInstance().logout(login);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(FabricApplication.getInstance(), LoginActivity.class)).setup().get();
        click(again, R.id.logo);
        assertEquals(NewHomeActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
        assertNull(UserManager.getCurrentUser());
    }
}
