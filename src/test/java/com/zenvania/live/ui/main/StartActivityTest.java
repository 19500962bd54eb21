/*
 * Checks the launcher path. The package's launch intent must resolve to StartActivity, which
 * ignores Back, waits about one second, starts NewHomeActivity and finishes. Meanwhile the stored
 * user is logged in to the backend. The home screen then shows a tab badge with the unread total
 * of the conversations saved in RoomFriendStore. The controller field keeps the home activity so
 * closeHome can pause, stop and destroy it after the test.
 */
package com.zenvania.live.ui.main;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.HomeScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.newMain.NewHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends ServerTestCase {
    /**
     * Stays null if the test fails before home is built, which is why closeHome checks for it.
     */
    private ActivityController<NewHomeActivity> controller;

    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theLauncherOpensHomeAfterOneSecondLogsTheStoredUserInAndBadgesTheStoredUnreadCount() throws Exception {
        // A user stored by an earlier run, with two conversations holding unread messages.
        UserBean user = ScreenDriver.logIn();
        // Both conversations are saved before the splash starts, so home finds them in its first
        // read. The expected badge of 5 equals the last arguments of these two calls, 2 and 3,
        // added together.
        new RoomFriendStore().saveFriend(HomeScreens.conversation(user.userId, 7, 0, 2));
        new RoomFriendStore().saveFriend(HomeScreens.conversation(user.userId, 1, 2, 3));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());

        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        // Back is pressed during the wait; the splash must not finish early because of it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // (setting up the splash itself takes the clock a few milliseconds on)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Polls, because the socket login runs off the main thread.
        TestBackend.waitUntil(() -> backend.isOnline(user.userId));

        controller = Robolectric.buildActivity(NewHomeActivity.class, home).setup();
        NewHomeActivity activity = controller.get();
        TextView badge = activity.findViewById(R.id.tabview).findViewById(R.id.redView);
        // The badge starts hidden and becomes visible with the count only after the main looper
        // runs a further 500 ms.
        assertEquals(View.GONE, badge.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
    }
}
