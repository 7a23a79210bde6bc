package com.zenvirix.huachat.module.mallluxury.shopcart.view;

import androidx.annotation.IntDef;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 包名 com.zenvirix.huachat.module.mallluxury.shopcart.view
 * 描述 购物车视图
 */

public interface IShopsCartView {
    /**
     * 显示toast
     *
     * @param type 显示信息类型     int类型
     */
    void vShowToast(int type);

    /**
     * 显示toast
     *
     * @param msg 显示信息        String类型
     */
    void vShowToast(String msg);

    /**
     * 显示加载动画
     *
     * @param type 显示信息类型     int类型
     */
    void vShowProgressDialog(int type);

    /**
     * 取消加载动画
     */
    void vDismissProgressDialog();

    /**
     * @param status 加载信息状态 枚举类型
     */
    void vChangeLoadState(HHSoftLoadStatus status);

    /**
     * @description 设置页面信息
     */
    void vSetPageInfo(ArrayList<LuxuryShopCartInfo> infoArrayList);

    /**
     * @description 设置列表为空时显示的信息
     */
    void vSetNodataHint(String msg);

    /**
     * @description 刷新Adapter
     */
    void vRefreshAdapter();

    /**
     * @param checkAndMoney 购物车选择的商品数量和总价 0 为数量，1为总价
     * @description 设置购物车选择的商品数量和总价
     */
    void vSetShopsCartCheckGoodsNumAndMoney(String[] checkAndMoney);

    /**
     * @description 点击编辑会自己商家或商品 0 为全部选择，1为全部取消选择
     */
    void vChangeShopsCartAllGoodsState(@ShopsCartAllGoodsState int state);

    /**
     * @description 改变购物车状态 编辑状态或非编辑状态
     */
    void vChangeShopsCartState(@ShopsCartState int state);

    /**
     * Opens the merchant identified by storeId; name is passed along alongside it.
     */
    void vToMerchant(String storeId, String name);

    void vSureOrder(LuxuryOrderConfirmInfo orderConfirmInfo);
    /**
     * Source-retention IntDef: only lint checks callers, and at runtime the state is a plain int,
     * so callers should pass NORMAl or EDIT.
     */
    @IntDef({ShopsCartState.NORMAl, ShopsCartState.EDIT})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartState {
        int NORMAl = 0;
        int EDIT = 1;
    }

    /**
     * CHECK is 0 and UNCHECK is 1, the reverse of a 0/1 boolean mapping, so callers must pass
     * these constants rather than a converted flag.
     */
    @IntDef({ShopsCartAllGoodsState.CHECK, ShopsCartAllGoodsState.UNCHECK})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShopsCartAllGoodsState {
        int CHECK = 0;
        int UNCHECK = 1;
    }
}
