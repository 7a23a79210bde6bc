/*
 * Holds one delivery address as plain strings, passed through untouched. Each region level
 * (country, province, city, district) appears twice, as an ID and as a name, and nothing here
 * keeps the two in step. Setting an ID without its name therefore leaves them disagreeing.
 * isDefault and isUse are the text "1" or "0", not booleans. realName and idCard carry the
 * identity used for customs alongside the address. Being Serializable, an address can be put into
 * an Intent extra or a Bundle.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class UserAddressInfo implements Serializable {
    // address ID
    private String addressID;
    // consignee
    private String consignee;
    // phone number
    private String tel;
    // country ID
    private String countryID;
    // province ID
    private String provinceID;
    // city ID
    private String cityID;
    // district ID
    private String districtID;
    // country name
    private String countryName;
    // province name
    private String provinceName;
    // city name
    private String cityName;
    // district name
    private String districtName;
    // street and house
    private String addressDetail;
    // zip code
    private String zipCode;
    // 1: default address, 0: not
    private String isDefault;
    // 1: usable for the order, 0: not
    private String isUse;
    // real name for customs
    private String realName;
    // ID card number for customs
    private String idCard;
    // address type
    private String addressType;

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCountryID() {
        return countryID;
    }

    /**
     * Changing the country ID alone leaves provinceID, cityID, districtID and their names as they
     * were, so a caller that changes a higher level must reset the lower ones itself.
     */
    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getDistrictID() {
        return districtID;
    }

    public void setDistrictID(String districtID) {
        this.districtID = districtID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    /**
     * Holds only the street-and-house part; no field holds the whole address line, so a full
     * address is built by putting the region names in front of this one.
     */
    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getIsDefault() {
        return isDefault;
    }

    /**
     * Stored as the text given. Marking this address as default does not unmark any other address
     * object.
     */
    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * The ID card number is stored as given, with no format check or masking, so the getter
     * returns the full value.
     */
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }
}
