/*
 * OkHttp interceptor that writes each call to VLog at one of four levels. NONE passes straight
 * through and BASIC logs the request line and response status. HEADERS adds both header sets, and
 * BODY adds the request body and up to 64 KiB of the response body. setLevel may be called from
 * any thread, and each call reads the level once.
 */
package com.framework.common.http;

import com.framework.common.VLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs requests and responses through VLog. The response body is read from a peeked copy, so
 * the caller still gets the whole body.
 */
public class MyHttpLoggingInterceptor implements Interceptor {
    private static final long MAX_BODY_LOG = 64 * 1024L;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level level = Level.NONE;

    public MyHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local, so a concurrent setLevel cannot mix two levels within one call.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        VLog.v("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            VLog.v(request.headers().toString());
        }
        RequestBody body = request.body();
        // Multipart bodies, such as file uploads, are not written to the log.
        if (level == Level.BODY && body != null && !isMultipart(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            VLog.v(buffer.readUtf8());
        }

        Response response = chain.proceed(request);
        VLog.v("<-- " + response.code() + ' ' + response.request().url());
        if (logHeaders) {
            VLog.v(response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            // peekBody reads at most MAX_BODY_LOG bytes, so a longer body shows up cut off at 64
            // KiB.
            VLog.v(response.peekBody(MAX_BODY_LOG).string());
        }
        return response;
    }

    private static boolean isMultipart(MediaType contentType) {
        return contentType != null && "multipart".equalsIgnoreCase(contentType.type());
    }
}
