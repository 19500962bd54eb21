/*
 * Posts an int count on the default EventBus; only postCount can create one, since the constructor
 * is private.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class CountEvent extends EventRegistry {
    private int count = 0;

    private CountEvent(int count) {
        this.count = count;
    }

    public static void postCount(int count) {
        EventBus.getDefault().post(new CountEvent(count));
    }

    public int getCount() {
        // Negative stored counts read as 0, so a count of -3 gives 0.
        return count <= 0 ? 0 : count;
    }
}
