/*
 * Checks the system message screen against the test server. The screen is opened through
 * SystemMsgActivity.start, and its list must fill from the server before rows are read. The rows
 * are forced into layout so their views exist. One test checks paging to the newest 100 messages,
 * the detail popup and pull-to-refresh. The other checks that an empty list stays empty when no
 * user is saved, and that a refused refresh keeps the current rows.
 */
package com.zenvania.live.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemMsgActivityTest extends ServerTestCase {

    /** Opened the way the message list opens it. */
    private static SystemMsgActivity open() {
        // A plain host activity calls start(). The intent it records is then used to build the
        // real screen, so the extras (title and 11) are exactly those start() sets.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SystemMsgActivity.start(screen, "系统消息", 11);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(SystemMsgActivity.class, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders after measure and layout. Without this
        // 1080×1920 pass, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNewestPageAndATapOpensTheDetail() throws Exception {
        UserBean me = TestBackend.newUser("pw1234");
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), me);
        // 101 messages are one more than the 100 a page shows, so the oldest one, 通知1, must be
        // left out.
        for (int i = 1; i <= 101; i++) {
            backend.pushSystemMessage(me.userId, "通知" + i);
        }
        SystemMsgActivity activity = open();
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() > 0);
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        assertEquals(100, activity.listView.getAdapter().getItemCount());
        View first = row(activity.listView, 0);
        assertEquals("系统消息", text(first, R.id.name));
        // Position 0 holds the newest message, so the list runs newest first.
        assertEquals("通知101", text(first, R.id.info));
        // The time is shown as four-digit year, month and day, then hours and minutes.
        assertTrue(text(first, R.id.time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // Row 1 is 通知100. Tapping its content opens a popup, and the main looper is drained so
        // posted work has run.
        row(activity.listView, 1).findViewById(R.id.item_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow detail = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(detail.isShowing());
        assertEquals("系统消息", text(detail.getContentView(), R.id.title_center));
        assertEquals("通知100", text(detail.getContentView(), R.id.text));
        // The popup's left icon closes it.
        detail.getContentView().findViewById(R.id.left_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isShowing());

        backend.pushSystemMessage(me.userId, "新通知");
        // The refresh reloads the newest page rather than appending: 新通知 takes position 0 and the
        // count stays at 100.
        activity.refresh.startRefresh();
        TestBackend.waitUntil(() -> "新通知".equals(text(row(activity.listView, 0), R.id.info)));
        assertEquals(100, activity.listView.getAdapter().getItemCount());
    }

    @Test
    public void withoutAUserOrWhenRefusedTheListStaysAsItWas() throws Exception {
        SystemMsgActivity loggedOut = open();
        // With no saved user the list is never filled.
        assertEquals(0, loggedOut.listView.getAdapter().getItemCount());

        UserBean me = TestBackend.newUser("pw1234");
        backend.pushSystemMessage(me.userId, "欢迎使用");
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), me);
        SystemMsgActivity activity = open();
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 1);

        me.userId = 999999999L; // the server refuses an unknown user
        activity.refresh.startRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh header is the refresh layout's first child. It shows while the request runs
        // and is hidden once the request ends, even though the request fails.
        View header = activity.refresh.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        TestBackend.waitUntil(() -> header.getVisibility() == View.GONE);
        // The refused request leaves the earlier single row in place.
        assertEquals(1, activity.listView.getAdapter().getItemCount());
        assertEquals("欢迎使用", text(row(activity.listView, 0), R.id.info));
    }
}
