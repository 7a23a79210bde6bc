/*
 * Parses text into numbers and formats amounts without throwing. Every parser wraps its parse in a
 * try and falls back to the caller's default on any exception, including a null string, whose
 * trim() throws. getDecimal chains getDouble into two-decimal formatting, and isTel checks the
 * shape with the pattern and then the digit count.
 */
package com.zenvirix.huachat.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Turns the strings the server and the input fields give into numbers. Each call takes the value
 * to return when the text is empty or does not parse.
 */
public class TurnsUtils {

    /**
     * A telephone number: an optional leading "+", then digits, with single spaces or dashes
     * between groups, 5 to 20 digits in all.
     */
    private static final Pattern TEL_PATTERN = Pattern.compile("^\\+?\\d+([ -]\\d+)*$");

    public static int getInt(String str, int defaultValue) {
        try {
            // Surrounding spaces are trimmed; an out-of-range value such as "3000000000" fails and
            // gives the default.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(String str, long defaultValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(String str, float defaultValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double getDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The number rounded half up to the given count of decimals; a negative count (-1, as the
     * coordinates are read) keeps them all.
     */
    public static double getDouble(String str, int scale, double defaultValue) {
        try {
            if (scale < 0) {
                // A negative scale skips BigDecimal and keeps the double just as parsed.
                return Double.parseDouble(str.trim());
            }
            // Rounds on the decimal text, so "2.675" with scale 2 gives 2.68, where rounding the
            // binary double could give 2.67.
            return new BigDecimal(str.trim()).setScale(scale, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The amount as text with two decimals, e.g. "12.5" gives "12.50".
     */
    public static String getDecimal(String str, double defaultValue) {
        // Unparsable text becomes the default before formatting: e.g. "abc" with default 0 gives
        // "0.00".
        return getDecimal(getDouble(str, defaultValue), defaultValue);
    }

    /**
     * The amount as text with two decimals; a value that is not a finite number (a division by
     * zero) shows the default instead.
     */
    public static String getDecimal(double value, double defaultValue) {
        // NaN or Infinity would otherwise print as "NaN" or "Infinity".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            value = defaultValue;
        }
        // Locale.US keeps the point as the decimal separator whatever the device language: e.g.
        // 3.14159 gives "3.14".
        return String.format(Locale.US, "%.2f", value);
    }

    public static boolean isTel(String str) {
        // Null is rejected before matching. The pattern allows no doubled separators and no
        // leading or trailing space.
        if (str == null || !TEL_PATTERN.matcher(str).matches()) {
            return false;
        }
        // Counts only the digits: e.g. "12 34" passes the pattern but has 4 digits, so it is
        // rejected.
        int digits = str.replaceAll("\\D", "").length();
        return digits >= 5 && digits <= 20;
    }
}
