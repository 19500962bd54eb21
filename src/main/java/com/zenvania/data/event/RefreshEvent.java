package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class RefreshEvent extends EventRegistry {
    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public static void postRefresh(){
        EventBus.getDefault().post(new RefreshEvent());
        // SettingActivity posts this on logout; newer screens listen for LoginOutEvent.
        LoginOutEvent.postLoginOut();
    }
}
