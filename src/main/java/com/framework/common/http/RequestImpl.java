package com.framework.common.http;

/**
 * Define a abstract interface for consistency http put back
 */
public interface RequestImpl<T> {
    void loadSuccess(T t);

    /**
     * Receives the whole HttpBean, so callers can inspect the status code and raw body.
     */
    void loadFailed(HttpBean result);
}
