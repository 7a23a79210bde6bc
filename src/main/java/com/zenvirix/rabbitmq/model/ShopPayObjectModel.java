/*
 * Describes a payment receipt and converts it to and from JSON. toReceiptJson writes the text that
 * goes into a BaseObjectsModel's content, and obtainPayInfo reads that same text back into the
 * fields. The field names match the JSON keys one to one, so a key renamed in one method must be
 * renamed in the other.
 */
package com.zenvirix.rabbitmq.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>收款消息的内容</p>: the payer (id, login name, nick name, sex), the pay state (type, as
 * ConstantParam.PayState), the amount and the user who collects. It travels as JSON text in
 * the content of a BaseObjectsModel.
 */
public class ShopPayObjectModel {
    /**
     * Field names use the JSON key spelling, with underscores, so the getters and setters carry
     * the underscores too.
     */
    private String user_id;
    private String login_name;
    private String nick_name;
    private String sex;
    /**
     * The pay state as a string, compared against ConstantParam.PayState.
     */
    private String type;
    /**
     * Kept as text, so the JSON carries the amount exactly as it was set and does no number
     * formatting.
     */
    private String amount;
    private String receipt_user_id;

    /**
     * putOpt skips null fields, so an unset field is left out of the JSON rather than written as
     * null. A JSONException is printed and "" is returned.
     */
    public String toReceiptJson() {
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("user_id", user_id);
            jsonObject.putOpt("login_name", login_name);
            jsonObject.putOpt("nick_name", nick_name);
            jsonObject.putOpt("sex", sex);
            jsonObject.putOpt("type", type);
            jsonObject.putOpt("amount", amount);
            jsonObject.putOpt("receipt_user_id", receipt_user_id);
            s = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Fills this instance from the JSON text toReceiptJson writes and returns it.
     */
    public ShopPayObjectModel obtainPayInfo(String json) {
        // Overwrites every field from the given text and returns this instance, so a call can be
        // chained after the constructor. A key missing from the JSON becomes "" through optString.
        try {
            JSONObject jsonObject = new JSONObject(json);
            user_id = jsonObject.optString("user_id");
            login_name = jsonObject.optString("login_name");
            nick_name = jsonObject.optString("nick_name");
            sex = jsonObject.optString("sex");
            type = jsonObject.optString("type");
            amount = jsonObject.optString("amount");
            receipt_user_id = jsonObject.optString("receipt_user_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReceipt_user_id(String receipt_user_id) {
        this.receipt_user_id = receipt_user_id;
    }
}
