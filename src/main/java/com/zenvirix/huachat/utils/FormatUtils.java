package com.zenvirix.huachat.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 格式工具集
 *
 */
public class FormatUtils {

    /**
     * 使用正则表达式判断数据格式
     *
     * @param regex regex
     * @param data  data
     * @return 是否符合格式
     */
    public static boolean isPatternAvalible(String regex, String data) {
        // matches() needs the whole string to fit the regex. An invalid regex throws
        // PatternSyntaxException, and the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        return matcher.matches() ? true : false;
    }
}
