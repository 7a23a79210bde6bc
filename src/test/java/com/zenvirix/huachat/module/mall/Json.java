/*
 * Formats JSON replies for the mall tests. obj takes keys and values in alternating order, and arr
 * joins objects that are already built into one array.
 */
package com.zenvirix.huachat.module.mall;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Builds the stand-in's replies as the server sends them: each string field Base64-encoded; a value that is
 * itself an object or array ("{..." or "[...") goes in as it is.
 */
public final class Json {

    private Json() {
    }

    public static String obj(String... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        // Pairs are read two at a time. An odd count makes keysAndValues[i + 1] throw
        // ArrayIndexOutOfBoundsException, and no arguments give {}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String value = keysAndValues[i + 1];
            out.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":");
            // For example, obj("a", "1", "b", "[]") gives {"a":"MQ==","b":[]}. Keys are never
            // escaped.
            if (value.startsWith("{") || value.startsWith("[")) {
                out.append(value);
            } else {
                out.append('"').append(Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                        Base64.NO_WRAP)).append('"');
            }
        }
        return out.append('}').toString();
    }

    public static String arr(String... objects) {
        // With no objects this gives [].
        return "[" + String.join(",", objects) + "]";
    }
}
