/*
 * Parses the JSON payload of a coupon moment into display fields: title, IDs, name, amount, unit
 * symbol, minimum charge, start and expiry times, and limit text.
 */
package com.zenvirix.huachat.module.moment.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>优惠券对象</p>
 */
public class MomentsCouponObject extends MomentsContentObject {
    /**
     * Only userCouponID, couponID, couponName and symbol have defaults. Title, amount, minimum
     * charge, the two times and limit stay null if the JSON fails to parse.
     */
    private String title;//标题
    private String userCouponID = "0";//好店通用券的用户券主键ID
    private String couponID = "0";
    private String couponName = "";//优惠券名称
    private String couponAmount;//优惠券金额
    private String symbol = "";//{symbol}：单位。
    private String minimumCharge;//优惠券的最低消费金额
    private String startTime;//优惠券的开始时间
    private String expiryTime;//优惠券的到期时间
    private String limit;//限制条件。

    /**
     * On success, every field takes optString's result, so missing keys give "" and overwrite the
     * "0" defaults. On a JSONException, the stack trace is printed and the object keeps its
     * initial values rather than failing.
     */
    public MomentsCouponObject(String txtJson) {
        try {
            JSONObject object = new JSONObject(txtJson);
            title = object.optString("title");
            userCouponID = object.optString("user_coupon_id");
            couponID = object.optString("coupon_id");
            couponName = object.optString("coupon_name");
            couponAmount = object.optString("coupon_amount");
            symbol = object.optString("symbol");
            minimumCharge = object.optString("minimum_charge");
            startTime = object.optString("start_time");
            expiryTime = object.optString("expiry_time");
            limit = object.optString("limit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUserCouponID() {
        return userCouponID;
    }

    public String getCouponID() {
        return couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getMinimumCharge() {
        return minimumCharge;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getLimit() {
        return limit;
    }
}
