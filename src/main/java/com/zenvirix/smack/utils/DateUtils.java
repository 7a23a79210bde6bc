/*
 * Formats message timestamps as chat labels and compares date strings. getChatDate accepts either
 * epoch milliseconds or a formatted date string. It picks a label by age: time with a morning or
 * afternoon resource for today, a second pair for other times under 24 hours old, a weekday within
 * 7 days, and otherwise a month-day pattern.
 */
package com.zenvirix.smack.utils;

import android.content.Context;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 得到消息的聊天时间
     */
    public static String getChatDate(Context context, String ts, String dateSF) {
        String dateString = ts;
        try {
            Date chatDate = null;
            // Empty or non-numeric ts yields 0 and is parsed as a date string instead; a literal 0
            // takes the same route.
            long longTs = NumberUtils.getLong(ts, 0);
            if (0 != longTs) { // 是否为时间戳
                chatDate = new Date(Long.valueOf(longTs));
            } else {
                chatDate = HHSoftDateUtils.convertStringToDate(ts, "yyyy-MM-dd HH:mm:ss SSS");
            }
            // Second try without milliseconds. If this also fails, chatDate stays null, the
            // NullPointerException below is caught, and ts is returned unchanged.
            if (null == chatDate) {
                chatDate = HHSoftDateUtils.convertStringToDate(ts, "yyyy-MM-dd HH:mm:ss");
            }
            long current = System.currentTimeMillis();
            Date currentDate = new Date(current);

            // 判断是否为今天
            if (currentDate.getYear() == chatDate.getYear()
                    && currentDate.getMonth() == chatDate.getMonth()
                    && currentDate.getDate() == chatDate.getDate()) {
                SimpleDateFormat formate = new SimpleDateFormat("HH:mm");
                // Hours 12 to 23 take the afternoon string, 0 to 11 the morning one.
                if (chatDate.getHours() >= 12) {
                    dateString = String.format(context.getString(R.string.afternoon), formate.format(chatDate));
                } else {
                    dateString = String.format(context.getString(R.string.moonning), formate.format(chatDate));
                }
            } else if (current - chatDate.getTime() < 24 * 60 * 60 * 1000l) { // 判断是否为昨天
                SimpleDateFormat formate = new SimpleDateFormat("HH:mm");
                if (chatDate.getHours() >= 12) {
                    dateString = String.format(context.getString(R.string.yes_afternoon), formate.format(chatDate));
                } else {
                    dateString = String.format(context.getString(R.string.yes_moonning), formate.format(chatDate));
                }
            } else if (current - chatDate.getTime() < 7 * 24 * 60 * 60 * 1000l) { // 判断是否为一周内
                // Date.getDay gives 0 for Sunday, which maps to week7; values 1 to 6 map to week1
                // to week6.
                switch (chatDate.getDay()) {
                    case 0:
                        dateString = context.getString(R.string.week7);
                        break;
                    case 1:
                        dateString = context.getString(R.string.week1);
                        break;
                    case 2:
                        dateString = context.getString(R.string.week2);
                        break;
                    case 3:
                        dateString = context.getString(R.string.week3);
                        break;
                    case 4:
                        dateString = context.getString(R.string.week4);
                        break;
                    case 5:
                        dateString = context.getString(R.string.week5);
                        break;
                    case 6:
                        dateString = context.getString(R.string.week6);
                        break;
                }
            } else {
                // The month_day string resource is used as the SimpleDateFormat pattern.
                dateString = new SimpleDateFormat(context.getString(R.string.month_day))
                        .format(chatDate);
            }
            return dateString;
        } catch (Exception e) {
            return dateString;
        }
    }
    /**
     * 得到消息的聊天时间
     */
    public static String getChatDate(Context context, String ts) {
        // Delegates with a fixed pattern argument.
        return getChatDate(context, ts, "yyyy-MM-dd HH:mm:ss SSS");
    }


    /**
     *
     * @param startTime
     * @param pattern
     * @return 大于当前时间为 true
     */
    public static boolean isMoreNowDate(String startTime, String pattern) {
        String nowTime = HHSoftDateUtils.currentDateString(pattern);
        // Compares as plain strings, so startTime must use the same fixed-width pattern. For
        // example, with HH:mm, 10:05 against a current 09:59 compares '1' with '0' and gives true.
        int result = startTime.compareTo(nowTime);
        if (result <= 0) {
            //小于等于当前时间
            return false;
        } else {
            return true;
        }
    }
}
