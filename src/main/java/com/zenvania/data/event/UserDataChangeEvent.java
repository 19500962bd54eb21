/*
 * Posts a data-less profile-change event on the default EventBus whenever the user's data is
 * edited.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class UserDataChangeEvent extends EventRegistry {

    /**
     * Private, so postUserDataChange is the only source of instances.
     */
    private UserDataChangeEvent() {
    }

    /**
     * The user's profile was edited. Carries no data; subscribers reload the user.
     */
    public static void postUserDataChange() {
        EventBus.getDefault().post(new UserDataChangeEvent());
    }
}
