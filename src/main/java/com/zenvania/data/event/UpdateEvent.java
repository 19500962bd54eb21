package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class UpdateEvent extends EventRegistry{
    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public static void postUpdate(){
        EventBus.getDefault().post(new UpdateEvent());
        // The live room posts this when a login is needed; VideoClientActivity listens for ToLoginEvent.
        ToLoginEvent.postToLogin();
    }
}
