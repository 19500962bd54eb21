/*
 * Drives the anchor's broadcast screen against a local backend. setUp registers a user, files a
 * real-name application, approves it through an admin form, stores the user and opens its socket.
 * startBroadcast then calls star/startLive, records the room's last heartbeat and builds
 * StartLiveActivity from the intent that startLive fires. viewerInRoom adds a second socket whose
 * received frames collect in viewerFrames, which tests search by command number. tearDown closes
 * the activity, the viewer socket and the socket manager's star watchdog, so the next test starts
 * with none of them.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvania.data.ApiClient;
import com.zenvania.data.SocketManager;
import com.zenvania.data.api.RoomModel;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.GiftBean;
import com.zenvania.data.bean.GiftPageBean;
import com.zenvania.data.bean.RoomDetialBean;
import com.zenvania.data.bean.SendGiftResultBean;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.ScreenDriver;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;
import com.zenvania.livePlay.ui.input.LiveRoomFragment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import localbackend.LocalBackend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.zenvania.live.ScreenDriver.click;
import static com.zenvania.live.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLiveActivityTest extends ServerTestCase {
    private UserBean anchor;
    private RoomDetialBean room;
    /**
     * The heartbeat time read just after startLive. A later, larger value shows that the screen's
     * socket is beating for the room.
     */
    private long liveSince;
    private WebSocketClient viewerSocket;
    /**
     * Copy-on-write, because the socket thread appends while the test thread iterates in
     * viewerFrame and in waitUntil.
     */
    private final List<WebSocketCmdBean> viewerFrames = new CopyOnWriteArrayList<>();
    /**
     * Null until startBroadcast runs; tearDown skips it then.
     */
    private ActivityController<StartLiveActivity> controller;

    @Before
    public void setUp() throws Exception {
        anchor = TestBackend.newUser("pw1234");
        DefaultResult<?> applied = ApiClient.getApiService().approveRealName(anchor.userId, "杭州样品有限公司",
                "91330100MA2B0000X1", "王五", "330102199001011234", TestBackend.phoneOf(anchor),
                backend.baseUrl() + "files/room-cover.png").execute().body();
        // The server's msg is the failure message, so a rejected application says why.
        assertTrue(applied.msg, applied.isSuccess());
        // Approval goes through the admin endpoint, not the app API; without it, startLive is
        // expected to refuse the user.
        admin("admin/review", "userId=" + anchor.userId + "&kind=realName&approve=true");
        // Logged in, with the socket the login opens.
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), anchor);
        // The user is saved first and the socket logged in after, matching what a real login
        // leaves behind.
        SocketManager.getInstance().login(anchor);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (viewerSocket != null) {
            viewerSocket.closeBlocking();
        }
        // Runs last, after the screen and the viewer socket are closed.
        stopStarLiveWatchdog();
    }

    /** As NewHomeFragment after the confirm dialog: star/startLive, then StartLiveActivity.startLive with the room. */
    private StartLiveActivity startBroadcast() throws Exception {
        DefaultResult<RoomDetialBean> started = roomApi().startLive(anchor.userId).execute().body();
        assertTrue(started.msg, started.isDataSuccess());
        // room is shared with lastBeat, onlineViewers and the tests, so it must be set before any
        // of them run.
        room = started.data;
        // Read before the screen exists, so any later beat must come from the screen.
        liveSince = lastBeat();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartLiveActivity.startLive(home, room);
        controller = Robolectric.buildActivity(StartLiveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The push starts 500 ms after the screen, the room header 100 ms after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The screen's join reaches the room once the socket's earlier work is done.
        waitUntil(() -> onlineViewers().contains(anchor.userId));
        return controller.get();
    }

    private static RoomModel.RoomApi roomApi() {
        return ApiClient.getInstance().getRetrofit().create(RoomModel.RoomApi.class);
    }

    private static LiveRoomFragment layer(StartLiveActivity activity) {
        // The overlay with chat, gifts and buttons is the LiveRoomFragment tagged "layerFragment";
        // it is null before the screen adds it.
        return (LiveRoomFragment) activity.getSupportFragmentManager().findFragmentByTag("layerFragment");
    }

    /** The room chat lines as shown. */
    private static List<String> chatLines(StartLiveActivity activity) {
        ListView list = layer(activity).getView().findViewById(R.id.lvmessage);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so the lines come from the
            // adapter's data, not from what the ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            lines.add(((TextView) row.findViewById(R.id.tvcontent)).getText().toString());
        }
        return lines;
    }

    /** A viewer's app socket, in the anchor's room. */
    private UserBean viewerInRoom() throws Exception {
        final UserBean viewer = TestBackend.newUser("pw1234");
        // peerSocket is given viewerFrames as its sink, so every frame the viewer receives lands
        // there.
        viewerSocket = TestBackend.peerSocket(viewer, room.getStar().roomId, viewerFrames);
        waitUntil(() -> onlineViewers().contains(viewer.userId));
        return viewer;
    }

    private List<Long> onlineViewers() throws Exception {
        List<Long> ids = new ArrayList<>();
        // Asks the server, not the screen, so it reflects joins that have actually reached the
        // room.
        for (UserBean user : roomApi().getOnlineViewers(room.getStar().roomId).execute().body().data.getViewers()) {
            ids.add(user.userId);
        }
        return ids;
    }

    private WebSocketCmdBean viewerFrame(int cmd) {
        for (WebSocketCmdBean frame : viewerFrames) {
            // The first frame with that command wins. null means none has arrived yet, which is
            // why callers poll it inside waitUntil.
            if (frame.cmd == cmd) {
                return frame;
            }
        }
        return null;
    }

    /**
     * When the server last had the room's 103 heartbeat from its owner (star/startLive sets it too);
     * the replacement server has no request that tells it, so it is read from its room.
     */
    private long lastBeat() throws Exception {
        // Reflection reads the backend's private rooms map, keyed by room id, then the lastBeat
        // long of the entry. A renamed field throws NoSuchFieldException, and a room with no entry
        // fails with a NullPointerException.
        Field rooms = LocalBackend.class.getDeclaredField("rooms");
        rooms.setAccessible(true);
        Object live = ((Map<?, ?>) rooms.get(backend)).get(room.getStar().roomId);
        Field beat = live.getClass().getDeclaredField("lastBeat");
        beat.setAccessible(true);
        return beat.getLong(live);
    }

    private static void clickDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView view : ScreenDriver.views(dialog.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares the label with the view's CharSequence directly; the first
            // match is clicked and the search stops.
            if (label.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        // Reached only when no TextView in the latest dialog carries the label.
        throw new AssertionError("no button " + label);
    }

    private static void admin(String path, String form) throws Exception {
        // The response is closed to free the connection; its status is not checked.
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute().close();
    }

    /**
     * The app's star watchdog lives as long as its process and keeps the first room it was given;
     * each test stands for a fresh start of the app, so the watchdog goes with the test.
     */
    private static void stopStarLiveWatchdog() throws Exception {
        SocketManager socket = SocketManager.getInstance();
        Field timer = SocketManager.class.getDeclaredField("starLiveTimer");
        timer.setAccessible(true);
        // The timer is cancelled and the field cleared, so the next login in the process starts a
        // new watchdog for its own room.
        if (timer.get(socket) != null) {
            ((Timer) timer.get(socket)).cancel();
            timer.set(socket, null);
        }
        Field last = SocketManager.class.getDeclaredField("lastStarLiveCheckTime");
        last.setAccessible(true);
        // Resetting the last check time to 0 keeps an earlier test's check time from carrying into
        // the next one.
        last.setLong(socket, 0);
    }

    @Test
    public void broadcastPushesTheRoomStreamKeepsTheRoomLiveShowsViewerChatAndStopsOnExit() throws Exception {
        StartLiveActivity activity = startBroadcast();
        TextView placeholder = ScreenDriver.views(activity.findViewById(R.id.video_view), TextView.class).get(0);
        // split("###")[0] keeps the part of the push stream before the first "###". For example,
        // "abc###def" gives "abc", while a stream with no "###" stays whole.
        assertTrue(placeholder.getText().toString(), placeholder.getText().toString().endsWith(" 推流中 " + room.getStar().pushStream.split("###")[0]));
        assertEquals(room.getStar().nickName, ScreenDriver.text(activity, R.id.roomName));

        // The app's socket is in the room and beats for it.
        assertTrue(onlineViewers().contains(anchor.userId));
        // Polls until a beat newer than the one startLive set arrives.
        waitUntil(() -> lastBeat() > liveSince);

        UserBean viewer = viewerInRoom();
        // A raw room-chat frame: cmd 601, type 1, receiverid 0 for the whole room. The screen must
        // show it as "nickname : text".
        viewerSocket.send("{\"cmd\":601,\"roomid\":" + room.getStar().roomId + ",\"type\":1,\"senderid\":" + viewer.userId
                + ",\"receiverid\":0,\"content\":\"主播好\"}");
        waitUntil(() -> chatLines(activity).contains(viewer.nickName + " : 主播好"));

        click(layer(activity).getView(), R.id.img_exit);
        clickDialogButton("退出");
        assertTrue(activity.isFinishing());
        // After exit the room's star status, read through enterRoom, must become "0". The test
        // polls because the stop reaches the server asynchronously.
        waitUntil(() -> "0".equals(roomApi().enterRoom(room.getStar().roomId, viewer.userId).execute().body().data.getStar().status));
    }

    @Test
    public void leavingFromTheMoreMenuEndsTheLive() throws Exception {
        StartLiveActivity activity = startBroadcast();
        UserBean viewer = viewerInRoom();
        click(layer(activity).getView(), R.id.imgMore);
        // The exit row lives in the popup that the more button opens, not in the overlay.
        click(ScreenDriver.popup(), R.id.layout_exit_room);
        assertTrue(activity.isFinishing());
        waitUntil(() -> "0".equals(roomApi().enterRoom(room.getStar().roomId, viewer.userId).execute().body().data.getStar().status));
    }

    @Test
    public void roomChatTypedInTheInputGoesToTheRoomAndShowsWhenEchoed() throws Exception {
        StartLiveActivity activity = startBroadcast();
        viewerInRoom();
        View overlay = layer(activity).getView();
        click(overlay, R.id.tvChat);
        // The input is a child fragment of the overlay, tagged "editDialogFragment", and exists
        // only after tvChat is clicked.
        View input = layer(activity).getChildFragmentManager().findFragmentByTag("editDialogFragment").getView();
        ScreenDriver.type(input, R.id.etInput, "今天看这批面料");
        click(input, R.id.sendInput);

        // Waits for both the frame at the viewer and the echo on screen. Exactly one line means
        // the anchor's own message is shown once.
        waitUntil(() -> viewerFrame(601) != null && chatLines(activity).size() == 1);
        WebSocketCmdBean frame = viewerFrame(601);
        assertEquals(room.getStar().roomId, frame.roomid);
        assertEquals(0, frame.receiverid);
        assertEquals(anchor.userId, frame.senderid);
        assertEquals("今天看这批面料", frame.getMsgBean().getMsg());
        assertEquals(anchor.nickName + " : 今天看这批面料", chatLines(activity).get(0));
    }

    @Test
    public void giftFromAViewerWithCreditedCoinsIsDebitedAndShowsItsBanner() throws Exception {
        StartLiveActivity activity = startBroadcast();
        UserBean viewer = viewerInRoom();
        // 100 coins are credited, so the balance afterwards must be 100 minus the gift's price;
        // for example, a price of 10 leaves 90.
        backend.creditCoins(viewer.userId, 100);
        // Uses the third gift (index 2) of the first page, so the list must hold at least three
        // gifts there.
        GiftBean gift = roomApi().getGiftList().execute().body().data.get(0).getGiftList().get(2);
        // The viewer's app sends it as RoomPresenter2.sendGift does: one gift to the star of the room.
        DefaultResult<SendGiftResultBean> sent = roomApi().sendGift(viewer.userId, anchor.userId, gift.id, 1,
                room.getStar().roomId).execute().body();
        assertTrue(sent.msg, sent.isDataSuccess());
        assertEquals(100 - gift.price, ApiClient.getApiService().getUserTotalVir(viewer.userId).execute().body().data.virTotal);

        LinearLayout banners = layer(activity).getView().findViewById(R.id.llgiftcontent);
        waitUntil(() -> banners.getChildCount() == 1);
        View banner = banners.getChildAt(0);
        // The banner tag is gift id, sender id and receiver id joined by "-". For example, gift 3
        // from user 12 to user 7 gives "3-12-7".
        assertEquals(gift.id + "-" + viewer.userId + "-" + anchor.userId, banner.getTag());
        assertEquals(viewer.nickName, ((TextView) banner.findViewById(R.id.name)).getText().toString());
        assertEquals("赠送 " + gift.name, ((TextView) banner.findViewById(R.id.info)).getText().toString());
        assertEquals("x1", ((TextView) banner.findViewById(R.id.giftNum)).getText().toString());
        // The viewer's socket also receives a 501 frame, whose content must parse to the same
        // gift.
        assertEquals(gift.id, GiftReceiveBean.toBean(viewerFrame(501).content).giftId);
    }

    @Test
    public void giftWindowShowsAllGiftPagesSendsNothingUnpickedAndRechargesWithTheUser() throws Exception {
        StartLiveActivity activity = startBroadcast();
        click(layer(activity).getView(), R.id.imgSelectGift);
        // Gives the gift window 300 ms to open and fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View window = ScreenDriver.popup();
        int giftCount = 0;
        for (GiftPageBean page : roomApi().getGiftList().execute().body().data) {
            giftCount += page.getGiftList().size();
        }
        // The window shows the gifts of every page in one RecyclerView, so its count must equal
        // the sum over all pages.
        assertEquals(giftCount, ((RecyclerView) window.findViewById(R.id.recycleView)).getAdapter().getItemCount());

        // Sending with nothing picked must neither close the window nor raise a dialog.
        click(window, R.id.send);
        assertTrue(window.isShown());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        click(window, R.id.toPayLayout);
        Intent wallet = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet URL must end with the anchor's token and user id as query parameters.
        assertTrue(wallet.getStringExtra("url"), wallet.getStringExtra("url").endsWith("?token=" + anchor.token + "&userId=" + anchor.userId));
        // Leaving for the wallet closes the gift window.
        assertNull(ScreenDriver.popup());
    }
}
