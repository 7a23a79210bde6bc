/*
 * Provides string helpers for prices and amounts, parsing through TurnsUtils and comparing the
 * values as float or double.
 */
package com.zenvirix.huachat.utils;

import android.text.TextUtils;

/**
 * 价格数字工具类
 */
public class NumberUtils {

    /**
     * 去除小数点后面多余的0
     */
    public static String fixDiscount(String discount) {
        // Strips one trailing zero or dot per recursive call: "1.50" gives "1.5" and "2.00" gives
        // "2"; strings without a dot, such as "100", are left alone, and null or empty gives "0".
        if (!TextUtils.isEmpty(discount)) {
            if (discount.contains(".") && (discount.endsWith(".") || discount.endsWith("0"))) {
                return fixDiscount(discount.substring(0, discount.length() - 1));
            }
        } else {
            discount = "0";
        }
        return discount;
    }

    /**
     * 判断是否是整数
     */
    public static boolean isInteger(String double_str) {
        // Takes everything after the first dot, so "3.0" is true but "3.00" and "3.5" are false;
        // without a dot the whole string is compared, so only "0" is true.
        String after_point = double_str.substring(double_str.indexOf(".") + 1);
        return "0".equals(after_point);
    }

    /**
     * 判断输入的金额是否大于等于0.01
     */
    public static boolean isOverMinMoney(String money) {
        float dec = TurnsUtils.getFloat(money, 0) - TurnsUtils.getFloat("0.01", 0);
        // The 1e-8 tolerance lets an amount equal to 0.01 pass despite float rounding.
        return dec > 0 || Math.abs(dec) < 1.0E-8;

    }

    /**
     * 比较倍数
     */
    public static boolean compareMultiple(String minMoney, String price, int multiple) {
        double divisor = TurnsUtils.getDouble(minMoney, 0) / TurnsUtils.getDouble(price, 0);
        // True when the whole number of times price fits into minMoney reaches multiple, e.g. 10 /
        // 3 floors to 3, so multiple 3 passes and 4 fails.
        return !(Math.floor(divisor) < multiple);
    }

    /**
     * 比较数字大小
     *
     * @return 返回num1>=num2
     */
    public static boolean compareNumSize(String num1, String num2) {
        return (TurnsUtils.getFloat(num1, 0) - TurnsUtils.getFloat(num2, 0)) >= 0;
    }

    /**
     * 与0比较大小
     *
     * @return 返回num>0
     */
    public static boolean compareWithZero(String num1) {
        float num2 = 0;
        return (TurnsUtils.getFloat(num1, 0) - num2) > 0;
    }

    /**
     * 比较兑换关系
     */
    public static boolean compareMultipleRelation(String total, String multiple) {
        // Uses the float remainder: 100 and 20 give true, while 100 and 30 leave 10 and give
        // false.
        return TurnsUtils.getFloat(total, (float) 0) % TurnsUtils.getFloat(multiple, (float) 0) == 0;
    }
}
