/*
 * Hashes a string with MD5 and returns the digest as 32 uppercase hex characters, or "" if hashing
 * throws.
 */
package com.framework.common;

import java.security.MessageDigest;

public class MD5Util {


    public static final String MD5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] btInput = s.getBytes();
            MessageDigest instance = MessageDigest
                    .getInstance("MD5");
            instance.update(btInput);
            byte[] md = instance.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The high nibble is written before the low one. For byte 0xAB (-85) the int is
                // 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf leaves 0xA; the low nibble is 0xB,
                // giving "AB".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
