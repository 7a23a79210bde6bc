/*
 * Names used to reach the DDM app: its package, the class names of two of its activities, and a
 * download page address.
 */
package com.zenvirix.huachat.constant;

/**
 * 功能:DDM相关常量
 */
public class DdmConstants {

    public static final String DDM_MAIN_ACTIVITY_NAME = "com.zenvirix.ddm.base.MainActivity";
    public static final String DDM_PACKAGE_NAME = "merry.koreashopbuyer";
    public static final String DDM_MERCHANT_HOME_ACTIVITY_NAME = "merry.koreashopbuyer.MainGoodsListActivity";
    /**
     * DDM下载路径
     */
    public static final String DDM_DOWNLOAD_URL = "http://download.appdist.example/down/ddmbuy.html";
}
