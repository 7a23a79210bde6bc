/*
 * Opens screens of a separate app by explicit component and, when that launch fails, offers to
 * download the app in the browser. Both jump methods share the fallback: an exception leads to
 * showDownloadNdmDialog, whose positive button calls downloadNdm.
 */
package com.zenvirix.huachat.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.HuaChatApplication;

public class NdmUtils {

    /**
     * Starts the other app's main activity with the given type and logoId; if that component is
     * not installed, startActivity throws and the download dialog is shown.
     */
    public static final void jumpNdmMainActivity(Context context, String type, String logoId) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.hhsoft.ndmstyle",
                    "com.hhsoft.ndmstyle.base.MainActivity"));
            intent.putExtra("type", type);
            intent.putExtra("logoId", logoId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showDownloadNdmDialog(context);
        }
    }

    public static final void jumpNdmGoodsListActivity(Context context, String type, String merchantId) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName("com.hhsoft.ndmstyle",
                    "merry.koreashopbuyer.MainGoodsListActivity"));
            // A fixed mark of 7 and a localized title are sent along with the merchant id for the
            // target screen to read.
            intent.putExtra("mark", 7);
            intent.putExtra("title", context.getString(R.string.goods_list));
            intent.putExtra("merchant_id", merchantId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showDownloadNdmDialog(context);
        }
    }

    public static void showDownloadNdmDialog(Context context) {
        // Any button dismisses the dialog; only the positive one starts the download.
        DialogUtils.showOptionDialog(context, context.getString(R.string.please_download_newest_ndm), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                downloadNdm();
            }
        });
    }

    public static void downloadNdm() {
        try {
            // Only the part before the first "-" of the language tag is used, e.g. "zh-CN" gives
            // lang=zh, and Korean "ko" is sent as "kr".
            String lang = SystemUtils.getLang();
            String url = "http://download.vendor.example/down/ndmbuy.html";
            if ("ko".equals(lang.split("-")[0])) {
                url = url + "?lang=kr";
            } else {
                url = url + "?lang=" + lang.split("-")[0];
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url); // 取得下载地址
            intent.setData(uri);
            // The activity is started from the application context, which has no task of its own,
            // so NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HuaChatApplication.getInstance().getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
