/*
 * Turns a string into lowercase hexadecimal text with two digits per UTF-8 byte, so the output is
 * twice the byte count, not twice the character count.
 */
package com.albetia.business.im.utils.encrypt.hex;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制编码
 */
public class HEXEncrypt {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 将字符串的UTF-8字节编码为小写十六进制字符串，例如 "ab" 得到 "6162"
     */
    public static String encodeHex(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift of a signed byte keeps its sign bits, so the mask is needed to keep only
            // the high nibble: byte 0xE4 (-28) shifts to -2 and masks to 14, giving 'e'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
