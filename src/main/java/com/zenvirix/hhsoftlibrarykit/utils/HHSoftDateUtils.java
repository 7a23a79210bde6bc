/*
 * Converts between text, Date and epoch milliseconds. Every conversion goes through
 * convertStringToDate and convertDateToString, so the null and mismatch rules are set in those two
 * and carried by the rest. Patterns are not checked: a null or malformed pattern throws from the
 * SimpleDateFormat constructor, which is not caught.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date conversions with SimpleDateFormat patterns, in the device's time zone. Text that does not
 * match the pattern gives null (dates), 0 (milliseconds) or "" (text).
 */
public class HHSoftDateUtils {

    /**
     * Parses the text with the pattern; null when the text is null or does not match.
     */
    public static Date convertStringToDate(String dateString, String pattern) {
        if (dateString == null) {
            return null;
        }
        try {
            // A new formatter per call keeps calls independent, as SimpleDateFormat instances are
            // not thread-safe. parse(String) reads from the start and ignores trailing text, and
            // the default lenient mode rolls values over, so "2024-13-05" with "yyyy-MM-dd" gives
            // a date in January 2025.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats the date with the pattern; "" for a null date.
     */
    public static String convertDateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Locale.getDefault affects month and day names, and the default time zone sets the
        // fields, so the same Date can format differently on another device.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Reads the text with one pattern and writes it with another, e.g. "2024-03-05" from
     * "yyyy-MM-dd" to "MM-dd" gives "03-05"; "" when the text does not match.
     */
    public static String convertStringToString(String dateString, String fromPattern, String toPattern) {
        // A null or mismatched input gives a null Date, which convertDateToString turns into "".
        return convertDateToString(convertStringToDate(dateString, fromPattern), toPattern);
    }

    /**
     * Epoch milliseconds of the text read with the pattern; 0 when it does not match.
     */
    public static long convertStringToMilliSecond(String dateString, String pattern) {
        Date date = convertStringToDate(dateString, pattern);
        // The null from a mismatch becomes 0 here.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Formats epoch milliseconds with the pattern.
     */
    public static String convertMillisecondToString(long millisecond, String pattern) {
        // The milliseconds are read as an instant, and the text shows that instant in the device's
        // time zone.
        return convertDateToString(new Date(millisecond), pattern);
    }

    /**
     * The current time formatted with the pattern.
     */
    public static String currentDateString(String pattern) {
        return convertDateToString(new Date(), pattern);
    }

    /**
     * The current time in epoch milliseconds.
     */
    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }
}
