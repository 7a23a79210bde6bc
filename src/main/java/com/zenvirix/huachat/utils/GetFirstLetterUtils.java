/*
 * Turns a name into its short letter form one char at a time. HAN chars go through a shared,
 * lazily built ICU transliterator, and the first letter of the result is kept; all other chars are
 * copied as they are.
 */
package com.zenvirix.huachat.utils;

import android.icu.text.Transliterator;

/**
 * Shorthands of names for sorting and the letter index: each Chinese character gives the first
 * letter of its pinyin, every other character stays as it is; e.g. "张三A" gives "zsA".
 */
public class GetFirstLetterUtils {

    private static Transliterator transliterator;

    public static String getFirstPinYinHeadChar(String str) {
        if (str == null) {
            // A null name gives "" instead of throwing.
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String pinyin = getTransliterator().transliterate(String.valueOf(c)).trim();
                // A Han char that transliterates to nothing is kept as itself. A char outside the
                // basic plane arrives as two surrogate chars, which are not HAN, so both are
                // copied unchanged.
                builder.append(pinyin.isEmpty() ? c : pinyin.charAt(0));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }
}
