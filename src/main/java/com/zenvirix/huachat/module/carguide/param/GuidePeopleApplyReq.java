/*
 * Holds the form data of a guide service application and turns it into request payloads. Callers
 * fill the fields through the setters and set mark to pick the add form (0) or an edit form (1 or
 * 2). They then call getParaParams, which builds a JSON object of Base64-encoded values by hand,
 * nests the advantage and note arrays made by the private list builders, and returns the whole
 * text AES-encrypted. initFileParam separately turns the picked images into an upload request, and
 * the two isNeedAdd methods tell the caller whether either text list is still empty.
 */
package com.zenvirix.huachat.module.carguide.param;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuidePeopleApplyReq implements Serializable{

    private Context context;
    private String userId;//用户id
    private String applyType;//导游类型
    private String serviceName;//服务名称
    private String serviceEndTime;//服务结束时间
    private String serviceStartTime;//服务开始时间
    private List<GalleryInfo> galleryList;//视频或者图片
    private List<BaseUploadImageVideoModel> imageList;//上传图片列表
    /**
     * Sent as files_json only when mark is 0; for marks 1 and 2 getParaParams builds that value
     * from galleryList instead and ignores this field.
     */
    private String filesJson;//文件json
    private String guidePrice;//平日价格
    private String translatePrice;//翻译导游价格
    private String serviceAttractionIds;//景区id
    private String serviceProductFeatures = "";//产品特色
    private String serviceRecTrip = "";//推荐行程
    private String serviceRecAttraction = "";//推荐景点
    /**
     * Sent as del_advantage_ids only for marks 1 and 2; it starts as an empty string, so an edit
     * with nothing deleted still sends an encoded empty value.
     */
    private String deleteAdvantageIds = "";//删除的优势id
    /**
     * Starts as an empty list, so getAdvantageListStr yields "[]" until entries are added; a null
     * set through the setter is also treated as empty there.
     */
    private List<GuideNoteInfoModel> advantageList =new ArrayList<GuideNoteInfoModel>();;//接团优势列表
    private String deleteNoteIds = "";//删除的注意事项id
    private List<GuideNoteInfoModel> noteList=new ArrayList<GuideNoteInfoModel>();//注意事项列表
    /**
     * getParaParams writes fields only for 0, 1 or 2; any other value leaves the object as "{}"
     * before encryption.
     */
    private int mark = 0;//增加0；修改是1；编辑页是2
    /**
     * Sent as modify_type only for marks 1 and 2.
     */
    private String modifyType;
    private List<GuideServiceAreaAttractionInfoModel> serviceAreaList;//服务景区列表

    /**
     * Walks imageList in order and makes one BaseFileInfoModel per real image, keyed by its thumb
     * image path. The "32" code is passed to the request constructor unchanged. A null or empty
     * imageList gives a request with an empty image list rather than null.
     */
    public FileUploadParamReq initFileParam() {
        FileUploadParamReq fileUploadParamReq = new FileUploadParamReq("32");
        List<BaseFileInfoModel> modelList = new ArrayList<>();
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                // Entries whose thumb image is the literal "add" are skipped, so only actual
                // pictures reach the upload list.
                if (!"add".equals(imageList.get(i).getThumbImage())) {
                    BaseFileInfoModel baseFileInfoModel = new BaseFileInfoModel(imageList.get(i).getThumbImage());
                    // The watermark flag becomes "2" when isWaterMake is true and "1" otherwise;
                    // for example, two real images with flags true and false upload as "2" and
                    // "1".
                    baseFileInfoModel.setWaterMark(imageList.get(i).isWaterMake() ? "2" : "1");
                    modelList.add(baseFileInfoModel);
                }
            }
        }
        fileUploadParamReq.setImageList(modelList);
        return fileUploadParamReq;
    }


    /**
     * 始终返回null
     */
    public Map<String, String> initParamFileMap() {
        return null;
    }
    public Map<String, String> initParamMap() {
        return null;
    }
    /**
     * Every scalar value is Base64-encoded before it is wrapped in quotes, so its own characters
     * cannot break the JSON text. The two list fields are spliced in as raw arrays, not as quoted
     * strings. The finished object is AES-encrypted with a fixed key and the ciphertext is what
     * the caller sends.
     */
    public String getParaParams() {
        StringBuilder sbJson = new StringBuilder();
        sbJson.append("{");
        // The add form sends the stored filesJson and no deletion ids. Marks 1 and 2 share one
        // branch that adds del_attention_ids, del_advantage_ids and modify_type.
        if(mark==0){//增加
            sbJson.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");//用户id（公共参数）
            sbJson.append("\"guide_type\":\"" + HHSoftEncodeUtils.encodeBase64(applyType) + "\",");//导游类型
            sbJson.append("\"service_name\":\"" + HHSoftEncodeUtils.encodeBase64(serviceName) + "\",");//服务名称
            sbJson.append("\"service_end_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceEndTime) + "\",");//服务结束时间
            sbJson.append("\"service_start_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceStartTime) + "\","); //服务开始时间
            sbJson.append("\"files_json\":\"" + HHSoftEncodeUtils.encodeBase64(filesJson) + "\",");//封面,背景图　视频文件，　json
            sbJson.append("\"guide_price\":\"" + HHSoftEncodeUtils.encodeBase64(guidePrice) + "\","); //平日价格
            sbJson.append("\"translate_price\":\"" + HHSoftEncodeUtils.encodeBase64(translatePrice) + "\","); //翻译导游价格
            sbJson.append("\"joint_scenic_spot_id\":\"" + HHSoftEncodeUtils.encodeBase64(serviceAttractionIds) +"\",");//景区id

            sbJson.append("\"features\":\"" + HHSoftEncodeUtils.encodeBase64(serviceProductFeatures) + "\","); //产品特色
            sbJson.append("\"rec_itinerary\":\"" + HHSoftEncodeUtils.encodeBase64(serviceRecTrip) + "\","); //推荐行程
            sbJson.append("\"rec_scenic\":\"" + HHSoftEncodeUtils.encodeBase64(serviceRecAttraction) + "\","); //推荐景点
            // The app version name is read afresh on each call, so a payload built twice always
            // carries the current value.
            sbJson.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\","); //版本号

            // The advantage array goes in with a trailing comma, while attention_json is written
            // last without one, so the closing brace follows a complete member.
            sbJson.append("\"advantage_json\":"+getAdvantageListStr()+",");//编辑接团优势　[{advantage_text}]
            sbJson.append("\"attention_json\":"+getNoteListStr());//编辑注意事项　[{attention_text}]
        }else if(1==mark||2==mark){//修改

            sbJson.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\","); //用户id（公共参数）
            sbJson.append("\"guide_type\":\"" + HHSoftEncodeUtils.encodeBase64(applyType) + "\","); //导游类型
            sbJson.append("\"service_name\":\"" + HHSoftEncodeUtils.encodeBase64(serviceName) + "\","); //服务名称
            sbJson.append("\"service_end_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceEndTime) + "\","); //服务结束时间
            sbJson.append("\"service_start_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceStartTime) + "\","); //服务开始时间
            // Edit forms rebuild the file list from galleryList on each call, so changes to the
            // gallery take effect even if filesJson was never set.
            sbJson.append("\"files_json\":\"" + HHSoftEncodeUtils.encodeBase64(getGalleryListStr()) + "\","); //封面,背景图　视频文件，　json
            sbJson.append("\"guide_price\":\"" + HHSoftEncodeUtils.encodeBase64(guidePrice) + "\","); //平日价格
            sbJson.append("\"translate_price\":\"" + HHSoftEncodeUtils.encodeBase64(translatePrice) + "\","); //翻译导游价格

            sbJson.append("\"joint_scenic_spot_id\":\"" + HHSoftEncodeUtils.encodeBase64(serviceAttractionIds) +"\",");//景区id
            sbJson.append("\"features\":\"" + HHSoftEncodeUtils.encodeBase64(serviceProductFeatures) + "\","); //产品特色
            sbJson.append("\"rec_itinerary\":\"" + HHSoftEncodeUtils.encodeBase64(serviceRecTrip) + "\","); //推荐行程
            sbJson.append("\"rec_scenic\":\"" + HHSoftEncodeUtils.encodeBase64(serviceRecAttraction) + "\","); //推荐景点

            sbJson.append("\"del_attention_ids\":\"" + HHSoftEncodeUtils.encodeBase64(deleteNoteIds) + "\","); //删除注意事项
            sbJson.append("\"del_advantage_ids\":\"" + HHSoftEncodeUtils.encodeBase64(deleteAdvantageIds) + "\","); //删除接团优势
            sbJson.append("\"modify_type\":\"" + HHSoftEncodeUtils.encodeBase64(modifyType) + "\","); //修改类型
            sbJson.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\","); //版本号
            //接团优势
            sbJson.append("\"advantage_json\":"+getAdvantageListStr()+",");//编辑接团优势　[{advantage_text}]
            //注意事项
            sbJson.append("\"attention_json\":"+getNoteListStr());//编辑注意事项　[{attention_text}]
        }
        // The brace closes the object even when mark matched no branch, so the encrypted text is
        // never an unterminated object.
        sbJson.append("}");
        return HHSoftEncryptUtils.encryptAESWithKey(sbJson.toString(), "YOUR_AES_KEY");
    }

    /**
     * Emits one object per gallery entry with its four image fields copied as they are, without
     * Base64, unlike the note and advantage texts. A null or empty list gives "[]".
     */
    private String getGalleryListStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if(galleryList!=null&&galleryList.size()>0){
            boolean isAppend=false;
            for (GalleryInfo info:galleryList) {
                    sb.append("{");
                    sb.append("\"thumb_img\":\"" + info.getThumbImg() + "\",");
                    sb.append("\"big_img\":\"" + info.getBigImg() + "\",");
                    sb.append("\"source_img\":\"" + info.getSourceImg() + "\",");
                    sb.append("\"img_type\":\"" + info.getImgType() + "\"");
                    sb.append("}");
                    sb.append(",");
                    isAppend=true;
            }
            // Each object is followed by a comma, so the last one is removed; with two entries the
            // text goes from "[{..},{..}," to "[{..},{..}]".
            if(isAppend)
                sb.deleteCharAt(sb.length()-1);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Only notes whose id is empty or "0" are written, each as {"attention_text": Base64 of its
     * content}. Notes with any other id are left out, so those ids can only be removed through
     * deleteNoteIds.
     */
    private String getNoteListStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if(noteList!=null&&noteList.size()>0){
            boolean isAppend=false;
            for (int i = 0; i < noteList.size(); i++) {
                GuideNoteInfoModel guideNoteInfoModel = noteList.get(i);
                // For notes with ids "", "5" and "0", the first and third are written and the
                // second is skipped, giving a two-element array.
                if(TextUtils.isEmpty(guideNoteInfoModel.getNoteId())||"0".equals(guideNoteInfoModel.getNoteId())){
                    sb.append("{");
                    sb.append("\"attention_text\":\"" + HHSoftEncodeUtils.encodeBase64(noteList.get(i).getNoteContent()) + "\"");
                    sb.append("}");
                    sb.append(",");
                    isAppend=true;
                }
            }
            // isAppend stays false when every note is filtered out, which keeps the lone "["
            // intact and yields "[]".
            if(isAppend)
                sb.deleteCharAt(sb.length()-1);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Follows the same rule as getNoteListStr, applied to advantageList: only entries whose id is
     * empty or "0" are sent, each under the key advantage_text with Base64 content.
     */
    private String getAdvantageListStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if(advantageList!=null&&advantageList.size()>0){
            boolean isAppend=false;
            for (int i = 0; i < advantageList.size(); i++) {
                GuideNoteInfoModel guideNoteInfoModel = advantageList.get(i);
                if(TextUtils.isEmpty(guideNoteInfoModel.getNoteId())||"0".equals(guideNoteInfoModel.getNoteId())){
                    sb.append("{");
                    sb.append("\"advantage_text\":\"" + HHSoftEncodeUtils.encodeBase64(advantageList.get(i).getNoteContent()) + "\"");
                    sb.append("}");
                    sb.append(",");
                    isAppend=true;
                }
            }
            if(isAppend)
                sb.deleteCharAt(sb.length()-1);
        }
        sb.append("]");
        return sb.toString();
    }


    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }

    public String getModifyType() {
        return modifyType;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

    /**
     * Returns true for a null list as well as an empty one, matching how getNoteListStr treats
     * both as having no notes to send.
     */
    public boolean isNeedAddNotes(){
        return noteList==null||noteList.size()==0;
    }
    /**
     * Returns true for a null or empty advantageList, the same test that makes getAdvantageListStr
     * produce "[]".
     */
    public boolean isNeedAddAdvantage(){
        return advantageList==null||advantageList.size()==0;
    }

    public List<GuideServiceAreaAttractionInfoModel> getServiceAreaList() {
        return serviceAreaList;
    }

    public void setServiceAreaList(List<GuideServiceAreaAttractionInfoModel> serviceAreaList) {
        this.serviceAreaList = serviceAreaList;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getDeleteNoteIds() {
        return deleteNoteIds;
    }

    public void setDeleteNoteIds(String deleteNoteIds) {
        this.deleteNoteIds = deleteNoteIds;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public String getFilesJson() {
        return filesJson;
    }

    public void setFilesJson(String filesJson) {
        this.filesJson = filesJson;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public String getTranslatePrice() {
        return translatePrice;
    }

    public void setTranslatePrice(String translatePrice) {
        this.translatePrice = translatePrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<GuideNoteInfoModel> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<GuideNoteInfoModel> noteList) {
        this.noteList = noteList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceAttractionIds() {
        return serviceAttractionIds;
    }

    public void setServiceAttractionIds(String serviceAttractionIds) {
        this.serviceAttractionIds = serviceAttractionIds;
    }

    public String getServiceProductFeatures() {
        return serviceProductFeatures;
    }

    public void setServiceProductFeatures(String serviceProductFeatures) {
        this.serviceProductFeatures = serviceProductFeatures;
    }

    public String getServiceRecTrip() {
        return serviceRecTrip;
    }

    public void setServiceRecTrip(String serviceRecTrip) {
        this.serviceRecTrip = serviceRecTrip;
    }

    public String getServiceRecAttraction() {
        return serviceRecAttraction;
    }

    public void setServiceRecAttraction(String serviceRecAttraction) {
        this.serviceRecAttraction = serviceRecAttraction;
    }

    public String getDeleteAdvantageIds() {
        return deleteAdvantageIds;
    }

    public void setDeleteAdvantageIds(String deleteAdvantageIds) {
        this.deleteAdvantageIds = deleteAdvantageIds;
    }

    public List<GuideNoteInfoModel> getAdvantageList() {
        return advantageList;
    }

    public void setAdvantageList(List<GuideNoteInfoModel> advantageList) {
        this.advantageList = advantageList;
    }

    /**
     * Returns the live list that initFileParam reads, so entries changed through it alter the next
     * upload request.
     */
    public List<BaseUploadImageVideoModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<BaseUploadImageVideoModel> imageList) {
        this.imageList = imageList;
    }
}
