/*
 * UI hook that UpdateManager calls with the parsed info once a newer version is confirmed.
 */
package com.zenvirix.appupdate.proxy;

import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;

/**
 * 根据是否有新版本的提示框
 */
public interface IUpdatePrompter {
    void showPrompt(HHSoftAppUpdateInfo updateInfo);
}
