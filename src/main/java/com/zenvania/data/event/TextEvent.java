/*
 * Carries a message, plus an optional delay in milliseconds, to EventBus subscribers through two
 * static posting methods.
 */
package com.zenvania.data.event;

import org.greenrobot.eventbus.EventBus;

public class TextEvent extends EventRegistry {
    private String message;
    /**
     * Stays 0 when postText is used; only postTextDelayed sets it.
     */
    private long delayMillis = 0;

    private TextEvent(String message) {
        this.message = message;
    }

    private TextEvent(String message, long delayMill) {
        this.message = message;
        this.delayMillis = delayMill;
    }

    public String getText() {
        return message;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public static void postText(String text) {
        EventBus.getDefault().post(new TextEvent(text));
    }

    /**
     * The delay is only stored for subscribers to read, and the post itself happens right away.
     */
    public static void postTextDelayed(String text, long delayMillis) {
        EventBus.getDefault().post(new TextEvent(text, delayMillis));
    }


}
