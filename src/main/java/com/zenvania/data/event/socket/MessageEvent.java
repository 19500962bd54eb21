/*
 * Posts either an order message or a system message on the default EventBus, and the argument's
 * type picks which constructor runs.
 */
package com.zenvania.data.event.socket;

import com.zenvania.data.bean.socket.OrderMessageBean;
import com.zenvania.data.bean.socket.SysMessageBean;
import com.zenvania.data.event.EventRegistry;

import org.greenrobot.eventbus.EventBus;

public class MessageEvent extends EventRegistry {
    private OrderMessageBean orderMessage;
    /**
     * Each event sets exactly one of these two fields, so the other one stays null.
     */
    private SysMessageBean sysMessage;

    private MessageEvent(OrderMessageBean message) {
        orderMessage = message;
    }

    private MessageEvent(SysMessageBean message) {
        sysMessage = message;
    }

    public static void postOrderMessage(OrderMessageBean message) {
        EventBus.getDefault().post(new MessageEvent(message));
    }

    public static void postSysMessage(SysMessageBean message) {
        EventBus.getDefault().post(new MessageEvent(message));
    }

}
