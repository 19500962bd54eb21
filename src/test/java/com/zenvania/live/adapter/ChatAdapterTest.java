/*
 * Checks how ChatAdapter.ChatMessageItem picks the row kind of a stored message from who sent it,
 * relative to the owner ME, and from the message type.
 */
package com.zenvania.live.adapter;

import com.zenvania.data.entity.RoomChatMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {
    private static final long ME = 7;
    private static final long PEER = 9;

    /** The row kind of a stored message from sender to receiver. */
    private static int kind(long sender, long receiver, int type) {
        // The owner is always ME, so the sender alone decides the side: PEER as sender gives a
        // peer row, ME as sender an own row.
        RoomChatMsgBean message = new RoomChatMsgBean();
        message.setOwnerId(ME);
        message.setSenderId(sender);
        message.setReceiverId(receiver);
        message.setType(type);
        return new ChatAdapter.ChatMessageItem(message).getItemType();
    }

    @Test
    public void peerRowsAreOddOwnRowsEvenForTextImageAndVoice() {
        // Types 1, 2 and 3 give 1, 3, 5 for the peer and 2, 4, 6 for the owner, so each type's own
        // kind is its peer kind plus one.
        assertEquals(1, kind(PEER, ME, 1));
        assertEquals(3, kind(PEER, ME, 2));
        assertEquals(5, kind(PEER, ME, 3));
        assertEquals(2, kind(ME, PEER, 1));
        assertEquals(4, kind(ME, PEER, 2));
        assertEquals(6, kind(ME, PEER, 3));
        // An unknown type falls back to text on its side.
        assertEquals(1, kind(PEER, ME, 9));
        assertEquals(2, kind(ME, PEER, 9));
    }
}
