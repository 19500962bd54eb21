/*
 * Posts a ReloadEvent with no fields on the default EventBus as a signal.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class ReloadEvent extends EventRegistry{
    public static void postReload(){
        EventBus.getDefault().post(new ReloadEvent());
    }
}
