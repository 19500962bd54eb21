/*
 * Checks the live room overlay hosted by the livePlay demo MainActivity. Follow and unfollow go to
 * the server, whose fan list confirms each change. Gift banners merge by gift, sender and receiver
 * key. Chat input needs a user and rejects blank text. Text and login requests are caught through
 * EventBus subscriptions on the test itself. Teardown unregisters these and destroys the activity.
 */
package com.zenvania.livePlay.ui.input;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.data.event.TextEvent;
import com.zenvania.data.event.UpdateEvent;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.livePlay.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveRoomFragmentTest extends ServerTestCase {
    /**
     * The activity is kept so teardown can end its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private final List<String> texts = new ArrayList<>();
    /**
     * Counts UpdateEvents, which the room posts when chat is tapped with no user.
     */
    private int loginRequests;

    @After
    public void tearDown() {
        // Only the chat test registers, so teardown checks first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onText(TextEvent event) {
        texts.add(event.getText());
    }

    @Subscribe
    public void onLoginRequest(UpdateEvent event) {
        loginRequests++;
    }

    /** The livePlay demo host: its dialog holds the room overlay in viewer mode. */
    private LiveRoomFragment openDemoRoom() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The main looper is drained so the dialog fragment is attached before it is looked up by
        // tag. The room overlay is its first child fragment.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("MainDialogFragment");
        return (LiveRoomFragment) dialog.getChildFragmentManager().getFragments().get(0);
    }

    private static GiftReceiveBean gift(long giftId, long from, long to, int num) {
        GiftReceiveBean gift = new GiftReceiveBean();
        gift.giftId = giftId;
        gift.giftName = "礼物" + giftId;
        gift.giftNum = num;
        gift.fromUserId = from;
        gift.fromNickName = "用户" + from;
        gift.toUserId = to;
        return gift;
    }

    /** Each banner as key, sender and count. */
    private static List<String> banners(LiveRoomFragment room) {
        // Each banner's tag is its key, in the form giftId-fromUserId-toUserId.
        LinearLayout container = room.getView().findViewById(R.id.llgiftcontent);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View banner = container.getChildAt(i);
            shown.add(banner.getTag() + " " + ((TextView) banner.findViewById(R.id.name)).getText()
                    + " " + ((TextView) banner.findViewById(R.id.giftNum)).getText());
        }
        return shown;
    }

    private static RoomModel.RoomApi roomApi() {
        return ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
    }

    private static String followText(LiveRoomFragment room) {
        return ((TextView) room.getView().findViewById(R.id.text_follow)).getText().toString();
    }

    private static boolean isFan(long starId, long userId) throws Exception {
        // Scans the server's fan list for the star and checks whether the user is in it.
        for (UserBean fan : ApiClient.getApiService().getFans(starId).execute().body().data.getFans()) {
            if (fan.userId == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void viewerFollowsAndUnfollowsTheAnchor() throws Exception {
        UserBean viewer = ScreenDriver.logIn();
        // The seed room of the ROOM banner, entered as the viewer screen enters it.
        RoomDetialBean detail = roomApi().enterRoom(10001, viewer.userId).execute().body().data;
        long starId = detail.getStar().userId;
        LiveRoomFragment room = openDemoRoom();
        // The detail is shown before the user is set, and the follow label reads "关注".
        room.showRoomDetail(detail);
        room.setUser(viewer);
        assertEquals("关注", followText(room));

        click(room.getView(), R.id.text_follow);
        waitUntil(() -> "已关注".equals(followText(room)));
        assertTrue(isFan(starId, viewer.userId));
        // The server's room detail now shows the viewer as following.
        assertEquals(1, roomApi().enterRoom(10001, viewer.userId).execute().body().data.isFollow);

        click(room.getView(), R.id.text_follow);
        // After unfollowing, the label reads "取关".
        waitUntil(() -> "取关".equals(followText(room)));
        assertFalse(isFan(starId, viewer.userId));
    }

    @Test
    public void giftBannersStackByGiftSenderAndReceiverAndAtMostThreeStay() throws Exception {
        LiveRoomFragment room = openDemoRoom();
        room.onGiftReceived(gift(7, 12, 30, 1));
        room.onGiftReceived(gift(7, 13, 30, 1));
        room.onGiftReceived(gift(8, 12, 30, 1));
        // The pause makes the next update to 7-12-30 clearly later than the earlier gifts.
        Thread.sleep(5);
        room.onGiftReceived(gift(7, 12, 30, 5));
        // The second gift to 7-12-30 adds 5 to its 1, giving x6 in the existing banner. The
        // banners keep the order they first appeared in.
        assertEquals("[7-12-30 用户12 x6, 7-13-30 用户13 x1, 8-12-30 用户12 x1]", banners(room).toString());

        // A fourth key pushes out the less recently updated of the first two banners.
        room.onGiftReceived(gift(7, 12, 31, 2));
        // 7-13-30 was last changed at its only gift, which is the oldest change, so it is removed.
        // 8-12-30 stays and the new key joins at the end. Half a second of looper time passes
        // before the banners are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[7-12-30 用户12 x6, 8-12-30 用户12 x1, 7-12-31 用户12 x2]", banners(room).toString());
    }

    @Test
    public void chatInputOpensOnlyForAUserAndRefusesBlankText() {
        LiveRoomFragment room = openDemoRoom();
        EventBus.getDefault().register(this);
        click(room.getView(), R.id.tvChat);
        // Tapping chat with no user posts one UpdateEvent and opens no input dialog.
        assertEquals(1, loginRequests);
        assertNull(room.getChildFragmentManager().findFragmentByTag("editDialogFragment"));

        UserBean user = new UserBean();
        user.userId = 5;
        room.setUser(user);
        click(room.getView(), R.id.tvChat);
        Fragment input = room.getChildFragmentManager().findFragmentByTag("editDialogFragment");
        ScreenDriver.type(input.getView(), R.id.etInput, "   ");
        click(input.getView(), R.id.sendInput);
        assertTrue(texts.isEmpty());
        // Text of only spaces is not posted, and the input dialog stays open.
        assertTrue(input.isAdded());

        ScreenDriver.type(input.getView(), R.id.etInput, " 看看这块料 ");
        click(input.getView(), R.id.sendInput);
        // The text is posted trimmed and the dialog closes. No further login request is made
        // because a user is now set.
        assertEquals("[看看这块料]", texts.toString());
        assertFalse(input.isAdded());
        assertEquals(1, loginRequests);
    }
}
