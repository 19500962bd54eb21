/*
 * Generic envelope for an API reply, with the payload in data, a message text and a numeric code.
 */
package com.zenvania.data.bean;

import android.text.TextUtils;

import com.framework.common.http.BaseBean;

/**
 * 网络api 访问统一状态封装
 */
public class DefaultResult<T> extends BaseBean {
    public T data;
    public String msg;
    public int ret;

    /**
     * Returns def.msg when def is non-null and its msg is non-empty, otherwise the caller's
     * fallback; a null def, a null msg or an empty msg all give the fallback.
     */
    public static String getMsg(DefaultResult def, String serverEmptyMsg) {
        return def != null && !TextUtils.isEmpty(def.msg) ? def.msg : serverEmptyMsg;
    }

    /**
     * Success is judged only by msg matching the fixed text; ret is not read here.
     */
    public boolean isSuccess() {
        return "成功".equals(msg);
    }

    public boolean isDataSuccess() {
        return "成功".equals(msg) && data != null;
    }

    public boolean hasMsg(){
        return !TextUtils.isEmpty(msg);
    }

    public boolean hasData(){
        return data != null;
    }

    @Override
    public String toString() {
        return "DefaultResult{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", ret=" + ret +
                '}';
    }
}
