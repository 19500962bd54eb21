/*
 * Posts a data-less login-request event on the default EventBus.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class ToLoginEvent extends EventRegistry {

    /**
     * Private, so postToLogin is the only source of instances.
     */
    private ToLoginEvent() {
    }

    /**
     * The live room needs a logged-in user. Carries no data.
     */
    public static void postToLogin() {
        EventBus.getDefault().post(new ToLoginEvent());
    }
}
