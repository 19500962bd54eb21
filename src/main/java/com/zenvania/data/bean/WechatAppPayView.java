/*
 * Holds the parameters of a WeChat app payment request as strings, with Gson mapping the JSON keys
 * onto the fields.
 */
package com.zenvania.data.bean;

import com.google.gson.annotations.SerializedName;

public class WechatAppPayView {

    public String appid;
    public String noncestr;
    /**
     * Maps the JSON key "package", a reserved word in Java, onto packageX so that Gson can still
     * fill it.
     */
    @SerializedName("package")
    public String packageX;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;

    @Override
    public String toString() {
        return "WechatAppPayView{" +
                "appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", packageX='" + packageX + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
