/*
 * Data holder for a gift event with its own parsing. toBean hands the text and the cached TYPE to
 * getResult, inherited from BaseBean. toString lists every field, with the strings in single
 * quotes.
 */
package com.zenvania.data.bean.socket;

import com.framework.common.http.BaseBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Content of a gift frame (cmd 501): giftNum pieces of one gift sent from one user to another.
 */
public class GiftReceiveBean extends BaseBean {
    public long giftId;
    public String giftName;
    public String giftImage;
    public int giftNum;
    public long fromUserId;
    public String fromNickName;
    public String fromUserLogo;
    public long toUserId;

    /**
     * Built once from an anonymous TypeToken subclass, the usual Gson way to capture a Type, and
     * shared by every toBean call.
     */
    public static final Type TYPE = new TypeToken<GiftReceiveBean>() {
    }.getType();

    /**
     * Null for null, empty or unparsable content.
     */
    public static GiftReceiveBean toBean(String jsonStr) {
        return getResult(jsonStr, TYPE);
    }

    @Override
    public String toString() {
        return "GiftReceiveBean{" +
                "giftId=" + giftId +
                ", giftName='" + giftName + '\'' +
                ", giftImage='" + giftImage + '\'' +
                ", giftNum=" + giftNum +
                ", fromUserId=" + fromUserId +
                ", fromNickName='" + fromNickName + '\'' +
                ", fromUserLogo='" + fromUserLogo + '\'' +
                ", toUserId=" + toUserId +
                '}';
    }
}
