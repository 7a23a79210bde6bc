/*
 * Collects static Android helpers for chunked logging, location and clipboard checks, keyboard
 * control, status-bar styling, image cropping through MediaStore, language selection and contact
 * upload. The stored "multi_lang" code is shared state for language. getLang turns it into a
 * hyphenated tag that translate passes to TranslateUtils, while switchLanguage applies the same
 * code to the resource configuration. Contact upload runs getSystemContactList, then
 * getPhoneContactList to filter and normalise numbers, then getPhoneContactJsonStr to
 * Base64-encode fields and AES-encrypt the JSON. cropImage relies on getImageContentUri for a
 * content Uri and starts the crop screen under GET_CROP_IMAGE.
 */
package com.zenvirix.huachat.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvirix.hhsoftlibrarykit.picture.tools.SdkVersionUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftAppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.MobileContactInfo;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.module.user.activityfunds.BaseTextActivity;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.model.UserSetInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class SystemUtils {
    /**
     * 显示字符串信息
     *
     * @param msg 字段
     */
    public static void showLog(String msg) {
        // Splits the message into 2001-character pieces, so a 4500-character message is logged as
        // 2001, 2001 and 498 characters. Because the comparison is strict, a message of exactly
        // 2001 characters goes out in a single call.
        while (msg.length() > 2001) {
            HHSoftLogUtils.i("chen", msg.substring(0, 2001));
            msg = msg.substring(2001);
        }
        HHSoftLogUtils.i("chen", msg);
    }

    /**
     * 判断定位是否打开
     *
     * @param context 上下文
     * @return 是否打开
     */
    public static boolean isLocServiceEnable(Context context) {
        // Returns true when either the GPS or the network provider is enabled, so network-only
        // positioning counts as on.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    public static void translate(Context context, String strs) {
        // Empty text shows a toast and sends no request.
        if (TextUtils.isEmpty(strs)) {
            HHSoftTipUtils.getInstance().showToast(context, R.string.translate_no_data);
            return;
        }
        // The target is the language part of getLang, so "zh-TW" becomes "zh", and the source is
        // left to auto-detect. The callback gets an empty string when the request or parsing
        // fails, and that shows a toast instead of opening the text page.
        TranslateUtils.googleTranslate(strs, "auto", SystemUtils.getLang().split("-")[0], o -> {
            String s = (String) o;
            if (TextUtils.isEmpty(s)) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.translate_fa);
            } else {
                // BaseTextActivity receives the translated text under "flag_content" and a
                // "translate" flag set to true.
                Intent intent = new Intent(context, BaseTextActivity.class);
                intent.putExtra("flag_content", s);
                intent.putExtra("translate", true);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置沉浸式状态栏
     *
     * @param activity      页面
     * @param color         颜色
     * @param isFontIconDay true是白色，false是黑色
     */
    public static boolean fullScreenWithStatusBarColor(Activity activity, int color, boolean isFontIconDay) {
        // Below API 23 nothing is changed and false is returned, so callers can tell whether the
        // styling took effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            //注意了，这个flag设置会让设置状态栏的字体图标颜色的flag设置无效，需要clear掉才能使字体颜色的flag设置有效
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            final View decorView = window.getDecorView();
            // true leaves out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so the status icons stay light, and
            // false adds it for dark icons on a light bar. Both branches lay content out under the
            // status bar with a stable layout.
            if (isFontIconDay) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建唯一的标识
     *
     * @return 唯一标识
     */
    public static String createGuid() {
        // Returns a random version-4 UUID in its 36-character hyphenated string form.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 获取应用版本名称
     *
     * @return 应用版本名称
     */
    public static String appVersionName() {
        // Reads through the application context, so neither version helper needs an Activity.
        return HHSoftAppUtils.appVersionName(HuaChatApplication.getInstance().getApplicationContext());
    }

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */
    public static int appVersionCode() {
        return HHSoftAppUtils.appVersionCode(HuaChatApplication.getInstance().getApplicationContext());
    }

    /**
     * 将字符串信息复制到黏贴板上
     *
     * @param context 上下文
     * @param info    要复制的字符串
     */
    public static void copyToClipboard(Context context, String info) {
        // Stores the text as an unlabelled plain-text clip, replacing whatever was on the
        // clipboard, then confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cp = ClipData.newPlainText(null, info);
        cmb.setPrimaryClip(cp);
        HHSoftTipUtils.getInstance().showToast(context, R.string.copy_yes);
    }

    /**
     * 从剪切板获取内容
     *
     * @param context 上下文
     * @return 复制内容
     */
    public static String getClipboardContent(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cp = cmb.getPrimaryClip();
        // Only the first clip item is read, and null is returned when the clipboard is empty or
        // that item has no text.
        if (null != cp && cp.getItemCount() > 0) {
            ClipData.Item item = cp.getItemAt(0);
            if (item != null && !TextUtils.isEmpty(item.getText())) {
                return item.getText().toString();
            }
        }
        return null;
    }

    /**
     * 隐藏或显示键盘
     *
     * @param context 上下文
     */
    public static void toogleKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles only while the input method manager is active. HIDE_NOT_ALWAYS means a hide does
        // not close a keyboard that was shown forced.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏系统软键盘
     *
     * @param context 上下文
     * @param view    view
     */
    public static void hideSystemKeyBoard(Context context, View view) {
        // A null view has no window token to hide against, so the call is skipped.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) (context).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示系统软键盘
     *
     * @param context 上下文
     * @param view    view
     */
    public static void showSystemKeyBoard(Context context, View view) {
        // showSoftInput has effect only for a focused view, which showSystemKeyBoardWithDelay
        // arranges before calling here.
        InputMethodManager imm = (InputMethodManager) (context).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 延迟显示系统软键盘
     *
     * @param context 上下文
     * @param view    view
     * @param time    延迟时间
     */
    public static void showSystemKeyBoardWithDelay(Context context, View view, long time) {
        // The view must be an EditText because it is cast before focus is requested. Focus is set
        // at once, and the keyboard request follows after time milliseconds.
        if (view != null) {
            EditText edit_et = (EditText) view;
            edit_et.setFocusable(true);
            edit_et.setFocusableInTouchMode(true);
            edit_et.requestFocus();
        }
        // The delayed request runs on the Timer's own background thread, not on the thread that
        // called this method.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showSystemKeyBoard(context, view);
            }
        }, time);

    }


    /**
     * 通过反射获取资源id
     *
     * @param context      上下文
     * @param resourceName 名称
     * @param defType      类型
     * @return 资源id
     */
    public static int getResourceID(Context context, String resourceName, String defType) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Builds "package:type/name", e.g. "com.zenvirix.huachat:drawable/icon". getIdentifier
        // returns 0 when no such resource exists.
        String name = packageName + ":" + defType + "/" + resourceName;
        return resources.getIdentifier(name, null, null);
    }

    /**
     * Request codes for startActivityForResult. cropImage starts the crop screen with
     * GET_CROP_IMAGE, so onActivityResult should match on that value.
     */
    public static final int GET_CAMERA_IMAGE = 1000;
    public static final int GET_ALBUM_IMAGE = 1001;
    public static final int GET_CROP_IMAGE = 1002;

    /**
     * 裁剪图片
     *
     * @param activity  上下文
     * @param path      图片路径
     * @param outPath   输出图片路径
     * @param w         宽
     * @param h         高
     * @param outPutDim 输出比例
     */
    public static void cropImage(Activity activity, String path, String outPath, int w, int h, int outPutDim) {
        // Does nothing when the source path is empty.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The crop intent needs a content Uri, which getImageContentUri finds or creates from
            // the file path.
            intent.setDataAndType(getImageContentUri(activity.getApplication(), path), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", w);
            intent.putExtra("aspectY", h);
            intent.putExtra("outputX", outPutDim);
            // The output height keeps the w:h aspect using integer division, so w=3, h=4 and
            // outPutDim=600 give 800. For this reason w must be non-zero.
            intent.putExtra("outputY", outPutDim * h / w);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // On Android R and later no data is returned inline and no output file is set. Below
            // R, an empty outPath asks for the bitmap in the result intent; otherwise the crop is
            // written to a file Uri for outPath.
            if (SdkVersionUtils.checkedAndroid_R()) {
                intent.putExtra("return-data", false);
            } else {
                if (TextUtils.isEmpty(outPath)) {
                    intent.putExtra("return-data", true);
                } else {
                    intent.putExtra("return-data", false);
                    Uri uri = Uri.fromFile(new File(outPath));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
            }
            activity.startActivityForResult(intent, GET_CROP_IMAGE);
        }
    }

    /**
     * 转换图片路径
     *
     * @param context   上下文
     * @param imageFile 文件
     * @return uri
     */
    public static Uri getImageContentUri(Context context, String imageFile) {
        String filePath = imageFile;
        // Looks up the MediaStore image row whose DATA column equals the exact path given.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]
                        {filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no matching row, a new MediaStore row is inserted for the path and the Uri from
            // insert is returned.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * 更新相册中的图片显示
     *
     * @param context  上下文
     * @param fileName 文件路径
     */
    public static void updateImageForAlbum(Context context, String fileName) {
        // Asks the media scanner to index the file so it shows in the gallery. An empty name sends
        // no broadcast.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        }
    }

    public static String getLang() {
        // The stored "multi_lang" code picks the locale. Empty or unrecognised codes fall to the
        // default case and use Locale.getDefault().
        String lang = UserInfoUtils.getUserInfo(HuaChatApplication.getInstance().getApplicationContext(), "multi_lang");
        if (TextUtils.isEmpty(lang)) {
            lang = "0";
        }
        switch (lang) {
            default:
            case "0":
                // Locale.getDefault() reflects any default that switchLanguage set for codes 6 to
                // 8, so code 0 can follow that earlier choice.
                lang = Locale.getDefault().toString();
                break;
            case "1":
                lang = Locale.CHINESE.toString();
                break;
            case "2":
                lang = Locale.TAIWAN.toString();
                break;
            case "3":
                lang = Locale.US.toString();
                break;
            case "4":
                lang = Locale.KOREA.toString();
                break;
            case "5":
                lang = Locale.JAPAN.toString();
                break;
            case "6":
                lang = "th_TH";
                break;
            case "7":
                lang = "vi_VN";
                break;
            case "8":
                lang = "ms_MY";
                break;
        }
        // Underscore tags become hyphenated from their first two parts. Code 2 gives "zh_TW" and
        // then "zh-TW", code 1 gives "zh" unchanged, and a default such as "zh_CN_#Hans" gives
        // "zh-CN".
        String[] splitLang = lang.split("_");
        if (splitLang.length >= 2) {
            String language = splitLang[0];
            String country = splitLang[1];
            lang = language + "-" + country;
        }
        return lang;
    }

    /**
     * 切换语言
     *
     * @param context 上下文
     */
    public static void switchLanguage(Context context) {
        // Applies the stored code to this Resources object's configuration. Codes 6 to 8 also
        // replace the JVM default locale, which later changes what code 0 and getLang's default
        // case return.
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 获得设置对象
        String lang = UserInfoUtils.getUserInfo(context, "multi_lang");
        if (TextUtils.isEmpty(lang)) {
            lang = "0";
        }
        switch (lang) {
            default:
            case "0":
                // Empty or unrecognised codes use Locale.getDefault(), which is the device locale
                // unless an earlier call for codes 6 to 8 replaced it.
                config.locale = Locale.getDefault();
                resources.updateConfiguration(config, dm);
                break;
            case "1":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                resources.updateConfiguration(config, dm);
                break;
            case "2":
                config.locale = Locale.TAIWAN;
                resources.updateConfiguration(config, dm);
                break;
            case "3":
                config.locale = Locale.US;
                resources.updateConfiguration(config, dm);
                break;
            case "4":
                config.locale = Locale.KOREA;
                resources.updateConfiguration(config, dm);
                break;
            case "5":
                config.locale = Locale.JAPAN;
                resources.updateConfiguration(config, dm);
                break;
            case "6":
                // These three locales are built from language and country codes, and each is also
                // set as the JVM default before updating the configuration.
                Locale thLocale = new Locale("th", "TH", "");
                Locale.setDefault(thLocale);
                config.locale = thLocale;
                resources.updateConfiguration(config, dm);
                break;
            case "7":
                Locale viLocale = new Locale("vi", "VN", "");
                Locale.setDefault(viLocale);
                config.locale = viLocale;
                resources.updateConfiguration(config, dm);
                break;
            case "8":
                Locale msLocale = new Locale("ms", "MY", "");
                Locale.setDefault(msLocale);
                config.locale = msLocale;
                resources.updateConfiguration(config, dm);
                break;
        }
    }

    /**
     * 是否绑定手机通讯录
     *
     * @return 是否绑定手机通讯录
     */
    public static boolean isBindPhoneContacts() {
        // Reads the current user's settings from SmackContext. Returns false when no settings are
        // stored for that user.
        String userId = UserInfoUtils.getUserID(SmackContext.getInstance());
        UserSetInfoModel userSetInfo = SmackContext.getInstance().getSystemSetInfo(userId);
        if (userSetInfo != null) {
            return userSetInfo.isPhoneBookOpen();
        }
        return false;
    }

    /**
     * 获取系统通讯录
     *
     * @param context 上下文
     * @return 集合
     */
    public static List<MobileContactInfo> getSystemContactList(Context context) {
        ContentResolver resolver = context.getContentResolver();
        List<MobileContactInfo> infoList = new ArrayList<>();
        //读取联系人表的URI
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // A null cursor, or one with no rows, yields an empty list rather than null.
        if (phoneCursor != null && phoneCursor.getCount() > 0) {
            //循环读取联系人
            while (phoneCursor.moveToNext()) {
                // Each phone row becomes its own entry, so a contact with two numbers appears
                // twice under the same name.
                MobileContactInfo info = new MobileContactInfo();
                //联系人姓名
                String displayName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                info.setDisplayName(displayName);
                //联系人电话号码
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                info.setPhoneNumber(phoneNumber);
                //联系人id
                String phoneId = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                info.setPhoneID(phoneId);
                infoList.add(info);
            }
            phoneCursor.close();
        }
        return infoList;
    }

    /*** 获取联系人 */
    public static List<MobileContactInfo> getPhoneContactList(Context context) {
        // Returns null, not an empty list, when there are no phone rows, so callers must check for
        // null.
        List<MobileContactInfo> phoneContact = getSystemContactList(context);
        if (phoneContact != null && phoneContact.size() > 0) {
            List<MobileContactInfo> contactDelSpecialList = new ArrayList<>();
            for (MobileContactInfo contactInfo : phoneContact) {
                //去除本机和特殊符号
                if (!context.getString(R.string.call_line).equals(contactInfo.getDisplayName())) {
                    MobileContactInfo info = new MobileContactInfo();
                    info.setDisplayName(contactInfo.getDisplayName());
                    // Spaces, parentheses and hyphens are removed, so "(021) 555-1234" becomes
                    // "0215551234". The new entry keeps the name and number but not the row ID.
                    info.setPhoneNumber(contactInfo.getPhoneNumber().replace(" ", "").replace("(", "").replace(")", "").replace("-", ""));
                    contactDelSpecialList.add(info);
                }
            }
            return contactDelSpecialList;
        }
        return null;
    }

    /*** 拼接通讯录参数并加密 */
    public static String getPhoneContactJsonStr(Map<String, String> partJsonMap, List<MobileContactInfo> phoneList) {
        // Builds the JSON by hand. Each map value and each contact's phone and name are
        // Base64-encoded before being quoted, while map keys are written as given.
        StringBuilder params = new StringBuilder();
        params.append("{");
        for (Map.Entry<String, String> entry : partJsonMap.entrySet()) {
            params.append("\"" + entry.getKey() + "\":\"" + HHSoftEncodeUtils.encodeBase64(entry.getValue()) + "\",");
        }
        params.append("\"" + "phone_list" + "\":");
        params.append("[");
        if (phoneList != null && phoneList.size() > 0) {
            for (int i = 0; i < phoneList.size(); i++) {
                MobileContactInfo mobileContactBean = phoneList.get(i);
                params.append("{");
                params.append("\"" + "phone" + "\":\"" + HHSoftEncodeUtils.encodeBase64(mobileContactBean.getPhoneNumber()) + "\",");
                params.append("\"" + "contacts" + "\":\"" + HHSoftEncodeUtils.encodeBase64(mobileContactBean.getDisplayName()) + "\"");
                params.append("}");
                params.append(",");
            }
            // Drops the comma after the last contact. With no contacts the array stays empty, so a
            // map holding uid 7 gives {"uid":"<Base64 of 7>","phone_list":[]}.
            params.deleteCharAt(params.length() - 1);
        }
        params.append("]");
        params.append("}");
        // The finished JSON string is encrypted with AES through HHSoftEncryptUtils using a fixed
        // key string.
        return HHSoftEncryptUtils.encryptAESWithKey(params.toString(), "YOUR_16_BYTE_KEY");
    }

    /**
     * Store choices for jumpToApplicationMarket; Google_Play is the only constant defined.
     */
    public enum ApplicationMarket {
        Google_Play
    }

    /**
     * 跳转到应用市场，查看应用详情
     *
     * @param context 上下文
     */
    public static void jumpToApplicationMarket(Context context, ApplicationMarket market) {
        try {
            // Opens the store details page for a fixed application id, restricted to the Google
            // Play app. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and any
            // failure, such as no store app being installed, is caught and printed.
            Uri uri = Uri.parse("market://details?id=com.albetia.business.im");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
