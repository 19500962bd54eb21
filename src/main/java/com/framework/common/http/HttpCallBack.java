/*
 * Per-request callback that receives the HttpBean and, when getType() names a type, the parsed
 * result before callBack runs on the main thread.
 */
package com.framework.common.http;

import com.framework.common.VLog;

import java.lang.reflect.Type;

/**
 * 资源请求结束
 */

public abstract class HttpCallBack<T> {
    private HttpBean bean;
    public abstract void callBack();
    private T result;
    public Type getType(){
        // Returning null, the default, makes start skip JSON parsing.
        return null;
    }

    public void httpFinish(){}

    public HttpBean getHttpBean() {
        return bean;
    }

    public void setHttpBean(HttpBean bean){
        this.bean = bean;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        if(result == null){
            VLog.v("setResult is null");
        }
        this.result = result;
    }
}
