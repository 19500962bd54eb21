/*
 * Checks search from start to finish. A word unique to this run is typed into the search screen
 * and sent with Enter. The results must list only the room whose business holds that word. The
 * search log panel must hide and the word must head the history tags. Tapping the result must open
 * a chat with the room's owner. The search keys are fetched through the same Retrofit RoomApi the
 * home page uses and are handed to the screen through SearchActivity.start.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.SearchBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.zenvania.live.OldScreens.openRoom;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends ServerTestCase {

    @Test
    public void findsARoomByItsBusinessRemembersTheWordAndATapEntersTheRoom() throws Exception {
        // The remainder of nanoTime by 100000 is a number from 0 to 99999. Appending it makes the
        // word unlikely to match rooms left by other runs, which the single-row wait relies on.
        // For example, a remainder of 4217 gives "雪纺4217".
        String word = "雪纺" + System.nanoTime() % 100000;
        UserBean star = TestBackend.newUser("pw1234");
        // The word goes into the room's business line, not its name, so a match shows that search
        // covers the business field.
        openRoom(star, "雪纺样品间", word + "现货");
        UserBean me = ScreenDriver.logIn();

        // The old home page fetches the search words, then opens the screen with them.
        SearchBean words = ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class)
                .getSearchKeys(me.userId).execute().body().data;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(home, words);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        activity.editSearch.setText(word);
        // Only the ACTION_DOWN event of Enter is sent; that alone must start the search.
        activity.editSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 1);
        // After a search the log panel is hidden so that the results show.
        assertEquals(View.GONE, activity.layoutSearchLog.getVisibility());
        // The history is read from its first child, so the word just searched must sit at its
        // head.
        assertEquals(word, ((TextView) activity.searchHistory.getChildAt(0).findViewById(R.id.tag_btn)).getText().toString());
        View first = row(activity.listView, 0);
        assertEquals("雪纺样品间", text(first, R.id.name));

        // The star is not live: entering the room opens a chat with the star.
        first.findViewById(R.id.item_content).performClick();
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(star.userId, chat.getLongExtra("otherUserId", 0));
    }
}
