/*
 * Holds the prepayment data of a web payment as plain fields with getters and setters: a trade
 * number, the pending payment details kept as one encoded string, and a uuid. Nothing here parses
 * or checks any of them.
 */
package com.albetia.business.im.plugin.model;

/**
 * @describe 网页支付预付款信息
 */
public class WebClientPrePayInfoModel {
    /**
     * 交易号
     */
    private String trade_no;
    /**
     * 待确认的支付信息（URL编码的JSON：total_amount、subject）
     */
    private String hx_confirm_pay;
    private String uuid;

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getHx_confirm_pay() {
        return hx_confirm_pay;
    }

    public void setHx_confirm_pay(String hx_confirm_pay) {
        this.hx_confirm_pay = hx_confirm_pay;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
