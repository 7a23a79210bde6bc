/*
 * Shows an available update by opening UpdateActivity with the parsed update info.
 */
package com.zenvirix.huachat.module.update;

import android.content.Context;
import android.content.Intent;

import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;
import com.zenvirix.appupdate.proxy.IUpdatePrompter;

/**
 * 更新提示的默认实现
 */
public class UpdatePrompterImpl implements IUpdatePrompter {
    // region 成员变量
    // 上下文
    private Context mContext;
    // endregion

    public UpdatePrompterImpl(Context context) {
        mContext = context;
    }

    @Override
    public void showPrompt(HHSoftAppUpdateInfo versionModel) {
        Intent intent = new Intent(mContext, UpdateActivity.class);
        // The info is attached under the extra key "model"; putExtra accepts it only because
        // HHSoftAppUpdateInfo is Parcelable or Serializable.
        intent.putExtra("model", versionModel);
        mContext.startActivity(intent);
    }
}
