/*
 * Drives the viewer's play screen. watchLiveRoom takes the first room of the list, which must be
 * live, enters it through the room API with the given viewer id (0 for a guest), grants
 * permissions and builds VideoClientActivity from the intent openRoom fires. Tests check chat in
 * both directions using a second socket from otherViewerIn. They also check that an admin ban of
 * the room or of the user closes the screen with a toast, and that a guest is sent to login.
 * tearDown destroys the activity only if it is not destroyed already, then closes the other
 * socket.
 */
package com.zenvania.live.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.SocketManager;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.RoomBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.event.LogoutEvent;
import com.zenvania.live.AskFixtures;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.ui.login.LoginActivity;
import com.zenvania.live.ui.newMain.NewHomeActivity;
import com.zenvania.live.utils.UserManager;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoClientActivityTest extends ServerTestCase {
    private ActivityController<VideoClientActivity> controller;
    private WebSocketClient otherViewer;
    private final List<WebSocketCmdBean> otherFrames = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        // After a ban the screen may already be destroyed; the lifecycle calls run only when it is
        // not.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (otherViewer != null) {
            otherViewer.closeBlocking();
        }
    }

    private static RoomModel.RoomApi roomApi() {
        return ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
    }

    /** The live room of the list, entered as FindVideoFragment enters it (room/enterRoom, then openRoom). */
    private VideoClientActivity watchLiveRoom(long viewerId) throws Exception {
        // Assumes the list is not empty; the first room must be live (status 1), or the test stops
        // here.
        RoomBean live = roomApi().getRoomList(1, 10).execute().body().data.getRoomList().get(0);
        assertEquals(1, live.status);
        RoomDetialBean room = roomApi().enterRoom(live.roomId, viewerId).execute().body().data;
        // The storage and camera permissions the screen asks for were granted earlier.
        shadowOf(FabricApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        VideoClientActivity.openRoom(list, room, false);
        controller = Robolectric.buildActivity(VideoClientActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Playing and joining start 100 ms after the screen resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return controller.get();
    }

    private static RoomDetialBean room(VideoClientActivity activity) {
        // Reads back the room that openRoom put in the "VALUE_DATA" extra, that is, the room the
        // screen is showing.
        return activity.getIntent().getParcelableExtra("VALUE_DATA");
    }

    private static View overlay(VideoClientActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("layerFragment").getView();
    }

    private List<Long> onlineViewers(long roomId) throws Exception {
        List<Long> ids = new ArrayList<>();
        for (UserBean user : roomApi().getOnlineViewers(roomId).execute().body().data.getViewers()) {
            ids.add(user.userId);
        }
        return ids;
    }

    private static List<String> chatLines(VideoClientActivity activity) {
        ListView list = overlay(activity).findViewById(R.id.lvmessage);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            lines.add(((TextView) row.findViewById(R.id.tvcontent)).getText().toString());
        }
        return lines;
    }

    /** Another viewer's socket in the room. */
    private UserBean otherViewerIn(long roomId) throws Exception {
        UserBean other = TestBackend.newUser("pw1234");
        otherViewer = TestBackend.peerSocket(other, roomId, otherFrames);
        // Polls the server until the second socket's join shows in the room's viewer list.
        waitUntil(() -> onlineViewers(roomId).contains(other.userId));
        return other;
    }

    @Test
    public void aViewerWatchesTheStreamChatsInTheRoomAndIsSentOutWhenTheRoomIsBanned() throws Exception {
        UserBean viewer = ScreenDriver.logIn();
        SocketManager.getInstance().login(viewer);
        VideoClientActivity activity = watchLiveRoom(viewer.userId);
        RoomDetialBean room = room(activity);
        TextView player = ScreenDriver.views(activity.findViewById(R.id.video_view), TextView.class).get(0);
        // The player view shows the play stream after the "播放中 " prefix.
        assertEquals("播放中 " + room.getStar().playStream, player.getText().toString());
        waitUntil(() -> onlineViewers(room.getStar().roomId).contains(viewer.userId));

        UserBean other = otherViewerIn(room.getStar().roomId);
        otherViewer.send("{\"cmd\":601,\"roomid\":" + room.getStar().roomId + ",\"type\":1,\"senderid\":" + other.userId
                + ",\"receiverid\":0,\"content\":\"这批货还有吗\"}");
        waitUntil(() -> chatLines(activity).contains(other.nickName + " : 这批货还有吗"));
        click(overlay(activity), R.id.tvChat);
        // The input fragment is looked up again through the controller, as a child of the overlay
        // tagged "editDialogFragment".
        View input = controller.get().getSupportFragmentManager().findFragmentByTag("layerFragment")
                .getChildFragmentManager().findFragmentByTag("editDialogFragment").getView();
        ScreenDriver.type(input, R.id.etInput, "还有三百米");
        click(input, R.id.sendInput);
        // The other viewer must receive a 601 frame carrying exactly the typed text.
        waitUntil(() -> otherFrames.stream().anyMatch(f -> f.cmd == 601 && "还有三百米".equals(f.getMsgBean().getMsg())));

        AskFixtures.adminPost("admin/banRoom", "roomId=" + room.getStar().roomId);
        // Polls isFinishing, because the ban reaches the screen through its socket.
        waitUntil(activity::isFinishing);
        assertEquals("房间被封了,请换另外一个房间观看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBannedViewerIsLoggedOutAndSentHome() throws Exception {
        UserBean viewer = ScreenDriver.logIn();
        SocketManager.getInstance().login(viewer);
        VideoClientActivity activity = watchLiveRoom(viewer.userId);
        waitUntil(() -> onlineViewers(room(activity).getStar().roomId).contains(viewer.userId));

        AskFixtures.adminPost("admin/banUser", "userId=" + viewer.userId);
        waitUntil(activity::isFinishing);
        assertEquals("您的帐号异常，请联系客服！", ShadowToast.getTextOfLatestToast());
        // A banned user is also logged out, so no current user remains.
        assertNull(UserManager.getCurrentUser());
        assertEquals(NewHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestIsAskedToLogInForChatAndGiftsCanVisitTheShopAndJoinsAsUserAfterLoggingIn() throws Exception {
        VideoClientActivity activity = watchLiveRoom(0);
        RoomDetialBean room = room(activity);
        // Each of chat, gift and send must ask a guest to log in. The dialog's positive button
        // must open LoginActivity.
        for (int button : new int[]{R.id.tvChat, R.id.imgSelectGift, R.id.sendMsg}) {
            click(overlay(activity), button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the work the button click posted run before the started activity is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        click(overlay(activity), R.id.text_toShop);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        // The shop URL must carry the star's user id.
        assertTrue(shop.getStringExtra("url"), shop.getStringExtra("url").contains(String.valueOf(room.getStar().userId)));

        // LoginActivity stores the user and posts its login event.
        UserBean viewer = ScreenDriver.logIn();
        SocketManager.getInstance().login(viewer);
        // The screen must react to this event by showing the success toast and rejoining the room
        // as the logged-in user.
        LogoutEvent.postLogout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> onlineViewers(room.getStar().roomId).contains(viewer.userId));
    }
}
