/*
 * Turns request text into AES cipher text in Base64 and into a SHA-256 hex digest, in both cases
 * from the text's UTF-8 bytes. encryptAES only supplies the default key and hands off to
 * encryptAESWithKey. encryptSHA256 relies on HHSoftEncodeUtils.toHex for its digits. No state is
 * kept between calls, and a crypto failure also ends in "".
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES and SHA-256 for the app's request strings.
 * <p>
 * AES here is AES-128 in ECB mode with PKCS#5 padding, so the same text and key always give the
 * same result. The key is the key text's UTF-8 bytes cut or padded with zero bytes to 16; the
 * result is the cipher bytes in standard Base64 without line breaks. A null text or key gives "".
 */
public class HHSoftEncryptUtils {

    /**
     * The key encryptAES uses when the caller names none (a placeholder, like the other keys the
     * app's code names).
     */
    private static final String DEFAULT_AES_KEY = "YOUR_AES_KEY";

    public static String encryptAESWithKey(String text, String key) {
        if (text == null || key == null) {
            return "";
        }
        try {
            // Arrays.copyOf always yields 16 bytes: a 20-byte key keeps its first 16, and a 3-byte
            // key gets 13 zero bytes after it. That fixed length is what makes this AES-128.
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // PKCS#5 padding always adds 1 to 16 bytes, so 5 bytes of text give 16 cipher bytes
            // and 16 bytes give 32. Base64 then turns 16 bytes into 24 characters.
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (GeneralSecurityException e) {
            // The failure is only printed, so callers get "" and can't tell it from a null text or
            // key.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * encryptAESWithKey with the default key.
     */
    public static String encryptAES(String text) {
        return encryptAESWithKey(text, DEFAULT_AES_KEY);
    }

    /**
     * SHA-256 of the UTF-8 bytes as 64 lower-case hex digits.
     */
    public static String encryptSHA256(String text) {
        if (text == null) {
            return "";
        }
        try {
            // An empty text still has a digest; only null maps to "".
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return HHSoftEncodeUtils.toHex(digest);
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide SHA-256, so this branch exists only to satisfy the
            // checked exception.
            return "";
        }
    }
}
