/*
 * Each method turns null into "" first, then uses the JDK's encoders on UTF-8 bytes. Decoders turn
 * malformed input into "" rather than throwing. toHex is shared with the MD5 method, and
 * decodeUnicode relies on isHex for its escape test. No state is kept between calls.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * The text encodings the app's protocol uses. All work on UTF-8; a null input gives "".
 */
public class HHSoftEncodeUtils {

    /**
     * Standard Base64 (RFC 4648, with padding, no line breaks) of the UTF-8 bytes.
     */
    public static String encodeBase64(String text) {
        if (text == null) {
            return "";
        }
        // getEncoder is the basic RFC 4648 encoder, so "Hi" gives "SGk=".
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decodes standard Base64 (line breaks allowed) into UTF-8 text; "" when the text is not
     * Base64.
     */
    public static String decodeBase64(String text) {
        if (text == null) {
            return "";
        }
        try {
            // The MIME decoder skips characters outside the Base64 alphabet, such as line breaks,
            // so "SGk=\r\n" still gives "Hi". Bytes that are not valid UTF-8 become replacement
            // characters rather than an error.
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * application/x-www-form-urlencoded form of the text (a space becomes "+").
     */
    public static String encodeURL(String text) {
        if (text == null) {
            return "";
        }
        try {
            // "a b&c" gives "a+b%26c"; UTF-8 is always present, so the catch does not run in
            // practice.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Reverses encodeURL; "" when an escape is malformed.
     */
    public static String decodeURL(String text) {
        if (text == null) {
            return "";
        }
        try {
            // "+" decodes to a space, and a malformed escape such as "%zz" throws
            // IllegalArgumentException, which gives "".
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String encodeMD5_32(String text) {
        if (text == null) {
            return "";
        }
        try {
            // The digest is always 16 bytes, which toHex writes as 32 digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Writes every character as a "\\uXXXX" escape (four lower-case hex digits), so "A" gives
     * "\\u0041".
     */
    public static String encodeUnicode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // charAt walks UTF-16 units, so a character outside the Basic Multilingual Plane
            // becomes two escapes, one for each surrogate.
            builder.append(String.format("\\u%04x", (int) text.charAt(i)));
        }
        return builder.toString();
    }

    /**
     * Replaces each "\\uXXXX" escape with its character and keeps all other text as it is.
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2)) {
                builder.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                builder.append(c);
                i++;
            }
        }
        return builder.toString();
    }

    /**
     * Reads exactly four characters from start; the caller has already checked that they exist.
     */
    private static boolean isHex(String text, int start) {
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF makes the byte unsigned, so -16 prints as "f0"; "%02x" pads to two digits,
            // so 5 prints as "05".
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
