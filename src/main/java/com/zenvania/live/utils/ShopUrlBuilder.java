/*
 * Builds a shop page URL from query parameters and formats shop text from a pattern.
 */
package com.zenvania.live.utils;

public class ShopUrlBuilder {

    public static String buildShopUrl(String token,long userId,long shopId){
        StringBuffer sb = new StringBuffer();
        String shopUrl = "http://wap.store.example/wap/shop.html?";

        sb.append(shopUrl);
        sb.append("id=");
        sb.append(shopId);
        // A null token and a zero userId are left out; for example shopId 7 with neither yields
        // only the id parameter.
        if (token != null) {
            sb.append("&token=");
            sb.append(token);
        }

        if (userId != 0) {
            sb.append("&userId=");
            sb.append(userId);
        }

        return sb.toString();
    }

    /**
     * format must take a string and then a long, in that order, for shopId and userId.
     */
    public static String formatText(String format,String shopId,long userId) {
        return String.format(format, shopId, userId);
    }
}
