/*
 * Formats a chat message time relative to now. A time from today shows as a morning or afternoon
 * clock time, one under a day old as a yesterday time, one under a week old as a weekday name, and
 * anything older with a month-day pattern from resources. The input may be epoch milliseconds or a
 * date string, and the two-argument form delegates to the three-argument one.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public class TimeUtils {
    /**
     * 获取聊天时间
     *
     * @param context 上下文
     * @param date    时间
     * @return 时间
     */
    public static String getChatDate(Context context, String date, String format) {
        String time = date;
        try {
            Date dateTime;
            // A non-zero result from TurnsUtils.getLong is read as epoch milliseconds. Otherwise
            // the string is parsed with milliseconds, and if that yields null, parsed again
            // without them.
            long timeLong = TurnsUtils.getLong(date, 0L);
            if (0 != timeLong) {
                dateTime = new Date(timeLong);
            } else {
                dateTime = HHSoftDateUtils.convertStringToDate(date, "yyyy-MM-dd HH:mm:ss SSS");
            }
            if (dateTime == null) {
                dateTime = HHSoftDateUtils.convertStringToDate(date, "yyyy-MM-dd HH:mm:ss");
            }
            long currentTime = System.currentTimeMillis();
            Date nowDate = new Date(currentTime);
            SimpleDateFormat dateFormat;
            // Same calendar day is checked by year, month and day-of-month in the default time
            // zone. Hours 12 and later use the afternoon string.
            if (nowDate.getYear() == dateTime.getYear() && nowDate.getMonth() == dateTime.getMonth() && nowDate.getDate() == dateTime.getDate()) {
                dateFormat = new SimpleDateFormat("HH:mm");
                if (dateTime.getHours() >= 12) {
                    time = String.format(context.getString(R.string.afternoon), dateFormat.format(dateTime));
                } else {
                    time = String.format(context.getString(R.string.moonning), dateFormat.format(dateTime));
                }
            } else if (((currentTime - dateTime.getTime()) < (24 * 60 * 60 * 1000))) {
                dateFormat = new SimpleDateFormat("HH:mm");
                if (dateTime.getHours() >= 12) {
                    time = String.format(context.getString(R.string.yes_afternoon), dateFormat.format(dateTime));
                } else {
                    time = String.format(context.getString(R.string.yes_moonning), dateFormat.format(dateTime));
                }
            } else if ((currentTime - dateTime.getTime()) < (7 * 24 * 60 * 60 * 1000)) {
                switch (dateTime.getDay()) {
                    case 0:
                        time = context.getString(R.string.week7);
                        break;
                    case 1:
                        time = context.getString(R.string.week1);
                        break;
                    case 2:
                        time = context.getString(R.string.week2);
                        break;
                    case 3:
                        time = context.getString(R.string.week3);
                        break;
                    case 4:
                        time = context.getString(R.string.week4);
                        break;
                    case 5:
                        time = context.getString(R.string.week5);
                        break;
                    case 6:
                        time = context.getString(R.string.week6);
                        break;
                }
            } else {
                // Older times use the date pattern stored in R.string.month_day.
                dateFormat = new SimpleDateFormat(context.getString(R.string.month_day));
                time = dateFormat.format(dateTime);
            }
        } catch (Exception e) {
            // Any failure, including a null date after both parses, returns the input string
            // unchanged.
            time = date;
        }
        return time;
    }

    public static String getChatDate(Context context, String date) {
        // Passes the milliseconds pattern as the format argument.
        return getChatDate(context, date, "yyyy-MM-dd HH:mm:ss SSS");
    }
}
