/*
 * Collects app-wide constants: storage directories, web addresses, broadcast action names, QR
 * prefixes, page sizes, date patterns, timer lengths, keys and the user agent. Path fields are
 * built by static initializers when the class is first touched, so the three private path helpers
 * run then. getBaseImageCropCacheDir, getBaseApkDownloadDir and USER_AGENT call
 * HuaChatApplication.getInstance(), so the application instance must exist before any field here
 * is read. HHSoftFileUtils.isSDExist() is checked only at that moment, so the storage choice stays
 * frozen for the process even if storage appears later. Each directory path ends with a slash so a
 * name can be appended directly.
 */
package com.zenvirix.huachat.constant;

import android.os.Environment;
import android.webkit.WebSettings;

import com.zenvirix.hhsoftlibrarykit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.utils.SystemUtils;

/**
 * 功能:基础参数
 */
public class ConstantParam {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.albetia.business.im";

    /**
     * 基本缓存路径
     */
    public static final String CACHR_DIR_NAME = "businessim";
    /**
     * Static fields run in textual order when the class is first loaded, so each derived path
     * below needs its base declared above it. Inner base, e.g. DB_SAVE_CACHE_CHAT is
     * "/data/data/com.albetia.business.im/businessim/chat_db/db/".
     */
    public static final String DB_BASE_CACHR_DIR = getBaseCacheDir(true);
    /**
     * All database paths and the chat filter hang off the inner base, so they stay in private
     * storage whatever the external storage state; for example DB_SAVE_CACHE_USER is that base
     * plus db/.
     */
    public static final String DB_SAVE_CACHE_CHAT = DB_BASE_CACHR_DIR + "chat_db/db/";
    public static final String DB_SAVE_CACHE_USER = DB_BASE_CACHR_DIR + "db/";
    public static final String DB_SAVE_CACHE_DOMAIN = DB_BASE_CACHR_DIR + "domain_db/db/";
    public static final String DB_SAVE_CACHE_COMMON = DB_BASE_CACHR_DIR + "common_db/";
    public static final String FILTER_CACHE_USER = DB_BASE_CACHR_DIR + "chatfilter/";
    /**
     * The external base is the public Pictures directory plus businessim/ when storage exists, and
     * otherwise equals the inner base, so the download and image folders below fall back to
     * private storage.
     */
    public static final String BASE_CACHR_DIR = getBaseCacheDir(false);
    public static final String DOWNLOAD_SAVE_CACHE = BASE_CACHR_DIR + "download/";
    public static final String IMAGE_SAVE_CACHE = BASE_CACHR_DIR + "saveImage/";
    public static final String IMAGE_SHARED_SAVE_CACHE = BASE_CACHR_DIR + "sharedImage/";
    /**
     * Video, voice and group folders use getBaseImageCropCacheDir instead, which is called once
     * per field and re-checks storage and SDK each time.
     */
    public static final String VIDEO_SAVE_CACHE = getBaseImageCropCacheDir() + "saveVideo/";
    public static final String VOICE_CACHE_DIR = getBaseImageCropCacheDir() + "voice/";
    public static final String GROUP_FILE_DB_SAVE_CACHE = getBaseImageCropCacheDir()+"groupFile/";
    /**
     * When no external storage exists, the crop base equals the inner base, so this resolves to
     * the same directory as DB_SAVE_CACHE_USER.
     */
    public static final String GROUP_DB_SAVE_CACHE = getBaseImageCropCacheDir()+"db/";


    /**
     * 获取下载apk路径
     */
    private static String getBaseApkDownloadDir() {
        // With storage present, the app's own external Downloads directory is created before it is
        // returned, so the APK can be written straight into it; the private path below is returned
        // as is.
        if (HHSoftFileUtils.isSDExist()) {
            String path = HuaChatApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
            HHSoftFileUtils.createDirectory(path);
            return path;
        }
        return "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
    }

    /**
     * 获取cache路径,主要作用时主要获取缓存基础路径
     * 防止内部存储没有sd卡的问题
     */
    private static String getBaseCacheDir(boolean isInner) {
        String path;
        // isInner true ignores storage and always gives the private path; only false consults
        // isSDExist.
        if (isInner) {
            path = "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
        } else {
            path = HHSoftFileUtils.isSDExist() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + CACHR_DIR_NAME + "/" : "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
        }
        return path;
    }

    /**
     * 获取裁剪图片路径,主要作用时主要获取缓存基础路径
     * 防止内部存储没有sd卡的问题
     */
    private static String getBaseImageCropCacheDir() {
        String mBaseDir = null;
        // Three outcomes: storage present with checkedAndroid_Q true gives the app's external
        // Pictures directory, storage present otherwise gives the public Pictures directory, and
        // no storage gives the private path; each ends in businessim/.
        if (HHSoftFileUtils.isSDExist()) {
            if (SdkVersionUtils.checkedAndroid_Q()) {
                mBaseDir = HuaChatApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + CACHR_DIR_NAME + "/";
            } else {
                mBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + CACHR_DIR_NAME + "/";
            }
        } else {
            mBaseDir = "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/";
        }

        return mBaseDir;
    }

    /**
     * url路径
     */
    public static final class Url {

        /**
         * 下载路径
         */
        public static final String URL_HX_DOWNLOAD = "http://download.appdist.example/down/app.html";
    }

    /**
     * 验证码类型
     */
    public static final class VerifyCodeType {
        /**
         * 通过手机号注册获取验证码
         */
        public static final String CODE_BY_PHONE_REGISTER = "21";
    }

    /**
     * 文件路径
     */
    public static final class FilePath {
        /**
         * File index and moments paths are fixed to private storage and never depend on external
         * storage; each txt name is appended to MAIN_INDEX_BASE, so tradejn.txt sits inside
         * file_index/.
         */
        public static final String MAIN_INDEX_BASE = "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/" + "file_index/";
        public static final String MAIN_INDEX_TRADE_JN = MAIN_INDEX_BASE + "tradejn.txt";
        public static final String MAIN_INDEX_TRADE_DDM = MAIN_INDEX_BASE + "tradeddm.txt";
        public static final String MAIN_INDEX_INFORMATION = MAIN_INDEX_BASE + "information.txt";
        public static final String MAIN_INDEX_MASTER = MAIN_INDEX_BASE + "master.txt";
        public static final String MAIN_INDEX_DOMAIN = MAIN_INDEX_BASE + "domain.txt";
        public static final String MAIN_INDEX_ADVERT = MAIN_INDEX_BASE + "advert.txt";
        public static final String MOMENTS_BASE = "/data/data/" + PACKAGE_NAME + "/" + CACHR_DIR_NAME + "/" + "moments/";
    }

    /**
     * AES加密默认key
     */
    public static final String AES_DEFAULT_KEY = "YOUR_AES_DEFAULT_KEY";
    public static final String AES_KEY = "YOUR_AES_KEY";

    /**
     * 分享类型
     */
    public static final class ShareType {
        /**
         * Consecutive share codes five to eight, one per target, compared as plain ints.
         */
        public static final int SHARE_TO_FREND = 5;
        public static final int SHARE_TO_CIRCLE = 6;
        public static final int SHARE_TO_GROUP = 7;
        public static final int SHARE_TO_SMS = 8;
    }

    /**
     * 商品分享地址
     */
    public static final String GOODS_SHARE_IP = "https://mweb.imservice.example/goodsinfo/";
    /**
     * 云圈分享地址
     */
    public static final String CIRCLE_SHARE_IP = "https://mweb.imservice.example/sharemsgwords/";
    public static final String IP_GENUINE_GUARANTEE = "https://mweb.imservice.example/explain/17.html";

    /**
     * Logo地址
     */
    public static final String HCHAT_LOGO_URL = "http://img.imservice.example/app/aicon/app_logo.png";

    /**
     * 官网
     */
    public static final String HRTB_WEB_URL = "https://www.portal.example/";
    /**
     * The portal address in display form, without scheme or trailing slash, for showing as text
     * rather than opening.
     */
    public static final String HRTB_WEB_URL_HINT = "www.portal.example";



    /**
     * 支付状态
     */
    public static final String PAY_STATE_FAILED = "pay_state_failed";

    /**
     * Pay states are string tokens compared by value, so the three must stay distinct.
     */
    public static final String PAY_STATE_CANCEL = "pay_state_cancel";

    public static final String PAY_STATE_SUCCESS = "pay_state_success";

    /**
     * PAGE_SIZE is the default page length; the _10 and _20 fields serve lists needing other
     * lengths.
     */
    public static final int PAGE_SIZE = 15;
    public static final int PAGE_SIZE_10 = 10;
    public static final int PAGE_SIZE_20 = 20;
    public static final String REGION_ID = "1";
    public static final String REGION_CODE = "86";
    public static final String HCHAT_PRIVACY_POLICY = "https://mweb.imservice.example/explain/13.html";

    /**
     * 默认时间格式
     */
    public static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 生年月日时间格式
     */
    public static final String TIME_FORMAT_BIRTHDAY = "yyyy-MM-dd";

    /**
     * 年月时间格式
     */
    public static final String TIME_FORMAT_Y_M = "yyyy-MM";

    /**
     * 年月时间格式
     */
    public static final String TIME_FORMAT_Y_M_STR = "yyyy年MM月";

    /**
     * 时间格式，精确到分钟
     */
    public static final String TIME_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * 时间格式
     */
    public static final String TIME_FORMAT_LONG = "yyyy-MM-dd HH:mm:ss SSS";

    /**
     * 时间格式
     */
    public static final String DATE_ENG_MM_DD = "MM-dd";

    /**
     * 时间格式
     */
    public static final String DATE_CHN_MM_DD = "MM月dd日";

    /**
     * 时间格式
     */
    public static final String DATE_ENG_YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * Both head image bases end with a slash so an image name can follow.
     */
    public static final String GROUP_HEAD = "https://headimg.imservice.example/app/grouphead/";
    public static final String USER_HEAD = "https://headimg.imservice.example/app/userhead/";
    /**
     * 定时器时长，单位：秒
     */
    public static final int TIMER_LONG = 60;

    /**
     * 定时器时长，单位：秒
     */
    public static final int TIMER_ASSIST = 30;

    /**
     * 优惠券兑换广播
     */
    public static final class CouponAction {
        /**
         * Action string is PACKAGE_NAME plus suffix, e.g.
         * "com.albetia.business.im_coupon_exchange_discount"; sender and receiver must use the same
         * constant.
         */
        public static final String COUPON_EXCHANGE_DISCOUNT = PACKAGE_NAME + "_coupon_exchange_discount";
        /**
         * Built the same way as COUPON_EXCHANGE_DISCOUNT; the two differ only in suffix so one
         * receiver can tell a discount exchange from a voucher exchange.
         */
        public static final String COUPON_EXCHANGE_VOUCHER = PACKAGE_NAME + "_coupon_exchange_voucher";
    }

    /**
     * 二维码
     */
    public static final class QrCodeConstans {
        /**
         * QRCODE_BARGAIN below ends with PREFIX_QECODE_BARGAIN, so a generated bargain link
         * carries the same marker as a scanned one.
         */
        public static final String PREFIX_COUPON_DISCOUNT = "h.discard";
        public static final String PREFIX_COUPON_VOUCHER = "h.cash";
        public static final String PREFIX_QECODE_BARGAIN = "h.bargain";
        public static final String PREFIX_QECODE_DDMS_SELF = "h.ddmself";
        public static final String PREFIX_QECODE_NDMS_SELF = "h.ndm";
        public static final String PREFIX_QECODE_WISH = "h.wish";

        public static final String QRCODE_BARGAIN = "https://mweb.imservice.example/hxqrcode/h.bargain";
    }

    /**
     * 店铺广播action
     */
    public static final class ShopAction {
        /**
         * Unlike the other action groups these two carry no package prefix; sender and receiver
         * must still use the same constant.
         */
        public static final String SHOP_BINDING_SU = "shop_binding_su";
        /**
         * 应付款更改状态
         */
        public static final String SHOP_PAY_CHANGE_STATE = "shop_pay_change_state";
    }

    /**
     * 订单信息更改状态广播
     */
    public static final class OrderAction {
        /**
         * Each action is PACKAGE_NAME plus an underscore suffix, e.g.
         * "com.albetia.business.im_order_success".
         */
        public static final String ORDER_SUCCESS = PACKAGE_NAME + "_order_success";
        public static final String ORDER_INFO_CHANGE_STATE = PACKAGE_NAME + "_order_info_change_state";
        public static final String ORDER_LIST_CHANGE_STATE = PACKAGE_NAME + "_order_list_change_state";
        public static final String ORDER_PAY_SUCCESS = PACKAGE_NAME + "_order_pay_success";
    }

    /**
     * 收款信息更改状态广播
     */
    public static final class ReceiptAction {
        /**
         * Same naming scheme as OrderAction: package name plus an underscore suffix.
         */
        public static final String RECEIPT_PAY_CHANGE_STATE = PACKAGE_NAME + "_receipt_pay_change_state";
    }


    /**
     * 好友操作
     */
    public static final class FriendAction {
        /**
         * 添加好友后刷新界面操作
         */
        public static final String ACTION_FRIEND_REFRESH_SERVER = PACKAGE_NAME + "action_friend_refresh_server";
    }

    /**
     * user-agent
     */
    public static final String USER_AGENT = WebSettings.getDefaultUserAgent(HuaChatApplication.getInstance()) + " HuaChat/" + SystemUtils.appVersionName();
    /**
     * 用户配置信息
     */
    public static final String USER_CONFIG = "user_config";
    public static final float INFO_IMAGE_SIZE = 45f;
    /**
     * app下载路径
     */
    public static final String APK_DOWNLOAD_PATH = getBaseApkDownloadDir() + "huaxin.apk";
}
