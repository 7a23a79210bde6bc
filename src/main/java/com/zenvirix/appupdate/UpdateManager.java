/*
 * Builds and runs an app update check. Builder collects the activity, network manager, check
 * address, method name, request params, headers, checker, prompter and target file path, and build
 * rejects a missing required one. update calls the checker's onBeforeCheck, tests connectivity,
 * then asks the checker to query the server. Each path reaches onAfterCheck: no network, a
 * response or an error. A response is parsed into update info, and the prompter is shown only when
 * the checker reports a newer version.
 */
package com.zenvirix.appupdate;

import android.app.Activity;
import android.util.Log;

import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;
import com.zenvirix.appupdate.proxy.IUpdateChecker;
import com.zenvirix.appupdate.proxy.IUpdatePrompter;
import com.zenvirix.appupdate.util.UpdateUtils;

import java.util.Map;

/**
 * 使用构造者模式 构造UpdateManager，这里将构造和创建分离
 * 对构造具体过程封装，统一调用
 * 对应用界面的升级 提供具体更新服务
 * 只需要简单配置即可
 */
public class UpdateManager {

    private Activity mActivity;
    /**
     * Holds the result parsed from the latest server response. It is replaced on each response and
     * can be null when parsing yields nothing.
     */
    private HHSoftAppUpdateInfo mUpdateInfo;

    private String mUpdateIp;
    private String mUpdateMethodName;
    private Map<String, String> mRequestParams;
    private Map<String, String> mRequestHeaders;

    private IUpdateChecker mUpdateChecker;
    private IUpdatePrompter mUpdatePrompter;
    private UpdateNetworkManager mUpdateNetworkManager;

    /**
     * Reachable only through Builder.build, so every instance has passed its required-field check.
     * The param and header maps are held as the same objects the builder was given.
     */
    private UpdateManager(Builder builder) {
        this.mActivity = builder.getActivity();
        this.mUpdateNetworkManager = builder.getUpdateNetworkManager();
        this.mUpdateChecker = builder.getUpdateChecker();
        this.mUpdateIp = builder.getUpdateIp();
        this.mUpdateMethodName = builder.getUpdateMethodName();
        this.mRequestParams = builder.getParamsMap();
        this.mRequestHeaders = builder.getHeaderMap();
        this.mUpdatePrompter = builder.getUpdatePrompter();
    }

    @SuppressWarnings("unused")
    public static class Builder {
        private Map<String, String> mParamsMap;
        private Map<String, String> mHeaderMap;

        private String mUpdateIp;
        private String mUpdateMethodName;
        private String mTargetFilePath;

        private Activity mActivity;
        private IUpdateChecker mUpdateChecker;
        private IUpdatePrompter mUpdatePrompter;
        private UpdateNetworkManager mUpdateNetworkManager;

        //Activity用于获取Context的引用
        public Activity getActivity() {
            return mActivity;
        }

        /**
         * @param activity : 使用软件更新的Activity
         * @return 当前Build
         */
        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public UpdateNetworkManager getUpdateNetworkManager() {
            return mUpdateNetworkManager;
        }

        /**
         * @param networkManager : 调用者提供的网络框架
         * @return 当前Builder
         */
        public Builder setUpdateNetworkManager(UpdateNetworkManager networkManager) {
            this.mUpdateNetworkManager = networkManager;
            return this;
        }

        public IUpdateChecker getUpdateChecker() {
            return mUpdateChecker;
        }

        /**
         * @param updateChecker : 检测app是否有新版本的类
         * @return 当前Builder
         */
        public Builder setUpdateChecker(IUpdateChecker updateChecker) {
            this.mUpdateChecker = updateChecker;
            return this;
        }

        public IUpdatePrompter getUpdatePrompter() {
            return mUpdatePrompter;
        }

        /**
         * @param updatePrompter : 提示是否下载新app的UI
         * @return 当前Builder
         */
        public Builder setUpdatePrompter(IUpdatePrompter updatePrompter) {
            this.mUpdatePrompter = updatePrompter;
            return this;
        }

        public String getUpdateIp() {
            return mUpdateIp;
        }

        /**
         * 检测升级的url
         *
         * @param updateIP : 调用者提供的HTTP url，转给IUpdateChecker进行检测是否为最新版本
         * @return 当前Builder
         */
        public Builder setUpdateIp(String updateIP) {
            this.mUpdateIp = updateIP;
            return this;
        }

        public String getUpdateMethodName() {
            return mUpdateMethodName;
        }

        /**
         * @param methodName : 调用httpUrl的方法
         * @return 当前Builder
         */
        public Builder setUpdateMethodName(String methodName) {
            this.mUpdateMethodName = methodName;
            return this;
        }

        public String getTargetFilePath() {
            return mTargetFilePath;
        }

        /**
         * @param targetFilePath : 调用者配置的file存放的特定位置
         * @return 当前Builder
         */
        public Builder setTargetFilePath(String targetFilePath) {
            this.mTargetFilePath = targetFilePath;
            return this;
        }

        public Map<String, String> getParamsMap() {
            return mParamsMap;
        }

        /**
         * @param paramsMap : 调用者提供的接口要传的参数
         * @return 当前Builder
         */
        public Builder setParamsMap(Map<String, String> paramsMap) {
            this.mParamsMap = paramsMap;
            return this;
        }

        public Map<String, String> getHeaderMap() {
            return mHeaderMap;
        }

        /**
         * @param headerMap : 调用者提供的接口要传的请求头
         * @return 当前builder
         */
        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.mHeaderMap = headerMap;
            return this;
        }

        /**
         * 构建软件升级管理类 UpdateManager，使外部触发更新的地方
         * 设定好自己想要配置的项目
         *
         * @return 构造好的UpdateManager
         */
        public UpdateManager build() {
            Log.i("hhlog", "build==");
            // Only these five fields are required. The checker and prompter are not tested here,
            // yet update uses the checker at once and may call the prompter, so both must be set
            // before update runs.
            if (getActivity() == null
                    || getUpdateNetworkManager() == null
                    || getUpdateIp() == null
                    || getUpdateMethodName() == null
                    || getTargetFilePath() == null) {
                throw new NullPointerException("The required parameters cannot be empty");
            }
            return new UpdateManager(this);
        }
    }

    /**
     * 开始更新app
     */
    public void update() {
        // onBeforeCheck always runs first. Each branch below then ends in exactly one
        // onAfterCheck, so any loading state the checker starts here gets closed.
        mUpdateChecker.onBeforeCheck();
        // With no connected network the server is never contacted, and the check ends right away.
        if (UpdateUtils.checkNetwork(mActivity)) {
            checkNewApp();
        } else {
            mUpdateChecker.onAfterCheck();
        }
    }

    /**
     * 判断是否有新版，如有，则执行自定义提示框
     */
    private void checkNewApp() {
        // The stored address, method name, params and headers go to the checker unchanged. The
        // callback below gets the raw server reply.
        mUpdateChecker.checkVersion(mUpdateIp, mUpdateMethodName, mRequestParams, mRequestHeaders,
                new UpdateNetworkManager.Callback() {
                    @Override
                    public void onResponse(String response) {
                        //执行后续操作
                        mUpdateChecker.onAfterCheck();
                        //将server下发的数据解析成HHSoftAppUpdateInfo对象
                        mUpdateInfo = mUpdateChecker.processCheckResult(response);
                        // A prompt needs both a non-null parse result and a positive version
                        // comparison. If either fails, nothing is shown and the info stays stored.
                        if (mUpdateInfo != null && mUpdateChecker.hasNewVersion(mUpdateInfo.getVersionNum())) {
                            //执行自定义提示框
                            mUpdatePrompter.showPrompt(mUpdateInfo);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        //网络错误
                        mUpdateChecker.onAfterCheck();
                    }
                });
    }
}
