/*
 * Posts an index on the default EventBus; postPosition builds the event, and dispatch posts that
 * same instance.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class PositionEvent {
    public int index;

    private PositionEvent(int index) {
        this.index = index;
    }

    private void dispatch() {
        EventBus.getDefault().post(this);
    }

    public static void postPosition(int index) {
        new PositionEvent(index).dispatch();
    }

}
