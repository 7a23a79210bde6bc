package com.zenvirix.appupdate.proxy;

import com.zenvirix.appupdate.UpdateNetworkManager;
import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;

import java.util.Map;

/**
 * 负责检查是否需要更新
 */
public interface IUpdateChecker {

    /**
     * 在检查更新服务器之前的一些准备工作
     */
    void onBeforeCheck();

    /**
     * @param updateIP:         检测升级的地址
     * @param mUpdateMethodName ：调用的方法
     * @param requestParams:    请求带参数
     * @param requestHeader:    请求带请求头
     * @param callback:         网络请求结果回调
     */
    void checkVersion(String updateIP,
                      String mUpdateMethodName,
                      Map<String, String> requestParams,
                      Map<String, String> requestHeader,
                      UpdateNetworkManager.Callback callback);

    /**
     * 检查更新服务器后所需要的一些处理工作
     */
    void onAfterCheck();

    /**
     * @param result : 检查服务器回包
     * @return 解析得到的HHSoftAppUpdateInfo实体类
     */
    HHSoftAppUpdateInfo processCheckResult(String result);

    /**
     * @param newVersionNum :新包版本号
     * @return 检查新版本与当前版本比较结果
     */
    boolean hasNewVersion(String newVersionNum);
}
