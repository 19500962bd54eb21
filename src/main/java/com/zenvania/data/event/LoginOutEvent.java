/*
 * Announces a logout on the default EventBus by posting a fresh event instance that carries no
 * data.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class LoginOutEvent extends EventRegistry {

    /**
     * Private, so postLoginOut is the only source of instances.
     */
    private LoginOutEvent() {
    }

    /**
     * The user has logged out. Carries no data; subscribers react to the event type alone.
     */
    public static void postLoginOut() {
        EventBus.getDefault().post(new LoginOutEvent());
    }
}
