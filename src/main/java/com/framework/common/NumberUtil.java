/*
 * Converts text to numbers without throwing.
 */
package com.framework.common;

/**
 * Tolerant parsing: surrounding spaces are ignored, a decimal text is cut to its whole part, and
 * null or non-numeric text gives 0.
 */
public class NumberUtil {

    public static long toLong(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            // Whole-number text is tried first, and decimal or exponent text falls through to the
            // second parse.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                // The cast truncates toward zero: "12.9" gives 12 and "-3.7" gives -3. Values
                // beyond the long range clamp to Long.MAX_VALUE or Long.MIN_VALUE.
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                VLog.v("NumberUtil 无法转换:" + value);
                return 0;
            }
        }
    }

    public static int toInt(String value) {
        // Narrowing keeps only the low 32 bits. Example: "4294967297" (2^32 + 1) gives 1.
        return (int) toLong(value);
    }
}
