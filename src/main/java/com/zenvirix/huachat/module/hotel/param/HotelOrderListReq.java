/*
 * Builds the query for a page of the member's hotel orders. The constructor fills in defaults and
 * reads the member ID once from UserInfoUtils with the given Context. Setters then narrow the
 * filters or move to another page, and initParamMap turns the current field values into a fresh
 * map keyed by snake_case names. Because the map is built at call time, setters must run before
 * initParamMap for their values to be sent.
 */
package com.zenvirix.huachat.module.hotel.param;

import android.content.Context;

import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 酒店订单列表
 */

public class HotelOrderListReq implements Serializable {

    /**
     * Starts at 1 from the constructor; nothing limits it, so zero or negative values go into the
     * map as they are.
     */
    private int page;//true //页码
    private int pageSize;//true //页大小
    private String userID;//true //用H中会员ID
    private String stateMark;//true //订单状态标识:-1:全部订单,0:待生成订单,1:待支付,2:已付款,3:被取消,4:下单失败,5:已入住,6:已离店,7:预付款处理中,8:已申请退款,9:已拒绝退款
    private String contact;//true //联系人
    private String orderSN;//true //订单编号
    private String addTimeEnd;//true //下单截止时间
    private String addTimeStart;//true //下单开始时间
    private String checkInDateEnd;//true //入住截止时间
    private String checkInDateStart;//true //入住开始时间
    private String nameLast;//true //入住人姓
    private String nameFirst;//true //入住人名
    private String hotelName;//true //酒店名称
    private String orderMark;//true //订单标识：1、酒店订单 2、民宿订单 3、旅游体验（墙外产品）

    /**
     * Filters start as empty strings rather than null, so each filter key in the built map holds a
     * non-null value until a setter stores null.
     */
    public HotelOrderListReq(Context context) {
        setStateMark("-1");
        setContact("");
        setOrderSN("");
        setAddTimeEnd("");
        setAddTimeStart("");
        setCheckInDateEnd("");
        setCheckInDateStart("");
        setNameLast("");
        setNameFirst("");
        setHotelName("");
        setOrderMark("0");
        setPageSize(15);
        setPage(1);
        // The member ID is read only here; if the logged-in member changes later, setUserID must
        // be called or the old ID is sent.
        setUserID(UserInfoUtils.getUserID(context));
    }

    /**
     * Returns a new HashMap on each call with 14 keys, so later setter calls do not alter a map
     * already returned; HashMap gives no fixed key order.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", getUserID());
        // Integers become text by concatenation, so the defaults give "15" for page_size and "1"
        // for page.
        paramMap.put("page_size", pageSize + "");
        paramMap.put("page", page + "");

        paramMap.put("state_mark", stateMark);//订单状态标识
        paramMap.put("contact", contact);//联系人
        paramMap.put("order_sn", orderSN);//订单编号
        paramMap.put("add_time_end", addTimeEnd);//下单截止时间
        paramMap.put("add_time_start", addTimeStart);//下单开始时间
        paramMap.put("check_in_date_end", checkInDateEnd);//入住截止时间
        paramMap.put("check_in_date_start", checkInDateStart);//入住开始时间
        paramMap.put("name_last", nameLast);//入住人姓
        paramMap.put("name_first", nameFirst);//入住人名
        paramMap.put("hotel_name", hotelName);//酒店名称
        paramMap.put("order_mark", orderMark);//订单标识
        return paramMap;
    }

    public String getStateMark() {
        return stateMark;
    }

    public void setStateMark(String stateMark) {
        this.stateMark = stateMark;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public String getAddTimeEnd() {
        return addTimeEnd;
    }

    public void setAddTimeEnd(String addTimeEnd) {
        this.addTimeEnd = addTimeEnd;
    }

    public String getAddTimeStart() {
        return addTimeStart;
    }

    public void setAddTimeStart(String addTimeStart) {
        this.addTimeStart = addTimeStart;
    }

    public String getCheckInDateEnd() {
        return checkInDateEnd;
    }

    public void setCheckInDateEnd(String checkInDateEnd) {
        this.checkInDateEnd = checkInDateEnd;
    }

    public String getCheckInDateStart() {
        return checkInDateStart;
    }

    public void setCheckInDateStart(String checkInDateStart) {
        this.checkInDateStart = checkInDateStart;
    }

    public String getNameLast() {
        return nameLast;
    }

    public void setNameLast(String nameLast) {
        this.nameLast = nameLast;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public void setNameFirst(String nameFirst) {
        this.nameFirst = nameFirst;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getOrderMark() {
        return orderMark;
    }

    public void setOrderMark(String orderMark) {
        this.orderMark = orderMark;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    /**
     * Stores any int without a bounds check; the value reaches the map on the next initParamMap
     * call.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
