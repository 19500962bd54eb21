/*
 * setHtml wraps the given fragment in a full page and loads it from a string. Every link the page
 * tries to open is stopped and handed to the listener instead. After setImageClickListener, a
 * script that attaches click handlers to every img runs at once and again after each finished
 * load.
 */
package com.zenvania.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for a piece of HTML (the pictures of an order): pictures fill the width, a picture
 * that fails to load is hidden (the HTML calls test(this)), a tapped picture is reported to the
 * "control" JsBridge and a tapped link to the OnUrlClickListener.
 */
public class RichWebView extends WebView {

    /**
     * Each handler calls window.control.onImageClick with the picture's src, so an object named
     * control must be registered on this view for taps to arrive.
     */
    private static final String IMAGE_CLICK_JS = "javascript:(function(){"
            + "var imgs=document.getElementsByTagName('img');"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){window.control.onImageClick(this.src);};}"
            + "})()";

    private OnUrlClickListener urlClickListener;
    private boolean imageClick;

    @SuppressLint("SetJavaScriptEnabled")
    public RichWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (urlClickListener != null) {
                    urlClickListener.onUrlClick(url);
                }
                // Returning true keeps the WebView on the current page even when no listener is
                // set, so a tapped link never replaces the HTML.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (imageClick) {
                    // Rerun after each load because handlers attached to an earlier page are gone
                    // once a new page loads.
                    loadUrl(IMAGE_CLICK_JS);
                }
            }
        });
    }

    public void setHtml(String html) {
        // The viewport meta tag sizes the page to the device width. The styles make each picture a
        // full-width block, and test lets an img's onerror hide it and stop further error calls.
        String page = "<html><head><meta name='viewport' content='width=device-width,initial-scale=1'/>"
                + "<style>body{margin:0;padding:0}img{display:block;width:100%;margin:0 0 4px 0}</style>"
                + "<script>function test(img){img.onerror=null;img.style.display='none';}</script>"
                + "</head><body>" + html + "</body></html>";
        // With a null base URL, relative paths inside html have no base to resolve against.
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    /** Makes every picture report its tap to the "control" JsBridge, now and after each load. */
    public void setImageClickListener() {
        imageClick = true;
        // This run covers a page that has already loaded. If the page is still loading,
        // onPageFinished runs the script again.
        loadUrl(IMAGE_CLICK_JS);
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        this.urlClickListener = listener;
    }

    public interface OnUrlClickListener {
        void onUrlClick(String url);
    }
}
