/*
 * Opens the help room list against the test server after liveRoom has made a live room, waits for
 * the list to load, and taps that room's row by name. The tap must start VideoClientActivity with
 * a room detail extra for the same room id.
 */
package com.zenvania.live.ui.main;

import android.content.Intent;

import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;

import static com.zenvania.live.OldScreens.liveRoom;
import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OldScreens.rowNamed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HelpRoomActivityTest extends ServerTestCase {

    @Test
    public void listsTheLiveRoomsAndATapEntersOne() throws Exception {
        RoomBean live = liveRoom();
        HelpRoomActivity activity = open(HelpRoomActivity.class);
        assertEquals("询问台", ScreenDriver.text(activity, R.id.title_center));
        // The list fills asynchronously, so the test polls until its adapter holds more than one
        // item.
        TestBackend.waitUntil(() -> activity.recyclerView.getAdapter().getItemCount() > 1);

        rowNamed(activity.recyclerView, live.roomName).findViewById(R.id.item_content).performClick();
        // The start may come later than the click, so it is polled with peek, which leaves the
        // intent queued for the next line to take.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoClientActivity.class.getName(), room.getComponent().getClassName());
        RoomDetialBean entered = room.getParcelableExtra("VALUE_DATA");
        assertEquals(live.roomId, entered.getStar().roomId);
    }
}
