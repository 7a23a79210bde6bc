/*
 * Caps an edit field's content by its GBK-encoded byte count rather than its character count,
 * trimming typed or pasted text to what still fits.
 */
package com.zenvirix.huachat.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class LimitCharLengthFilter implements InputFilter {
    private int mMax = 0;

    public LimitCharLengthFilter(int max) {
        mMax = max;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // 返回0，表示要拒绝用户的输入
        int re = 0;
        try {

            // Bytes that will remain: the whole current text minus the span being replaced. With
            // mMax 10 and an 8-byte dest where nothing is replaced, 2 bytes of room are left.
            int dindex = dest.toString().getBytes("GBK").length
                    - dest.subSequence(dstart, dend).toString().getBytes("GBK").length;

            int sindex = source.toString().getBytes("GBK").length;

            if (dindex + sindex > mMax) {
                // Finds the first prefix of source that overflows, and i is then the number of
                // characters that fit. Example: 2 bytes of room and source "中a" ("中" is 2 GBK
                // bytes) gives prefix "中" at 10, then "中a" at 11 > 10, so i = 1. The loop always
                // breaks here, because the whole source already overflows.
                for (int i = 0; i < source.length(); i++) {

                    if (source.subSequence(0, i + 1).toString().getBytes("GBK").length
                            + dindex > mMax) {

                        // 返回值表示接受用户的输入

                        re = i;

                        break;

                    }
                }
            } else {
                re = source.length();
            }

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }
        // Returning "" rejects the input. re stays 0 if the charset lookup throws, so input is
        // dropped then.
        if (re > 0) {
            return source.subSequence(start, re + start);
        } else {
            return "";
        }
    }
}
