/*
 * Callback with no arguments, so the receiver learns only that a click happened.
 */
package com.framework.common.listener;

/**
 * A dialog button was clicked.
 */
public interface DialogTextCallBack {
    void onClick();
}
