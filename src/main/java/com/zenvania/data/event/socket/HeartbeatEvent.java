/*
 * Posts a HeartbeatEvent with no fields on the default EventBus as a signal.
 */
package com.zenvania.data.event.socket;

import org.greenrobot.eventbus.EventBus;

public class HeartbeatEvent {
    public static void postHeartbeat(){
        EventBus.getDefault().post(new HeartbeatEvent());
    }
}
