// Stand-in for the Matisse image picker (not served): why a filter refuses a picture.
package com.zhihu.matisse.internal.entity;

/**
 * Holds only a message, while Matisse's class also carries a title and whether to show it as a
 * toast or a dialog.
 */
public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
