/*
 * Posts a data-less gift-button event on the default EventBus.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class SendGiftEvent extends EventRegistry {

    /**
     * Private, so postSendGift is the only source of instances.
     */
    private SendGiftEvent() {
    }

    /**
     * The gift button of the live room was tapped. Carries no data.
     */
    public static void postSendGift() {
        EventBus.getDefault().post(new SendGiftEvent());
    }
}
