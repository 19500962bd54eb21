/*
 * Parsed error response; fields stay empty strings when absent from the JSON.
 */
package com.framework.common.http;

/**
 * 接口异常返回
 */
public class ErrorResult {
    public String errorCode = "";
    public String errorMessage = "";

    /**
     * 是否是没有找到请求的资源
     */
    public boolean isNotFind() {
        return "404".equals(errorCode);
    }
}
