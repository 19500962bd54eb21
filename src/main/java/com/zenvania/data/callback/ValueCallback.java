/*
 * Single-method generic callback, so a lambda can receive one result of type T.
 */
package com.zenvania.data.callback;

public interface ValueCallback<T> {
    void onResult(T result);
}
