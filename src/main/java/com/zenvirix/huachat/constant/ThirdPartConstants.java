/*
 * Holds a third-party app id and the platform type codes; ThirdPlatformType is a source-retained
 * IntDef, so lint flags any int other than PLATFORM_TYPE_DDM or PLATFORM_TYPE_NDM where it
 * annotates.
 */
package com.zenvirix.huachat.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 功能:第三方软件参数
 */
public class ThirdPartConstants {
    /**
     * 微信key id
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";


    /**
     * 来至哪个平台
     * 1    DDM
     * 2    NDM
     */
    @IntDef({PLATFORM_TYPE_DDM, PLATFORM_TYPE_NDM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThirdPlatformType {

    }

    public static final int PLATFORM_TYPE_DDM = 1;
    public static final int PLATFORM_TYPE_NDM = 2;


}
