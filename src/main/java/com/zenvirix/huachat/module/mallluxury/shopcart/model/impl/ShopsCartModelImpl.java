/*
 * Keeps the shopping cart's merchant list in memory and forwards cart requests to
 * MallLuxuryDataManager. Each network method has the same shape: a response with code 100 goes to
 * the callback's onSuccess, any other code goes to onFail, and a transport error goes to onFail
 * with a response built by netError. No state is shared between calls except the merchant list.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart.model.impl;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.module.mallluxury.shopcart.MallLuxuryShopCartFragment;
import com.zenvirix.huachat.module.mallluxury.shopcart.base.BaseMVPCallBack;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.IShopsCartModel;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartCheckedInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopsCartModelImpl implements IShopsCartModel {
    /**
     * Starts empty, so reads before any set see no merchants. The setter stores the caller's list
     * reference itself, so later changes the caller makes to that list show up here.
     */
    private List<LuxuryShopCartInfo> shopCartInfos = new ArrayList<>();

    @Override
    public void setShopCarMerchantList(List<LuxuryShopCartInfo> list) {
        shopCartInfos = list;
    }

    @Override
    public List<LuxuryShopCartInfo> getShopCarMerchantList() {
        return shopCartInfos;
    }

    @Override
    public List<SizeInfo> getShopCarMerchantGoodsList(int merchantPosition) {
        // merchantPosition must be a valid index into the merchant list. An out-of-range value
        // throws IndexOutOfBoundsException from List.get rather than returning an empty list.
        return shopCartInfos.get(merchantPosition).getSizeInfos();
    }

    @Override
    public void getShopCarJson(String userId, BaseMVPCallBack<MallLuxuryShopCartFragment> callback) {
        // A response code of 100 is success; any other code goes to onFail with the whole
        // response. A transport failure goes to onFail with code -1 and the network error text.
        MallLuxuryDataManager.shopCartList(userId, (call, response) -> {
            if (100 == response.code) {
                callback.onSuccess(response.object);
            } else {
                callback.onFail(response);
            }
        }, (call, t) -> callback.onFail(netError()));
    }

    @Override
    public void deleteShopCarGoods(String memberId, List<LuxuryShopCartCheckedInfo> shopId, BaseMVPCallBack<MallLuxuryShopCartFragment> callback) {
        // Unlike getShopCarJson, the success path here passes the whole response, not its object,
        // so the callback must unwrap it.
        MallLuxuryDataManager.delShopCart(memberId, shopId, (call, response) -> {
            if (100 == response.code) {
                callback.onSuccess(response);
            } else {
                callback.onFail(response);
            }
        }, (call, t) -> callback.onFail(netError()));
    }

    @Override
    public void editShopCarInfo(String memberId, String shopId, String goodsId, String sizeId, String astrict_num, BaseMVPCallBack<MallLuxuryShopCartFragment> callback) {
        MallLuxuryDataManager.editShopcart(memberId, shopId, goodsId, sizeId, astrict_num, (call, response) -> {
            if (100 == response.code) {
                callback.onSuccess(response);
            } else {
                callback.onFail(response);
            }
        }, (call, t) -> callback.onFail(netError()));
    }

    @Override
    public void batchConfirmOrder(String userId, List<LuxuryShopCartCheckedInfo> shopId, BaseMVPCallBack<MallLuxuryShopCartFragment> callback) {
        MallLuxuryDataManager.batchConfirmOrder(userId, shopId, (call, response) -> {
            if (100 == response.code) {
                callback.onSuccess(response);
            } else {
                callback.onFail(response);
            }
        }, (call, t) -> callback.onFail(netError()));
    }

    /**
     * Builds a new response for each failure, with code -1 so it never matches the success code
     * 100. The message is read from a string resource through the application instance, which must
     * already exist when a network error is reported.
     */
    private static HHSoftBaseResponse netError() {
        HHSoftBaseResponse failure = new HHSoftBaseResponse();
        failure.code = -1;
        failure.msg = HuaChatApplication.getInstance().getString(R.string.hh_net_error);
        return failure;
    }
}
