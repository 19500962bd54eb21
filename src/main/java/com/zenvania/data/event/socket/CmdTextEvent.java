/*
 * Bundles a websocket command bean with a title and a text, and posts them together on the default
 * EventBus through postCmdText.
 */
package com.zenvania.data.event.socket;

import com.zenvania.data.bean.WebSocketCmdBean;
import com.zenvania.data.event.EventRegistry;

import org.greenrobot.eventbus.EventBus;

public class CmdTextEvent extends EventRegistry {
    private String title;
    private String content;
    private long timestamp = 0;
    private WebSocketCmdBean cmd;

    private CmdTextEvent(WebSocketCmdBean cmd, String text, String title) {
        this.title = title;
        this.content = text;
        this.cmd = cmd;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public WebSocketCmdBean getCmd() {
        return cmd;
    }

    /**
     * Arguments come in the order cmd, text, title, and the text is stored in the content field;
     * none of them is checked for null.
     */
    public static void postCmdText(WebSocketCmdBean cmd, String text, String title) {
        EventBus.getDefault().post(new CmdTextEvent(cmd, text, title));
    }
}
