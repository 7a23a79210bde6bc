/*
 * Opens a merchant's goods list in an external app chosen by source type.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.util.Log;

public class CommonUtils {


    /**
     * @param context     上下文
     * @param merchantNum 商户号
     * @param type        商品来源（1点德编码：2南都）
     */
    public static final void jumpThirdPartGoodsListActivity(Context context, String merchantNum, String type) {
        Log.e("chen", "jumpThirdPartGoodsListActivity==" + type);
        // The type string is parsed with default 0. "1" opens the list through DdmUtils and "2"
        // through NdmUtils, each with an empty source type; any other result, such as 0, does
        // nothing.
        int jumpType = TurnsUtils.getInt(type, 0);
        Log.e("chen", "jumpThirdPartGoodsListActivity==" + jumpType);
        switch (jumpType) {
            case 1: {//点德编码
                DdmUtils.jumpDdmGoodsListActivity(context, "", merchantNum);
                break;
            }
            case 2: {//南都
                NdmUtils.jumpNdmGoodsListActivity(context, "", merchantNum);
                break;
            }
            default:
                break;
        }
    }

}
