/*
 * Wraps java.io.File and Android storage calls for folders, text files, JPEG bitmaps, uri copies
 * and image-type sniffing. The write methods (writeFileData, saveBitmapToFile, copyFile) all make
 * the parent folder first and then overwrite the target. deleteDirectory and fileSize walk folder
 * trees through the private recursive helpers. Reading and uri opening go through
 * HHSoftStreamUtils, and the header check goes through HHSoftEncodeUtils. Failures are printed and
 * reported as false, "" or IMAGE_UNKNOW rather than thrown.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files and folders on this device.
 */
public class HHSoftFileUtils {

    /**
     * Image formats told apart by their first bytes.
     */
    public enum FileType {
        IMAGE_UNKNOW,
        IMAGE_JPEG,
        IMAGE_PNG,
        IMAGE_GIF,
        IMAGE_TIFF,
        IMAGE_WEBP,
        IMAGE_BMP
    }

    /**
     * Whether external storage is mounted for writing.
     */
    public static boolean isSDExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // isDirectory is tested first because mkdirs returns false for a folder that already
        // exists. A plain file at the path makes both checks false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes the folder with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    /**
     * Deletes the file; true when it is gone afterwards. A null path does nothing.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A missing file already counts as deleted. A folder that still has contents can't be
        // removed by delete, so it gives false.
        return !file.exists() || file.delete();
    }

    /**
     * True for folders as well as files; a null path gives false.
     */
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Whether the text is an http or https address.
     */
    public static boolean isHttpUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * Size in bytes of the file, or of all files under the folder; 0 when there is none.
     */
    public static long fileSize(String path) {
        // A null path throws from the File constructor instead of giving 0.
        return size(new File(path));
    }

    /**
     * Writes the text to the file in UTF-8, replacing what was there; the file's folder is made
     * when missing. True when written.
     */
    public static boolean writeFileData(String path, String content) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is ignored. If the folder can't be made, opening the stream
            // below fails and the method returns false.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A null content still truncates the file, leaving it empty.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The file's text read as UTF-8; "" when the file is missing or unreadable.
     */
    public static String readFileData(String path) {
        File file = new File(path);
        // isFile also rejects folders, so a folder path gives "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        try {
            // convertStreamToString closes the stream and returns "" on read errors itself. This
            // catch only covers the open failing, as FileNotFoundException does.
            return HHSoftStreamUtils.convertStreamToString(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves the bitmap as a JPEG of the quality (0-100) at the path. True when written.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path, int quality) {
        return saveBitmapToFile(bitmap, new File(path), quality);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // compress writes into the stream, and try-with-resources closes it afterwards. Its
            // own false result is passed on unchanged.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies what the uri points at into the file at the path. True when copied.
     */
    public static boolean copyFile(Context context, Uri uri, String path) {
        // A null stream means the uri couldn't be opened; nothing is created at the path in that
        // case.
        InputStream in = HHSoftStreamUtils.inputStreamFromUri(context, uri);
        if (in == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Declaring in as a resource closes it together with the output, even when the output file
        // can't be opened.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in chunks of at most 8192 bytes until read returns -1. A 20,000-byte source
            // therefore takes at least three reads: 8192, 8192 and 3616.
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The image format from the file's first four bytes; IMAGE_UNKNOW when the file cannot be
     * read or matches none.
     */
    public static FileType fileTypeForImageData(String path) {
        // The buffer starts as four zero bytes, so for a null path or a file shorter than four
        // bytes the unread places are compared as zeros.
        byte[] head = new byte[4];
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                in.read(head, 0, head.length);
            } catch (IOException e) {
                return FileType.IMAGE_UNKNOW;
            }
        }
        // Upper-casing lets the checks below use upper-case prefixes whatever case toHex produces.
        String hex = HHSoftEncodeUtils.toHex(head).toUpperCase();
        // The checks run in this order and the first matching prefix wins. The three- and two-byte
        // prefixes compare only that many bytes.
        if (hex.startsWith("FFD8FF")) {
            return FileType.IMAGE_JPEG;
        } else if (hex.startsWith("89504E47")) {
            return FileType.IMAGE_PNG;
        } else if (hex.startsWith("47494638")) {
            return FileType.IMAGE_GIF;
        } else if (hex.startsWith("49492A00") || hex.startsWith("4D4D002A")) {
            return FileType.IMAGE_TIFF;
        } else if (hex.startsWith("424D")) {
            return FileType.IMAGE_BMP;
        } else if (hex.startsWith("52494646")) {
            return FileType.IMAGE_WEBP;
        }
        return FileType.IMAGE_UNKNOW;
    }

    private static boolean deleteRecursively(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so a file goes straight
        // to its own delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored. If any child is left behind, the folder's
                // final delete fails and the method returns false.
                deleteRecursively(child);
            }
        }
        return !file.exists() || file.delete();
    }

    private static long size(File file) {
        // A path that doesn't exist is neither a file nor a listable folder, so it adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
