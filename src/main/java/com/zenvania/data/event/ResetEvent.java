package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class ResetEvent extends EventRegistry{
    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public static void postReset(){
        EventBus.getDefault().post(new ResetEvent());
        // The live room posts this for its shop button; VideoClientActivity listens for ToShopEvent.
        ToShopEvent.postToShop();
    }
}
