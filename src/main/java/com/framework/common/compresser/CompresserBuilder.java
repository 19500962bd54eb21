/*
 * Holds the two settings ImageCompresser reads on every call, with defaults of 1280 for the
 * longest side and quality 80.
 */
package com.framework.common.compresser;

/**
 * Options for ImageCompresser: the longest side in px an image is scaled down to, and the JPEG
 * quality (0-100).
 */
public class CompresserBuilder {
    private int maxSize = 1280;
    private int quality = 80;

    public CompresserBuilder() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getQuality() {
        return quality;
    }
}
