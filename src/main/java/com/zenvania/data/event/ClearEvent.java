package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class ClearEvent extends EventRegistry {
    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public static void postClear() {
        EventBus.getDefault().post(new ClearEvent());
        // The live room posts this for its gift button; VideoClientActivity listens for SendGiftEvent.
        SendGiftEvent.postSendGift();
    }
}
