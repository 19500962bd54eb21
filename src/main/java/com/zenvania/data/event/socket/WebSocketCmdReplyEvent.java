/*
 * Mirrors WebSocketCmdEvent with a separate event class, so EventBus subscribers can tell a
 * command reply apart from a command by their parameter type.
 */
package com.zenvania.data.event.socket;

import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.event.EventRegistry;

import org.greenrobot.eventbus.EventBus;

public class WebSocketCmdReplyEvent extends EventRegistry {
    private WebSocketCmdBean cmd;

    private WebSocketCmdReplyEvent(WebSocketCmdBean cmd) {
        this.cmd = cmd;
    }

    public WebSocketCmdBean getCmd() {
        return cmd;
    }

    public static void postCmd(WebSocketCmdBean wsBean) {
        EventBus.getDefault().post(new WebSocketCmdReplyEvent(wsBean));
    }
}
