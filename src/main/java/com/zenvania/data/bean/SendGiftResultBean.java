/*
 * Public-field holder pairing fromUserId with a coin amount, with a toString for logging.
 */
package com.zenvania.data.bean;

public class SendGiftResultBean {
    public int fromUserId;
    public int coin;

    @Override
    public String toString() {
        return "SendGiftResultBean{" +
                "fromUserId=" + fromUserId +
                ", coin=" + coin +
                '}';
    }
}
