/*
 * Checks that the room list screen, started for one category, shows that category's name as its
 * title, loads the single room a fresh user opened, and that tapping the row opens a chat with the
 * room's owner. A bare Activity stands in for the calling screen: RoomListActivity.start fires an
 * intent from it, and that intent is then used to build the real screen with Robolectric.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenvania.data.bean.CategoryListBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.zenvania.live.OldScreens.openRoom;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RoomListActivityTest extends ServerTestCase {

    @Test
    public void listsTheRoomsOfACategoryAndATapEntersOne() throws Exception {
        // The room is opened before the viewer logs in, so it already exists when the list makes
        // its first request.
        UserBean star = TestBackend.newUser("pw1234");
        openRoom(star, "真皮皮革现货", "羊皮、牛皮");
        ScreenDriver.logIn();

        // A category of the old home page ("皮革", the fifth buy type) and its "more" link.
        CategoryListBean category = new CategoryListBean();
        // Only the id and name are filled in; the screen's title must equal categoryName.
        category.categoryId = 5;
        category.categoryName = "皮革";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RoomListActivity.start(home, category);
        RoomListActivity activity = Robolectric.buildActivity(RoomListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("皮革", ScreenDriver.text(activity, R.id.title_center));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list loads a second after the pull

        // The list loads off the main thread, so the test polls. Exactly one row is expected
        // because this test opened only one room.
        TestBackend.waitUntil(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        View first = row(activity.recyclerView, 0);
        assertEquals("真皮皮革现货", text(first, R.id.name));
        assertEquals("羊皮、牛皮", text(first, R.id.info));

        // The owner is not live, so the tap must open ChatActivity, with the owner's id in the
        // otherUserId extra, rather than a player.
        first.findViewById(R.id.item_content).performClick();
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(star.userId, chat.getLongExtra("otherUserId", 0));
    }
}
