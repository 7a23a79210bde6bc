/*
 * Builds form parameters for the tour endpoints, sends each request through request() to
 * BaseTourDataManager.requestResponse, and for the query endpoints turns the JSON text in
 * response.result into model objects stored in response.object before handing the same response to
 * onSuccess. Every string read from the server passes through decodeField, which Base64-decodes
 * it. Parse failures inside the wrapping lambdas are reported by setting response.code to -1 and
 * still calling onSuccess; onError is only passed on to requestResponse and is never called by the
 * code here. The methods are static, share no state and build a fresh parameter map on every call,
 * so they can be called in any order.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseTourDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.tour.model.TourProjectInfo;
import com.zenvirix.huachat.module.tour.model.TourReserveInfo;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;
import com.zenvirix.huachat.module.tour.param.TourCommentAddReq;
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
 * <p>
 * <b>描述：</b>旅游接口请求管理类
 */
public class TourDataManager {

    /**
     * Requests one page of tour projects in the order chosen by orderType, which is sent as
     * order_mark, and delivers a List of TourProjectInfo in response.object.
     */
    public static Call<String> tourProjectList(int page, int orderType,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<List<TourProjectInfo>>> onSuccess, BiConsumer<Call<String>, Throwable> onError) {

        // A new map per call keeps concurrent requests from sharing parameters.
        Map<String, String> paramsMap = new HashMap<>();
        // The page size is fixed at 15 here and in the other paged calls; callers cannot change
        // it.
        paramsMap.put("page_size", "15");
        // Numbers are sent as decimal text, so page 3 goes out as "3".
        paramsMap.put("page", page + "");
        paramsMap.put("order_mark", orderType + "");
        // This lambda replaces onSuccess for requestResponse: it receives the raw response, fills
        // in response.object, and then forwards the same object to the caller's onSuccess.
        return request("travel/projectlist", paramsMap, (call, response) -> {
            // Only code 100 is parsed, and its result must be the text of a JSON array.
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    // An empty array leaves response.object as the response already held it, so
                    // callers see no list in that case.
                    if (array.length() > 0) {
                        JSONObject obj;
                        List<TourProjectInfo> tourProjectInfoList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // If an element is not a JSON object, optJSONObject returns null, the
                            // next line throws, and the catch turns the whole response into code
                            // -1.
                            obj = array.optJSONObject(i);
                            TourProjectInfo tourProjectInfo = new TourProjectInfo();
                            // org.json's optString returns an empty string for a missing key, so
                            // absent fields still reach decodeField rather than throwing.
                            tourProjectInfo.setProjectID(decodeField(obj.optString("project_id")));
                            tourProjectInfo.setProjectName(decodeField(obj.optString("project_name")));
                            tourProjectInfo.setProjectPrice(decodeField(obj.optString("project_price")));
                            tourProjectInfo.setTravelAgencyName(decodeField(obj.optString("travelagency_name")));
                            tourProjectInfo.setProjectImg(decodeField(obj.optString("project_img")));
                            tourProjectInfo.setAvgScore(decodeField(obj.optString("avg_score")));
                            tourProjectInfoList.add(tourProjectInfo);
                        }
                        // The list is assigned only after every element has parsed, so a partially
                        // built list never reaches the caller.
                        response.object = tourProjectInfoList;
                    }
                } catch (Exception e) {
                    // A parse failure is reported through onSuccess with code -1, not through
                    // onError, so callers must check the code.
                    response.code = -1;
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                // Code 101 gets an empty list, so the caller receives a non-null list without any
                // parsing.
                response.object = new ArrayList<>();
            }
            // Runs once for every response that reaches this lambda, whatever its code.
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * Fetches the user's collected projects, one page at a time; it sends user_id in place of
     * order_mark and parses each item exactly as tourProjectList does.
     */
    public static Call<String> tourCollectList(String userID, int page,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<List<TourProjectInfo>>> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("page_size", "15");
        paramsMap.put("page", page + "");
        // This parser repeats the one in tourProjectList field for field, so a new TourProjectInfo
        // field must be added in both places.
        return request("travel/mycollectprojectlist", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        JSONObject obj;
                        List<TourProjectInfo> tourProjectInfoList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            obj = array.optJSONObject(i);
                            TourProjectInfo tourProjectInfo = new TourProjectInfo();
                            tourProjectInfo.setProjectID(decodeField(obj.optString("project_id")));
                            tourProjectInfo.setProjectName(decodeField(obj.optString("project_name")));
                            tourProjectInfo.setProjectPrice(decodeField(obj.optString("project_price")));
                            tourProjectInfo.setTravelAgencyName(decodeField(obj.optString("travelagency_name")));
                            tourProjectInfo.setProjectImg(decodeField(obj.optString("project_img")));
                            tourProjectInfo.setAvgScore(decodeField(obj.optString("avg_score")));
                            tourProjectInfoList.add(tourProjectInfo);
                        }
                        // Set only when the array had at least one element.
                        response.object = tourProjectInfoList;
                    }
                } catch (Exception e) {
                    // Same rule as the other parsers: failures arrive through onSuccess with code
                    // -1.
                    response.code = -1;
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                // Code 101 again becomes an empty list.
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * Loads the detail of one project for a user, including the customer contact and the image
     * gallery, and delivers a single TourProjectInfo.
     */
    public static Call<String> projectInfo(String userID, String projectID,
                                           BiConsumer<Call<String>, HHSoftBaseResponse<TourProjectInfo>> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("project_id", projectID);
        return request("travel/travelproject", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    // The detail result is a JSON object; when it is empty, response.object is
                    // left unset while the code stays 100.
                    JSONObject obj = new JSONObject(response.result);
                    if (obj.length() > 0) {
                        TourProjectInfo tourProjectInfo = new TourProjectInfo();
                        tourProjectInfo.setProjectID(decodeField(obj.optString("project_id")));
                        tourProjectInfo.setProjectName(decodeField(obj.optString("project_name")));
                        tourProjectInfo.setProjectPrice(decodeField(obj.optString("project_price")));
                        tourProjectInfo.setTravelAgencyName(decodeField(obj.optString("travelagency_name")));
                        tourProjectInfo.setAvgScore(decodeField(obj.optString("avg_score")));
                        tourProjectInfo.setProjectIntro(decodeField(obj.optString("project_intro")));
                        // is_collect and is_schedule are stored as decoded strings; no meaning is
                        // attached to their values here.
                        tourProjectInfo.setIsCollect(decodeField(obj.optString("is_collect")));
                        tourProjectInfo.setIsSchedule(decodeField(obj.optString("is_schedule")));
                        // The four URL fields are decoded and stored as they come; nothing here
                        // loads them.
                        tourProjectInfo.setCharacteristicUrl(decodeField(obj.optString("characteristic_url")));
                        tourProjectInfo.setTripExplainUrl(decodeField(obj.optString("tripexplain_url")));
                        tourProjectInfo.setChargeExplainUrl(decodeField(obj.optString("chargeexplain_url")));
                        tourProjectInfo.setScheduledNoticeUrl(decodeField(obj.optString("schedulednotice_url")));
                        // A CustomerInfo is always attached, even when "customer" is missing or
                        // empty, so callers get a non-null object whose fields may be unset.
                        CustomerInfo customerInfo = new CustomerInfo();
                        JSONObject tempObj = obj.optJSONObject("customer");
                        if (null != tempObj && tempObj.length() > 0) {
                            customerInfo.setCustomUserID(decodeField(tempObj.optString("user_id")));
                            customerInfo.setCustomLoginName(decodeField(tempObj.optString("login_name")));
                            customerInfo.setCustomNickName(decodeField(tempObj.optString("nick_name")));
                            customerInfo.setCustomSex(decodeField(tempObj.optString("sex")));
                        }
                        tourProjectInfo.setCustomerInfo(customerInfo);
                        // The gallery list is always attached and is empty when the response has
                        // no "gallery" array.
                        List<GalleryInfo> galleryList = new ArrayList<>();
                        JSONArray array = obj.optJSONArray("gallery");
                        if (null != array && array.length() > 0) {
                            JSONObject obj1;
                            GalleryInfo galleryInfo;
                            for (int i = 0; i < array.length(); i++) {
                                galleryInfo = new GalleryInfo();
                                // A non-object gallery element yields null here, and the NPE that
                                // follows is caught below as code -1.
                                obj1 = array.optJSONObject(i);
                                galleryInfo.setBigImg(decodeField(obj1.optString("big_img")));
                                galleryInfo.setSourceImg(decodeField(obj1.optString("source_img")));
                                galleryInfo.setImgType(decodeField(obj1.optString("img_type")));
                                galleryList.add(galleryInfo);
                            }
                        }
                        tourProjectInfo.setGalleryInfos(galleryList);
                        // The result is assigned only after the customer and gallery have both
                        // parsed.
                        response.object = tourProjectInfo;
                    }
                } catch (Exception e) {
                    // Any failure in the nested parsing discards the whole detail and sets code
                    // -1.
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * Fetches one page of comments for a project, filtered by lableName, together with the list of
     * available labels, and delivers both in one CommentGatherInfo.
     */
    public static Call<String> tourCommentList(String userID, String projectID, int page, String lableName,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("project_id", projectID);
        // The label filter is sent under label_name exactly as given.
        paramsMap.put("label_name", lableName);
        paramsMap.put("page_size", "15");
        paramsMap.put("page", page + "");
        return request("travel/projectcommentlist", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject obj = new JSONObject(response.result);
                    if (obj.length() > 0) {
                        CommentGatherInfo commentGatherInfo = new CommentGatherInfo();
                        // Labels are parsed first; a missing label_list gives an empty label list
                        // rather than null.
                        JSONArray array = obj.optJSONArray("label_list");
                        JSONObject obj1;
                        LableInfo lableInfo;
                        List<LableInfo> lableInfos = new ArrayList<>();
                        if (null != array && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                obj1 = array.optJSONObject(i);
                                lableInfo = new LableInfo();
                                lableInfo.setLableName(decodeField(obj1.optString("label_name")));
                                lableInfos.add(lableInfo);
                            }
                        }
                        commentGatherInfo.setLableInfos(lableInfos);
                        // The same array variable is reused for the comment list once the labels
                        // are stored.
                        array = obj.optJSONArray("comment_list");
                        List<CommentInfo> commentInfos = new ArrayList<>();
                        if (null != array && array.length() > 0) {
                            JSONObject imgObj;
                            CommentInfo commentInfo;
                            JSONArray imgArray;
                            for (int i = 0; i < array.length(); i++) {
                                commentInfo = new CommentInfo();
                                obj1 = array.optJSONObject(i);
                                commentInfo.setCommentId(decodeField(obj1.optString("comment_id")));
                                commentInfo.setCommentContent(decodeField(obj1.optString("comment_content")));
                                commentInfo.setUserID(decodeField(obj1.optString("user_id")));
                                commentInfo.setLoginName(decodeField(obj1.optString("login_name")));
                                commentInfo.setNickName(decodeField(obj1.optString("nick_name")));
                                commentInfo.setSex(decodeField(obj1.optString("sex")));
                                commentInfo.setIsPraise(decodeField(obj1.optString("is_praise")));
                                commentInfo.setAddTime(decodeField(obj1.optString("add_time")));
                                commentInfo.setScore(decodeField(obj1.optString("score")));
                                commentInfo.setPraiseCount(decodeField(obj1.optString("praise_count")));
                                // Each comment gets its own image list; unlike projectInfo, these
                                // gallery entries also carry thumb_img.
                                List<GalleryInfo> imgInfos = new ArrayList<>();
                                imgArray = obj1.optJSONArray("gallery");
                                // A comment without a gallery still gets an empty list, so callers
                                // can iterate without a null check.
                                if (null != imgArray && imgArray.length() > 0) {
                                    for (int j = 0; j < imgArray.length(); j++) {
                                        imgObj = imgArray.optJSONObject(j);
                                        GalleryInfo imgInfo = new GalleryInfo();
                                        imgInfo.setThumbImg(decodeField(imgObj.optString("thumb_img")));
                                        imgInfo.setBigImg(decodeField(imgObj.optString("big_img")));
                                        imgInfo.setSourceImg(decodeField(imgObj.optString("source_img")));
                                        imgInfo.setImgType(decodeField(imgObj.optString("img_type")));
                                        imgInfos.add(imgInfo);
                                    }
                                }
                                commentInfo.setGalleryInfos(imgInfos);
                                commentInfos.add(commentInfo);
                            }
                        }
                        commentGatherInfo.setCommentInfos(commentInfos);
                        // The labels and comments are delivered together only when both lists
                        // parsed without error.
                        response.object = commentGatherInfo;
                    }
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                // Code 101 sets response.object to an empty ArrayList.
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * Sends a praise change for one comment; the caller's onSuccess goes straight to request, so
     * nothing here parses the result.
     */
    public static Call<String> tourPraise(String userID, String commentID, String praiseType,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("comment_id", commentID);
        // praiseType is forwarded verbatim; its accepted values are not checked here.
        paramsMap.put("praise_type", praiseType);
        return request("travel/modifycommentpraise", paramsMap, onSuccess, onError);

    }

    /**
     * Changes whether a user has collected a project, with operType forwarded as oper_type; the
     * response is passed through unparsed.
     */
    public static Call<String> tourProjectCollect(String userID, String projectID, String operType,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("project_id", projectID);
        paramsMap.put("oper_type", operType);
        return request("travel/modifyprojectcollection", paramsMap, onSuccess, onError);
    }


    /**
     * Books a project for a user with contact details, traveller member ids, the party size and
     * the travel dates; the response goes to onSuccess unparsed.
     */
    public static Call<String> tourReserve(String userID, String projectID, String userMail, String userTel, String memberIds,
                                           String userName, String peersNum, String payPassword, String startTime, String endTime,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("project_id", projectID);
        paramsMap.put("user_email", userMail);
        paramsMap.put("user_tel", userTel);
        // memberIds is sent as one string exactly as the caller joined it.
        paramsMap.put("member_ids", memberIds);
        paramsMap.put("user_name", userName);
        paramsMap.put("peers_num", peersNum);
        // The pay password is hashed with MD5 and the result is hashed again; tourCanCelReserve
        // and tourConfirm apply the same two steps, so all three send the password in one form.
        payPassword = MD5.getMD5(MD5.getMD5(payPassword));
        paramsMap.put("pay_pwd", payPassword);
        // The start and end times are sent unchanged as departure_time and return_time; nothing is
        // formatted here.
        paramsMap.put("departure_time", startTime);
        paramsMap.put("return_time", endTime);
        return request("travel/addscheduledinfo", paramsMap, onSuccess, onError);

    }

    /**
     * Cancels a booking by its scheduled id; it needs the pay password, which is hashed as in
     * tourReserve.
     */
    public static Call<String> tourCanCelReserve(String userID, String scheduledID, String payPassword,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("scheduled_id", scheduledID);
        payPassword = MD5.getMD5(MD5.getMD5(payPassword));
        paramsMap.put("pay_pwd", payPassword);
        return request("travel/cancelscheduled", paramsMap, onSuccess, onError);
    }


    /**
     * Lists the user's bookings for one page, filtered by a time range and a booking state, and
     * delivers a List of TourReserveInfo.
     */
    public static Call<String> tourReserveList(String userID, int page, String startTime, String endTime, String reserveState,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<List<TourReserveInfo>>> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("page_size", "15");
        paramsMap.put("page", page + "");
        paramsMap.put("start_time", startTime);
        paramsMap.put("end_time", endTime);
        paramsMap.put("scheduled_state", reserveState);
        return request("travel/myscheduledprojectlist", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        JSONObject obj;
                        List<TourReserveInfo> tourReserveInfoList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            obj = array.optJSONObject(i);
                            TourReserveInfo tourReserveInfo = new TourReserveInfo();
                            // List items carry only a summary; the traveller list and contact
                            // fields are filled only by tourReserveInfo.
                            tourReserveInfo.setReserveExplain(decodeField(obj.optString("explain")));
                            tourReserveInfo.setProjectImg(decodeField(obj.optString("project_img")));
                            tourReserveInfo.setTotalPrice(decodeField(obj.optString("scheduled_price")));
                            tourReserveInfo.setProjectName(decodeField(obj.optString("project_name")));
                            tourReserveInfo.setTravelAgencyName(decodeField(obj.optString("travelagency_name")));
                            tourReserveInfo.setStartTime(decodeField(obj.optString("departure_time")));
                            tourReserveInfo.setReserveState(decodeField(obj.optString("scheduled_state")));
                            tourReserveInfo.setReserveId(decodeField(obj.optString("scheduled_id")));
                            tourReserveInfoList.add(tourReserveInfo);
                        }
                        // Set only when the array was non-empty, as in the project lists.
                        response.object = tourReserveInfoList;
                    }
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                // Code 101 gives an empty list, as in the other paged calls.
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * Loads the detail of one booking, with its contacts and travellers; the id is sent under the
     * key schedule_id, while the other booking calls send scheduled_id.
     */
    public static Call<String> tourReserveInfo(String reserveID,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<TourReserveInfo>> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("schedule_id", reserveID);
        return request("travel/myscheduledprojectinfo", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject obj = new JSONObject(response.result);
                    if (obj.length() > 0) {
                        TourReserveInfo tourReserveInfo = new TourReserveInfo();
                        tourReserveInfo.setReserveId(decodeField(obj.optString("scheduled_id")));
                        tourReserveInfo.setReserveState(decodeField(obj.optString("scheduled_state")));
                        tourReserveInfo.setStartTime(decodeField(obj.optString("departure_time")));
                        tourReserveInfo.setTotalPrice(decodeField(obj.optString("scheduled_price")));
                        tourReserveInfo.setProjectName(decodeField(obj.optString("project_name")));
                        tourReserveInfo.setTravelAgencyName(decodeField(obj.optString("travelagency_name")));
                        tourReserveInfo.setProjectImg(decodeField(obj.optString("project_img")));
                        tourReserveInfo.setProjectPrice(decodeField(obj.optString("project_price")));
                        // peers_num is stored as the decoded string; no count is computed from
                        // member_list.
                        tourReserveInfo.setTravellerNUm(decodeField(obj.optString("peers_num")));
                        tourReserveInfo.setEndTime(decodeField(obj.optString("return_time")));
                        // The consignee fields fill the contact name, phone and email of the
                        // booking.
                        tourReserveInfo.setContact(decodeField(obj.optString("consignee")));
                        tourReserveInfo.setContactPhone(decodeField(obj.optString("consignee_tel")));
                        tourReserveInfo.setContactEmail(decodeField(obj.optString("consignee_email")));
                        tourReserveInfo.setShareUrl(decodeField(obj.optString("share_url")));
                        tourReserveInfo.setProjectID(decodeField(obj.optString("project_id")));
                        // The traveller list is always attached and is empty when member_list is
                        // missing.
                        List<TourTravellerInfo> tourTravellerInfoList = new ArrayList<>();
                        JSONArray array = obj.optJSONArray("member_list");
                        if (null != array && array.length() > 0) {
                            JSONObject obj1;
                            TourTravellerInfo travellerInfo;
                            for (int i = 0; i < array.length(); i++) {
                                obj1 = array.optJSONObject(i);
                                travellerInfo = new TourTravellerInfo();
                                travellerInfo.setMemberId(decodeField(obj1.optString("member_id")));
                                travellerInfo.setMemberName(decodeField(obj1.optString("member_name")));
                                travellerInfo.setIdCardNo(decodeField(obj1.optString("idcard_no")));
                                travellerInfo.setMobile(decodeField(obj1.optString("mobile_tel")));
                                tourTravellerInfoList.add(travellerInfo);
                            }
                        }
                        tourReserveInfo.setTravellerInfos(tourTravellerInfoList);
                        // The detail is delivered only when every traveller entry parsed.
                        response.object = tourReserveInfo;
                    }
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * Confirms a booking for the user, sending the pay password hashed twice like the other
     * booking calls; the response is passed through unparsed.
     */
    public static Call<String> tourConfirm(String userId, String reserveId, String password,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userId);
        paramsMap.put("scheduled_id", reserveId);
        password = MD5.getMD5(MD5.getMD5(password));
        paramsMap.put("pay_pwd", password);
        return request("travel/confirmscheduled", paramsMap, onSuccess, onError);
    }

    /**
     * Fetches the labels and score categories used to build the comment form, sending an empty
     * parameter map.
     */
    public static Call<String> tourCommentAddInfo(
            BiConsumer<Call<String>, HHSoftBaseResponse<CommentGatherInfo>> onSuccess,
            BiConsumer<Call<String>, Throwable> onError) {
        return request("travel/projectcommentgetdata", new HashMap<>(), (call, response) -> {
            if (100 == response.code) {
                // This parser has no try block, so a JSON error leaves the lambda before onSuccess
                // is called, and what follows is up to requestResponse.
                JSONObject obj = new JSONObject(response.result);
                if (obj.length() > 0) {
                    CommentGatherInfo commentGatherInfo = new CommentGatherInfo();
                    JSONArray array = obj.optJSONArray("label_list");
                    JSONObject obj1;
                    LableInfo lableInfo;
                    List<LableInfo> lableInfos = new ArrayList<>();
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // A non-object label element also throws here, uncaught, for the same
                            // reason.
                            obj1 = array.optJSONObject(i);
                            lableInfo = new LableInfo();
                            lableInfo.setLableName(decodeField(obj1.optString("label_name")));
                            lableInfos.add(lableInfo);
                        }
                    }
                    commentGatherInfo.setLableInfos(lableInfos);
                    // Score categories are read from score_list into ScoreInfo id and name pairs.
                    array = obj.optJSONArray("score_list");
                    List<ScoreInfo> scoreInfos = new ArrayList<>();
                    ScoreInfo scoreInfo;
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            obj1 = array.optJSONObject(i);
                            scoreInfo = new ScoreInfo();
                            scoreInfo.setScoreId(decodeField(obj1.optString("score_id")));
                            scoreInfo.setScoreName(decodeField(obj1.optString("score_name")));
                            scoreInfos.add(scoreInfo);
                        }
                    }
                    // A missing score_list gives an empty list rather than null.
                    commentGatherInfo.setScoreInfos(scoreInfos);
                    response.object = commentGatherInfo;
                } else {
                    // Unlike the other detail calls, an empty object here turns the code into -1
                    // instead of leaving code 100 with no object.
                    response.code = -1;
                }
            }
            // Runs for every code, including the -1 set just above.
            onSuccess.accept(call, response);

        }, onError);
    }

    /**
     * Posts a new comment using the parameter map built by TourCommentAddReq.initParamMap; no
     * hashing or encoding happens here.
     */
    public static Call<String> addTourComment(TourCommentAddReq commentAddReq,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {
        return request("travel/addprojectcomment", commentAddReq.initParamMap(), onSuccess, onError);

    }

    /**
     * The single path every call takes to the network. The callback uses the raw
     * HHSoftBaseResponse, so each wrapping lambda passes a raw response to a typed onSuccess
     * unchecked; the object put in response.object must match the caller's type parameter.
     */
    public static Call<String> request(String methodName, Map<String, String> params,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onError) {

        // Returns the Call produced by requestResponse, so each public method hands back the same
        // Call it started.
        return BaseTourDataManager.requestResponse(methodName, params, onSuccess, onError);
    }

    /**
     * Applies HHSoftEncodeUtils.decodeBase64 to one server field; every parsed string value in
     * this class goes through it, so values are always stored decoded.
     */
    private static String decodeField(String value) {
        return HHSoftEncodeUtils.decodeBase64(value);
    }
}
