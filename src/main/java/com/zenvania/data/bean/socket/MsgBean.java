/*
 * Holds the parsed content of a chat frame; toBean hands the JSON text and the TYPE token to
 * BaseBean.getResult, and since the class has no setters, that parse is the only thing that fills
 * its fields.
 */
package com.zenvania.data.bean.socket;

import com.framework.common.http.BaseBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Content of a chat frame (cmd 601): the message (text, image URL or "url&seconds") with the
 * sender's name and logo, and the receiver's name and logo.
 */
public class MsgBean extends BaseBean {
    private String msg;
    private String nickName;
    private String userLogo;
    private String toNickName;
    private String toUserLogo;

    /**
     * Built once from an anonymous TypeToken subclass, which keeps the MsgBean type available at
     * runtime for the JSON parser.
     */
    public static final Type TYPE = new TypeToken<MsgBean>() {
    }.getType();

    /**
     * The no-argument constructor lets Gson create the instance before it fills the fields.
     */
    public MsgBean() {
    }

    /**
     * Null for null, empty or unparsable content.
     */
    public static MsgBean toBean(String jsonStr) {
        return getResult(jsonStr, TYPE);
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getToUserLogo() {
        return toUserLogo;
    }

    @Override
    public String toString() {
        return "MsgBean{" +
                "msg='" + msg + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userLogo='" + userLogo + '\'' +
                ", toNickName='" + toNickName + '\'' +
                ", toUserLogo='" + toUserLogo + '\'' +
                '}';
    }
}
