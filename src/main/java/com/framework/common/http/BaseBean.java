/*
 * Static JSON helpers: getResult parses a response string into any given type with one shared
 * Gson, and toError parses it into an ErrorResult.
 */
package com.framework.common.http;

import com.framework.common.VLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class BaseBean {
    private static final Gson gson = new Gson();

    public static <T> T getResult(String rs, Type type) {
        // Null or empty text, or a missing type, gives null without calling Gson; a parse failure
        // is logged and also gives null.
        if (rs == null || rs.isEmpty() || type == null) {
            return null;
        }
        T t = null;
        try {
            t = gson.fromJson(rs, type);
        } catch (Exception e) {
            VLog.v("解析失败:" + e.toString());
        }
        return t;
    }

    public static ErrorResult toError(String rs) {
        return getResult(rs, new TypeToken<ErrorResult>() {
        }.getType());
    }
}
