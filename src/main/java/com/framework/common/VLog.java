/*
 * Static logging and input helpers. Both v overloads check APPInfo.isDebug before doing any work
 * and log under one tag at verbose level. log writes at info level with no check. showToast makes
 * a new toast each call, so messages queue rather than replace each other. The soft input helpers
 * look up InputMethodManager from the context each time.
 */
package com.framework.common;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Logging and small UI helpers. v(...) is debug output and is written only while APPInfo.isDebug
 * is set; log(...) is always written.
 */
public class VLog {
    public static final String TAG = "VLog";

    public static void v(String msg) {
        if (APPInfo.isDebug) {
            // String.valueOf turns a null message into the text "null".
            Log.v(TAG, String.valueOf(msg));
        }
    }

    /**
     * The message followed by every argument, separated by spaces.
     */
    public static void v(String msg, Object... args) {
        // Checked before building, so nothing is concatenated while debug is off.
        if (!APPInfo.isDebug) {
            return;
        }
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        if (args != null) {
            for (Object arg : args) {
                // append(Object) writes null arguments as "null".
                builder.append(' ').append(arg);
            }
        }
        Log.v(TAG, builder.toString());
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Focuses the edit text and opens the soft keyboard for it.
     */
    public static void showSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Made focusable in both modes first, so requestFocus succeeds on a box that was set
        // unfocusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the box's window token, so a box not attached to a window has no token to
            // close.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
