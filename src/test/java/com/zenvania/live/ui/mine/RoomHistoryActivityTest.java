/*
 * Checks the watch history against the test server. The logged-in user enters two rooms through
 * the room API, the quiet one first, and the screen lists them newest first under "我看过的". Tapping
 * the newest row starts VideoClientActivity with a room detail whose star's roomId is the room
 * entered.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;
import android.view.View;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.main.VideoClientActivity;

import org.junit.Test;

import static com.zenvania.live.OldScreens.liveRoom;
import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OldScreens.openRoom;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RoomHistoryActivityTest extends ServerTestCase {

    @Test
    public void listsTheRoomsIWatchedNewestFirstAndATapEntersOneAgain() throws Exception {
        UserBean star = TestBackend.newUser("pw1234");
        long quiet = openRoom(star, "雪纺样品间", "雪纺");
        RoomBean live = liveRoom();
        UserBean me = ScreenDriver.logIn();
        // Entering rooms straight through the API records them in the history without opening any
        // room screen.
        RoomModel.RoomApi rooms = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
        rooms.enterRoom(quiet, me.userId).execute();
        // This room is entered second, so the list shows it first.
        rooms.enterRoom(live.roomId, me.userId).execute();

        RoomHistoryActivity activity = open(RoomHistoryActivity.class);
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 2);
        assertEquals("我看过的", ScreenDriver.text(activity, R.id.title_center));
        View newest = row(activity.listView, 0);
        assertEquals(live.roomName, text(newest, R.id.name));
        assertEquals("雪纺样品间", text(row(activity.listView, 1), R.id.name));

        newest.findViewById(R.id.item_content).performClick();
        // The room intent is not there right after the click; peeking waits for it without
        // consuming it, and getNextStartedActivity then takes it.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoClientActivity.class.getName(), room.getComponent().getClassName());
        // VALUE_DATA carries a RoomDetialBean, whose star's roomId identifies the room that was
        // tapped.
        RoomDetialBean entered = room.getParcelableExtra("VALUE_DATA");
        assertEquals(live.roomId, entered.getStar().roomId);
    }
}
