/*
 * Generic single-method callback that delivers one value of type T.
 */
package com.framework.common.listener;

/**
 * Hands one loaded value back to the caller; the value may be null when loading failed.
 */
public interface DefaultCallDataBack<T> {
    void call(T data);
}
