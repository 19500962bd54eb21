/*
 * Checks the live room list and its tabs against the test server. The first tab lists rooms: a
 * live room shows its status marker and opens VideoClientActivity with the room as a parcelable,
 * while an offline room hides the marker and opens a chat with user 101. The second tab loads a
 * fixed page into a WebView.
 */
package com.zenvania.live.ui.find;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.OrderScreens;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.main.ChatActivity;
import com.zenvania.live.ui.main.VideoClientActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindVideoActivityTest extends ServerTestCase {

    /** The row of the room list showing the anchor's name. */
    private static View row(RecyclerView list, String anchor) {
        // Each row is laid out in turn through OrderScreens.row, and the first row whose title
        // matches is returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = OrderScreens.row(list, i);
            if (anchor.equals(OrderScreens.text(row, R.id.title))) {
                return row;
            }
        }
        // Throwing an AssertionError makes a missing anchor fail the test with the name in the
        // message.
        throw new AssertionError("no room of " + anchor);
    }

    private static Intent tap(FindVideoActivity activity, View row) throws Exception {
        row.findViewById(R.id.main_contain).performClick();
        // The start can follow asynchronous work, so the test polls with peek, which leaves the
        // intent queued, and then consumes it with get.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void liveRoomsOpenTheViewerOfflineOnesAChatWithTheAnchorAndReplaysAreAWebPage() throws Exception {
        ScreenDriver.logIn();
        FindVideoActivity activity = Robolectric.buildActivity(FindVideoActivity.class,
                new Intent(FabricApplication.getInstance(), FindVideoActivity.class)).setup().get();
        assertEquals("互动直播", ScreenDriver.text(activity, R.id.title_center));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("在线直播", tabs.getTabAt(0).getText().toString());
        assertEquals("精彩回放", tabs.getTabAt(1).getText().toString());

        // The first fragment in activity.fragments is the live tab, and its list is read straight
        // from the fragment's view.
        RecyclerView list = activity.fragments.get(0).getView().findViewById(R.id.listView);
        // The list must hold at least three rooms before the named rows are searched.
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() >= 3);
        View live = row(list, "柯桥布艺小妹");
        assertEquals("针织面料现货直播", OrderScreens.text(live, R.id.info));
        // A visible status marker is what separates a live room from an offline one, where the
        // marker is INVISIBLE.
        assertEquals(View.VISIBLE, live.findViewById(R.id.statusView).getVisibility());
        Intent viewer = tap(activity, live);
        assertEquals(VideoClientActivity.class.getName(), viewer.getComponent().getClassName());
        RoomDetialBean room = viewer.getParcelableExtra("VALUE_DATA");
        assertEquals("针织面料现货直播", room.getStar().roomName);

        View offline = row(list, "官方直播间");
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.statusView).getVisibility());
        Intent chat = tap(activity, offline);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The offline room's tap is expected to open a chat with user 101.
        assertEquals(101L, chat.getLongExtra("otherUserId", 0));

        tabs.getTabAt(1).select();
        // Selecting the tab alone is not enough. The main looper is idled so that the second
        // fragment's view exists before it is read.
        shadowOf(getMainLooper()).idle();
        LinearLayout replays = activity.fragments.get(1).getView().findViewById(R.id.main_content);
        WebView web = ScreenDriver.views(replays, WebView.class).get(0);
        // The replay tab is checked only by the last URL the WebView loaded.
        assertEquals("http://www.company.example/wap/highlights.html", shadowOf(web).getLastLoadedUrl());
    }
}
