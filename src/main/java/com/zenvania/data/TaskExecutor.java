/*
 * Process-wide singleton that forwards each Runnable to HttpAsyncHelper.self().run; it holds no
 * state besides its lazily created instance.
 */
package com.zenvania.data;

import com.framework.common.http.HttpAsyncHelper;

/**
 * Runs work off the main thread. It has no pool of its own: tasks go to the HttpAsyncHelper
 * pool, whose single thread runs them one at a time, behind any queued HTTP requests.
 */
public class TaskExecutor {

    /**
     * volatile, so a thread that skips the synchronized block still sees a fully built instance;
     * the second null check inside the lock stops two threads from each creating one.
     */
    private static volatile TaskExecutor instance;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        HttpAsyncHelper.self().run(runnable);
    }
}
