/*
 * Carries one upload result; imageUrl has no setter, so only the response parse fills it.
 */
package com.zenvania.data.bean.upFile;

/**
 * Result of an upload (base/imgUpload): the URL the uploaded image or voice file is served at.
 */
public class UpImageBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "UpImageBean{" +
                "imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
