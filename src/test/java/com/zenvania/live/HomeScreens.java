/*
 * Drives the home screen under Robolectric the way a user would: opening it, tapping banner pages,
 * function cells and bottom tabs, answering dialogs, and reading which screen was started next.
 * Every tap is followed by idling the main looper so its effects have run before the test checks
 * them. Homes opened here are kept in a list until closeHomes tears them down. conversation builds
 * local inbox rows for the message tab to show.
 */
package com.zenvania.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.live.ui.newMain.NewHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home shell as the user sees it: the banner, the nine cells, the bottom tabs, the prompts. */
public final class HomeScreens {

    private HomeScreens() {
    }

    /**
     * This list is static, so it spans tests until closeHomes empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The home screen as the splash opens it, once base/getAdv has filled the banner. */
    public static NewHomeActivity openHome() throws Exception {
        ActivityController<NewHomeActivity> controller = Robolectric.buildActivity(NewHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class)).setup();
        opened.add(controller);
        NewHomeActivity home = controller.get();
        // The banner's pager gets its adapter only once the advert reply has arrived, so this
        // waits for that rather than for the activity's setup.
        TestBackend.waitUntil(() -> banner(home).getAdapter() != null);
        return home;
    }

    /**
     * Closes the homes a test opened, so that their tabs stop listening on the (process-wide)
     * event bus before the next test.
     */
    public static void closeHomes() {
        for (ActivityController<?> controller : opened) {
            // This runs the full pause, stop and destroy so each home's teardown runs, which the
            // existing note relies on to drop its bus listeners.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The banner's pager (inside the youth Banner stand-in). */
    public static ViewPager banner(Activity home) {
        return ScreenDriver.views(home.findViewById(R.id.banner), ViewPager.class).get(0);
    }

    /** Taps the banner page at index (pages lie side by side, one pager width each). */
    public static void tapBanner(Activity home, int index) {
        ViewPager pager = banner(home);
        // Switching without smooth scrolling, then idling, lays the pages out at their final
        // positions before the search.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page at index sits at index times the pager width. For example, with a 720 px
            // pager, page 2 is the child whose left edge is 1440.
            if (page.getLeft() == index * pager.getWidth()) {
                page.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no banner page " + index);
    }

    /** Taps function cell index (0..8) under the banner. */
    public static void tapCell(Activity home, int index) {
        RecyclerView grid = home.findViewById(R.id.listView);
        // The cell is found at adapter position index + 1. Cell 0 is the row after position 0.
        OrderScreens.row(grid, index + 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a bottom tab (R.id.layout_tab_home / layout_tab_message / layout_tab_me). */
    public static void tapTab(Activity home, int id) {
        ScreenDriver.click(home.findViewById(R.id.tabview), id);
    }

    /** The class of the screen the activity started last (and forgets it). */
    public static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // start or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Answers the AlertDialog shown last with its positive button, after checking its message. */
    public static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must match exactly before the positive button is pressed.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A conversation row of the local inbox (type 0 chat, 1 order, 2 system) with unread messages. */
    public static RoomFriendBean conversation(long ownerId, long peerId, int type, int unread) {
        RoomFriendBean friend = new RoomFriendBean();
        // A random id keeps rows from separate calls apart, even for the same owner, peer and
        // type.
        friend.setId(UUID.randomUUID().toString());
        friend.setOwnerId(ownerId);
        friend.setSenderIdAsLong(peerId);
        friend.setType(type);
        friend.setFlag(unread);
        // Type 2 rows use the system name. Other types are named "买家" followed by the peer id, for
        // example 买家88.
        friend.setNickName(type == 2 ? "系统消息" : "买家" + peerId);
        friend.setLogo("");
        friend.setRemark("你好");
        friend.setCreateTime(System.currentTimeMillis());
        return friend;
    }
}
