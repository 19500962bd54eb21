/*
 * Posts a ConnectEvent with no fields on the default EventBus as a signal.
 */
package com.zenvania.data.event.socket;

import org.greenrobot.eventbus.EventBus;

public class ConnectEvent {
    public static void postConnect() {
        EventBus.getDefault().post(new ConnectEvent());
    }
}
