package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class LogoutEvent extends EventRegistry{
    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public static void postLogout(){
        EventBus.getDefault().post(new LogoutEvent());
        // LoginActivity posts this on a successful login; newer screens listen for LoginInEvent.
        LoginInEvent.postLoginIn();
    }
}
