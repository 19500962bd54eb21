/*
 * Holds comma separated image strings, descriptions and a status id.
 */
package com.zenvania.data.bean.find;

import android.text.TextUtils;

public class FindSimpleBean {
    public String mpImage;
    public String sampleImage;
    public String descriptions;
    public int statusId;

    public String[] getMpImage() {
        // Null or empty text gives null, not an empty array; otherwise the comma separated parts.
        return TextUtils.isEmpty(this.mpImage) ? null : this.mpImage.split(",");
    }

    public String[] getSampleUrls() {
        // Same null rule for sampleImage.
        return TextUtils.isEmpty(this.sampleImage) ? null : this.sampleImage.split(",");
    }
}
