/*
 * Checks, under Robolectric with the real local database, how MessageStore files chat, order and
 * system messages into per-peer conversations and chat history. Chat frames are built from raw
 * JSON with the content nested as an escaped JSON string. Conversations are then looked up by
 * owner, peer id and type: 0 for chat, 1 for order, 2 for system.
 */
package com.zenvania.data;

import com.zenvania.data.api.ChatMsgStore;
import com.zenvania.data.api.RoomFriendStore;
import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.bean.socket.OrderMessageBean;
import com.zenvania.data.bean.socket.SysMessageBean;
import com.zenvania.data.entity.RoomChatMsgBean;
import com.zenvania.data.entity.RoomFriendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    // Each test uses its own owner, as the database session lives on between tests.
    private final long me = System.nanoTime() % 1000000000L;
    /**
     * JUnit makes a new instance for every test, so `me` and this store are fresh each time.
     */
    private final RoomFriendStore conversations = new RoomFriendStore();

    /**
     * This builds a cmd 601 text frame with a fixed time of 1000. The nested content holds the
     * sender's name "对方" and the receiver's name "我", which is how the tests tell which side a
     * conversation was named after.
     */
    private static WebSocketCmdBean chat(long from, long to, String text) {
        WebSocketCmdBean bean = WebSocketCmdBean.toBean("{\"cmd\":601,\"senderid\":" + from + ",\"receiverid\":" + to
                + ",\"type\":1,\"time\":1000,\"content\":\"{\\\"msg\\\":\\\"" + text
                + "\\\",\\\"nickName\\\":\\\"对方\\\",\\\"userLogo\\\":\\\"a.png\\\",\\\"toNickName\\\":\\\"我\\\",\\\"toUserLogo\\\":\\\"b.png\\\"}\"}");
        return bean;
    }

    @Test
    public void chatMessagesFileOneUnreadConversationPerPeerWithItsHistory() {
        assertEquals(true, MessageStore.saveChatMessage(me, chat(77, me, "你好")));
        assertEquals(true, MessageStore.saveChatMessage(me, chat(77, me, "在吗")));
        RoomFriendBean friend = conversations.findFriend(me, 77, 0);
        assertNotNull(friend);
        // Two messages from peer 77 share one conversation. The flag counts both as unread, and
        // the remark holds the latest text.
        assertEquals(2, friend.getFlag());
        assertEquals("对方", friend.getNickName());
        assertEquals("在吗", friend.getRemark());
        List<RoomChatMsgBean> history = new ChatMsgStore().loadMessages(friend.getId());
        assertEquals(2, history.size());

        // An echo of my own message is filed under the receiver, with the receiver's name.
        assertEquals(true, MessageStore.saveChatMessage(me, chat(me, 88, "hi")));
        // A frame whose sender is me is filed under the receiver 88 and takes toNickName from the
        // content.
        assertEquals("我", conversations.findFriend(me, 88, 0).getNickName());
        // Frames between two other users are not stored.
        assertFalse(MessageStore.saveChatMessage(me, chat(5, 6, "x")));
        assertNull(conversations.findFriend(me, 5, 0));
    }

    @Test
    public void orderAndSystemMessagesFileConversationsOfTheirType() {
        MessageStore.saveOrderMessage(me, OrderMessageBean.toBean("{\"askId\":31,\"content\":\"已接单\"}"));
        MessageStore.saveOrderMessage(me, OrderMessageBean.toBean("{\"askId\":31,\"content\":\"已发货\"}"));
        MessageStore.saveSysMessage(me, SysMessageBean.toBean("{\"content\":\"欢迎\"}"));

        // Order messages are keyed by askId (31), so both updates land in one type 1 conversation.
        // The second update's text becomes the remark and the unread count reaches 2.
        RoomFriendBean order = conversations.findFriend(me, 31, 1);
        assertEquals("订单通知", order.getNickName());
        assertEquals("已发货", order.getRemark());
        assertEquals(2, order.getFlag());
        RoomFriendBean system = conversations.findFriend(me, 1, 2);
        assertEquals("系统消息", system.getNickName());
        assertEquals(1, system.getFlag());
        // Exactly one type 2 conversation exists for this owner, so system messages do not split
        // by content.
        assertEquals(1, conversations.listFriendsByType(me, 2).size());
    }
}
