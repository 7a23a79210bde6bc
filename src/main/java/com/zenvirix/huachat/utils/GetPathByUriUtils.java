/*
 * Resolves a Uri to a file system path by trying three routes in turn. A file Uri gives its own
 * path. A document Uri from the external storage or media document providers is mapped through its
 * document id. Any other content Uri is queried for its data column. getDataColumn is the one
 * query all content lookups share, and it answers null rather than throw when the provider has no
 * such row or column. The shared instance holds no state, so calls can come in any order.
 */
package com.zenvirix.huachat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file path behind a Uri a file picker returned, or null when it has none.
 */
public class GetPathByUriUtils {

    private static GetPathByUriUtils instance;

    /**
     * Creates the instance on the first call; synchronized so two threads can't each make one.
     */
    public static synchronized GetPathByUriUtils getInstance() {
        if (instance == null) {
            instance = new GetPathByUriUtils();
        }
        return instance;
    }

    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id is "<volume or type>:<path or id>".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // Only the primary volume is mapped, onto the external storage directory: e.g. id
            // "primary:Download/a.jpg" gives "<external storage>/Download/a.jpg". Other volumes
            // fall through to null.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // The type before the colon picks the media table, and any other type picks the
                // general files table. The part after the colon is looked up as the row's _ID.
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // A document from any other provider, or one with nothing after the colon, gets no
            // path here.
            return null;
        }
        // A plain content Uri is queried directly, with no selection.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor even when reading the column throws; only the first
        // row is read.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
