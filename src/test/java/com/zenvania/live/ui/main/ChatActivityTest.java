/*
 * Exercises the one-to-one chat screen against the test server with two fresh users. One is the
 * app's own user, logged in and connected in setUp; the other is a peer whose socket both injects
 * messages and collects every frame the peer receives. Tests open ChatActivity as the app does,
 * through startChatWithName from a bare caller, then read what the list shows through rows and
 * what was stored through the conversation and message stores. Text, album photos and held voice
 * notes are checked both on the peer's side and in the list, and layout idles the main looper
 * whenever the screen must run posted work.
 */
package com.zenvania.live.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvania.data.SocketManager;
import com.zenvania.data.api.ChatMsgStore;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.R;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.AudioRecorder;
import com.zenvania.live.utils.UserManager;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends ServerTestCase {
    private UserBean me;
    private UserBean peer;
    private WebSocketClient peerSocket;
    /**
     * Filled by TestBackend.peerSocket with the frames the peer receives; it is a copy-on-write
     * list because the socket's thread appends while the test thread reads.
     */
    private final List<WebSocketCmdBean> peerFrames = new CopyOnWriteArrayList<>();
    /**
     * Set only by openChat; tearDown shuts the activity down through it.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        me = TestBackend.newUser("pw1234");
        peer = TestBackend.newUser("pw1234");
        peerSocket = TestBackend.peerSocket(peer, 0, peerFrames);
        // Logged in and connected, as the start screen leaves the app.
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), me);
        // Connects the socket as the logged-in user; the fixed sleep gives the connection time to
        // come up before a test sends or receives.
        SocketManager.getInstance().login(me);
        Thread.sleep(1500);
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test failed before openChat; then only the peer's socket is closed.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        peerSocket.closeBlocking();
    }

    /** ChatActivity as a conversation row or the home's service cell opens it. */
    private ChatActivity openChat() {
        // A bare activity is the caller, so the intent that startChatWithName builds can be
        // captured and replayed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.startChatWithName(caller, peer.userId, peer.nickName);
        controller = Robolectric.buildActivity(ChatActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // Idles the looper so that what the screen posted while opening has run before the test
        // reads the list.
        layout();
        return controller.get();
    }

    /** Lets the screen lay out and run what it posted. */
    private static void layout() {
        // Advances the paused main looper by 300 ms, running every message posted within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void peerSays(String text) {
        // Hand-builds the chat frame that the peer's socket sends to this user in room 0 with type
        // 1; the text is spliced in unescaped, so it must contain no quotes or backslashes.
        peerSocket.send("{\"cmd\":601,\"roomid\":0,\"type\":1,\"senderid\":" + peer.userId
                + ",\"receiverid\":" + me.userId + ",\"content\":\"" + text + "\"}");
    }

    /** Messages the app has stored in its conversation with the peer. */
    private int storedWithPeer() {
        // Looks the conversation up by owner, peer and room 0; none exists before the first
        // message, and that counts as zero stored.
        RoomFriendBean conversation = new RoomFriendStore().findFriend(me.userId, peer.userId, 0);
        return conversation == null ? 0 : new ChatMsgStore().loadMessages(conversation.getId()).size();
    }

    /** The rows of the list, bound as the list binds them when scrolled to: item type and text, image url or voice length. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> rows(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.listView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Creates and binds a holder for each position instead of reading on-screen children, so
        // the result does not depend on what is laid out. The tests expect type 1 for the peer's
        // text, 2 for own text, 4 for an own image and 6 for own voice.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View text = holder.itemView.findViewById(R.id.text_msg);
            View img = holder.itemView.findViewById(R.id.img);
            View voice = holder.itemView.findViewById(R.id.voice_time);
            // Each row layout must contain one of these views, or the voice cast fails on null. An
            // image row is read from its tag, which holds the url; a voice row shows its length,
            // e.g. "6:1" for the note held just over a second.
            String shown = text != null ? ((TextView) text).getText().toString()
                    : img != null ? String.valueOf(img.getTag(R.id.tag_first))
                    : ((TextView) voice).getText().toString();
            rows.add(holder.getItemViewType() + ":" + shown);
        }
        return rows;
    }

    /** A user's tap: refused when the view is not shown or not enabled. */
    private static void tap(Activity activity, int id) {
        shadowOf(activity.<View>findViewById(id)).checkedPerformClick();
    }

    private static MotionEvent touch(int action, float y) {
        // Both timestamps are now and x is fixed at 20; only the action and y vary, which is what
        // the voice button reacts to.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 20, y, 0);
    }

    @Test
    public void opensOnThePeerWithTheStoredHistory() throws Exception {
        peerSays("在吗");
        // The message is stored before the chat opens, so the row must come from history, not from
        // the live socket.
        TestBackend.waitUntil(() -> storedWithPeer() == 1);

        ChatActivity activity = openChat();
        assertEquals(peer.nickName, ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        assertEquals("[1:在吗]", rows(activity).toString());
    }

    @Test
    public void typedTextIsSentToThePeerAndShownWhenEchoed() throws Exception {
        ChatActivity activity = openChat();
        EditText input = activity.findViewById(R.id.bar_edit_text);
        input.setText("你好");
        tap(activity, R.id.bar_btn_send);
        // The input is cleared as soon as send is tapped, before any reply.
        assertEquals("", input.getText().toString());

        // The row follows the server's echo, so both the peer's frame and the list are polled.
        TestBackend.waitUntil(() -> !peerFrames.isEmpty() && rows(activity).size() == 1);
        assertEquals("你好", peerFrames.get(0).getMsgBean().getMsg());
        assertEquals(me.userId, peerFrames.get(0).senderid);
        assertEquals("[2:你好]", rows(activity).toString());
    }

    @Test
    public void albumPhotoIsUploadedAndSentAsAnImageMessage() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        // A 1600 by 1200 jpeg in the app's cache is what the picker will return.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ChatActivity activity = openChat();
        // The add button opens a panel; layout lets it show, so that the select-photo tap is not
        // refused.
        tap(activity, R.id.bar_image_add_btn);
        layout();
        tap(activity, R.id.layout_select_photo);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick request with the file's uri, as a gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        TestBackend.waitUntil(() -> !peerFrames.isEmpty() && rows(activity).size() == 1);
        WebSocketCmdBean frame = peerFrames.get(0);
        assertEquals(2, frame.type);
        String url = frame.getMsgBean().getMsg();
        // The peer receives type 2 carrying the url of the file uploaded to the backend, and the
        // list shows it as an image row.
        assertTrue(url, url.startsWith(backend.baseUrl() + "files/") && url.endsWith(".jpg"));
        assertEquals("[4:" + url + "]", rows(activity).toString());

        // Lays the list out so it has a child view whose image can be tapped.
        layout();
        RecyclerView list = activity.findViewById(R.id.listView);
        shadowOf(list.getChildAt(0).<View>findViewById(R.id.img)).checkedPerformClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListShowActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the single url as its array extra.
        assertArrayEquals(new String[]{url}, viewer.getStringArrayExtra("data"));
    }

    @Test
    public void heldVoiceIsRecordedUploadedAsAmrAndSent() throws Exception {
        ChatActivity activity = openChat();
        // Switches the input bar to the hold-to-talk button.
        tap(activity, R.id.img_chatting_voice);
        View hold = activity.findViewById(R.id.btn_voice);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_info).getVisibility());
        // The device's microphone fills the file the recorder was given.
        Files.write(new File(AudioRecorder.buildPath("tempAudio")).toPath(), "#!AMR\n voice".getBytes("UTF-8"));
        // Holds for over a second; the sent content is the uploaded file's url followed by "&1",
        // the length.
        Thread.sleep(1200);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40));
        assertEquals(View.GONE, activity.findViewById(R.id.voice_info).getVisibility());

        TestBackend.waitUntil(() -> !peerFrames.isEmpty() && rows(activity).size() == 1);
        WebSocketCmdBean frame = peerFrames.get(0);
        assertEquals(3, frame.type);
        String content = frame.getMsgBean().getMsg();
        assertTrue(content, content.startsWith(backend.baseUrl() + "files/") && content.endsWith(".amr&1"));
        assertEquals("[6:1]", rows(activity).toString());
    }

    @Test
    public void messageFromThePeerArrivesShowsAndIsStoredAsRead() throws Exception {
        ChatActivity activity = openChat();
        peerSays("在吗");

        // The chat is already open, so the message arrives live and is both shown and stored.
        TestBackend.waitUntil(() -> rows(activity).size() == 1);
        assertEquals("[1:在吗]", rows(activity).toString());
        RoomFriendBean conversation = new RoomFriendStore().findFriend(me.userId, peer.userId, 0);
        // Flag 0 is the state the test name calls read, because the chat was open when the message
        // came.
        assertEquals(0, conversation.getFlag());
        List<RoomChatMsgBean> stored = new ChatMsgStore().loadMessages(conversation.getId());
        assertEquals(1, stored.size());
        assertEquals("在吗", stored.get(0).getContent());
    }

    @Test
    public void emptyTextCannotBeSent() throws Exception {
        ChatActivity activity = openChat();
        EditText input = activity.findViewById(R.id.bar_edit_text);
        View send = activity.findViewById(R.id.bar_btn_send);
        // The send button stays hidden while the input is empty, so an empty text cannot be
        // tapped.
        assertEquals(View.GONE, send.getVisibility());
        input.setText("你");
        assertEquals(View.VISIBLE, send.getVisibility());
        input.setText("");
        assertEquals(View.GONE, send.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bar_image_add_btn).getVisibility());
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void historyKeepsArrivalOrderAndOnlyThisPeerAndLiveMessagesFollowIt() throws Exception {
        UserBean other = TestBackend.newUser("pw1234");
        peerSays("一");
        TestBackend.waitUntil(() -> storedWithPeer() == 1);
        // A message the app itself sends to the peer joins the same conversation, between the
        // peer's two messages.
        SocketManager.getInstance().sendCmd(WebSocketCmdBean.createChatMsg(0, me.userId, peer.userId, "二"));
        TestBackend.waitUntil(() -> storedWithPeer() == 2);
        // A message to a third user; waiting for its conversation ensures it is stored before the
        // peer's next message, and it must not appear in this peer's history.
        SocketManager.getInstance().sendCmd(WebSocketCmdBean.createChatMsg(0, me.userId, other.userId, "别人"));
        TestBackend.waitUntil(() -> new RoomFriendStore().findFriend(me.userId, other.userId, 0) != null);
        peerSays("三");
        TestBackend.waitUntil(() -> storedWithPeer() == 3);

        ChatActivity activity = openChat();
        assertEquals("[1:一, 2:二, 1:三]", rows(activity).toString());
        peerSays("四");
        // A message arriving while the chat is open is appended after the history.
        TestBackend.waitUntil(() -> rows(activity).size() == 4);
        assertEquals("1:四", rows(activity).get(3));
    }

    @Test
    public void voiceBarRefusesTooShortAndSlidUpRecordings() throws Exception {
        ChatActivity activity = openChat();
        tap(activity, R.id.img_chatting_voice);
        View hold = activity.findViewById(R.id.btn_voice);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40));
        // Releasing at once is too short and is refused with a toast.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40));
        assertEquals("录音过短，请重试", ShadowToast.getTextOfLatestToast());

        // Starts low on the button and, after a long enough hold, moves up by 150 pixels; the
        // cancel hint must show, and the release must discard the note.
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300));
        Thread.sleep(1200);
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_voice_cancel).getVisibility());
        hold.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150));
        assertEquals(View.GONE, activity.findViewById(R.id.voice_info).getVisibility());

        // Back to the keyboard. The one text sent is the only frame the peer got, so neither
        // refused recording reached the server.
        tap(activity, R.id.img_chatting_voice);
        ((EditText) activity.findViewById(R.id.bar_edit_text)).setText("好");
        tap(activity, R.id.bar_btn_send);
        TestBackend.waitUntil(() -> rows(activity).size() == 1);
        assertEquals("[2:好]", rows(activity).toString());
        assertEquals(1, peerFrames.size());
    }
}
