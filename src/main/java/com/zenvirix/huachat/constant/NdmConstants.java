/*
 * Names used to reach the NDM app: its package, two activity class names and a download page
 * address, laid out like DdmConstants.
 */
package com.zenvirix.huachat.constant;

/**
 * 功能:NDM相关常量
 */
public class NdmConstants {
    public static final String NDM_MAIN_ACTIVITY_NAME = "com.hhsoft.ndmstyle.base.MainActivity";
    public static final String NDM_PACKAGE_NAME = "com.hhsoft.ndmstyle";
    public static final String NDM_MERCHANT_HOME_ACTIVITY_NAME = "merry.koreashopbuyer.MainGoodsListActivity";

    /**
     * NDM下载路径
     */
    public static final String NDM_DOWNLOAD_URL = "http://download.appdist.example/down/ndmbuy.html";

}
