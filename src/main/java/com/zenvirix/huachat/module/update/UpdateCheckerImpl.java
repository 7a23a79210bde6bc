/*
 * Supplies the update library with the app's version check: it shows and hides a progress dialog
 * around the check, posts the request through HHSoftNetworkUtils, turns the JSON reply into an
 * HHSoftAppUpdateInfo and compares the reported version number with the installed version code.
 * The mIsShow flag is fixed in the constructor and gates every dialog and toast, so a check built
 * with false runs without any UI.
 */
package com.zenvirix.huachat.module.update;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.appupdate.UpdateNetworkManager;
import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;
import com.zenvirix.appupdate.proxy.IUpdateChecker;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查的默认实现
 */
public class UpdateCheckerImpl implements IUpdateChecker {
    // region 成员变量
    // 上下文
    private Context mContext;
    /**
     * When true, the check shows a progress dialog and, if no newer version exists, a toast; when
     * false it runs silently.
     */
    private boolean mIsShow;
    // endregion

    public UpdateCheckerImpl(Context context, boolean isShow) {
        mContext = context;
        mIsShow = isShow;
    }

    @Override
    public void onBeforeCheck() {
        // Paired with onAfterCheck, which tests the same flag, so the dialog shown here and the
        // dismiss there stay matched.
        if (mIsShow) {
            HHSoftTipUtils.getInstance().showProgressDialog(mContext, R.string.check_version_update, false);
        }
    }

    @Override
    public void onAfterCheck() {
        if (mIsShow) {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
        }
    }

    @Override
    public void checkVersion(String baseUrl, String path, Map<String, String> commonMap, Map<String, String> bizMap, final UpdateNetworkManager.Callback callback) {
        String cryptCode = "YOUR_CRYPT_CODE";
        // The common map becomes one encoded parameter string built with the crypt code, while
        // bizMap is sent as a separate map; the request below receives the same crypt code.
        String parameter = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(commonMap, cryptCode);
        HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync(cryptCode, baseUrl, path, parameter, bizMap, (call, value) -> {
            // A null callback is allowed, and then replies and errors are dropped; errors reach
            // the callback only as the throwable's message, which may be null.
            if (callback != null) {
                callback.onResponse(value);
            }
        }, (call, throwable) -> {
            if (callback != null) {
                callback.onError(throwable.getMessage());
            }
        });
    }

    @Override
    public HHSoftAppUpdateInfo processCheckResult(String result) {
        // Rejects an empty reply or any reply whose top-level code is not 100; a missing or
        // non-numeric code becomes -1 and is rejected too, and null marks a failed check.
        if (TextUtils.isEmpty(result) || 100 != TurnsUtils.getInt(JsonParse.parseField(result, "code"), -1)) {
            return null;
        }
        try {
            HHSoftAppUpdateInfo info = new HHSoftAppUpdateInfo();
            // Every field of the result object is Base64 text; optString yields an empty string
            // for a missing key, which is decoded as is, and download_url is stored through
            // setItunesUrl.
            JSONObject object = new JSONObject(JsonParse.parseField(result, "result"));
            info.setUpdateTime(HHSoftEncodeUtils.decodeBase64(object.optString("update_time")));
            info.setItunesUrl(HHSoftEncodeUtils.decodeBase64(object.optString("download_url")));
            info.setUpdateContent(HHSoftEncodeUtils.decodeBase64(object.optString("update_content")));
            info.setVersionNum(HHSoftEncodeUtils.decodeBase64(object.optString("version_num")));
            info.setVersionName(HHSoftEncodeUtils.decodeBase64(object.optString("version_name")));
            info.setIsMustUpdate(HHSoftEncodeUtils.decodeBase64(object.optString("is_must_update")));
            info.setDownloadPage(HHSoftEncodeUtils.decodeBase64(object.optString("download_page")));
            return info;
        } catch (JSONException e) {
            // A result that is not a JSON object ends here and the method returns null, like a
            // rejected code.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean hasNewVersion(String versionNum) {
        boolean hasNewVersion = false;
        int appVersionCode = SystemUtils.appVersionCode();
        // versionNum must be a decimal integer string, since Integer.valueOf throws otherwise;
        // reported "12" against installed code 11 gives true, while "11" or lower gives false.
        if (Integer.valueOf(versionNum) > appVersionCode) {
            hasNewVersion = true;
        }
        // Only the no-update case shows a toast; when an update exists, prompting is left to the
        // caller.
        if (!hasNewVersion && mIsShow) {
            HHSoftTipUtils.getInstance().showToast(mContext, R.string.new_last_version);
        }
        return hasNewVersion;
    }


}
