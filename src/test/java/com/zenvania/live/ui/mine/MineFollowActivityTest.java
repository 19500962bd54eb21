/*
 * Checks the following list against the test server. The logged-in user follows one new user, the
 * screen lists that user, and tapping the row's content opens ChatActivity for them.
 */
package com.zenvania.live.ui.mine;

import android.content.Intent;
import android.view.View;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.main.ChatActivity;

import org.junit.Test;

import static com.zenvania.live.OldScreens.follow;
import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFollowActivityTest extends ServerTestCase {

    @Test
    public void listsTheFollowedUsersAndATapOpensTheChat() throws Exception {
        UserBean star = TestBackend.newUser("pw1234");
        UserBean me = ScreenDriver.logIn();
        // The follower comes first, so here the logged-in user follows star, the reverse of the
        // fans test.
        follow(me, star);

        MineFollowActivity activity = open(MineFollowActivity.class);
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        View first = row(activity.listView, 0);
        assertEquals(star.nickName, text(first, R.id.name));

        // The click goes to the row's item_content child, and the chat intent it starts is read
        // from the shadow.
        first.findViewById(R.id.item_content).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 cannot equal a real user id, so a missing otherUserId extra fails this
        // assertion.
        assertEquals(star.userId, chat.getLongExtra("otherUserId", 0));
    }
}
