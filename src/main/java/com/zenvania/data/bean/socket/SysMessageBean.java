/*
 * Holds a system frame's text, which toBean parses, plus the source frame, which the caller
 * attaches afterwards through setCmdBean.
 */
package com.zenvania.data.bean.socket;

import com.zenvania.data.bean.WebSocketCmdBean;
import com.framework.common.http.BaseBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Content of a system frame (cmd 701): the text of a system notice.
 */
public class SysMessageBean extends BaseBean {
    public String content;

    /**
     * The frame this content came from. Transient, so Gson neither reads nor writes it.
     */
    private transient WebSocketCmdBean cmdBean;

    public static final Type TYPE = new TypeToken<SysMessageBean>() {
    }.getType();

    /**
     * Null for null, empty or unparsable content.
     */
    public static SysMessageBean toBean(String jsonStr) {
        return getResult(jsonStr, TYPE);
    }

    /**
     * This is the only place cmdBean is set, because parsing leaves transient fields untouched.
     */
    public void setCmdBean(WebSocketCmdBean cmdBean) {
        this.cmdBean = cmdBean;
    }

    @Override
    public String toString() {
        // Shows cmdBean as null unless setCmdBean ran first.
        return "SysMessageBean{" +
                "content='" + content + '\'' +
                ", cmdBean=" + cmdBean +
                '}';
    }
}
