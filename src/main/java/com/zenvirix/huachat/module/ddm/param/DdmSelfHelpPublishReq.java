/*
 * Collects the goods fields through setters and turns them into two maps when asked: initParamMap
 * gives the text values and initParamFileMap the pictures under image0, image1 and so on. Both
 * maps read the fields at call time, so every setter must run before they are built. Content,
 * merchant id, goods name, price, code, user id and the picture list are read only by these
 * methods.
 */
package com.zenvirix.huachat.module.ddm.param;

import com.zenvirix.huachat.model.GalleryInfo;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A self-help goods dynamic to publish for the bound shop: the goods, its classes and pictures.
 * Also carries the classes picked on the class list page back to its caller.
 */
public class DdmSelfHelpPublishReq implements Serializable {
    /**
     * Each field's name matches its key in initParamMap, but the keys there are literal strings,
     * so renaming a field leaves its key as it was.
     */
    private String first_class_id;
    private String first_class_name;
    private String second_class_id;
    private String second_class_name;
    private String third_class_id;
    private String third_class_name;
    private String content;
    private String ddm_merchant_id;
    private String goods_name;
    private String goods_price;
    private String huaxin_code;
    /**
     * The pictures, possibly ending with the "add" placeholder of the picking grid.
     */
    private List<GalleryInfo> list;
    private String user_id;

    public String getFirst_class_id() {
        return first_class_id;
    }

    public void setFirst_class_id(String first_class_id) {
        this.first_class_id = first_class_id;
    }

    public String getFirst_class_name() {
        return first_class_name;
    }

    public void setFirst_class_name(String first_class_name) {
        this.first_class_name = first_class_name;
    }

    public String getSecond_class_id() {
        return second_class_id;
    }

    public void setSecond_class_id(String second_class_id) {
        this.second_class_id = second_class_id;
    }

    public String getSecond_class_name() {
        return second_class_name;
    }

    public void setSecond_class_name(String second_class_name) {
        this.second_class_name = second_class_name;
    }

    public String getThird_class_id() {
        return third_class_id;
    }

    public void setThird_class_id(String third_class_id) {
        this.third_class_id = third_class_id;
    }

    public String getThird_class_name() {
        return third_class_name;
    }

    public void setThird_class_name(String third_class_name) {
        this.third_class_name = third_class_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDdm_merchant_id(String ddm_merchant_id) {
        this.ddm_merchant_id = ddm_merchant_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setHuaxin_code(String huaxin_code) {
        this.huaxin_code = huaxin_code;
    }

    public void setList(List<GalleryInfo> list) {
        this.list = list;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The text fields, keyed by their field names.
     */
    public Map<String, String> initParamMap() {
        // A HashMap takes null values, so a field never set goes in as a null under its key rather
        // than being left out; the map keeps no order.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("huaxin_code", huaxin_code);
        params.put("ddm_merchant_id", ddm_merchant_id);
        params.put("goods_name", goods_name);
        params.put("goods_price", goods_price);
        params.put("content", content);
        params.put("first_class_id", first_class_id);
        params.put("first_class_name", first_class_name);
        params.put("second_class_id", second_class_id);
        params.put("second_class_name", second_class_name);
        params.put("third_class_id", third_class_id);
        params.put("third_class_name", third_class_name);
        return params;
    }

    /**
     * One file part a picture, image0, image1, ... in list order; the "add" placeholder is no
     * picture and is skipped.
     */
    public Map<String, String> initParamFileMap() {
        // A LinkedHashMap keeps the pictures in list order, so image0 is the first real picture.
        Map<String, String> map = new LinkedHashMap<>();
        // A null list gives an empty map; any element must be non-null, since its thumbImg is
        // read.
        if (list != null) {
            for (GalleryInfo info : list) {
                // "add".equals is false for a null thumbImg, so an item with no thumbnail still
                // counts as a picture; the value sent is sourceImg.
                if (!"add".equals(info.getThumbImg())) {
                    // The key counts pictures already added rather than the loop index, so a
                    // placeholder leaves no gap: [A, add, B] gives image0=A and image1=B.
                    map.put("image" + map.size(), info.getSourceImg());
                }
            }
        }
        return map;
    }
}
