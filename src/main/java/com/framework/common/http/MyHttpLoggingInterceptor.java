package com.framework.common.http;

import com.framework.common.VLog;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

/**
 * Logs requests and responses through VLog. The response body is read from a peeked copy, so
 * the caller still gets the whole body; bodies longer than MAX_BODY_LOG bytes are cut.
 */
public class MyHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_BODY_LOG = 256 * 1024L;

    public enum Level {
        /**
         * Nothing.
         */
        NONE,
        /**
         * Request and response lines.
         */
        BASIC,
        /**
         * Lines and headers.
         */
        HEADERS,
        /**
         * Lines, headers and bodies.
         */
        BODY
    }

    private volatile Level level = Level.NONE;

    public MyHttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        String start = "--> " + request.method() + ' ' + request.url();
        if (!logHeaders && requestBody != null) {
            start += " (" + requestBody.contentLength() + "-byte body)";
        }
        VLog.v(start);

        if (logHeaders) {
            if (requestBody != null) {
                if (requestBody.contentType() != null) {
                    VLog.v("Content-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    VLog.v("Content-Length: " + requestBody.contentLength());
                }
            }
            logHeaders(request.headers());

            if (!logBody || requestBody == null) {
                VLog.v("--> END " + request.method());
            } else if (isMultipart(requestBody.contentType())) {
                VLog.v("--> END " + request.method() + " (multipart body omitted)");
            } else {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = charsetOf(requestBody.contentType());
                if (isPlaintext(buffer)) {
                    VLog.v(buffer.readString(charset));
                    VLog.v("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
                } else {
                    VLog.v("--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
                }
            }
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            VLog.v("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody != null ? responseBody.contentLength() : -1;
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        VLog.v("<-- " + response.code() + (response.message().isEmpty() ? "" : " " + response.message())
                + ' ' + response.request().url() + " (" + tookMs + "ms"
                + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            Headers headers = response.headers();
            logHeaders(headers);

            if (!logBody || responseBody == null || !hasBody(response)) {
                VLog.v("<-- END HTTP");
            } else {
                // A peeked copy: the original body keeps every byte for the caller.
                ResponseBody peeked = response.peekBody(MAX_BODY_LOG);
                Buffer buffer = new Buffer();
                buffer.writeAll(peeked.source());
                boolean cut = contentLength == -1 ? buffer.size() >= MAX_BODY_LOG : contentLength > buffer.size();
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    if (cut) {
                        VLog.v("<-- END HTTP (gzip body too long, omitted)");
                        return response;
                    }
                    Buffer unzipped = new Buffer();
                    GzipSource gzipSource = new GzipSource(buffer);
                    try {
                        unzipped.writeAll(Okio.buffer(gzipSource));
                    } finally {
                        gzipSource.close();
                    }
                    buffer = unzipped;
                }
                if (!isPlaintext(buffer)) {
                    VLog.v("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                    return response;
                }
                long size = buffer.size();
                VLog.v(buffer.readString(charsetOf(responseBody.contentType())));
                VLog.v("<-- END HTTP (" + size + "-byte body" + (cut ? ", cut" : "") + ')');
            }
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            VLog.v(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        return contentType != null ? contentType.charset(UTF8) : UTF8;
    }

    private static boolean isMultipart(MediaType contentType) {
        return contentType != null && "multipart".equalsIgnoreCase(contentType.type());
    }

    /**
     * Whether a response carries a body: not for HEAD, nor for 1xx, 204 and 304 unless the
     * headers announce one.
     */
    private static boolean hasBody(Response response) {
        if ("HEAD".equals(response.request().method())) {
            return false;
        }
        int code = response.code();
        if ((code < 100 || code >= 200) && code != 204 && code != 304) {
            return true;
        }
        String length = response.header("Content-Length");
        return (length != null && !"-1".equals(length))
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
    }

    /**
     * True when the first 16 code points of the buffer hold no control characters other than
     * whitespace, which marks the body as text.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte character cut at the end of the prefix.
            return false;
        }
    }
}
