/*
 * Sends requests to the plastic project endpoints and turns their JSON replies into model objects.
 * Each method builds a string parameter map and passes it to request, which hands it to
 * BasePlasticDataManager. Methods that return data wrap the caller's success callback in a lambda;
 * the failure callback is passed through untouched. The lambda parses response.result only when
 * response.code is 100, stores the model in response.object, and then forwards the same response
 * object to success. Every text value read from the JSON goes through decodeField first, and the
 * paged list calls always ask for 15 rows per page.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BasePlasticDataManager;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.plastic.model.PlasticProjectInfo;
import com.zenvirix.huachat.module.plastic.model.PlasticReserveInfo;
import com.zenvirix.huachat.module.plastic.param.PlasticCommentAddReq;
import com.zenvirix.huachat.utils.MD5;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds no fields and no shared state. Every method is static and sets up its own request, so
 * calls need no order and can overlap.
 */
public class PlasticDataManager {

    /**
     * Every string field read from a server reply goes through this HHSoftEncodeUtils Base64
     * decoder before it is stored on a model. With org.json, optString returns an empty string for
     * a missing key, so an absent field still reaches this method as a string and not as null.
     */
    private static String decodeField(String value) {
        return HHSoftEncodeUtils.decodeBase64(value);
    }

    /**
     * 发表评价接口
     */
    public static Call<String> addPlasticComment(PlasticCommentAddReq req, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failure) {
        // The request object builds its own parameter map through initParamMap. No reply parsing
        // is done here, so success gets the raw response with object unset.
        return request("plastic/addprojectcomment", req.initParamMap(), success, failure);
    }


    /**
     * 评价项目接口
     */
    public static Call<String> projectCommentInfo(String projectID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<CommentGatherInfo>> success,
                                                  BiConsumer<Call<String>, Throwable> failure) {
        // The project ID is the only parameter. This call returns the label and score lists that a
        // comment form would offer.
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectID);
        // The lambda stands in for the caller's success callback. It first parses a reply with
        // code 100, then calls success exactly once with the same response object, so the caller
        // reads the parsed result from response.object.
        return request("plastic/projectcommentgetdata", params, (call, response) -> {
            // Code 100 is the only code that starts parsing. Any other code skips this block and
            // reaches success with code unchanged and object unset.
            if (100 == response.code) {
                // The reply text must be a JSON object. If it is not, the JSONObject constructor
                // throws JSONException inside the lambda, and success is never called.
                JSONObject jsonObject = new JSONObject(response.result);
                // A reply object with no keys counts as a failure. For example, a result of "{}"
                // has length 0, so the else branch rewrites code to -1 and object stays unset.
                if (jsonObject.length() > 0) {
                    CommentGatherInfo gatherInfo = new CommentGatherInfo();
                    JSONArray labelListArray = jsonObject.optJSONArray("label_list");
                    List<LableInfo> lableInfos = new ArrayList<>();
                    // optJSONArray returns null when label_list is missing or is not an array, and
                    // this check covers that case. The empty list is still attached to gatherInfo,
                    // so the model always holds a list.
                    if (null != labelListArray && labelListArray.length() > 0) {
                        JSONObject labelObj;
                        LableInfo lableInfo;
                        for (int i = 0; i < labelListArray.length(); i++) {
                            labelObj = labelListArray.optJSONObject(i);
                            lableInfo = new LableInfo();
                            lableInfo.setLableName(decodeField(labelObj.optString("label_name")));
                            lableInfos.add(lableInfo);
                        }
                    }
                    gatherInfo.setLableInfos(lableInfos);

                    // score_list is read the same way as labels. Each entry gives an ID and a
                    // display name, both decoded, and their order follows the server array.
                    JSONArray scoreListArray = jsonObject.optJSONArray("score_list");
                    List<ScoreInfo> scoreInfos = new ArrayList<>();
                    if (null != scoreListArray && scoreListArray.length() > 0) {
                        JSONObject scoreObj;
                        ScoreInfo scoreInfo;
                        for (int i = 0; i < scoreListArray.length(); i++) {
                            scoreObj = scoreListArray.optJSONObject(i);
                            scoreInfo = new ScoreInfo();
                            scoreInfo.setScoreId(decodeField(scoreObj.optString("score_id")));
                            scoreInfo.setScoreName(decodeField(scoreObj.optString("score_name")));
                            scoreInfos.add(scoreInfo);
                        }
                    }
                    gatherInfo.setScoreInfos(scoreInfos);

                    // The result is stored only after both lists are attached, so a caller that
                    // sees object set always gets both lists filled, or empty.
                    response.object = gatherInfo;
                } else {
                    // -1 is a code set on the client side to tell callers that code 100 came with
                    // no content.
                    response.code = -1;
                }
            }
            // This runs for every response code, whether or not parsing ran. Callers must check
            // response.code before reading object.
            success.accept(call, response);
        }, failure);
    }

    /**
     * 评论点赞接口
     */
    public static Call<String> projectCommentPraise(String userID, String commentID, String type,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                    BiConsumer<Call<String>, Throwable> failure) {
        // All three values are sent as given. praise_type is passed through as the caller's string
        // without any check.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("comment_id", commentID);
        params.put("praise_type", type);
        return request("plastic/modifycommentpraise", params, success, failure);
    }

    /**
     * 项目评价列表接口
     */
    public static Call<String> projectCommentList(String userID, String projectID, int page, String lable,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<CommentGatherInfo>> success,
                                                  BiConsumer<Call<String>, Throwable> failure) {

        // Loads one page of comments for a project. It can be narrowed to one label through
        // label_name, and it also returns the label list so the filter options can be rebuilt with
        // each page.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("project_id", projectID);
        params.put("label_name", lable);
        // The page size is fixed at 15 for every paged call in this class. A caller can treat a
        // page with fewer than 15 items as the last page.
        params.put("page_size", "15");
        // The int page is turned into text by string concatenation. For example, page 3 becomes
        // "3".
        params.put("page", page + "");
        return request("plastic/projectcommentlist", params, (call, response) -> {
            // Same gate as the comment-info call: only code 100 parses, and an empty object turns
            // the code into -1.
            if (100 == response.code) {
                JSONObject jsonObject = new JSONObject(response.result);
                if (jsonObject.length() > 0) {
                    CommentGatherInfo gatherInfo = new CommentGatherInfo();
                    JSONArray labelListArray = jsonObject.optJSONArray("label_list");
                    List<LableInfo> lableInfos = new ArrayList<>();
                    if (null != labelListArray && labelListArray.length() > 0) {
                        JSONObject labelObj;
                        LableInfo lableInfo;
                        for (int i = 0; i < labelListArray.length(); i++) {
                            labelObj = labelListArray.optJSONObject(i);
                            lableInfo = new LableInfo();
                            lableInfo.setLableName(decodeField(labelObj.optString("label_name")));
                            lableInfos.add(lableInfo);
                        }
                    }
                    gatherInfo.setLableInfos(lableInfos);
                    // Each entry in comment_list becomes a CommentInfo with ten decoded scalar
                    // fields and its own image gallery.
                    JSONArray commentListArray = jsonObject.optJSONArray("comment_list");
                    List<CommentInfo> commentInfos = new ArrayList<>();
                    if (null != commentListArray && commentListArray.length() > 0) {
                        JSONObject commentObj;
                        CommentInfo commentInfo;
                        for (int i = 0; i < commentListArray.length(); i++) {
                            commentInfo = new CommentInfo();
                            commentObj = commentListArray.optJSONObject(i);
                            commentInfo.setCommentId(decodeField(commentObj.optString("comment_id")));
                            commentInfo.setCommentContent(decodeField(commentObj.optString("comment_content")));
                            commentInfo.setUserID(decodeField(commentObj.optString("user_id")));
                            commentInfo.setLoginName(decodeField(commentObj.optString("login_name")));
                            commentInfo.setNickName(decodeField(commentObj.optString("nick_name")));
                            commentInfo.setSex(decodeField(commentObj.optString("sex")));
                            commentInfo.setIsPraise(decodeField(commentObj.optString("is_praise")));
                            commentInfo.setAddTime(decodeField(commentObj.optString("add_time")));
                            commentInfo.setScore(decodeField(commentObj.optString("score")));
                            commentInfo.setPraiseCount(decodeField(commentObj.optString("praise_count")));

                            // A new gallery list is made for each comment, so the images of one
                            // comment are never added to the next one. Comments without a gallery
                            // get an empty list.
                            List<GalleryInfo> galleryInfos = new ArrayList<>();
                            JSONObject galleryObj;
                            GalleryInfo galleryInfo;
                            // The gallery key is read from the comment object, not from the
                            // top-level reply. Each image gives thumbnail, large and source URLs
                            // plus a type, and all four are decoded.
                            JSONArray galleryArray = commentObj.optJSONArray("gallery");
                            if (null != galleryArray && galleryArray.length() > 0) {
                                for (int j = 0; j < galleryArray.length(); j++) {
                                    galleryObj = galleryArray.optJSONObject(j);
                                    galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(decodeField(galleryObj.optString("thumb_img")));
                                    galleryInfo.setBigImg(decodeField(galleryObj.optString("big_img")));
                                    galleryInfo.setSourceImg(decodeField(galleryObj.optString("source_img")));
                                    galleryInfo.setImgType(decodeField(galleryObj.optString("img_type")));
                                    galleryInfos.add(galleryInfo);
                                }
                            }
                            commentInfo.setGalleryInfos(galleryInfos);

                            commentInfos.add(commentInfo);
                        }
                    }
                    // Labels and comments travel together in one CommentGatherInfo, which becomes
                    // response.object.
                    gatherInfo.setCommentInfos(commentInfos);
                    response.object = gatherInfo;
                } else {
                    response.code = -1;
                }
            }
            success.accept(call, response);
        }, failure);
    }

    /**
     * 预约项目接口
     */
    public static Call<String> projectReserve(String userID, String projectID, String reserveTime, String payPwd,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> failure) {
        // Creates a reservation for a project at the given time and confirms it with the pay
        // password.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("project_id", projectID);
        params.put("scheduled_time", reserveTime);
        // The pay password is hashed twice: MD5 is applied to the MD5 hex of payPwd. Only that
        // result goes into the map, never the text the user typed.
        params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        return request("plastic/addscheduledinfo", params, success, failure);
    }

    /**
     * 项目收藏接口
     */
    public static Call<String> projectCollect(String userID, String projectID, String operType,
                                              String collectType, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failure) {
        // Adds or removes a project from the user's collection. operType and collectType are
        // passed through unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // The project ID is sent under the key key_id, unlike the other calls, which use
        // project_id.
        params.put("key_id", projectID);
        params.put("oper_type", operType);
        params.put("collect_type", collectType);
        return request("plastic/modifyprojectcollection", params, success, failure);
    }

    /**
     * 整形项目详情接口
     */
    public static Call<String> projectInfo(String userID, String projectID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse<PlasticProjectInfo>> success,
                                           BiConsumer<Call<String>, Throwable> failure) {
        // Loads one project's full detail. The reply is parsed into a single PlasticProjectInfo
        // with a nested customer, gallery and comment list.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("project_id", projectID);
        return request("plastic/plasticproject", params, (call, response) -> {
            // Same gate as the other object replies: only code 100 is parsed, and an object with
            // no keys turns the code into -1.
            if (100 == response.code) {
                JSONObject jsonObject = new JSONObject(response.result);
                if (jsonObject.length() > 0) {
                    PlasticProjectInfo info = new PlasticProjectInfo();
                    // Each flat field of the reply maps one to one onto a setter. All values stay
                    // decoded strings, including coordinates, prices and counts; nothing is turned
                    // into a number here.
                    info.setProjectId(decodeField(jsonObject.optString("project_id")));
                    info.setProjectName(decodeField(jsonObject.optString("project_name")));
                    info.setProjectPrice(decodeField(jsonObject.optString("project_price")));
                    info.setProjectClassId(decodeField(jsonObject.optString("project_class_id")));
                    info.setProjectClassName(decodeField(jsonObject.optString("project_class_name")));
                    info.setHospitalId(decodeField(jsonObject.optString("hospital_id")));
                    info.setHospitalName(decodeField(jsonObject.optString("hospital_name")));
                    info.setHospitalAddress(decodeField(jsonObject.optString("hospital_address")));
                    info.setLat(decodeField(jsonObject.optString("lat")));
                    info.setLng(decodeField(jsonObject.optString("lng")));
                    info.setHospitalUrl(decodeField(jsonObject.optString("hospital_url")));
                    info.setCommentCount(decodeField(jsonObject.optString("comment_count")));
                    info.setScheduledCount(decodeField(jsonObject.optString("scheduled_count")));
                    info.setScheduledPrice(decodeField(jsonObject.optString("scheduled_price")));
                    // The key avg_score is stored through setAvScore.
                    info.setAvScore(decodeField(jsonObject.optString("avg_score")));
                    info.setBuyNotice(decodeField(jsonObject.optString("buy_notice")));
                    info.setIsCollect(decodeField(jsonObject.optString("is_collect")));
                    info.setDetailUrl(decodeField(jsonObject.optString("detail_url")));
                    //解析定制师对象信息
                    CustomerInfo cinfo = new CustomerInfo();
                    // The customer block is optional. A missing or empty customer object skips all
                    // four setters.
                    JSONObject customObject = jsonObject.optJSONObject("customer");
                    if (null != customObject && customObject.length() > 0) {
                        cinfo.setCustomUserID(decodeField(customObject.optString("user_id")));
                        cinfo.setCustomLoginName(decodeField(customObject.optString("login_name")));
                        cinfo.setCustomNickName(decodeField(customObject.optString("nick_name")));
                        cinfo.setCustomSex(decodeField(customObject.optString("sex")));
                    }
                    // A CustomerInfo is always attached, even when the reply has no customer
                    // block. In that case its fields are left as the constructor made them.
                    info.setCustomerInfo(cinfo);

                    // The project's own image gallery comes from the top-level gallery key and is
                    // parsed the same way as comment images in the list call.
                    List<GalleryInfo> galleryInfos = new ArrayList<GalleryInfo>();
                    JSONArray galleryArray = jsonObject.optJSONArray("gallery");
                    if (null != galleryArray && galleryArray.length() > 0) {
                        GalleryInfo gInfo;
                        JSONObject gObject;
                        for (int i = 0; i < galleryArray.length(); i++) {
                            gInfo = new GalleryInfo();
                            gObject = galleryArray.optJSONObject(i);
                            gInfo.setThumbImg(decodeField(gObject.optString("thumb_img")));
                            gInfo.setBigImg(decodeField(gObject.optString("big_img")));
                            gInfo.setSourceImg(decodeField(gObject.optString("source_img")));
                            gInfo.setImgType(decodeField(gObject.optString("img_type")));
                            galleryInfos.add(gInfo);
                        }
                    }
                    // An empty list is attached when there is no gallery, so info never gets a
                    // null gallery list from this method.
                    info.setGalleryInfos(galleryInfos);

                    // The detail reply has its own comment list. Each comment is filled with the
                    // same ten fields as in projectCommentList.
                    List<CommentInfo> commentInfos = new ArrayList<>();
                    JSONArray commentListArray = jsonObject.optJSONArray("comment_list");
                    if (null != commentListArray && commentListArray.length() > 0) {
                        JSONObject commentObj;
                        CommentInfo commentInfo;
                        for (int i = 0; i < commentListArray.length(); i++) {
                            commentObj = commentListArray.optJSONObject(i);
                            commentInfo = new CommentInfo();
                            commentInfo.setCommentId(decodeField(commentObj.optString("comment_id")));
                            commentInfo.setCommentContent(decodeField(commentObj.optString("comment_content")));
                            commentInfo.setUserID(decodeField(commentObj.optString("user_id")));
                            commentInfo.setLoginName(decodeField(commentObj.optString("login_name")));
                            commentInfo.setNickName(decodeField(commentObj.optString("nick_name")));
                            commentInfo.setSex(decodeField(commentObj.optString("sex")));
                            commentInfo.setIsPraise(decodeField(commentObj.optString("is_praise")));
                            commentInfo.setAddTime(decodeField(commentObj.optString("add_time")));
                            commentInfo.setScore(decodeField(commentObj.optString("score")));
                            commentInfo.setPraiseCount(decodeField(commentObj.optString("praise_count")));
                            //处理评论相册信息
                            JSONArray arrayGallery = commentObj.optJSONArray("gallery");
                            // A fresh list for each comment keeps each comment's images separate
                            // from the others.
                            List<GalleryInfo> galleryInfoList = new ArrayList<>();
                            GalleryInfo galleryInfo;
                            JSONObject galleryObject;
                            if (null != arrayGallery && arrayGallery.length() > 0) {
                                for (int a = 0; a < arrayGallery.length(); a++) {
                                    galleryObject = arrayGallery.optJSONObject(a);
                                    galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(galleryObject.optString("thumb_img"));
                                    galleryInfo.setBigImg(galleryObject.optString("big_img"));
                                    galleryInfo.setSourceImg(galleryObject.optString("source_img"));
                                    galleryInfo.setImgType(galleryObject.optString("img_type"));
                                    galleryInfoList.add(galleryInfo);
                                }
                            }
                            commentInfo.setGalleryInfos(galleryInfoList);
                            commentInfos.add(commentInfo);
                        }
                    }
                    // Customer, gallery and comments are all attached before info is published as
                    // response.object.
                    info.setCommentInfos(commentInfos);
                    response.object = info;
                } else {
                    response.code = -1;
                }
            }
            success.accept(call, response);
        }, failure);
    }

    /**
     * 确认预约项目接口
     */
    public static Call<String> projectReserveConfirm(String userIf, String reserveId, String payPwd, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failure) {
        // The userIf argument is sent as user_id. The password goes through the same double MD5 as
        // in projectReserve.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userIf);
        params.put("scheduled_id", reserveId);
        params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        return request("plastic/confirmscheduled", params, success, failure);
    }

    /**
     * 取消预约项目接口
     */
    public static Call<String> projectReserveCancel(String userIf, String reserveId, String payPwd, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failure) {
        // Cancelling takes the same three parameters and the same password hashing as confirming;
        // only the endpoint is different.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userIf);
        params.put("scheduled_id", reserveId);
        params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        return request("plastic/cancelscheduled", params, success, failure);
    }

    /**
     * 我的预约列表接口
     */
    public static Call<String> projectReserveList(String userID, String filterSate, int page,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<List<PlasticReserveInfo>>> success,
                                                  BiConsumer<Call<String>, Throwable> failure) {
        // Pages through the user's reservations, 15 at a time, narrowed by filter_state.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // filterSate is sent unchanged as filter_state. Its allowed values are set by the server
        // and are not checked here.
        params.put("filter_state", filterSate);
        params.put("page_size", "15");
        params.put("page", page + "");
        // This endpoint's result is a top-level JSON array of reservations, not an object.
        return request("plastic/myscheduledprojectlist", params, (call, response) -> {
            if (100 == response.code) {
                // The JSONArray constructor throws if result is not array text, and then success
                // is never called.
                JSONArray array = new JSONArray(response.result);
                // An empty array with code 100 is rewritten to -1, just as an empty object is in
                // the single-object calls.
                if (array.length() > 0) {
                    JSONObject jsonObject;
                    PlasticReserveInfo info;
                    List<PlasticReserveInfo> infos = new ArrayList<>();
                    // Each array element becomes one PlasticReserveInfo with ten decoded fields.
                    // The list keeps the server's order.
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.optJSONObject(i);
                        info = new PlasticReserveInfo();
                        info.setExplain(decodeField(jsonObject.optString("explain")));
                        info.setProjectImg(decodeField(jsonObject.optString("project_img")));
                        info.setHospitalName(decodeField(jsonObject.optString("hospital_name")));
                        info.setProjectPrice(decodeField(jsonObject.optString("project_price")));
                        info.setProjectName(decodeField(jsonObject.optString("project_name")));
                        info.setProjectId(decodeField(jsonObject.optString("project_id")));
                        info.setScheduledPrice(decodeField(jsonObject.optString("scheduled_price")));
                        info.setScheduledTime(decodeField(jsonObject.optString("scheduled_time")));
                        info.setScheduledState(decodeField(jsonObject.optString("scheduled_state")));
                        info.setScheduledId(decodeField(jsonObject.optString("scheduled_id")));
                        infos.add(info);
                    }
                    response.object = infos;
                } else {
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<PlasticReserveInfo>();
            }
            success.accept(call, response);
        }, failure);
    }

    /**
     * 我的收藏项目列表接口
     */
    public static Call<String> projectCollectList(String userID, int page,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<List<PlasticProjectInfo>>> success,
                                                  BiConsumer<Call<String>, Throwable> failure) {
        // Pages through the projects the user has collected, using the same page-size rule and the
        // same 100, -1 and 101 handling as the reservation list.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("page", page + "");
        params.put("page_size", "15");
        return request("plastic/mycollectprojectlist", params, (call, response) -> {
            if (100 == response.code) {
                // Each element carries only the summary fields needed for a list row, not the full
                // detail that projectInfo reads.
                JSONArray array = new JSONArray(response.result);
                if (array.length() > 0) {
                    JSONObject jsonObject;
                    PlasticProjectInfo info;
                    List<PlasticProjectInfo> infoList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.optJSONObject(i);
                        info = new PlasticProjectInfo();
                        info.setProjectId(decodeField(jsonObject.optString("project_id")));
                        info.setProjectName(decodeField(jsonObject.optString("project_name")));
                        info.setProjectPrice(decodeField(jsonObject.optString("project_price")));
                        info.setScheduledCount(decodeField(jsonObject.optString("scheduled_count")));
                        // The key project_img is stored through setProjectMainImg.
                        info.setProjectMainImg(decodeField(jsonObject.optString("project_img")));
                        info.setHospitalName(decodeField(jsonObject.optString("hospital_name")));
                        info.setAvScore(decodeField(jsonObject.optString("avg_score")));
                        infoList.add(info);
                    }
                    response.object = infoList;
                } else {
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // As in the reservation list, code 101 gives an empty list while the code stays
                // 101.
                response.object = new ArrayList<PlasticProjectInfo>();
            }
            success.accept(call, response);
        }, failure);
    }

    /**
     * 整形项目分类列表接口
     */
    public static Call<String> projectClazzList(BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> success,
                                                BiConsumer<Call<String>, Throwable> failure) {
        // This endpoint takes no parameters, so a new empty map is sent. A new map is built for
        // each call, so no map is shared between requests.
        return request("plastic/projectclasslist", new HashMap<String, String>(), (call, response) -> {
            if (100 == response.code) {
                // The result is an array of classes. Each one gives an ID, a name and an image,
                // all decoded.
                JSONArray array = new JSONArray(response.result);
                if (array.length() > 0) {
                    JSONObject jsonObject;
                    List<ClazzInfo> infoList = new ArrayList<>();
                    ClazzInfo info;
                    for (int i = 0; i < array.length(); i++) {
                        info = new ClazzInfo();
                        jsonObject = array.optJSONObject(i);
                        info.setClazzID(decodeField(jsonObject.optString("project_class_id")));
                        info.setClazzName(decodeField(jsonObject.optString("project_class_name")));
                        info.setClazzImg(decodeField(jsonObject.optString("project_class_img")));
                        infoList.add(info);
                    }
                    response.object = infoList;
                } else {
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 again gives an empty list, so callers get a list to show even when
                // there are no classes.
                response.object = new ArrayList<ClazzInfo>();
            }
            success.accept(call, response);
        }, failure);
    }

    /**
     * 整形项目列表接口
     */
    public static Call<String> projectList(String userID, String projectClazzID, String orderMark, int page,
                                           String minPrice, String maxPrice, BiConsumer<Call<String>,
            HHSoftBaseResponse<List<PlasticProjectInfo>>> success, BiConsumer<Call<String>, Throwable> failure) {
        // Filters the project list by class, sort mark and price range, and sends the user ID
        // along with them. Every value is passed as given, including the min and max prices, which
        // stay strings.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("project_class_id", projectClazzID);
        params.put("order_mark", orderMark);
        params.put("page", page + "");
        params.put("page_size", "15");
        params.put("min_price", minPrice);
        params.put("max_price", maxPrice);
        return request("plastic/projectlist", params, (call, response) -> {
            if (100 == response.code) {
                // Each element is mapped to the same seven summary fields as in the collection
                // list.
                JSONArray array = new JSONArray(response.result);
                if (array.length() > 0) {
                    JSONObject jsonObject;
                    PlasticProjectInfo info;
                    List<PlasticProjectInfo> infoList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.optJSONObject(i);
                        info = new PlasticProjectInfo();
                        info.setProjectId(decodeField(jsonObject.optString("project_id")));
                        info.setProjectName(decodeField(jsonObject.optString("project_name")));
                        info.setProjectPrice(decodeField(jsonObject.optString("project_price")));
                        info.setScheduledCount(decodeField(jsonObject.optString("scheduled_count")));
                        info.setProjectMainImg(decodeField(jsonObject.optString("project_img")));
                        info.setHospitalName(decodeField(jsonObject.optString("hospital_name")));
                        info.setAvScore(decodeField(jsonObject.optString("avg_score")));
                        infoList.add(info);
                    }
                    response.object = infoList;
                }
            } else if (101 == response.code) {
                // Code 101 gives an empty list while the code stays 101.
                response.object = new ArrayList<PlasticProjectInfo>();
            }
            success.accept(call, response);
        }, failure);
    }

    /**
     * 发起网络请求
     */
    public static Call<String> request(String url, Map<String, String> params, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failure) {
        // Every call in this class goes through here. The returned Retrofit Call lets the caller
        // cancel the request that is in flight.
        return BasePlasticDataManager.requestResponse(url, params, success, failure);
    }

    /**
     * 发起携带文件的网络请求
     */
    public static Call<String> requestWithFile(String url, Map<String, String> params, Map<String, String> files, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failure) {
        // Same path as request, but it also passes a string-to-string files map to
        // BasePlasticDataManager.requestResponseWithFile.
        return BasePlasticDataManager.requestResponseWithFile(url, params, files, success, failure);
    }

}
