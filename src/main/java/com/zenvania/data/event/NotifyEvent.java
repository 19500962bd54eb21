package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class NotifyEvent{
    /**
     * Carries no data and does not extend EventRegistry; the type is the message.
     */
    public static void postNotify(){
        EventBus.getDefault().post(new NotifyEvent());
        // Posted after a profile edit; newer screens listen for UserDataChangeEvent.
        UserDataChangeEvent.postUserDataChange();
    }
}
