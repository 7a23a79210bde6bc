/*
 * Converts an HTML string into a Spanned, using the flagged fromHtml on Android N and later and
 * the one-argument call before that.
 */
package com.zenvirix.huachat.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Turns the small HTML snippets the screens build (coloured or bold parts of a line) into
 * styled text.
 */
public class HtmlUtils {

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
