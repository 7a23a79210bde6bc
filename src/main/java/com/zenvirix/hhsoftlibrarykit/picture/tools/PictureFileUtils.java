/*
 * Creates the files that edited pictures and videos are written to, and turns the uris that
 * pickers and the media store return into plain file paths. Both are stateless static helpers.
 */
package com.zenvirix.hhsoftlibrarykit.picture.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the picture selector and editors.
 */
public class PictureFileUtils {

    /**
     * A new, not yet written file for an edited picture (type 1, ".jpg") or video (any other type,
     * ".mp4"), named after the current time.
     *
     * @param dir    folder of the file; empty uses the app's pictures folder
     * @param format suffix such as ".png"; empty uses the type's suffix
     */
    public static File createEditFile(Context context, int type, String dir, String format) {
        File folder;
        if (TextUtils.isEmpty(dir)) {
            folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (folder == null) {
                // External app storage can be unavailable, in which case getExternalFilesDir
                // returns null and the app's internal files folder is used.
                folder = context.getFilesDir();
            }
        } else {
            folder = new File(dir);
        }
        // The result is not checked, so a folder that already exists is fine and a folder that
        // cannot be made is not reported here.
        folder.mkdirs();
        String suffix = TextUtils.isEmpty(format) ? (type == 1 ? ".jpg" : ".mp4") : format;
        // Locale.US keeps the timestamp in ASCII digits whatever language the device uses.
        String name = "EDIT_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + suffix;
        return new File(folder, name);
    }

    /**
     * The file path behind a file or media-store uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri, or a bare path parsed as a uri with no scheme, already holds the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, and a null in the column is returned as it is.
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // A failed query, such as a provider without the DATA column or a denied
                // permission, falls through to null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
