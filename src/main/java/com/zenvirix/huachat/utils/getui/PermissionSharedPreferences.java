/*
 * Reads and writes one private preferences file, choosing the typed call by the value's class. A
 * Boolean goes through the boolean accessors; anything else is stored as its String.valueOf text.
 */
package com.zenvirix.huachat.utils.getui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the answers of the first-start privacy and permission dialog. Flags are kept as
 * booleans, anything else as text.
 */
public class PermissionSharedPreferences {

    private static final String FILE_NAME = "permission";

    public static void saveParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Anything else is saved as text, so a number reads back as a String, and null is
            // saved as "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background, so the call returns before the disk write.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's type picks the reader, so it must match how the key was saved; a Boolean
        // default for a key saved as text makes getBoolean throw.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, String.valueOf(defaultValue));
    }
}
