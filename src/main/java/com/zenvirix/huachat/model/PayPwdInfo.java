/*
 * Bundles what a payment-password step is given: an int mark, key_id and money strings, a Context
 * and an HHSoftCallBack listener. Plain setters fill it and nothing is checked.
 */
package com.zenvirix.huachat.model;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;

public class PayPwdInfo {
    private int mark;
    private String key_id;
    private String money;
    /**
     * The Context reference itself is stored, so this object keeps that Context reachable for as
     * long as it lives.
     */
    private Context context;
    /**
     * Stored as given; nothing here calls the listener.
     */
    private HHSoftCallBack listener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public HHSoftCallBack getListener() {
        return listener;
    }

    public void setListener(HHSoftCallBack listener) {
        this.listener = listener;
    }
}
