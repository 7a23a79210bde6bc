/*
 * Builds the Intent that opens a saved file in another app. The MIME type comes from the file
 * name's extension, and the data is a FileProvider content Uri with read permission granted to the
 * receiving app. getUri is static and works alone, while getOpenFileIntent is called through the
 * singleton.
 */
package com.zenvirix.huachat.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.zenvirix.huachat.module.index.HuaChatApplication;

import java.io.File;
import java.util.Locale;

/**
 * Opening saved files with another app: the file's content Uri and its MIME type, taken from the
 * file name's extension.
 */
public class GetFileTypeUtils {

    private static GetFileTypeUtils instance;

    public static synchronized GetFileTypeUtils getInstance() {
        if (instance == null) {
            instance = new GetFileTypeUtils();
        }
        return instance;
    }

    /**
     * The Uri other apps may read the file through: a content Uri of the app's file provider
     * (authority "<package>.fileprovider").
     */
    public static Uri getUri(String filePath) {
        HuaChatApplication context = HuaChatApplication.getInstance();
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is set up to share.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
    }

    /**
     * An intent that shows the file in an app that opens its type; "*&#47;*" when the type is
     * unknown.
     */
    public Intent getOpenFileIntent(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(filePath)).toString());
        // For "Report.PDF" the extension "PDF" is lowercased to "pdf" before the lookup, which
        // maps it to "application/pdf".
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUri(filePath), mimeType == null ? "*/*" : mimeType);
        return intent;
    }
}
