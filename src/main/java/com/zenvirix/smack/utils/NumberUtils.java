package com.zenvirix.smack.utils;

import android.text.TextUtils;

// 数字类型装换工具类
public class NumberUtils {

    /**
     * 字符串装换成 long 类型
     *
     * @param value        要装换的字符串
     * @param defaultValue 默认值
     */
    public static long getLong(String value, long defaultValue) {
        // Returns defaultValue for empty or non-numeric text, including values beyond long range,
        // e.g. "9223372036854775808".
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            try {
                return Long.valueOf(value);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 字符串装换成 number int
     *
     * @param value        要装换的字符串
     * @param defaultValue 默认值
     */
    public static int getInt(String value, int defaultValue) {
        // Same rule for int: "2147483648" falls back to defaultValue.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * 字符串装换成 number float
     *
     * @param value        要装换的字符串
     * @param defaultValue 默认值
     */
    public static float getFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            try {
                return Float.valueOf(value);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }
}
