/*
 * Exposes the order, goods, price, quantity and state values that a buyer-side order list row
 * reads from each entry. Money amounts and counts come back as strings, while the order type is an
 * int and the expiry time a long.
 */
package com.zenvirix.huachat.proxy;

public interface BaseOrderBuyerListImp {
    String getLocalUnit();

    String getGoodsImage();

    String getOrderName();

    int getOrderType();

    String getOrderState();

    String getOrderLogo();

    String getOrderId();

    boolean isSelected();

    long getExpireTime();

    String getOrderStatus();


    String getTotalMoney();

    String getTotalBuyNum();

    String getUnsettleTotalMoney();

    String getRefundState();

    String getGoodsName();

    String getGoodsPrice();

    String getBuyNum();

    String getGoodsPriceOriginal();
}
