/*
 * Checks the settings screen with a saved, socket-connected user. Tapping About or Change Password
 * must start WebActivity with a member URL that carries the user's token and id. WebActivity must
 * then load that URL in its WebView. Confirming logout must clear the stored user, the preference,
 * the API headers and the socket session.
 */
package com.zenvania.live.ui.setting;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenvania.data.ApiClient;
import com.zenvania.data.SocketManager;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.main.WebActivity;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends ServerTestCase {

    @Test
    public void aboutAndPasswordPagesOpenInWebActivityAndLogOutClearsUserHeadersAndSocket() throws Exception {
        Application app = FabricApplication.getInstance();
        UserBean user = TestBackend.newUser("pw1234");
        UserManager.getInstance().saveUser(app, user);
        // The socket login is confirmed online on the server first, so the offline check at the
        // end shows the effect of the logout.
        SocketManager.getInstance().login(user);
        TestBackend.waitUntil(() -> backend.isOnline(user.userId));
        // NewMeFragment opens the screen with new Intent(baseActivity, SettingActivity.class).
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();

        activity.findViewById(R.id.layout_about).performClick();
        // Robolectric does not start the activity. getNextStartedActivity returns the intent the
        // tap recorded.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("https://wap.mall.example/wap/member/about.html?token=" + user.token + "&userId=" + user.userId,
                about.getStringExtra("url"));
        // The main looper is drained before the next tap so work posted by the previous one has
        // run.
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.layout_change_pw).performClick();
        Intent password = shadowOf(activity).getNextStartedActivity();
        String passwordUrl = "https://wap.mall.example/wap/member/updpass.html?token=" + user.token + "&userId=" + user.userId;
        assertEquals(passwordUrl, password.getStringExtra("url"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, password).setup().get();
        LinearLayout content = web.findViewById(R.id.main_content);
        // The WebView is taken as the last child of main_content.
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(passwordUrl, shadowOf(webView).getLastLoadedUrl());

        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_login_out).performClick();
        // Logout first asks for confirmation, and only the positive button carries it out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(UserManager.getInstance().loadUser(app));
        // The stored user data preference is emptied, not just the loaded user.
        assertEquals("", UserManager.getInstance().getPreference(app, "USER_DATA"));
        assertNull(ApiClient.headers.get("userid"));
        assertNull(ApiClient.headers.get("token"));
        // The socket disconnect reaches the server asynchronously, so this polls.
        TestBackend.waitUntil(() -> !backend.isOnline(user.userId));
    }
}
