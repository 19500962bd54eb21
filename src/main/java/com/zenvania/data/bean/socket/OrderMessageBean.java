/*
 * Holds an order frame's content, which toBean parses, together with the frame it arrived in; the
 * caller attaches that frame through setCmdBean after parsing.
 */
package com.zenvania.data.bean.socket;

import com.zenvania.data.bean.WebSocketCmdBean;
import com.framework.common.http.BaseBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Content of an order frame (cmd 801): a notice about the ask askId.
 */
public class OrderMessageBean extends BaseBean {
    public long askId;
    public String content;

    /**
     * The frame this content came from. Transient, so Gson neither reads nor writes it.
     */
    private transient WebSocketCmdBean cmdBean;

    public static final Type TYPE = new TypeToken<OrderMessageBean>() {
    }.getType();

    /**
     * Null for null, empty or unparsable content.
     */
    public static OrderMessageBean toBean(String jsonStr) {
        return getResult(jsonStr, TYPE);
    }

    /**
     * cmdBean gets a value only here, because parsing skips transient fields; until this is called
     * it stays null.
     */
    public void setCmdBean(WebSocketCmdBean cmdBean) {
        this.cmdBean = cmdBean;
    }

    @Override
    public String toString() {
        // Prints cmdBean through its own toString, or null when setCmdBean was never called.
        return "OrderMessageBean{" +
                "askId=" + askId +
                ", content='" + content + '\'' +
                ", cmdBean=" + cmdBean +
                '}';
    }
}
