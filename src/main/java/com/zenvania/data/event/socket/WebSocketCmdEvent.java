/*
 * Wraps a websocket command bean and posts it on the default EventBus, where subscribers get it
 * back through getCmd.
 */
package com.zenvania.data.event.socket;

import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.event.EventRegistry;

import org.greenrobot.eventbus.EventBus;

public class WebSocketCmdEvent extends EventRegistry {
    private WebSocketCmdBean cmd;

    private WebSocketCmdEvent(WebSocketCmdBean cmd) {
        this.cmd = cmd;
    }

    public WebSocketCmdBean getCmd() {
        return cmd;
    }

    public static void postCmd(WebSocketCmdBean wsBean) {
        EventBus.getDefault().post(new WebSocketCmdEvent(wsBean));
    }
}
