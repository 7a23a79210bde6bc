/*
 * Collects registration form values, seeds defaults in the constructor and converts them with
 * initParamMap into the string map sent for registration, hashing the password on the way. Callers
 * set fields through the setters and call initParamMap last, because the map is a snapshot of the
 * fields at that moment. The recommend_code_open flag is kept alongside the form values but is
 * never written to the map.
 */
package com.zenvirix.huachat.module.user.param;

import com.zenvirix.huachat.utils.MD5;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RegisterParam implements Serializable {
    private String loc_address;
    private String loc_city;
    private String loc_province;
    private String loc_country;
    private String nick_name;
    private String login_pwd;
    private String country_code;
    private String sex;
    private String device_token;
    private String device_type;
    private String lng;
    private String lat;
    private String user_tel;
    private String region_id;
    private String verify_code;
    private String recommend_code;
    /**
     * Defaults to false and is read only through its accessors; initParamMap never includes it.
     */
    private boolean recommend_code_open = false;

    /**
     * Copies sixteen fields into a new HashMap under keys matching the field names. Fields the
     * constructor leaves unset, such as nick_name, user_tel, verify_code or lat, stay null unless
     * a setter ran, and HashMap keeps them as null values rather than dropping the key.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("loc_address", loc_address);
        params.put("loc_city", loc_city);
        params.put("loc_province", loc_province);
        params.put("loc_country", loc_country);
        params.put("country_code", country_code);
        params.put("nick_name", nick_name);
        // The stored login_pwd stays raw and only the map value passes through MD5.getMD5. Calling
        // initParamMap twice therefore hashes the same raw text each time instead of hashing an
        // already hashed value, and getLogin_pwd still returns the raw input.
        params.put("login_pwd", MD5.getMD5(login_pwd));
        params.put("sex", sex);
        params.put("device_type", device_type);
        params.put("device_token", device_token);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("user_tel", user_tel);
        params.put("verify_code", verify_code);
        params.put("region_id", region_id);
        params.put("recommend_code", recommend_code);
        return params;
    }

    /**
     * Sets fixed defaults for region, device type, sex and country code. The four location fields
     * get empty strings, so they are sent as empty text when no location was filled in.
     */
    public RegisterParam() {
        this.region_id = "1";
        this.device_type = "0";
        this.sex = "0";
        this.country_code = "86";
        this.loc_address = "";
        this.loc_city = "";
        this.loc_province = "";
        this.loc_country = "";
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getLoc_address() {
        return loc_address;
    }

    public void setLoc_address(String loc_address) {
        this.loc_address = loc_address;
    }

    public String getLoc_city() {
        return loc_city;
    }

    public void setLoc_city(String loc_city) {
        this.loc_city = loc_city;
    }

    public String getLoc_province() {
        return loc_province;
    }

    public void setLoc_province(String loc_province) {
        this.loc_province = loc_province;
    }

    public String getLoc_country() {
        return loc_country;
    }

    public void setLoc_country(String loc_country) {
        this.loc_country = loc_country;
    }

    public boolean isRecommend_code_open() {
        return recommend_code_open;
    }

    public void setRecommend_code_open(boolean recommend_code_open) {
        this.recommend_code_open = recommend_code_open;
    }

    public String getRecommend_code() {
        return recommend_code;
    }

    public void setRecommend_code(String recommend_code) {
        this.recommend_code = recommend_code;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getUser_tel() {
        return user_tel;
    }

    public void setUser_tel(String user_tel) {
        this.user_tel = user_tel;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLogin_pwd() {
        return login_pwd;
    }

    /**
     * Takes the raw password; hashing happens only when initParamMap builds the map.
     */
    public void setLogin_pwd(String login_pwd) {
        this.login_pwd = login_pwd;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
