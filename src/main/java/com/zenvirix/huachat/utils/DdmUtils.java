/*
 * Opens screens of another installed app by explicit component and falls back to a download
 * prompt. Both jump methods build an ACTION_MAIN intent for a fixed package and class. If
 * startActivity throws, for example because that app is absent, showDownloadDdmDialog asks the
 * user. On the positive action, downloadDdm opens the download page in a browser with a language
 * query.
 */
package com.zenvirix.huachat.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.HuaChatApplication;

public class DdmUtils {
    /**
     * 跳转到DDM
     */
    public static final void jumpDdmMainActivity(Context context, String userID, String logoID) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName("merry.koreashopbuyer", "com.zenvirix.ddm.base.MainActivity");
            intent.setComponent(cn);
            // The user ID is sent under the key "type" and logoID under "logoId".
            intent.putExtra("type", userID);
            intent.putExtra("logoId", logoID);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            showDownloadDdmDialog(context);
        }
    }

    /**
     * 跳转到DDM商品列表页
     */
    public static final void jumpDdmGoodsListActivity(Context context, String sourceType, String merchantID) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cn = new ComponentName("merry.koreashopbuyer", "merry.koreashopbuyer.MainGoodsListActivity");
            intent.setComponent(cn);
            // The target receives mark 7, a localized title and the merchant ID.
            intent.putExtra("mark", 7);
            intent.putExtra("title", context.getString(R.string.goods_list));
            intent.putExtra("merchant_id", merchantID);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            showDownloadDdmDialog(context);
        }
    }

    /**
     * 提示下载DDM
     */
    public static void showDownloadDdmDialog(final Context context) {
        DialogUtils.showOptionDialog(context,
                context.getString(R.string.please_download_newest_ddm),
                ((dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        downloadDdm();
                    }
                }));
    }

    /**
     * 下载DDM
     */
    public static void downloadDdm() {
        try {
            String lang = SystemUtils.getLang();
            String url = "http://downloads.example/down/ddmbuy.html";
            // Only the part before the first hyphen is used: "ko-KR" becomes "kr", and "zh-CN"
            // becomes "zh".
            if ("ko".equals(lang.split("-")[0])) {
                url = url + "?lang=" + "kr";
            } else {
                url = url + "?lang=" + lang.split("-")[0];
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because the application context starts the activity, not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            HuaChatApplication.getInstance().getApplicationContext().startActivity(intent);

        } catch (Exception e) {
            // Failures, such as no app able to open the url, are only printed.
            e.printStackTrace();
        }
    }


}
