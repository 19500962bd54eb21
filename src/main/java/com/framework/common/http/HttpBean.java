/*
 * Raw outcome of one request: the HTTP status, or -1 when none was read, and the body text, with
 * checks for success, token errors and network failure.
 */
package com.framework.common.http;

/**
 * http 服务器返回
 */

public class HttpBean {
    public int code = -1;
    public String rs = null;
    public Object obj;
    public int urlFlag = -1;

    public boolean issuccess() {
        // Only an exact 200 counts; 201 or 204 return false.
        return code == 200;
    }

    public static boolean isTokenError(int code) {
        return code == 401 || code == 403;
    }

    public boolean isNetError() {
        return code == -1;
    }

    public boolean isTokenError() {
        return isTokenError(code);
    }

    @Override
    public String toString() {
        return "HttpBean{" +
               "code=" + code +
               ", rs='" + rs + '\'' +
               ", urlFlag=" + urlFlag +
               '}';
    }
}
