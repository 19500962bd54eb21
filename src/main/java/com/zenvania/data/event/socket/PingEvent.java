/*
 * Posts a PingEvent with no fields on the default EventBus as a signal.
 */
package com.zenvania.data.event.socket;

import org.greenrobot.eventbus.EventBus;

public class PingEvent {
    public static final void postPing() {
        EventBus.getDefault().post(new PingEvent());
    }
}
