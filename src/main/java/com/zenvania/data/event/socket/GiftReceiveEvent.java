/*
 * Wraps a received gift bean in an event and posts it on the default EventBus, where subscribers
 * read it back through getGift.
 */
package com.zenvania.data.event.socket;

import com.zenvania.data.bean.socket.GiftReceiveBean;
import com.zenvania.data.event.EventRegistry;

import org.greenrobot.eventbus.EventBus;

public class GiftReceiveEvent extends EventRegistry {
    private GiftReceiveBean gift;

    private GiftReceiveEvent(GiftReceiveBean gift) {
        this.gift = gift;
    }

    public GiftReceiveBean getGift() {
        return gift;
    }

    public static void postGift(GiftReceiveBean gift) {
        EventBus.getDefault().post(new GiftReceiveEvent(gift));
    }

}
