/*
 * Presenter contract for the luxury-mall cart screen. It mixes cart-wide actions (load by member,
 * select or clear all, settle, batch delete) with per-item actions that pick goods by a merchant
 * position and a position in that merchant's list. It also exposes the merchant and goods lists
 * the view displays.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart.presenter;

import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;

import java.util.List;

public interface IShopCarPresenter {

    String[] pSetShopCarCheckGoodsNumAndMoney();


    void pChangeMerchantCheckState(int merchantPosition);


    void pAddGoodsNum(String shopId, int merchantPosition, int resultPosition);


    void pReduceGoodsNum(String shopId, int merchantPosition, int resultPosition);


    void pChangeGoodsCheckState(int merchantPosition, int resultPosition);


    void pToMerchantPage(int merchantPosition);


    void pDeleteShopsCartGoodsBatch(String memberId);

    void pDeleteShopCarGoodsAfterOrderSuccess();

    void pChangeShopCarGoodsNum(String goodsId, int merchantPosition, int resultPosition, String goodsNum);

    List<LuxuryShopCartInfo> getMerchantData();

    List<SizeInfo> getMerchantGoodsData(int position);

    void pChangeShopsCartState(int state);

    void pGoSettle(String memberId);

    void initData(String memberId);

    void pChangeShopsCartAllGoodsState(int state);

}
