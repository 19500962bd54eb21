/*
 * Downloads a URL to a local file on a new thread per call, streaming the body to disk and
 * reporting start, completion or error to an optional listener. The three-argument overload uses a
 * static OkHttpClient shared across instances. Every listener call runs on the download thread,
 * not the main thread.
 */
package com.framework.common.http;

import com.framework.common.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownFileUtil {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * 下载文件
     */
    public void downLoad(String url, final String localPath, OnDownLoadListener listener) {
        downLoad(client, url, localPath, listener);
    }

    /**
     * 下载文件
     */
    public void downLoad(final OkHttpClient client, final String url, final String localPath,
            final OnDownLoadListener listener) {
        Thread thread = new Thread() {
            public void run() {
                if (listener != null) {
                    listener.onDownLoadStart();
                }
                try {
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[2048];
                    int len = 0;

                    Request request = new Request.Builder().url(url).build();
                    Call call = client.newCall(request);
                    // Both the response and the file stream close even when a read or write
                    // throws, before the catch reports the error.
                    try (Response response = call.execute()) {

                        InputStream is = response.body().byteStream();

                        // Creates the file or truncates an existing one; a missing parent
                        // directory throws into the error branch.
                        File file = new File(localPath);
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                        }
                    }
                    if (listener != null) {
                        listener.onDownLoadComplete();
                    }
                } catch (Exception e) {
                    VLog.v("下载错误:" + e);
                    if (listener != null) {
                        listener.onDownLoadError();
                    }
                }
            }
        };
        thread.start();
    }

    public interface OnDownLoadListener {
        void onDownLoadComplete();

        void onDownLoadError();

        void onDownLoadStart();
    }
}
