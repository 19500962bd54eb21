/*
 * Helpers for the old home's screens: opening an activity as those pages do, creating rooms,
 * follows and gifts through the app's own API on the test server, and finding list rows by their
 * name text. Each server call asserts success, so a failed setup stops the test at that call.
 */
package com.zenvania.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.UserBean;

import org.robolectric.Robolectric;

import localbackend.LocalBackend;

import static org.junit.Assert.assertTrue;

/** What the old home's screens need: rooms, follows and gifts made through the app's API, and rows. */
public final class OldScreens {

    private OldScreens() {
    }

    /** Started the way the old pages start it: new Intent(activity, X.class). */
    public static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume, so the returned activity is already showing.
        return Robolectric.buildActivity(screen, new Intent(FabricApplication.getInstance(), screen)).setup().get();
    }

    /** Gives the user a room with this name and main business (the room settings call); its id. */
    public static long openRoom(UserBean star, String name, String business) throws Exception {
        DefaultResult<?> set = ApiClient.getApiService().setRoomInfo(star.userId, name, "", business).execute().body();
        assertTrue(set.msg, set.isSuccess());
        // The room id is not in the settings reply, so it is read back from the server's copy of
        // the user.
        return ScreenDriver.serverUser(star.userId).roomId;
    }

    public static void follow(UserBean fan, UserBean star) throws Exception {
        assertTrue(rooms().followUser(fan.userId, star.userId).execute().body().isSuccess());
    }

    /** The fan is credited the coins (test-only) and sends one gift of this id and price in the room. */
    public static void gift(LocalBackend backend, UserBean fan, UserBean star, long roomId, long giftId, long price) throws Exception {
        // The fan is credited exactly the gift's price, so one gift of count 1 is just covered.
        backend.creditCoins(fan.userId, price);
        DefaultResult<?> sent = rooms().sendGift(fan.userId, star.userId, giftId, 1, roomId).execute().body();
        assertTrue(sent.msg, sent.isSuccess());
    }

    /** The seeded star's room, which is always live. */
    public static RoomBean liveRoom() throws Exception {
        for (RoomBean room : rooms().getLiveSkipRooms().execute().body().data) {
            // The room is picked by its exact name from the live-rooms list. If no room matches,
            // an AssertionError is thrown.
            if ("针织面料现货直播".equals(room.roomName)) {
                return room;
            }
        }
        throw new AssertionError("no live room");
    }

    /** The row of a list whose name text is this, laid out as a phone shows it. */
    public static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each adapter position is laid out through OrderScreens.row before its R.id.name text
            // is compared. Rows without that view are skipped.
            View row = OrderScreens.row(list, i);
            TextView text = row.findViewById(R.id.name);
            if (text != null && name.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static RoomModel.RoomApi rooms() {
        // A new API proxy is created on every call, built from the app's shared Retrofit client.
        return ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
    }
}
