/*
 * Prefixes a relative logo path with a fixed image host, unchanged otherwise.
 */
package com.zenvania.data;

public class ImageUrl {
    public static String toFullUrl(String logo) {
        return "http://img02.media.example" + logo;
    }
}
