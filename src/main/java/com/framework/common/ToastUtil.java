/*
 * Wraps one reusable Toast around a context that destroy releases.
 */
package com.framework.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps one Toast and reuses it, so a new message replaces the one on screen instead of queueing
 * behind it.
 */
public class ToastUtil {
    private Context context;
    private Toast toast;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public void showToast(String msg) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            // Created on first use with the first message.
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            // The duration is set again each time, so each message gets the short duration.
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Cancels the toast and drops the context; later showToast calls do nothing.
     */
    public void destroy() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // With the context dropped, the null check at the top stops later calls.
        context = null;
    }
}
