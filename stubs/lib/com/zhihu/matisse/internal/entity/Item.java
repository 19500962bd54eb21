// Stand-in for the Matisse image picker (not served): one picture offered by the picker.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;

/**
 * Holds a file path, while Matisse's Item carries a media id and a content Uri instead.
 */
public class Item {
    public final String path;
    public final MimeType mimeType;
    public final long size;

    public Item(String path, MimeType mimeType, long size) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }
}
