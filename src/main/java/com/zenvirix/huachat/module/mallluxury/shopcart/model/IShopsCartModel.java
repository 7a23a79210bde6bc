/*
 * Contract for the shop cart model: it holds the merchant list, hands out one merchant's size list
 * by position, and issues user-scoped requests to load the cart, change an item's quantity, delete
 * checked lines and batch-confirm an order, each reporting through a BaseMVPCallBack typed to
 * MallLuxuryShopCartFragment.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart.model;

import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.MallLuxuryShopCartFragment;
import com.zenvirix.huachat.module.mallluxury.shopcart.base.BaseMVPCallBack;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartCheckedInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;

import java.util.List;

public interface IShopsCartModel {

	List<LuxuryShopCartInfo> getShopCarMerchantList();

	void setShopCarMerchantList(List<LuxuryShopCartInfo> list);

	List<SizeInfo> getShopCarMerchantGoodsList(int position);

	void getShopCarJson(String userID, BaseMVPCallBack<MallLuxuryShopCartFragment> callBack);

	void editShopCarInfo(String userID, String goodsID, String supplierID, String itemID, String itemNum,
			BaseMVPCallBack<MallLuxuryShopCartFragment> callBack);

	/**
	 * Delete and batch order take the same LuxuryShopCartCheckedInfo list, so one selection of
	 * checked lines can drive either request.
	 */
	void deleteShopCarGoods(String userID, List<LuxuryShopCartCheckedInfo> checkedInfoList, BaseMVPCallBack<MallLuxuryShopCartFragment> callBack);

	void batchConfirmOrder(String userID, List<LuxuryShopCartCheckedInfo> checkedInfoList, BaseMVPCallBack<MallLuxuryShopCartFragment> callBack);
}
