/*
 * Collects a shop id, a brand id, a duty-free id and a list of invoice entries, and turns them
 * into request payloads. initFileUploadParam builds an image upload request from each invoice's
 * local image path. initParamMap gives a plain string map. getParaParams builds a JSON string with
 * Base64-encoded values and AES-encrypts it. Both payload methods share getInvoiceListStr, which
 * hands each entry to FreeShopInvoiceInfoReq.getInvoiceStr. brandId and dutyFreeId start as "0",
 * while shopId stays null until it is set.
 */
package com.zenvirix.huachat.module.freeshop.param;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeShopInvoiceAddReq {

    private Context context;
    private String brandId;
    private String shopId;
    private String dutyFreeId;
    private List<FreeShopInvoiceInfoReq> invoiceList;

    public FreeShopInvoiceAddReq() {
        brandId = "0";
        dutyFreeId = "0";
        invoiceList = new ArrayList<>();
    }

    /**
     * Adds one BaseFileInfoModel per invoice, in list order, built from its imagePath, so upload
     * entries line up index by index with invoiceList; "2" is passed to FileUploadParamReq as
     * given.
     */
    public FileUploadParamReq initFileUploadParam() {
        FileUploadParamReq paramReq = new FileUploadParamReq("2");
        List<BaseFileInfoModel> mMedicineImageList = new ArrayList<>();
        for (FreeShopInvoiceInfoReq info : invoiceList) {
            mMedicineImageList.add(new BaseFileInfoModel(info.getImagePath()));
        }
        paramReq.setImageList(mMedicineImageList);
        return paramReq;
    }

    public Map<String, String> initParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("duty_free_id", dutyFreeId);
        params.put("shop_id", shopId);
        params.put("brand_id", brandId);
        // invoice_list goes in as one JSON array string rather than as separate keys per invoice.
        params.put("invoice_list", getInvoiceListStr());
        return params;
    }

    /**
     * Joins each invoice's JSON object with commas inside brackets, so two invoices give
     * [{...},{...}]; a null or empty list yields an empty string.
     */
    private String getInvoiceListStr() {
        StringBuilder tempBuilder = new StringBuilder();
        if (invoiceList != null && invoiceList.size() > 0) {
            tempBuilder.append("[");
            for (int i = 0; i < invoiceList.size(); i++) {
                tempBuilder.append(invoiceList.get(i).getInvoiceStr());
                if (i != invoiceList.size() - 1) {
                    tempBuilder.append(",");
                }
            }
            tempBuilder.append("]");
        }
        return tempBuilder.toString();
    }

    public String getParaParams() {
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("{");
        // Only the values are Base64-encoded and the keys stay plain; invoice_list is embedded raw
        // below because each invoice already encodes its own values.
        paraBuilder.append("\"shop_id\":\"").append(HHSoftEncodeUtils.encodeBase64(shopId)).append("\",");
        paraBuilder.append("\"duty_free_id\":\"").append(HHSoftEncodeUtils.encodeBase64(dutyFreeId)).append("\",");
        paraBuilder.append("\"brand_id\":\"").append(HHSoftEncodeUtils.encodeBase64(brandId)).append("\",");
        // v carries the app version name from SystemUtils, encoded like the other values.
        paraBuilder.append("\"v\":\"").append(HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()))
                .append("\",");
        paraBuilder.append("\"invoice_list\":").append(getInvoiceListStr());
        paraBuilder.append("}");
        // The finished JSON text is AES-encrypted with a fixed key through the library helper, and
        // the encrypted string is what the caller receives.
        return HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(), "YOUR_AES_KEY_HERE");
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getDutyFreeId() {
        return dutyFreeId;
    }

    public void setDutyFreeId(String dutyFreeId) {
        this.dutyFreeId = dutyFreeId;
    }

    public List<FreeShopInvoiceInfoReq> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<FreeShopInvoiceInfoReq> invoiceList) {
        this.invoiceList = invoiceList;
    }
}
