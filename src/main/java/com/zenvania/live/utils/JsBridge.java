/*
 * The page's script calls onImageClick, and the method posts the url to a Handler on the context's
 * main looper. The callback can therefore touch views even though the call arrives from the
 * WebView.
 */
package com.zenvania.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The "control" object of a RichWebView page: the page reports a tapped picture here, and the
 * callback gets it on the main thread.
 */
public class JsBridge {

    private final Handler mainHandler;
    private final ImageClickCallback callback;

    public JsBridge(Context context, ImageClickCallback callback) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    /** Called by the page's script (on the WebView's own thread) with the tapped picture's src. */
    @JavascriptInterface
    public void onImageClick(final String url) {
        // Posting moves the call off the WebView's thread. The callback runs later, after this
        // method has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onImageClick(url);
            }
        });
    }

    public interface ImageClickCallback {
        void onImageClick(String url);
    }
}
