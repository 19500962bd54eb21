/*
 * Checks the followers list against the test server. Two new users follow the logged-in user, and
 * the screen lists both nicknames with its empty view hidden.
 */
package com.zenvania.live.ui.mine;

import android.view.View;

import com.zenvania.data.bean.UserBean;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static com.zenvania.live.OldScreens.follow;
import static com.zenvania.live.OldScreens.open;
import static com.zenvania.live.OrderScreens.row;
import static com.zenvania.live.OrderScreens.text;
import static org.junit.Assert.assertEquals;

public class MineFansListActivityTest extends ServerTestCase {

    @Test
    public void listsTheUsersWhoFollowMe() throws Exception {
        UserBean fan1 = TestBackend.newUser("pw1234");
        UserBean fan2 = TestBackend.newUser("pw1234");
        UserBean me = ScreenDriver.logIn();
        // follow takes the follower first, so each fan here follows me.
        follow(fan1, me);
        follow(fan2, me);

        MineFansListActivity activity = open(MineFansListActivity.class);
        TestBackend.waitUntil(() -> activity.listView.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // Compared as sets because the test does not fix the row order, only that the two rows
        // hold both fans' names.
        assertEquals(new HashSet<>(Arrays.asList(fan1.nickName, fan2.nickName)), new HashSet<>(Arrays.asList(
                text(row(activity.listView, 0), R.id.name), text(row(activity.listView, 1), R.id.name))));
    }
}
