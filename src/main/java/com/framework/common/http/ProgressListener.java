/*
 * Callback contract reporting progress against a total, plus a completion flag.
 */
package com.framework.common.http;

public interface ProgressListener {

    void onProgress(long progress, long total, boolean done);
}
