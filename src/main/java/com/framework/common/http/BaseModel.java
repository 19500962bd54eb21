/*
 * Base for model classes that forwards GET, DELETE, JSON POST, PUT and file upload calls to the
 * shared HttpAsyncHelper, so results arrive through the given HttpCallBack on the main thread.
 * getHead supplies headers for subclasses, and logJson prints a response only when APPInfo.isDebug
 * is set.
 */
package com.framework.common.http;

import com.framework.common.APPInfo;
import com.framework.common.VLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BaseModel {

    public void deleteHttpData(String url, Map<Object, Object> params, Map<Object, Object> head, HttpCallBack httpCallBack) {
        HttpAsyncHelper.self().deleteHttpData(url, params, head, httpCallBack);
    }

    /**
     * Returns a fresh empty map on each call, so callers may add entries without affecting other
     * requests.
     */
    public Map<Object, Object> getHead() {
        return new HashMap<>();
    }

    public void getHttpData(String url, Map<Object, Object> params, Map<Object, Object> head, HttpCallBack httpCallBack) {
        HttpAsyncHelper.self().getHttpData(url, params, head, httpCallBack);
    }

    public void logJson(HttpBean bean) {
        if (APPInfo.isDebug) {
            VLog.v(bean.toString());
        }
    }

    public void postFileHttpData(String url, File file, HttpCallBack httpCallBack) {
        // Sends the file as a multipart part named "file" with no extra form fields.
        HttpAsyncHelper.self().postFileHttpData(url, null, file, httpCallBack);
    }

    public void postHttpData(String url, Map<Object, Object> head, String data, HttpCallBack httpCallBack) {
        HttpAsyncHelper.self().postbodyHttpData(url, head, data, httpCallBack);
    }

    public void putHttpData(String url, Map<Object, Object> head, String body, HttpCallBack httpCallBack) {
        // The helper takes the body before the headers, the reverse of this method's parameter
        // order.
        HttpAsyncHelper.self().putHttpData(url, body, head, httpCallBack);
    }
}
