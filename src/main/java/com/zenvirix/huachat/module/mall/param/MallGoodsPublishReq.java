/*
 * Serializable form holding the data of a goods item to publish: media, prices, stock, flags,
 * language data, specifications and fee rules, mostly as strings. getImageList turns the picked
 * images into BaseFileInfoModel entries, skipping any whose thumb image is the text "add" and
 * mapping the watermark flag to "2" or "1". isNeedUploadFile tells whether any image or video has
 * been chosen. The remaining members store and return values unchanged.
 */
package com.zenvirix.huachat.module.mall.param;

import android.text.TextUtils;

import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.module.mall.model.MallFeesGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsVirtualInfo;
import com.zenvirix.huachat.module.mall.model.MallLangGoodsInfo;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable means the form can travel as one object; Java serialization then also requires
 * every non-transient field type it holds to be serializable.
 */
public class MallGoodsPublishReq implements Serializable {

    /**
     * Picked media in order; may include an entry whose thumb image is "add", which getImageList
     * skips while isNeedUploadFile still counts it because it checks only the list size.
     */
    private List<BaseUploadImageVideoModel> image_list;
    private String set_id;

    //上传视频地址
    private String videoPath = "";
    /**
     * Both video paths start empty, so isNeedUploadFile treats an untouched form as having no
     * video.
     */
    private String videoImagePath = "";

    /**
     * Always returns a new list, empty when image_list is null or empty. Each kept entry wraps its
     * thumb image path; a true watermark becomes "2" and false becomes "1". Example: thumbs [a,
     * add, b] with watermarks [true, false, false] give two entries, a with "2" and b with "1".
     */
    public List<BaseFileInfoModel> getImageList() {
        List<BaseFileInfoModel> list = new ArrayList<>();
        if (image_list != null && image_list.size() > 0) {
            for (int i = 0; i < image_list.size(); i++) {
                if (!"add".equals(image_list.get(i).getThumbImage())) {
                    BaseFileInfoModel baseFileInfoModel = new BaseFileInfoModel(image_list.get(i).getThumbImage());
                    baseFileInfoModel.setWaterMark(image_list.get(i).isWaterMake() ? "2" : "1");
                    list.add(baseFileInfoModel);
                }
            }
        }
        return list;
    }

    /**
     * True when image_list has at least one entry or either video path is non-empty;
     * TextUtils.isEmpty also treats null as empty. Example: no images, empty video path and image
     * path "x.jpg" give true.
     */
    public boolean isNeedUploadFile() {
        return (image_list != null && image_list.size() > 0) ||
                (!TextUtils.isEmpty(videoPath)) ||
                (!TextUtils.isEmpty(videoImagePath));
    }

    /**
     * 是否清仓
     */
    private String isClearance;

    public String getIsClearance() {
        return isClearance;
    }

    public void setIsClearance(String isClearance) {
        this.isClearance = isClearance;
    }

    /**
     * 代理返佣
     */
    private String agentRebate;

    public String getAgentRebate() {
        return agentRebate;
    }

    public void setAgentRebate(String agentRebate) {
        this.agentRebate = agentRebate;
    }

    private String isClone;

    /**
     * 限购件数
     */
    private String limitBuyNum;

    public String getIsClone() {
        return isClone;
    }

    public void setIsClone(String isClone) {
        this.isClone = isClone;
    }

    public String getLimitBuyNum() {
        return limitBuyNum;
    }

    public void setLimitBuyNum(String limitBuyNum) {
        this.limitBuyNum = limitBuyNum;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    /**
     * Fee rule group for the item, stored by reference with no check.
     */
    private MallFeesGatherInfo rule_model;

    public MallFeesGatherInfo getRule_model() {
        return rule_model;
    }

    public void setRule_model(MallFeesGatherInfo rule_model) {
        this.rule_model = rule_model;
    }

    /**
     * 用户选择的多语言商品信息
     */
    private ArrayList<MallLangGoodsInfo> choose_lang_list;

    /**
     * Returns the stored ArrayList itself, so changes to it change this form.
     */
    public ArrayList<MallLangGoodsInfo> getChoose_lang_list() {
        return choose_lang_list;
    }

    public void setChoose_lang_list(ArrayList<MallLangGoodsInfo> choose_lang_list) {
        this.choose_lang_list = choose_lang_list;
    }

    /**
     * 规格
     */
    private ArrayList<MallGoodsVirtualInfo> virtual_list;

    public ArrayList<MallGoodsVirtualInfo> getVirtual_list() {
        return virtual_list;
    }

    public void setVirtual_list(ArrayList<MallGoodsVirtualInfo> virtual_list) {
        this.virtual_list = virtual_list;
    }

    /**
     * 基础语言列表
     */
    private ArrayList<LangInfo> lang_list;

    public ArrayList<LangInfo> getLang_list() {
        return lang_list;
    }

    public void setLang_list(ArrayList<LangInfo> lang_list) {
        this.lang_list = lang_list;
    }

    public List<BaseUploadImageVideoModel> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<BaseUploadImageVideoModel> image_list) {
        this.image_list = image_list;
    }

    /**
     * 是否包邮
     */
    private String is_free_shipping;
    /**
     * 是否支持国际直邮
     */
    private String is_international_direct_mail;
    /**
     * 是否为虚拟产品
     */
    private String is_virtual;
    /**
     * 是否为多语言
     */
    private String multi_lang;
    /**
     * 是否推荐
     */
    private String is_top_rec;

    /**
     * 用户id
     */
    private String publish_user_id;

    public String getPublish_user_id() {
        return publish_user_id;
    }

    public void setPublish_user_id(String publish_user_id) {
        this.publish_user_id = publish_user_id;
    }

    /**
     * Stock is kept as text; nothing here parses it or bounds it.
     */
    private String goods_stock;

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }


    /**
     * 商品价格（人民币）
     */
    private String goods_price_rmb;

    public String getGoods_price_rmb() {
        return goods_price_rmb;
    }

    public void setGoods_price_rmb(String goods_price_rmb) {
        this.goods_price_rmb = goods_price_rmb;
    }

    /**
     * Held apart from goods_price_rmb; this class does no conversion or consistency check between
     * the two prices.
     */
    private String goods_price;

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    private String goods_class_id;
    private String country_id;

    public String getGoods_class_id() {
        return goods_class_id;
    }

    public void setGoods_class_id(String goods_class_id) {
        this.goods_class_id = goods_class_id;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public LangInfo getMain_lang() {
        return main_lang;
    }

    public void setMain_lang(LangInfo main_lang) {
        this.main_lang = main_lang;
    }

    /**
     * Single main language, separate from lang_list and choose_lang_list; nothing here keeps them
     * in step.
     */
    private LangInfo main_lang;

    /**
     * The is_ and multi_lang flags are strings, so their allowed values come from callers and are
     * not checked here.
     */
    public String getIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(String is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public String getIs_international_direct_mail() {
        return is_international_direct_mail;
    }

    public void setIs_international_direct_mail(String is_international_direct_mail) {
        this.is_international_direct_mail = is_international_direct_mail;
    }

    public String getIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(String is_virtual) {
        this.is_virtual = is_virtual;
    }

    public String getMulti_lang() {
        return multi_lang;
    }

    public void setMulti_lang(String multi_lang) {
        this.multi_lang = multi_lang;
    }

    public String getIs_top_rec() {
        return is_top_rec;
    }

    public void setIs_top_rec(String is_top_rec) {
        this.is_top_rec = is_top_rec;
    }

    /**
     * set_id is only stored and returned; no method in this class reads it.
     */
    public String getSet_id() {
        return set_id;
    }

    public void setSet_id(String set_id) {
        this.set_id = set_id;
    }

}
