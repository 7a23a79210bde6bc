/*
 * Gives the kit streams and text. inputStreamFromUri opens file paths or content uris, and
 * convertStreamToString drains any stream into a UTF-8 string and closes it. HHSoftFileUtils uses
 * both, for reading files and for copying uris. Errors are printed and become null or "".
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Opening and reading streams.
 */
public class HHSoftStreamUtils {

    /**
     * Opens the uri for reading. A uri without a scheme, or with "file", is a path on this device;
     * others go through the content resolver. Returns null when it cannot be opened.
     */
    public static InputStream inputStreamFromUri(Context context, Uri uri) {
        try {
            String scheme = uri.getScheme();
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                // A uri parsed from a bare path such as /data/a.txt has no scheme, so its path is
                // opened directly.
                return new FileInputStream(uri.getPath());
            }
            // openInputStream can throw FileNotFoundException, which is an IOException and is
            // caught below.
            return context.getContentResolver().openInputStream(uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. A null stream or a read error gives "".
     */
    public static String convertStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once at the end, so a multi-byte character split across two
            // 4096-byte reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
