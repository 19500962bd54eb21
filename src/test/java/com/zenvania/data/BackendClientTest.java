/*
 * Runs the app's socket and login code against the test server and checks what reaches the event
 * bus and the local stores. The test registers itself as subscriber, records every socket event in
 * arrival order, and drives chat, order, system and ban pushes through the server and a second
 * peer socket. The assertions read events by index, so the expected delivery order is part of each
 * test. The fixed sleeps after login give the socket time to connect before anything is pushed.
 */
package com.zenvania.data;

import com.zenvania.data.api.ChatMsgStore;
import com.zenvania.data.api.LoginModel;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.DefaultResult;
import com.zenvania.data.bean.UserBean;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.entity.RoomFriendBean;
import com.zenvania.data.event.socket.CmdTextEvent;
import com.zenvania.data.event.socket.MessageEvent;
import com.zenvania.data.event.socket.WebSocketCmdEvent;
import com.zenvania.data.event.socket.WebSocketCmdReplyEvent;
import com.zenvania.live.ServerTestCase;
import com.zenvania.live.FabricApplication;
import com.zenvania.live.TestBackend;
import com.zenvania.live.utils.UserManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BackendClientTest extends ServerTestCase {
    /**
     * EventBus may post from the socket's thread while the test thread polls this list in
     * waitUntil. A copy-on-write list lets both touch it without locking.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onCmdText(CmdTextEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        events.add(event);
    }

    /**
     * Records room-level commands. The ban test expects the room ban (roomid set) to arrive here.
     */
    @Subscribe
    public void onRoomBanned(WebSocketCmdEvent event) {
        events.add(event);
    }

    /**
     * Records commands aimed at one user. The ban test expects the user ban (receiverid set) to
     * arrive here.
     */
    @Subscribe
    public void onUserBanned(WebSocketCmdReplyEvent event) {
        events.add(event);
    }

    /**
     * This unregisters after every test, so a subscriber from one test does not collect events
     * from the next.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void registeredUserLogsInWithTokenAndWrongPasswordIsRefused() throws Exception {
        UserBean user = TestBackend.newUser("secret1");
        assertTrue(user.userId > 0);
        // The token must be one or more printable ASCII characters with no spaces.
        assertTrue(user.token.matches("[\\x21-\\x7e]+"));
        assertEquals(backend.wsUrl(), user.chatAddress);

        LoginModel.LoginApi login = ApiClient.getInstance().getRetrofit().create(LoginModel.LoginApi.class);
        DefaultResult<UserBean> refused = login.login(TestBackend.phoneOf(user), "wrong").execute().body();
        assertEquals("用户名或密码错误", refused.msg);
        // A refused login comes back with the server's error text and no user data, not as an HTTP
        // failure.
        assertNull(refused.data);
    }

    @Test
    public void chatReachesThePeerAndIsEchoedAndStoredAsUnread() throws Exception {
        UserBean me = TestBackend.newUser("pw1234");
        UserBean peer = TestBackend.newUser("pw1234");
        final List<WebSocketCmdBean> peerFrames = new CopyOnWriteArrayList<>();
        // This is a second socket logged in as the peer. Every frame it receives is parsed into
        // peerFrames.
        WebSocketClient peerSocket = TestBackend.peerSocket(peer, 0, peerFrames);
        // The test registers before login, so no event sent right after connecting is missed.
        EventBus.getDefault().register(this);
        // Saving the user first makes it the current user that the socket login and the stores
        // work with.
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), me);
        SocketManager.getInstance().login(me);
        Thread.sleep(1500);

        peerSocket.send("{\"cmd\":601,\"roomid\":0,\"type\":1,\"senderid\":" + peer.userId
                + ",\"receiverid\":" + me.userId + ",\"content\":\"在吗\"}");
        // The peer's message must come back as the first recorded event, and the conversation is
        // filed with flag 1, one unread message.
        TestBackend.waitUntil(() -> events.size() >= 1);
        assertEquals("在吗", ((CmdTextEvent) events.get(0)).getTitle());
        RoomFriendBean conversation = new RoomFriendStore().findFriend(me.userId, peer.userId, 0);
        assertEquals(1, conversation.getFlag());
        assertEquals(peer.nickName, conversation.getNickName());

        SocketManager.getInstance().sendCmd(WebSocketCmdBean.createChatMsg(0, me.userId, peer.userId, "你好"));
        // This waits for two frames at the peer, with the chat as the last one. It also waits for
        // a second event, which is the echo of my own message.
        TestBackend.waitUntil(() -> peerFrames.size() >= 2 && events.size() >= 2);
        WebSocketCmdBean received = peerFrames.get(peerFrames.size() - 1);
        assertEquals("你好", received.getMsgBean().getMsg());
        assertEquals(me.nickName, received.getMsgBean().getNickName());
        assertEquals("你好", ((CmdTextEvent) events.get(1)).getTitle());
        // Both the received and the sent message are stored under the same conversation id.
        assertEquals(2, new ChatMsgStore().loadMessages(conversation.getId()).size());
        peerSocket.closeBlocking();
    }

    @Test
    public void orderSystemAndBanPushesReachTheirEventsAndStores() throws Exception {
        UserBean me = TestBackend.newUser("pw1234");
        EventBus.getDefault().register(this);
        UserManager.getInstance().saveUser(FabricApplication.getInstance(), me);
        SocketManager.getInstance().login(me);
        Thread.sleep(1500);

        // An order push is filed as a type 1 conversation whose peer id is the given 901. A system
        // push is filed as type 2 under peer id 1.
        backend.pushOrderMessage(me.userId, 901, "您的委托已被接单");
        backend.pushSystemMessage(me.userId, "欢迎使用");
        TestBackend.waitUntil(() -> events.size() >= 2);
        RoomFriendStore store = new RoomFriendStore();
        assertEquals("您的委托已被接单", store.findFriend(me.userId, 901, 1).getRemark());
        assertEquals("欢迎使用", store.findFriend(me.userId, 1, 2).getRemark());

        // The admin's bans reach the room (104) and the user (107).
        SocketManager.getInstance().enterRoom(10001);
        // The pause gives the server time to record the room entry before the room ban is
        // broadcast to it.
        Thread.sleep(500);
        admin("admin/banRoom", "roomId=10001");
        admin("admin/banUser", "userId=" + me.userId);
        TestBackend.waitUntil(() -> events.size() >= 4);
        // The room ban must arrive as the third event and the user ban as the fourth. A different
        // order would fail these casts.
        assertEquals(10001, ((WebSocketCmdEvent) events.get(2)).getCmd().roomid);
        assertEquals(me.userId, ((WebSocketCmdReplyEvent) events.get(3)).getCmd().receiverid);
    }

    /**
     * This posts a form to an admin path on the test server. The response is closed without
     * looking at its status or body.
     */
    private static void admin(String path, String form) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build()).execute().close();
    }
}
