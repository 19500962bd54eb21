/*
 * Represents one websocket command frame, whether built locally to send or parsed from incoming
 * JSON. The static factories fill cmd, room, sender, receiver and time, and for chat also content
 * and type. toBean passes a JSON string and the TYPE token to the inherited getResult. For
 * incoming frames, content holds a nested JSON payload that getMsgBean parses on first call and
 * caches in msgBean, so later calls reuse the same object.
 */
package com.zenvania.data.bean;

import com.zenvania.data.bean.socket.MsgBean;
import com.framework.common.http.BaseBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Description: websocket GsonBean
 */
public class WebSocketCmdBean extends BaseBean {
    /**
     * 建立websocket连接
     */
    public static final int CONNECT = 101;
    /**
     * 关闭websocket连接
     */
    public static final int DISCONNECT = 102;

    /**
     * websocket保持心跳
     */
    public static final int HEATBEAT = 103;

    public static final int BROADCAST_OVER = 104;

    public static final int USER_BANNED = 107;
    /**
     * cmd : 0
     * globalId : 0
     * receiverid : 0
     * roomid : 0
     * rpt : 0
     * senderid : 0
     * time : 0
     * content : false
     */
    public int cmd;
    public long globalId;
    public long receiverid;
    public long roomid;
    public int rpt;
    public long senderid;
    public long time;
    /**
     * 根据 CMD 组装的 custom JSON 信息
     */
    public String content;
    /**
     * 内容类型：1 文本信息  2 图片信息  3 语音信息
     */
    public int type;

    public static final int GIFT = 501;
    public static final int SERVER_HEARTBEAT = 401;
    public static final int CHAT = 601;
    public static final int SYSTEM = 701;
    public static final int ORDER = 801;

    /**
     * 消息
     */
    private MsgBean msgBean = null;

    /**
     * 是否是第一次登录该直播间
     */
    public boolean isFirstMsg = false;

    /**
     * Captures the full type of WebSocketCmdBean through an anonymous TypeToken subclass, the
     * usual Gson way of carrying a type at runtime.
     */
    public static final Type TYPE = new TypeToken<WebSocketCmdBean>() {
    }.getType();

    /**
     * Returns getResult's output cast to WebSocketCmdBean; a null result stays null.
     */
    public static WebSocketCmdBean toBean(String jsonStr) {
        return (WebSocketCmdBean) getResult(jsonStr, TYPE);
    }

    /**
     * Stamps time with the current wall-clock milliseconds; content and type stay at their
     * defaults, null and 0.
     */
    public static WebSocketCmdBean createConnectCmd(long roomId, long senderid, long receiverid) {
        WebSocketCmdBean bean = new WebSocketCmdBean();
        bean.cmd = CONNECT;
        bean.roomid = roomId;
        bean.senderid = senderid;
        bean.receiverid = receiverid;
        bean.time = System.currentTimeMillis();
        return bean;
    }

    public static WebSocketCmdBean createDisConnectCmd(long roomId, long senderid, long receiverid) {
        WebSocketCmdBean bean = new WebSocketCmdBean();
        bean.cmd = DISCONNECT;
        bean.roomid = roomId;
        bean.senderid = senderid;
        bean.receiverid = receiverid;
        bean.time = System.currentTimeMillis();
        return bean;
    }

    /**
     * Unlike the connect helpers, this takes time from the caller and fixes type to 1, the text
     * code listed on the type field.
     */
    public static WebSocketCmdBean createCmd(int cmd, long roomId, long senderid, long receiverid, long time) {
        WebSocketCmdBean bean = new WebSocketCmdBean();
        bean.cmd = cmd;
        bean.roomid = roomId;
        bean.senderid = senderid;
        bean.receiverid = receiverid;
        bean.time = time;
        bean.type = 1;
        return bean;
    }

    /**
     * Same as the other createCmd but with a caller-chosen type, so createCmd(c, r, s, v, t)
     * equals createCmd(c, r, s, v, 1, t).
     */
    public static WebSocketCmdBean createCmd(int cmd, long roomId, long senderid, long receiverid, int type, long time) {
        WebSocketCmdBean bean = new WebSocketCmdBean();
        bean.cmd = cmd;
        bean.roomid = roomId;
        bean.senderid = senderid;
        bean.receiverid = receiverid;
        bean.time = time;
        bean.type = type;
        return bean;
    }

    /**
     * The three chat factories differ only in type: 1 here, 2 in createChatImg and 3 in
     * createChatVoice, matching the text, image and voice codes on the type field; all three use
     * cmd CHAT and the current time.
     */
    public static WebSocketCmdBean createChatMsg(long roomId, long senderid, long receiverid, String content) {
        WebSocketCmdBean bean = new WebSocketCmdBean();
        bean.cmd = CHAT;
        bean.roomid = roomId;
        bean.senderid = senderid;
        bean.receiverid = receiverid;
        bean.content = content;
        bean.type = 1;
        bean.time = System.currentTimeMillis();
        return bean;
    }

    public static WebSocketCmdBean createChatImg(long roomId, long senderid, long receiverid, String content) {
        WebSocketCmdBean bean = new WebSocketCmdBean();
        bean.cmd = CHAT;
        bean.roomid = roomId;
        bean.senderid = senderid;
        bean.receiverid = receiverid;
        bean.content = content;
        bean.type = 2;
        bean.time = System.currentTimeMillis();
        return bean;
    }


    public static WebSocketCmdBean createChatVoice(long roomId, long senderid, long receiverid, String content) {
        WebSocketCmdBean bean = new WebSocketCmdBean();
        bean.cmd = CHAT;
        bean.roomid = roomId;
        bean.senderid = senderid;
        bean.receiverid = receiverid;
        bean.content = content;
        bean.type = 3;
        bean.time = System.currentTimeMillis();
        return bean;
    }

    /**
     * The cached message is returned first; otherwise content is parsed, and a null parse result
     * is replaced by an empty MsgBean. Callers therefore never get null, and a later change to
     * content is not reparsed.
     */
    public MsgBean getMsgBean() {
        if (msgBean != null) {
            return msgBean;
        }
        // Parse lazily from content, falling back to an empty message
        msgBean = MsgBean.toBean(content);
        if (msgBean == null) {
            msgBean = new MsgBean();
        }
        return msgBean;
    }

    @Override
    public String toString() {
        return "test WebSocketCmdBean{" +
                "cmd=" + cmd +
                ", globalId=" + globalId +
                ", receiverid=" + receiverid +
                ", roomid=" + roomid +
                ", rpt=" + rpt +
                ", senderid=" + senderid +
                ", time=" + time +
                ", content='" + content + '\'' +
                '}';
    }
}
