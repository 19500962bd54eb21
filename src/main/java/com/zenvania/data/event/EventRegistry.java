package com.zenvania.data.event;

import com.framework.common.APPInfo;
import com.framework.common.VLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventRegistry {

    public static List<String> registeredNames = new ArrayList<>();

    /**
     * Same as register2. EventBus registers every @Subscribe method of the subscriber, whichever
     * event class this is called on.
     */
    public static void register(Object subscriber) {
        register2(subscriber);
    }

    /**
     * Same as unregister2.
     */
    public static void unregister(Object subscriber) {
        unregister2(subscriber);
    }

    /**
     * Checks first because EventBus throws if the same subscriber registers twice. A repeat is
     * skipped and, in debug builds, recorded with true.
     */
    public static void register2(Object subscriber) {
        VLog.log("eventBus 注册事件:" + subscriber.getClass().getName() + " ");
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
            if (APPInfo.isDebug) {
                logRegistration(subscriber, false);
            }
        } else {
            if (APPInfo.isDebug) {
                logRegistration(subscriber, true);
            }
        }
    }

    // Records each registration attempt in debug builds; isRepeat marks an already registered subscriber
    private static void logRegistration(Object subscriber, boolean isRepeat) {
        registeredNames.add(subscriber.getClass().getName() + "  " + isRepeat);
    }

    /**
     * Unregisters only if registered, so calling this more than once does no harm.
     */
    public static void unregister2(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
