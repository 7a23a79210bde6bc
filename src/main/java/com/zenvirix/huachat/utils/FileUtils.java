/*
 * Builds fixed paths for cached text files under an app data directory and formats byte counts for
 * display. Both path methods create the target directory before mapping a type key to a file name,
 * and return an empty string for an unknown key. Moments paths also get a folder per current user
 * ID.
 */
package com.zenvirix.huachat.utils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.module.index.HuaChatApplication;

import java.math.BigDecimal;

public class FileUtils {

    /**
     * Keys are advert, tradeddm, tradejn, domain, master and information, each mapped to a
     * same-named .txt file; "domain" gives ".../file_index/domain.txt". The directory is created
     * even when the key is unknown.
     */
    public static String getMainIndexFilePath(String type) {
        String filePath = "";
        String appName = "businessim";
        HHSoftFileUtils.createDirectory("/data/data/com.albetia.business.im/" + appName + "/file_index/");
        switch (type) {
            case "advert":
                filePath = "/data/data/com.albetia.business.im/" + appName + "/file_index/advert.txt";
                break;
            case "tradeddm":
                filePath = "/data/data/com.albetia.business.im/" + appName + "/file_index/tradeddm.txt";
                break;
            case "tradejn":
                filePath = "/data/data/com.albetia.business.im/" + appName + "/file_index/tradejn.txt";
                break;
            case "domain":
                filePath = "/data/data/com.albetia.business.im/" + appName + "/file_index/domain.txt";
                break;
            case "master":
                filePath = "/data/data/com.albetia.business.im/" + appName + "/file_index/master.txt";
                break;
            case "information":
                filePath = "/data/data/com.albetia.business.im/" + appName + "/file_index/information.txt";
                break;
            default:
                break;
        }
        return filePath;

    }

    public static String getMomentsFilePath(String type) {
        String filePath = "";
        String appName = "businessim";
        // The user ID comes from the application context, so every user gets a separate moments
        // folder. Only the "momentslist" key yields a path.
        String userID = UserInfoUtils.getUserID(HuaChatApplication.getInstance().getApplicationContext());
        HHSoftFileUtils.createDirectory("/data/data/com.albetia.business.im/" + appName + "/moments/" + userID + "/");
        switch (type) {
            case "momentslist":
                filePath = "/data/data/com.albetia.business.im/" + appName + "/moments/" + userID + "/momentslist.txt";
                break;
            default:
                break;
        }
        return filePath;

    }

    /**
     * Divides by 1024 at each step and returns at the first unit whose next quotient drops below
     * 1. For example, 1536 gives kiloByte 1.5, megaByte below 1, so "1.50KB". Below 1024 the raw
     * double is printed, so 500 gives "500.0Byte".
     */
    public static String getFormatSize(double size) {

        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the printed decimal value before rounding
            // half-up to two places, so 1.005 becomes "1.01".
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
