/*
 * Announces a login on the default EventBus by posting a fresh event instance that carries no
 * data.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class LoginInEvent extends EventRegistry {

    /**
     * Private, so postLoginIn is the only source of instances.
     */
    private LoginInEvent() {
    }

    /**
     * A user has logged in. Carries no data; subscribers react to the event type alone.
     */
    public static void postLoginIn() {
        EventBus.getDefault().post(new LoginInEvent());
    }
}
