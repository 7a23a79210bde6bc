/*
 * Collects the fields of a goods create-or-edit submission as strings and turns them into request
 * pieces: a form map, a list of images to upload, and JSON strings for sizes, colours, the gallery
 * and deleted images. The mark given to the constructor decides whether initParamMap also sends
 * the goods ID, inner goods ID and db index. Gallery and colour JSON depend on state set earlier.
 * setDeleteImageList must run before setGalleryJson, and setGalleryColorList before
 * setColorJsonStr, because each of those builders reads the stored list. When a JSON build throws,
 * the previous JSON value stays in place.
 */
package com.zenvirix.huachat.module.ddm.param;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsGalleryEditInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DdmShopGoodsEditReq {
    private String userId;
    private String source;
    private String ddmMerchantId;
    private String goodsName;
    private String goodsDesc;

    /**
     * The defaults below are sent as they are by initParamMap unless a setter replaces them.
     * wholesalePrice, goodsName, goodsDesc, userId, source, ddmMerchantId, lat and lng start null
     * and go into the map as null values.
     */
    private String wholesalePrice;
    private String extraRate = "15";
    private String goodsStock = "99";
    private String leastBuyNum = "1";

    private String isShelf = "1";
    private String isSchedule = "0";
    private String shipmentDate = "0";

    private String isFreeShipping = "0";
    private String isInterDirectMail = "1";

    /**
     * Class names default to empty and class IDs to "0", so a request with no category chosen
     * still sends all six keys.
     */
    private String thirdClassName = "";
    private String secondClassName = "";
    private String firstClassName = "";

    private String thirdClassId = "0";
    private String secondClassId = "0";
    private String firstClassId = "0";


    /**
     * These stay empty until setSizeJson or setDefaultSizeJson, setColorJsonStr and setGalleryJson
     * fill them, and initParamMap sends them as they stand.
     */
    private String sizeJson = "";
    private String colorJson = "";
    private String galleryJson = "";

    /**
     * galleryList feeds getImageList and isNeedUploadFile, and galleryColorList feeds
     * setColorJsonStr. deleteImageList filters setGalleryJson and is turned into delGalleryJson by
     * its setter.
     */
    private List<DdmShopGoodsGalleryEditInfo> galleryList;
    private List<DdmShopGoodsGalleryEditInfo> galleryColorList;
    private List<String> deleteImageList;

    private int mark;//编辑货=1
    //编辑货需要的参数
    private String ddmGoodsId = "";
    private String goodsId = "";
    /**
     * "0" is what gets sent as db_index when mark is 1 and setDbIndex was never called.
     */
    private String dbIndex = "0";

    private String videoPath = "";
    private String videoImagePath = "";

    /**
     * mark can still be changed later through setMark. initParamMap reads it at call time, so the
     * last value set decides which keys are sent.
     */
    public DdmShopGoodsEditReq(int mark) {
        this.mark = mark;
    }

    /**
     * Written only by setDeleteImageList when its list is non-empty, or directly by
     * setDelGalleryJson; otherwise it keeps its prior value, empty by default.
     */
    private String delGalleryJson = "";

    private String lat;
    private String lng;

    private String goodsWeight = "";//商品重量
    private String goodsSizeDetail = "";//商品尺寸详情
    private String markAddressID = "0";//发货地址

    private boolean isNeedGoodsSizeDetail = false;//是否把有关商品尺寸重量的提交


    /**
     * Builds a fresh map on every call from the current field values. The three edit keys are
     * added only when mark equals 1; for any other mark they are absent from the map, not present
     * with empty values.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userId);
        paramMap.put("source", source);
        paramMap.put("merchant_id", ddmMerchantId);
        paramMap.put("goods_name", goodsName);
        paramMap.put("wholesale_price", wholesalePrice);
        paramMap.put("extra_rate", extraRate);
        paramMap.put("goods_stock", goodsStock);
        paramMap.put("least_buy_num", leastBuyNum);

        paramMap.put("is_shelves", isShelf);
        paramMap.put("is_schedule", isSchedule);

        paramMap.put("shipment_date", shipmentDate);


        paramMap.put("goods_desc", goodsDesc);
        paramMap.put("first_class_id", firstClassId);
        paramMap.put("second_class_id", secondClassId);
        paramMap.put("third_class_id", thirdClassId);

        paramMap.put("first_class_name", firstClassName);
        paramMap.put("second_class_name", secondClassName);
        paramMap.put("third_class_name", thirdClassName);

        paramMap.put("is_international_direct_mail", isInterDirectMail);
        paramMap.put("is_free_shipping", isFreeShipping);

        paramMap.put("size_json", sizeJson);
        paramMap.put("color_json", colorJson);
        paramMap.put("gallery_json", galleryJson);

        paramMap.put("lat", lat);
        paramMap.put("lng", lng);

        paramMap.put("goods_weight", goodsWeight);
        paramMap.put("goods_size_detail", goodsSizeDetail);
        paramMap.put("make_address_id", markAddressID);

        if (1 == mark) {
            paramMap.put("inner_goods_id", ddmGoodsId);
            paramMap.put("goods_id", goodsId);
            paramMap.put("db_index", dbIndex);
        }
        return paramMap;
    }


    /**
     * Returns a new list, which is empty rather than null when galleryList is null or empty.
     * Entries whose thumb image is the literal "add" are skipped. Every other entry becomes a
     * BaseFileInfoModel on its thumb image, with watermark "2" if its isWaterMake is "1" and "1"
     * otherwise. Example: a gallery of [a.jpg marked "1", add, b.jpg marked "0"] gives a.jpg with
     * "2" and b.jpg with "1".
     */
    public List<BaseFileInfoModel> getImageList() {
        List<BaseFileInfoModel> imageList = new ArrayList<>();
        if (getGalleryList() != null && getGalleryList().size() > 0) {
            for (int i = 0; i < getGalleryList().size(); i++) {
                if (!"add".equals(getGalleryList().get(i).getThumbImage())) {
                    BaseFileInfoModel baseFileInfoModel = new BaseFileInfoModel(getGalleryList().get(i).getThumbImage());
                    String isWaterMake = getGalleryList().get(i).getIsWaterMake();
                    baseFileInfoModel.setWaterMark("1".equals(isWaterMake) ? "2" : "1");//不加水印为1。
                    imageList.add(baseFileInfoModel);
                }
            }
        }
        return imageList;
    }

    /**
     * True if galleryList has any entry or videoPath is non-empty. An entry counts even when it is
     * only the "add" one, so this can return true while getImageList returns an empty list.
     */
    public boolean isNeedUploadFile() {
        return (galleryList != null && galleryList.size() > 0) || !TextUtils.isEmpty(videoPath);
    }

    public boolean isNeedGoodsSizeDetail() {
        return isNeedGoodsSizeDetail;
    }

    public void setNeedGoodsSizeDetail(boolean needGoodsSizeDetail) {
        isNeedGoodsSizeDetail = needGoodsSizeDetail;
    }

    public String getMarkAddressID() {
        return markAddressID;
    }

    public void setMarkAddressID(String markAddressID) {
        this.markAddressID = markAddressID;
    }

    public String getGoodsSizeDetail() {
        return goodsSizeDetail;
    }

    public void setGoodsSizeDetail(String goodsSizeDetail) {
        this.goodsSizeDetail = goodsSizeDetail;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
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

    public List<DdmShopGoodsGalleryEditInfo> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<DdmShopGoodsGalleryEditInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public List<String> getDeleteImageList() {
        return deleteImageList;
    }

    /**
     * Storing the list and building delGalleryJson happen together. Example: ["a.jpg","b.jpg"]
     * gives [{"thumb_img":"a.jpg"},{"thumb_img":"b.jpg"}]. A null or empty list is still stored,
     * but delGalleryJson keeps its earlier value.
     */
    public void setDeleteImageList(List<String> deleteImageList) {
        this.deleteImageList = deleteImageList;
        if (deleteImageList != null && deleteImageList.size() > 0) {
            //删除[{\"thumb_img\":\"\"}]
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            for (int i = 0; i < this.deleteImageList.size(); i++) {
                stringBuilder.append("{");
                stringBuilder.append("\"thumb_img\":\"" + this.deleteImageList.get(i) + "\"");
                stringBuilder.append("}");
                // A comma is written only before a following item, so the array never ends in a
                // trailing comma.
                if (i < this.deleteImageList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append("]");
            setDelGalleryJson(stringBuilder.toString());
        }
    }

    public List<DdmShopGoodsGalleryEditInfo> getGalleryColorList() {
        return galleryColorList;
    }

    public void setGalleryColorList(List<DdmShopGoodsGalleryEditInfo> galleryColorList) {
        this.galleryColorList = galleryColorList;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getDelGalleryJson() {
        return delGalleryJson;
    }

    public void setDelGalleryJson(String delGalleryJson) {
        this.delGalleryJson = delGalleryJson;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getDdmGoodsId() {
        return ddmGoodsId;
    }

    public void setDdmGoodsId(String ddmGoodsId) {
        this.ddmGoodsId = ddmGoodsId;
    }

    public String getSizeJson() {
        return sizeJson;
    }

    public void setSizeJson(String sizeJson) {
        this.sizeJson = sizeJson;
    }

    /**
     * Replaces any existing sizeJson with a one-element array. Example: ("5", "M") gives
     * [{"goods_size_id":"5","goods_size_name":"M"}].
     */
    public void setDefaultSizeJson(String sizeIDStr, String sizeNameStr) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        stringBuilder.append("{");
        stringBuilder.append("\"goods_size_id\":\"" + sizeIDStr + "\",");
        stringBuilder.append("\"goods_size_name\":\"" + sizeNameStr + "\"");
        stringBuilder.append("}");

        stringBuilder.append("]");
        setSizeJson(stringBuilder.toString());
    }

    public String getColorJson() {
        return colorJson;
    }

    public void setColorJson(String colorJson) {
        this.colorJson = colorJson;
    }

    public String getGalleryJson() {
        return galleryJson;
    }

    /**
     * Merges the existing gallery images with the items parsed from galleryJsonData into
     * galleryJson, and drops any image named in deleteImageList. A null imageList is treated as
     * empty, and an empty galleryJsonData gives no parsed items.
     */
    public void setGalleryJson(List<GalleryInfo> imageList, String galleryJsonData) {
        try {
            //防止影响原有的值
            List<GalleryInfo> localList = new ArrayList<>();
            // Copying into localList lets the iterator removal below drop deleted images without
            // changing the caller's list.
            localList.addAll(imageList == null ? new ArrayList<GalleryInfo>() : imageList);
            List<GalleryInfo> responseList = new ArrayList<>();

            List<GalleryInfo> jsonList = TextUtils.isEmpty(galleryJsonData) ? new ArrayList<GalleryInfo>() : new GalleryInfo().obtainFileResultGalleryList(new JSONArray(galleryJsonData));

            // Removes each local image whose thumb image equals any deleted path; break stops the
            // inner scan once the item is gone. Both branches then append local items first and
            // parsed items after. Example: local [A, B, C], delete [B] and parsed [D] give A, C,
            // D.
            if (deleteImageList != null && deleteImageList.size() > 0) {
                for (Iterator it = localList.iterator(); it.hasNext(); ) {
                    GalleryInfo info = (GalleryInfo) it.next();
                    for (int i = 0; i < deleteImageList.size(); i++) {
                        if (info.getThumbImg().equals(deleteImageList.get(i))) {
                            it.remove();
                            break;
                        }
                    }
                }
                responseList.addAll(localList);
                responseList.addAll(jsonList);
            } else {
                responseList.addAll(localList);
                responseList.addAll(jsonList);
            }

            // Each item becomes an object with source_img, big_img, thumb_img and img_type. A
            // comma follows every object, and the last one is trimmed before the closing bracket.
            if (responseList.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("[");
                for (GalleryInfo tempImage : responseList) {
                    stringBuilder.append("{");
                    stringBuilder.append("\"source_img\":\"" + tempImage.getSourceImg() + "\",");
                    stringBuilder.append("\"big_img\":\"" + tempImage.getBigImg() + "\",");
                    stringBuilder.append("\"thumb_img\":\"" + tempImage.getThumbImg() + "\",");
                    stringBuilder.append("\"img_type\":\"" + tempImage.getImgType() + "\"");
                    stringBuilder.append("}");
                    stringBuilder.append(",");
                }
                if (stringBuilder.length() > 1) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                stringBuilder.append("]");
                this.galleryJson = stringBuilder.toString();
            } else {
                // When there is nothing to write, galleryJson takes galleryJsonData exactly as
                // passed, which may be empty or null.
                this.galleryJson = galleryJsonData;
            }
            Log.i("devlog", "setGalleryJson==galleryJson==" + galleryJson);

        } catch (Exception e) {
            // A JSON parse failure or any other exception is logged, and galleryJson keeps its
            // previous value.
            e.printStackTrace();
            Log.i("devlog", "setGalleryJson==" + Log.getStackTraceString(e));
        }
    }


    /**
     * Builds colorJson from galleryColorList and takes image URLs for entries that are still local
     * from the JSON array galleryJsonData. It does nothing at all if galleryColorList is null or
     * empty.
     */
    public void setColorJsonStr(String galleryJsonData) {


        if (galleryColorList != null && galleryColorList.size() > 0) {
            try {
                List<GalleryInfo> jsonList = TextUtils.isEmpty(galleryJsonData) ? new ArrayList<GalleryInfo>() : new GalleryInfo().obtainFileResultGalleryList(new JSONArray(galleryJsonData));
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("[");

                boolean ishave = false;
                List<DdmShopGoodsGalleryEditInfo> localPositionList = new ArrayList<>();
                // Any entry with a colour ID other than "0" sets ishave. Remote entries of this
                // kind are written at once with their thumb image as img_url, and local ones are
                // queued. Local entries with colour "0" are queued too, while remote ones with
                // colour "0" are dropped.
                for (DdmShopGoodsGalleryEditInfo tempEditInfo : galleryColorList) {
                    if (!"0".equals(tempEditInfo.getColorId())) {
                        if (tempEditInfo.isLocal()) {
                            //localImage真实图片
                            localPositionList.add(tempEditInfo);
                        } else {
                            //webImage
                            stringBuilder2.append("{");
                            stringBuilder2.append("\"goods_color_id\":\"" + tempEditInfo.getColorId() + "\",");
                            stringBuilder2.append("\"goods_color_name\":\"" + tempEditInfo.getColorName() + "\",");
                            stringBuilder2.append("\"img_url\":\"" + tempEditInfo.getThumbImage() + "\"");//thumbImage
                            stringBuilder2.append("}");
                            stringBuilder2.append(",");
                        }
                        ishave = true;
                    } else {
                        if (tempEditInfo.isLocal()) {
                            //不是web数据
                            localPositionList.add(tempEditInfo);
                        }
                    }
                }

                // Queued local entries are matched to parsed upload results by position i, which
                // counts the "0"-colour entries as well, although only non-"0" entries are
                // written. Example: [remote red, local blue, local "0"] with results [u0, u1]
                // writes red with its own thumb, then blue with u0. If there are fewer results
                // than queued entries, get(i) throws and colorJson is left unchanged.
                if (localPositionList.size() > 0) {
                    for (int i = 0; i < localPositionList.size(); i++) {
                        DdmShopGoodsGalleryEditInfo localImageInfo = localPositionList.get(i);
                        if (!"0".equals(localImageInfo.getColorId())) {
                            //有特定的数据才加入
                            stringBuilder2.append("{");
                            stringBuilder2.append("\"goods_color_id\":\"" + localImageInfo.getColorId() + "\",");
                            stringBuilder2.append("\"goods_color_name\":\"" + localImageInfo.getColorName() + "\",");
                            //本地图片按顺序对应上传结果
                            stringBuilder2.append("\"img_url\":\"" + jsonList.get(i).getThumbImg() + "\"");
                            stringBuilder2.append("}");
                            stringBuilder2.append(",");
                        }
                    }
                }


                //去掉最后的,
                if (stringBuilder2.length() > 1) {
                    // If nothing was appended, the builder holds only "[", so no character is
                    // removed and the result is "[]".
                    stringBuilder2.deleteCharAt(stringBuilder2.length() - 1);
                }
                stringBuilder2.append("]");


                // colorJson is replaced only when at least one entry had a colour ID other than
                // "0"; otherwise it keeps its earlier value, empty by default.
                if (ishave) {
                    setColorJson(stringBuilder2.toString());
                }

            } catch (Exception e) {
                // Parse and index failures are printed here but not rethrown, so colorJson stays
                // as it was.
                e.printStackTrace();
            }

        }
    }


    public String getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public String getIsInterDirectMail() {
        return isInterDirectMail;
    }

    public void setIsInterDirectMail(String isInterDirectMail) {
        this.isInterDirectMail = isInterDirectMail;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThirdClassName() {
        return thirdClassName;
    }

    public void setThirdClassName(String thirdClassName) {
        this.thirdClassName = thirdClassName;
    }

    public String getSecondClassName() {
        return secondClassName;
    }

    public void setSecondClassName(String secondClassName) {
        this.secondClassName = secondClassName;
    }

    public String getFirstClassName() {
        return firstClassName;
    }

    public void setFirstClassName(String firstClassName) {
        this.firstClassName = firstClassName;
    }

    public String getThirdClassId() {
        return thirdClassId;
    }

    public void setThirdClassId(String thirdClassId) {
        this.thirdClassId = thirdClassId;
    }

    public String getSecondClassId() {
        return secondClassId;
    }

    public void setSecondClassId(String secondClassId) {
        this.secondClassId = secondClassId;
    }

    public String getFirstClassId() {
        return firstClassId;
    }

    public void setFirstClassId(String firstClassId) {
        this.firstClassId = firstClassId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }


    public String getShipmentDate() {
        return shipmentDate;
    }

    public void setShipmentDate(String shipmentDate) {
        this.shipmentDate = shipmentDate;
    }


    public String getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(String isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getIsShelf() {
        return isShelf;
    }

    public void setIsShelf(String isShelf) {
        this.isShelf = isShelf;
    }

    public String getLeastBuyNum() {
        return leastBuyNum;
    }

    public void setLeastBuyNum(String leastBuyNum) {
        this.leastBuyNum = leastBuyNum;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public String getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(String extraRate) {
        this.extraRate = extraRate;
    }

    public String getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(String wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getDdmMerchantId() {
        return ddmMerchantId;
    }

    public void setDdmMerchantId(String ddmMerchantId) {
        this.ddmMerchantId = ddmMerchantId;
    }

    public String getDbIndex() {
        return dbIndex;
    }

    public void setDbIndex(String dbIndex) {
        this.dbIndex = dbIndex;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Map<String, String> initParamFileMap() {
        return null;
    }
}
