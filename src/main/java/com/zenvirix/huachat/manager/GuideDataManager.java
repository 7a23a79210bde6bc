/*
 * Wraps the app's `scheduled`, `vehicle` and `translate` server endpoints as static methods. Each
 * builds a flat String map of parameters, picks a relative URL and hands both to
 * BaseGuideDataManager through the private request helper. Action methods pass the caller's
 * callback straight through and leave the raw response to the caller. Read methods wrap the
 * callback in a lambda: when the response code is 100, it parses response.result with org.json,
 * runs every string field through decodeField, stores the built model or list in response.object,
 * then calls back. List methods turn a 101 code into an empty list, and most parsers set the code
 * to -1 when parsing throws. No state is kept between calls, so the methods can be used in any
 * order and from independent screens.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseGuideDataManager;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.CommentIndexInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.carguide.model.GuideCarApplyInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideCarInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideCarListModel;
import com.zenvirix.huachat.module.carguide.model.GuideCarNoteInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideCarScoreInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideCarTypeInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderCharteredCarInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderLeadInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderTransferInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderCharteredCarInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderGuideInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderTransferInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideOrderTranslateInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuidePeopleApplyInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuidePeopleInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuidePeopleListModel;
import com.zenvirix.huachat.module.carguide.model.GuideReasonInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideScoreInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideUserOrderListModel;
import com.zenvirix.huachat.module.carguide.param.GuideCarApplyReq;
import com.zenvirix.huachat.module.carguide.param.GuideCarListReq;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;
import com.zenvirix.huachat.module.carguide.param.GuideCommentAddReq;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleApplyReq;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleListReq;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleReserveReq;
import com.zenvirix.huachat.utils.JsonParse;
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
 * <p>Description:</p>
 * 接口管理类
 */

public class GuideDataManager {
    /**
     * <p>Description:拼车，导游取消原因列表；</p>
     */
    public static Call<String> getGuideReasonList(String sourceType, BiConsumer<Call<String>, HHSoftBaseResponse<List<GuideReasonInfoModel>>> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Fetches the reason list for one source_type. When the code is 100 or 101, the caller
        // gets a List<GuideReasonInfoModel> in response.object. sourceType goes into the map
        // unchanged, and a HashMap stores a null value without complaint, so how a null is sent is
        // left to BaseGuideDataManager.
        Map<String, String> map = new HashMap<>();
        map.put("source_type", sourceType);
        String url = "scheduled/cancelreasonlist";
        // The lambda adapts the base's raw HHSoftBaseResponse callback to the typed one. It fills
        // response.object, then forwards the very same response instance. The generic type the
        // caller declares therefore holds only because of what is stored here; the compiler does
        // not check it through the raw type.
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            // Only code 100 makes result get parsed. result must then be JSON array text whose
            // elements are objects with reason_id and reason keys, or the JSONArray constructor
            // throws and control moves to the catch.
            if (100 == response.code) {
                try {
                    JSONArray jsonArray = new JSONArray(response.result);
                    List<GuideReasonInfoModel> reasonList = new ArrayList<>();
                    // The length check only skips the loop. An empty array still leaves a
                    // non-null, empty list in object, the same shape a 101 code produces below.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GuideReasonInfoModel infoModel = new GuideReasonInfoModel();
                            // optJSONObject returns null for an element that is not a JSON object.
                            // The optString calls below would then throw a NullPointerException,
                            // which lands in the catch and drops the whole list.
                            JSONObject object = jsonArray.optJSONObject(i);
                            // optString returns an empty string for a missing key rather than
                            // throwing, so decodeField always receives a non-null string here.
                            infoModel.setReasonId(decodeField(object.optString("reason_id")));
                            infoModel.setReasonContent(decodeField(object.optString("reason")));
                            reasonList.add(infoModel);
                        }
                    }
                    response.object = reasonList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<GuideReasonInfoModel>();
            }
            // The callback runs for every response the base routes to this lambda, after object
            // has been filled or left alone. Failures the base routes to errorCallback never reach
            // this point.
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:申请导游，查询申请状态；</p>
     */
    public static Call<String> getCarApplyState(String userId, String sourceType, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Sends user_id and source_type and reduces the answer to a single field instead of
        // building a model.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("source_type", sourceType);
        String url = "scheduled/userapplystate";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                // The whole result text and the key apply_state go to
                // JsonParse.parseFieldWithEecode, and its return value becomes object. There is no
                // try block here, so anything that call throws escapes the lambda before the
                // callback is reached.
                response.object = JsonParse.parseFieldWithEecode(response.result, "apply_state");
            }
            // Codes other than 100 reach the callback with object exactly as the base left it.
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:申请包车导游</p>
     */
    public static Call<String> carApply(GuideCarApplyReq request, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Every parameter comes from GuideCarApplyReq.getParaParams. The callback is passed
        // through unwrapped, so the caller reads code and result directly with no parsing in this
        // class.
        String url = "vehicle/addvehicleguide";
        return request(url, request.getParaParams(), callback, errorCallback);
    }

    /**
     * <p>Description:修改包车导游信息；</p>
     */
    public static Call<String> carApplyEdit(GuideCarApplyReq request, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Same request type and parameter method as carApply; only the endpoint differs, so one
        // filled GuideCarApplyReq can be sent to either.
        String url = "vehicle/modifyvehicleguide";
        return request(url, request.getParaParams(), callback, errorCallback);
    }

    /**
     * <p>Description:包车导游申请信息；</p>
     */
    public static Call<String> getCarApplyInfo(String useId, BiConsumer<Call<String>, HHSoftBaseResponse<GuideCarApplyInfoModel>> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Loads the stored application as a single JSON object. There is no 101 branch here, so
        // any code other than 100 arrives at the callback with object not set by this method.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        String url = "vehicle/vehicleguideformodify";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    // result must be JSON object text. A missing key just gives an empty string
                    // through optString, so absent fields come out blank rather than failing the
                    // parse.
                    JSONObject object = new JSONObject(response.result);
                    GuideCarApplyInfoModel infoModel = new GuideCarApplyInfoModel();
                    infoModel.setUserId(decodeField(object.optString("user_id")));
                    infoModel.setThumbImg(decodeField(object.optString("thumb_img")));
                    infoModel.setVehicleTypeId(decodeField(object.optString("vehicle_type_id")));
                    infoModel.setVehicleTypeName(decodeField(object.optString("vehicle_type_name")));
                    infoModel.setLicensePlate(decodeField(object.optString("license_plate")));
                    infoModel.setDriverType(decodeField(object.optString("driver_type")));
                    infoModel.setCharterPrice(decodeField(object.optString("charter_price")));
                    infoModel.setAirportTransferPrice(decodeField(object.optString("airport_transfer_price")));
                    infoModel.setPassengersNum(decodeField(object.optString("passengers_num")));
                    infoModel.setServiceStartTime(decodeField(object.optString("service_start_time")));
                    infoModel.setServiceEndTime(decodeField(object.optString("service_end_time")));
                    // The model's failure reason is read from the deal_memo key, so the JSON key
                    // and the setter name differ and must be kept paired when either side is
                    // renamed.
                    infoModel.setFailureReason(decodeField(object.optString("deal_memo")));
                    List<GuideNoteInfoModel> noteList = new ArrayList<>();
                    // optJSONArray returns null when attention_list is absent or not an array. The
                    // null check turns that into an empty note list instead of an error.
                    JSONArray noteJsonArray = object.optJSONArray("attention_list");
                    if (noteJsonArray != null && noteJsonArray.length() > 0) {
                        for (int i = 0; i < noteJsonArray.length(); i++) {
                            JSONObject childObject = noteJsonArray.optJSONObject(i);
                            GuideNoteInfoModel noteInfoModel = new GuideNoteInfoModel();
                            noteInfoModel.setNoteId(decodeField(childObject.optString("attention_id")));
                            noteInfoModel.setNoteContent(decodeField(childObject.optString("attention_content")));
                            noteList.add(noteInfoModel);
                        }
                    }
                    // The note list is always set, possibly empty, so readers of the model never
                    // get null from it after a successful parse.
                    infoModel.setNoteList(noteList);
                    // object is assigned only after the whole model is built, so an exception part
                    // way through never leaves a half-filled model from this call.
                    response.object = infoModel;
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 lets the caller tell a local parse failure apart from the server's own
                    // codes, while still receiving the normal callback rather than errorCallback.
                    response.code = -1;
                }
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:申请导游包车的车辆类型</p>
     */
    public static Call<String> guideCarTypeInfo(String parentID, BiConsumer<Call<String>, HHSoftBaseResponse<List<GuideCarTypeInfoModel>>> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Sends the given parent_id and turns the result array into a list of type id and type
        // name pairs, in the order the server sent them.
        Map<String, String> map = new HashMap<>();
        map.put("parent_id", parentID);
        String url = "vehicle/vehicletypelist";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuideCarTypeInfoModel> carTypeList = new ArrayList<>();
                    // The result must be a JSON array here. An object or plain text throws and is
                    // reported as -1 by the catch below.
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuideCarTypeInfoModel carTypeInfoModel = new GuideCarTypeInfoModel();
                            carTypeInfoModel.setTypeId(decodeField(object.optString("vehicle_type_id")));
                            carTypeInfoModel.setTypeName(decodeField(object.optString("vehicle_type_name")));
                            carTypeList.add(carTypeInfoModel);
                        }
                    }
                    response.object = carTypeList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // As in the reason list, 101 yields an empty list rather than null, so callers can
                // bind the list without a null check.
                response.object = new ArrayList<>();
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:申请带导游请求</p>
     */
    public static Call<String> guidePeopleApply(GuidePeopleApplyReq request, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Pass-through like carApply, with every parameter taken from
        // GuidePeopleApplyReq.getParaParams and no response parsing.
        String url = "translate/addtranslateguide";
        return request(url, request.getParaParams(), callback, errorCallback);
    }

    /**
     * <p>Description:修改带导游申请信息；</p>
     */
    public static Call<String> guidePeopleApplyEdit(GuidePeopleApplyReq request, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Same request type and parameter method as guidePeopleApply; only the endpoint differs.
        String url = "translate/modifytranslateguide";
        return request(url, request.getParaParams(), callback, errorCallback);
    }

    /**
     * <p>Description:带导游的导游信息</p>
     */
    public static Call<String> getGuideApplyInfo(String useId, BiConsumer<Call<String>, HHSoftBaseResponse<GuidePeopleApplyInfoModel>> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Parses one object holding scalar fields plus three optional arrays (gallery_json,
        // attention_list and advantage_list), each of which becomes its own list on the model.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        String url = "translate/translateguideformodify";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    GuidePeopleApplyInfoModel infoModel = new GuidePeopleApplyInfoModel();
                    JSONObject obj = new JSONObject(response.result);
                    infoModel.setUserId(decodeField(obj.optString("user_id")));
                    infoModel.setServiceEndTime(decodeField(obj.optString("service_end_time")));
                    infoModel.setServiceStartTime(decodeField(obj.optString("service_start_time")));
                    // Several JSON keys differ from the setter names: rec_scenic, rec_itinerary,
                    // features, joint_scenic_spot, joint_service_scope and service_scenic_ids.
                    // Renaming either side means keeping this mapping in step.
                    infoModel.setRecAttraction(decodeField(obj.optString("rec_scenic")));
                    infoModel.setRecTrip(decodeField(obj.optString("rec_itinerary")));
                    infoModel.setProducefeatures(decodeField(obj.optString("features")));
                    infoModel.setServiceAttraction(decodeField(obj.optString("joint_scenic_spot")));
                    infoModel.setSeiviceArea(decodeField(obj.optString("joint_service_scope")));
                    infoModel.setServiceAttractionIds(decodeField(obj.optString("service_scenic_ids")));
                    infoModel.setDealMemo(decodeField(obj.optString("deal_memo")));
                    infoModel.setTranslatePrice(decodeField(obj.optString("translate_price")));
                    infoModel.setGuidePrice(decodeField(obj.optString("guide_price")));
                    infoModel.setGuideType(decodeField(obj.optString("guide_type")));
                    infoModel.setServiceName(decodeField(obj.optString("service_name")));
                    List<GalleryInfo> galleryInfoList = new ArrayList<>();
                    // This method reads the gallery under gallery_json, whereas getGuidePeopleInfo
                    // reads a top-level key named gallery. The same GalleryInfo fields are filled
                    // in both places.
                    JSONArray galleryArray = obj.optJSONArray("gallery_json");
                    if (galleryArray != null && galleryArray.length() > 0) {
                        for (int i = 0; i < galleryArray.length(); i++) {
                            JSONObject calleryObject = galleryArray.optJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            galleryInfo.setThumbImg(decodeField(calleryObject.optString("thumb_img")));
                            galleryInfo.setBigImg(decodeField(calleryObject.optString("big_img")));
                            galleryInfo.setSourceImg(decodeField(calleryObject.optString("source_img")));
                            galleryInfo.setImgType(decodeField(calleryObject.optString("img_type")));
                            galleryInfoList.add(galleryInfo);
                        }
                    }
                    infoModel.setGalleryList(galleryInfoList);
                    List<GuideNoteInfoModel> noteInfoModelList = new ArrayList<>();
                    // Attention and advantage entries both become GuideNoteInfoModel. They differ
                    // only in which id and content keys are read, so the model alone does not say
                    // which array an entry came from.
                    JSONArray attentionArray = obj.optJSONArray("attention_list");
                    if (attentionArray != null && attentionArray.length() > 0) {
                        for (int i = 0; i < attentionArray.length(); i++) {
                            JSONObject object = attentionArray.optJSONObject(i);
                            GuideNoteInfoModel noteInfoModel = new GuideNoteInfoModel();
                            noteInfoModel.setNoteId(decodeField(object.optString("attention_id")));
                            noteInfoModel.setNoteContent(decodeField(object.optString("attention_content")));
                            noteInfoModelList.add(noteInfoModel);
                        }
                    }
                    infoModel.setAttentionList(noteInfoModelList);
                    List<GuideNoteInfoModel> advantageInfoModelList = new ArrayList<>();
                    JSONArray advantageArray = obj.optJSONArray("advantage_list");
                    if (advantageArray != null && advantageArray.length() > 0) {
                        for (int i = 0; i < advantageArray.length(); i++) {
                            JSONObject object = advantageArray.optJSONObject(i);
                            GuideNoteInfoModel noteInfoModel = new GuideNoteInfoModel();
                            noteInfoModel.setNoteId(decodeField(object.optString("advantage_id")));
                            noteInfoModel.setNoteContent(decodeField(object.optString("advantage_content")));
                            advantageInfoModelList.add(noteInfoModel);
                        }
                    }
                    infoModel.setAdvantageList(advantageInfoModelList);

                    // Set last, after all three lists are built, so a thrown error leaves object
                    // unset by this method and the code becomes -1.
                    response.object = infoModel;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:带导游的导游的服务景区；</p>
     */
    public static Call<String> getGuideServiceAreaAttraction(String scenicSpotID, BiConsumer<Call<String>, HHSoftBaseResponse<List<GuideServiceAreaAttractionInfoModel>>> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Sends joint_scenic_spot_id and returns each spot as parent id, id and name, leaving the
        // caller to group spots by parent id.
        Map<String, String> map = new HashMap<>();
        map.put("joint_scenic_spot_id", scenicSpotID);
        String url = "translate/scenicspotlist";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuideServiceAreaAttractionInfoModel> infoModelList = new ArrayList<>();
                    // Duplicate entries in the array are kept as separate rows; nothing here
                    // checks ids for uniqueness.
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuideServiceAreaAttractionInfoModel infoModel = new GuideServiceAreaAttractionInfoModel();
                            infoModel.setParentId(decodeField(object.optString("parent_id")));
                            infoModel.setId(decodeField(object.optString("scenic_spot_id")));
                            infoModel.setName(decodeField(object.optString("scenic_spot_name")));
                            infoModelList.add(infoModel);
                        }
                    }
                    response.object = infoModelList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:获取包车导游对应的订单列表</p>
     */
    public static Call<String> getGuideCarManagerOrderList(String useId, int page, String driverType, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Page size is fixed at 20, and page is sent as its decimal text, so page 3 becomes "3".
        // No bound is checked, so 0 or a negative page goes out as given.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("driver_type", driverType);
        map.put("page_size", "20");
        map.put("page", page + "");
        // Same endpoint and parameters as getGuideTransferManagerOrderList. Only the parser
        // differs, and keys the server leaves out for the driverType sent just come back as empty
        // strings via optString.
        String url = "scheduled/driverscheduledlist";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuideManagerOrderCharteredCarInfoModel> orderList = new ArrayList<>();
                    // A failure in any single row aborts the whole page: the catch sets -1, and
                    // the partly filled orderList is never stored.
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuideManagerOrderCharteredCarInfoModel charteredCarInfoModel = new GuideManagerOrderCharteredCarInfoModel();
                            charteredCarInfoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                            charteredCarInfoModel.setScheduledPrice(decodeField(object.optString("scheduled_price")));
                            charteredCarInfoModel.setScheduledState(decodeField(object.optString("scheduled_state")));
                            charteredCarInfoModel.setBoardingTime(decodeField(object.optString("boarding_time")));
                            charteredCarInfoModel.setBoardingLocation(decodeField(object.optString("boarding_location")));
                            charteredCarInfoModel.setCharterDays(decodeField(object.optString("charter_days")));
                            charteredCarInfoModel.setPeersNum(decodeField(object.optString("peers_num")));
                            charteredCarInfoModel.setAddTime(decodeField(object.optString("add_time")));
                            charteredCarInfoModel.setScheduledUserId(decodeField(object.optString("scheduled_user_id")));
                            charteredCarInfoModel.setScheduledUserName(decodeField(object.optString("scheduled_user_name")));
                            charteredCarInfoModel.setScheduledLoginName(decodeField(object.optString("scheduled_login_name")));
                            charteredCarInfoModel.setScheduledUserSex(decodeField(object.optString("scheduled_user_sex")));
                            charteredCarInfoModel.setContactUserName(decodeField(object.optString("contact_user_name")));
                            charteredCarInfoModel.setContactUserTel(decodeField(object.optString("contact_user_tel")));
                            charteredCarInfoModel.setContactUserEmail(decodeField(object.optString("contact_user_email")));
                            charteredCarInfoModel.setBoardingLat(decodeField(object.optString("boarding_lat")));
                            charteredCarInfoModel.setBoardingLng(decodeField(object.optString("boarding_lng")));
                            orderList.add(charteredCarInfoModel);
                        }
                    }
                    response.object = orderList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:接送机管理列表；</p>
     */
    public static Call<String> getGuideTransferManagerOrderList(String useId, int page, String driverType, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("driver_type", driverType);
        map.put("page_size", "20");
        map.put("page", page + "");
        // Shares the URL with getGuideCarManagerOrderList. This parser adds drop_off_area and the
        // drop-off coordinates and leaves out charter_days.
        String url = "scheduled/driverscheduledlist";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuideManagerOrderTransferInfoModel> orderList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuideManagerOrderTransferInfoModel transferInfoModel = new GuideManagerOrderTransferInfoModel();
                            transferInfoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                            transferInfoModel.setScheduledPrice(decodeField(object.optString("scheduled_price")));
                            transferInfoModel.setScheduledState(decodeField(object.optString("scheduled_state")));
                            transferInfoModel.setBoardingTime(decodeField(object.optString("boarding_time")));
                            transferInfoModel.setBoardingLocation(decodeField(object.optString("boarding_location")));
                            transferInfoModel.setDropOffArea(decodeField(object.optString("drop_off_area")));
                            transferInfoModel.setPeersNum(decodeField(object.optString("peers_num")));
                            transferInfoModel.setAddTime(decodeField(object.optString("add_time")));
                            transferInfoModel.setScheduledUserId(decodeField(object.optString("scheduled_user_id")));
                            transferInfoModel.setScheduledUserName(decodeField(object.optString("scheduled_user_name")));
                            transferInfoModel.setScheduledLoginName(decodeField(object.optString("scheduled_login_name")));
                            transferInfoModel.setScheduledUserSex(decodeField(object.optString("scheduled_user_sex")));
                            transferInfoModel.setContactUserName(decodeField(object.optString("contact_user_name")));
                            transferInfoModel.setContactUserTel(decodeField(object.optString("contact_user_tel")));
                            transferInfoModel.setContactUserEmail(decodeField(object.optString("contact_user_email")));
                            transferInfoModel.setBoardingLat(decodeField(object.optString("boarding_lat")));
                            transferInfoModel.setBoardingLng(decodeField(object.optString("boarding_lng")));
                            transferInfoModel.setDrofOffLat(decodeField(object.optString("drop_off_lat")));
                            transferInfoModel.setDrofOffLng(decodeField(object.optString("drop_off_lng")));
                            orderList.add(transferInfoModel);
                        }
                    }
                    response.object = orderList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:包车和接送机，订单车主取消订单，调用此接口</p>
     */

    public static Call<String> orderCarCancelForMaster(String useId, String orderId, String masterId, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // The third argument goes out under reason_id, the same key getGuideReasonList reads ids
        // from, so the value is a reason id whatever the parameter is called.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("scheduled_id", orderId);
        map.put("reason_id", masterId);
        String url = "scheduled/drivercancelvehiclescheduled";
        // The callback is handed on unwrapped, so the caller checks code and result itself.
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:包车和接送机，订单车主确完成认订单，调用此接口</p>
     */
    public static Call<String> orderCarConfimForMaster(String useId, String orderId, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Sends only user_id and scheduled_id. Unlike the user-side confirm methods further down,
        // no pay_pwd is included.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("scheduled_id", orderId);
        String url = "scheduled/driverfinishconfirm";
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:带导游和陪同翻译，管理列表</p>
     */
    public static Call<String> getGuideTranslateManagerOrderList(String useId, int page, String guideType, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Pages orders filtered by guide_type with the same fixed page size of 20. Rows carry
        // scheduled_time instead of boarding or drop-off data.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("guide_type", guideType);
        map.put("page_size", "20");
        map.put("page", page + "");
        String url = "scheduled/translatescheduledlist";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuideManagerOrderLeadInfoModel> orderList = new ArrayList<>();
                    // Each row becomes a GuideManagerOrderLeadInfoModel. One bad row turns the
                    // whole page into code -1 through the catch.
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuideManagerOrderLeadInfoModel leadInfoModel = new GuideManagerOrderLeadInfoModel();
                            leadInfoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                            leadInfoModel.setScheduledPrice(decodeField(object.optString("scheduled_price")));
                            leadInfoModel.setScheduledState(decodeField(object.optString("scheduled_state")));
                            leadInfoModel.setScheduledTime(decodeField(object.optString("scheduled_time")));
                            leadInfoModel.setAddTime(decodeField(object.optString("add_time")));
                            leadInfoModel.setScheduledUserId(decodeField(object.optString("scheduled_user_id")));
                            leadInfoModel.setScheduledUserName(decodeField(object.optString("scheduled_user_name")));
                            leadInfoModel.setScheduledLoginName(decodeField(object.optString("scheduled_login_name")));
                            leadInfoModel.setScheduledUserSex(decodeField(object.optString("scheduled_user_sex")));
                            leadInfoModel.setContactUserName(decodeField(object.optString("contact_user_name")));
                            leadInfoModel.setContactUserTel(decodeField(object.optString("contact_user_tel")));
                            leadInfoModel.setContactUserEmail(decodeField(object.optString("contact_user_email")));
                            orderList.add(leadInfoModel);
                        }
                    }
                    response.object = orderList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:带导游和陪同翻译，订单导游取消订单，调用此接口</p>
     */
    public static Call<String> orderCancelForGuide(String userId, String orderId, String masterId, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // As in orderCarCancelForMaster, the third argument is sent as reason_id.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("scheduled_id", orderId);
        map.put("reason_id", masterId);
        String url = "scheduled/guidecancelscheduled";
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:带导游和陪同翻译，订单导游确认完成订单，调用此接口</p>
     */
    public static Call<String> orderConfimFinishForGuide(String userId, String orderId, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Sends user_id and scheduled_id only, with no password field, matching
        // orderCarConfimForMaster but on the guide endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("scheduled_id", orderId);
        String url = "scheduled/guidefinishconfirm";
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:包车导游列表</p>
     */
    public static Call<String> getGuideCarList(GuideCarListReq request, BiConsumer<Call<String>, HHSoftBaseResponse> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // The whole parameter map comes from GuideCarListReq.initParamMap, so paging and filters
        // are decided by that request object, not here.
        Map<String, String> maps = request.initParamMap();
        String url = "vehicle/vehicleguidelist";
        return request(url, maps, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuideCarListModel> infoModelList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuideCarListModel infoModel = new GuideCarListModel();
                            infoModel.setUserId(decodeField(object.optString("user_id")));
                            infoModel.setLoginName(decodeField(object.optString("login_name")));
                            infoModel.setDriverName(decodeField(object.optString("driver_name")));
                            infoModel.setSex(decodeField(object.optString("sex")));
                            infoModel.setVehicleTypeName(decodeField(object.optString("vehicle_type_name")));
                            infoModel.setLicensePlate(decodeField(object.optString("license_plate")));
                            infoModel.setPeerNum(decodeField(object.optString("passengers_num")));
                            infoModel.setVehiclePrice(decodeField(object.optString("vehicle_price")));
                            infoModel.setAvgScore(decodeField(object.optString("avg_score")));
                            // Each row carries its own label list. It is parsed with an inner
                            // index j so the outer i keeps walking rows, and a missing label_list
                            // gives an empty list.
                            List<LableInfo> lableInfoList = new ArrayList<>();
                            JSONArray lableArray = object.optJSONArray("label_list");
                            if (lableArray != null && lableArray.length() > 0) {
                                for (int j = 0; j < lableArray.length(); j++) {
                                    JSONObject lableObject = lableArray.optJSONObject(j);
                                    LableInfo lableInfo = new LableInfo();
                                    lableInfo.setLableName(decodeField(lableObject.optString("label_name")));
                                    lableInfoList.add(lableInfo);
                                }
                            }
                            infoModel.setLableList(lableInfoList);
                            infoModelList.add(infoModel);
                        }

                    }
                    // Stored only after every row parsed, so the callback sees either the full
                    // page or no list from this call.
                    response.object = infoModelList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            back.accept(call, response);
        }, errorBack);
    }

    /**
     * <p>Description:包车导游信息</p>
     */
    public static Call<String> getGuideCarInfo(String userId, String guideUserId, String driverType, BiConsumer<Call<String>, HHSoftBaseResponse<GuideCarInfoModel>> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // Sends the caller's user_id together with driver_user_id and driver_type, and builds one
        // GuideCarInfoModel from the returned object.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("driver_user_id", guideUserId);
        map.put("driver_type", driverType);
        String url = "vehicle/vehicleguideinfo";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    GuideCarInfoModel infoModel = new GuideCarInfoModel();
                    infoModel.setSex(decodeField(object.optString("sex")));
                    infoModel.setAvgScore(decodeField(object.optString("avg_score")));
                    infoModel.setVehiclePrice(decodeField(object.optString("vehicle_price")));
                    infoModel.setLicensePlate(decodeField(object.optString("license_plate")));
                    infoModel.setVehicleTypeName(decodeField(object.optString("vehicle_type_name")));
                    infoModel.setDriverName(decodeField(object.optString("driver_name")));
                    infoModel.setLoginName(decodeField(object.optString("login_name")));
                    infoModel.setUserId(decodeField(object.optString("user_id")));
                    infoModel.setCommentCount(decodeField(object.optString("comment_count")));
                    // score_list, label_list, attention_list and comment_list are each optional. A
                    // missing or non-array value gives an empty list on the model rather than
                    // null.
                    List<GuideCarScoreInfoModel> scoreInfoModels = new ArrayList<>();
                    JSONArray scoreArray = object.optJSONArray("score_list");
                    if (scoreArray != null && scoreArray.length() > 0) {
                        for (int i = 0; i < scoreArray.length(); i++) {
                            JSONObject scoreObject = scoreArray.optJSONObject(i);
                            GuideCarScoreInfoModel scoreInfo = new GuideCarScoreInfoModel();
                            scoreInfo.setScoreId(decodeField(scoreObject.optString("score_id")));
                            scoreInfo.setScoreName(decodeField(scoreObject.optString("score_name")));
                            scoreInfo.setScore(decodeField(scoreObject.optString("score")));
                            scoreInfoModels.add(scoreInfo);
                        }
                    }
                    infoModel.setScoreList(scoreInfoModels);
                    List<LableInfo> lableInfoList = new ArrayList<>();
                    JSONArray lableArray = object.optJSONArray("label_list");
                    if (lableArray != null && lableArray.length() > 0) {
                        for (int i = 0; i < lableArray.length(); i++) {
                            JSONObject object1 = lableArray.optJSONObject(i);
                            LableInfo infoM = new LableInfo();
                            infoM.setLableName(decodeField(object1.optString("label_name")));
                            lableInfoList.add(infoM);
                        }
                    }
                    infoModel.setLableList(lableInfoList);
                    List<GuideCarNoteInfoModel> noteInfoModelList = new ArrayList<>();
                    JSONArray noteArray = object.optJSONArray("attention_list");
                    if (noteArray != null && noteArray.length() > 0) {
                        for (int i = 0; i < noteArray.length(); i++) {
                            JSONObject noteObject = noteArray.optJSONObject(i);
                            // Attention entries here use GuideCarNoteInfoModel and read only
                            // attention_content, unlike the GuideNoteInfoModel with id and content
                            // used by getCarApplyInfo.
                            GuideCarNoteInfoModel infoM = new GuideCarNoteInfoModel();
                            infoM.setAttentionContent(decodeField(noteObject.optString("attention_content")));
                            noteInfoModelList.add(infoM);
                        }
                    }
                    infoModel.setNoteList(noteInfoModelList);

                    // Comments embedded in the profile are parsed exactly as in getCarCommentList,
                    // including each comment's own gallery array. A change to one copy has to be
                    // mirrored in the other.
                    JSONArray jsonArray = object.optJSONArray("comment_list");
                    List<CommentInfo> infoArrayList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommentInfo infoModel1 = new CommentInfo();
                            JSONObject object1 = jsonArray.optJSONObject(i);
                            infoModel1.setCommentId(decodeField(object1.optString("comment_id")));
                            infoModel1.setCommentContent(decodeField(object1.optString("comment_content")));
                            infoModel1.setUserID(decodeField(object1.optString("user_id")));
                            infoModel1.setLoginName(decodeField(object1.optString("login_name")));
                            infoModel1.setNickName(decodeField(object1.optString("nick_name")));
                            infoModel1.setSex(decodeField(object1.optString("sex")));
                            infoModel1.setIsPraise(decodeField(object1.optString("is_praise")));
                            infoModel1.setAddTime(decodeField(object1.optString("add_time")));
                            infoModel1.setScore(decodeField(object1.optString("score")));
                            infoModel1.setPraiseCount(decodeField(object1.optString("praise_count")));
                            List<GalleryInfo> galleryInfoList = new ArrayList<>();
                            JSONArray galleryArray = object1.optJSONArray("gallery");
                            if (galleryArray != null && galleryArray.length() > 0) {
                                for (int j = 0; j < galleryArray.length(); j++) {
                                    JSONObject calleryObject = galleryArray.optJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(decodeField(calleryObject.optString("thumb_img")));
                                    galleryInfo.setBigImg(decodeField(calleryObject.optString("big_img")));
                                    galleryInfo.setSourceImg(decodeField(calleryObject.optString("source_img")));
                                    galleryInfo.setImgType(decodeField(calleryObject.optString("img_type")));
                                    galleryInfoList.add(galleryInfo);
                                }
                            }
                            infoModel1.setGalleryInfos(galleryInfoList);
                            infoArrayList.add(infoModel1);
                        }
                    }
                    infoModel.setCommentList(infoArrayList);

                    // Assigned after all four lists, so on a parse error the callback gets code -1
                    // and no model from this call.
                    response.object = infoModel;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            back.accept(call, response);
        }, errorBack);
    }

    /**
     * <p>Description:包车导游评论点赞</p>
     */
    public static Call<String> carCommentPraise(String userId, String commentId, String isPraise, BiConsumer<Call<String>, HHSoftBaseResponse> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // isPraise is sent under praise_type as given. No value is checked here; the callback
        // receives the raw response.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("comment_id", commentId);
        map.put("praise_type", isPraise);
        String url = "scheduled/modifycommentpraise";
        return request(url, map, back, errorBack);
    }

    /**
     * <p>Description:包车导游评论列表</p>
     */
    public static Call<String> getCarCommentList(String userId, String keyId, int page, String lableName, String commentType, BiConsumer<Call<String>, HHSoftBaseResponse<CommentIndexInfo>> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // label_name and source_type narrow the list and page_size is fixed at 20. A null
        // lableName is stored in the map as null, and how it is then sent is up to
        // BaseGuideDataManager.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("key_id", keyId);
        map.put("label_name", lableName);
        map.put("source_type", commentType);
        map.put("page_size", "20");
        map.put("page", page + "");
        String url = "scheduled/commentlist";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    // The result is an object, not an array: labels and one page of comments come
                    // back together and are stored in a single CommentIndexInfo.
                    JSONObject object = new JSONObject(response.result);
                    CommentIndexInfo indexInfo = new CommentIndexInfo();
                    List<LableInfo> lableInfoList = new ArrayList<>();
                    JSONArray lableArray = object.optJSONArray("label_list");
                    if (lableArray != null && lableArray.length() > 0) {
                        for (int i = 0; i < lableArray.length(); i++) {
                            JSONObject object1 = lableArray.optJSONObject(i);
                            LableInfo infoModel = new LableInfo();
                            infoModel.setLableName(decodeField(object1.optString("label_name")));
                            lableInfoList.add(infoModel);
                        }
                    }
                    indexInfo.setLableInfos(lableInfoList);
                    JSONArray jsonArray = object.optJSONArray("comment_list");
                    List<CommentInfo> infoArrayList = new ArrayList<>();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CommentInfo infoModel = new CommentInfo();
                            JSONObject object1 = jsonArray.optJSONObject(i);
                            infoModel.setCommentId(decodeField(object1.optString("comment_id")));
                            infoModel.setCommentContent(decodeField(object1.optString("comment_content")));
                            infoModel.setUserID(decodeField(object1.optString("user_id")));
                            infoModel.setLoginName(decodeField(object1.optString("login_name")));
                            infoModel.setNickName(decodeField(object1.optString("nick_name")));
                            infoModel.setSex(decodeField(object1.optString("sex")));
                            infoModel.setIsPraise(decodeField(object1.optString("is_praise")));
                            infoModel.setAddTime(decodeField(object1.optString("add_time")));
                            infoModel.setScore(decodeField(object1.optString("score")));
                            infoModel.setPraiseCount(decodeField(object1.optString("praise_count")));
                            List<GalleryInfo> galleryInfoList = new ArrayList<>();
                            // Each comment's images are parsed with index j inside the outer loop
                            // over comments, and a comment without gallery gets an empty list.
                            JSONArray galleryArray = object1.optJSONArray("gallery");
                            if (galleryArray != null && galleryArray.length() > 0) {
                                for (int j = 0; j < galleryArray.length(); j++) {
                                    JSONObject calleryObject = galleryArray.optJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(decodeField(calleryObject.optString("thumb_img")));
                                    galleryInfo.setBigImg(decodeField(calleryObject.optString("big_img")));
                                    galleryInfo.setSourceImg(decodeField(calleryObject.optString("source_img")));
                                    galleryInfo.setImgType(decodeField(calleryObject.optString("img_type")));
                                    galleryInfoList.add(galleryInfo);
                                }
                            }
                            infoModel.setGalleryInfos(galleryInfoList);
                            infoArrayList.add(infoModel);
                        }
                    }
                    indexInfo.setCommentInfos(infoArrayList);
                    // There is no 101 branch here, so a 101 code reaches the callback with object
                    // not set by this method, unlike the list methods that supply an empty list.
                    response.object = indexInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            back.accept(call, response);
        }, errorBack);
    }

    /**
     * <p>Description:预约包车</p>
     */
    public static Call<String> carReserve(GuideCarReserveReq request, BiConsumer<Call<String>, HHSoftBaseResponse> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // Pass-through; every reservation field comes from GuideCarReserveReq.initParamMap, and
        // the caller reads the raw response.
        Map<String, String> map = request.initParamMap();
        String url = "vehicle/addvehiclescheduled";
        return request(url, map, back, errorBack);
    }

    /**
     * <p>Description:带导游的导游列表</p>
     */
    public static Call<String> getGuidePeopleList(GuidePeopleListReq request, BiConsumer<Call<String>, HHSoftBaseResponse> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // Parameters come from GuidePeopleListReq.initParamMap. Each row's label list is parsed
        // the same way as in getGuideCarList.
        Map<String, String> maps = request.initParamMap();
        String url = "translate/translateguidelist";
        return request(url, maps, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuidePeopleListModel> listModels = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuidePeopleListModel infoModel = new GuidePeopleListModel();
                            infoModel.setUserId(decodeField(object.optString("user_id")));
                            infoModel.setUserName(decodeField(object.optString("user_name")));
                            infoModel.setBirthday(decodeField(object.optString("birthday")));
                            infoModel.setServiceImg(decodeField(object.optString("service_img")));
                            infoModel.setAvgScore(decodeField(object.optString("avg_score")));
                            infoModel.setCommentCount(decodeField(object.optString("comment_count")));
                            infoModel.setScheduledCount(decodeField(object.optString("scheduled_count")));
                            infoModel.setLastCommentContent(decodeField(object.optString("last_comment_content")));
                            infoModel.setAdvantage(decodeField(object.optString("advantage")));
                            List<LableInfo> lableInfoList = new ArrayList<>();
                            JSONArray lableArray = object.optJSONArray("label_list");
                            if (lableArray != null && lableArray.length() > 0) {
                                for (int j = 0; j < lableArray.length(); j++) {
                                    JSONObject object1 = lableArray.optJSONObject(j);
                                    LableInfo infoM = new LableInfo();
                                    infoM.setLableName(decodeField(object1.optString("label_name")));
                                    lableInfoList.add(infoM);
                                }
                            }
                            infoModel.setLableList(lableInfoList);
                            listModels.add(infoModel);
                        }
                    }
                    response.object = listModels;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            back.accept(call, response);
        }, errorBack);
    }

    /**
     * <p>Description:用户关于我的订单列表</p>
     */
    public static Call<String> getUserOrderList(String userId, int page, String orderType, BiConsumer<Call<String>, HHSoftBaseResponse> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // source_type selects which order kinds are listed, and page_size is fixed at 20. Each
        // row's own source_type then decides which nested model gets filled.
        Map<String, String> maps = new HashMap<>();
        maps.put("user_id", userId);
        maps.put("source_type", orderType);
        maps.put("page_size", "20");
        maps.put("page", page + "");
        String url = "scheduled/myscheduledlist";
        return request(url, maps, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    List<GuideUserOrderListModel> modelList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            GuideUserOrderListModel infoModel = new GuideUserOrderListModel();
                            // source_type is decoded first because the switch below depends on it.
                            // scheduled_id is kept on the outer model for every kind, so rows can
                            // be identified even when no case matches.
                            infoModel.setSourceType(decodeField(object.optString("source_type")));
                            infoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                            // The strings "1" to "4" each fill exactly one of the four nested
                            // models. Any other value leaves all four unset but still adds the
                            // row. If decodeField returned null here, the String switch would
                            // throw and the catch would mark the whole page -1.
                            switch (infoModel.getSourceType()) {
                                //包车
                                case "1":
                                    // scheduled_id is read again into the nested model, so the
                                    // nested object carries its own id apart from the outer row.
                                    GuideOrderCharteredCarInfoModel charteredCarInfoModel = new GuideOrderCharteredCarInfoModel();
                                    charteredCarInfoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                                    charteredCarInfoModel.setScheduledPrice(decodeField(object.optString("scheduled_price")));
                                    charteredCarInfoModel.setScheduledState(decodeField(object.optString("scheduled_state")));
                                    charteredCarInfoModel.setBoardingTime(decodeField(object.optString("boarding_time")));
                                    charteredCarInfoModel.setBoardingLocation(decodeField(object.optString("boarding_location")));
                                    charteredCarInfoModel.setCharterDays(decodeField(object.optString("charter_days")));
                                    charteredCarInfoModel.setPeersNum(decodeField(object.optString("peers_num")));
                                    charteredCarInfoModel.setAddTime(decodeField(object.optString("add_time")));
                                    charteredCarInfoModel.setDriverUserId(decodeField(object.optString("driver_user_id")));
                                    charteredCarInfoModel.setDriverUserName(decodeField(object.optString("driver_user_name")));
                                    charteredCarInfoModel.setDriverLoginName(decodeField(object.optString("driver_login_name")));
                                    charteredCarInfoModel.setDriverUserSex(decodeField(object.optString("driver_user_sex")));
                                    charteredCarInfoModel.setDriverUserTel(decodeField(object.optString("driver_user_tel")));
                                    charteredCarInfoModel.setBoardingLat(decodeField(object.optString("boarding_lat")));
                                    charteredCarInfoModel.setBoardingLng(decodeField(object.optString("boarding_lng")));
                                    infoModel.setCharteredCarInfo(charteredCarInfoModel);
                                    break;
                                //接送机
                                case "2":
                                    // Transfer rows add drop_off_area and drop-off coordinates,
                                    // mirroring the owner-side transfer parser but with driver
                                    // contact keys instead of scheduled user keys.
                                    GuideOrderTransferInfoModel transferInfoModel = new GuideOrderTransferInfoModel();
                                    transferInfoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                                    transferInfoModel.setScheduledPrice(decodeField(object.optString("scheduled_price")));
                                    transferInfoModel.setScheduledState(decodeField(object.optString("scheduled_state")));
                                    transferInfoModel.setBoardingTime(decodeField(object.optString("boarding_time")));
                                    transferInfoModel.setBoardingLocation(decodeField(object.optString("boarding_location")));
                                    transferInfoModel.setDropOffArea(decodeField(object.optString("drop_off_area")));
                                    transferInfoModel.setPeersNum(decodeField(object.optString("peers_num")));
                                    transferInfoModel.setAddTime(decodeField(object.optString("add_time")));
                                    transferInfoModel.setDriverUserId(decodeField(object.optString("driver_user_id")));
                                    transferInfoModel.setDriverUserName(decodeField(object.optString("driver_user_name")));
                                    transferInfoModel.setDriverLoginName(decodeField(object.optString("driver_login_name")));
                                    transferInfoModel.setDriverUserSex(decodeField(object.optString("driver_user_sex")));
                                    transferInfoModel.setDriverUserTel(decodeField(object.optString("driver_user_tel")));
                                    transferInfoModel.setBoardingLat(decodeField(object.optString("boarding_lat")));
                                    transferInfoModel.setBoardingLng(decodeField(object.optString("boarding_lng")));
                                    transferInfoModel.setDrofOffLat(decodeField(object.optString("drop_off_lat")));
                                    transferInfoModel.setDrofOffLng(decodeField(object.optString("drop_off_lng")));
                                    infoModel.setTransferInfo(transferInfoModel);
                                    break;
                                //陪同导游
                                case "3":
                                    // Cases 3 and 4 read scheduled_time and the guide or translate
                                    // contact keys instead of any boarding data.
                                    GuideOrderGuideInfoModel guideInfoModel = new GuideOrderGuideInfoModel();
                                    guideInfoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                                    guideInfoModel.setScheduledPrice(decodeField(object.optString("scheduled_price")));
                                    guideInfoModel.setScheduledState(decodeField(object.optString("scheduled_state")));
                                    guideInfoModel.setScheduledTime(decodeField(object.optString("scheduled_time")));
                                    guideInfoModel.setAddTime(decodeField(object.optString("add_time")));
                                    guideInfoModel.setGuideUserId(decodeField(object.optString("guide_user_id")));
                                    guideInfoModel.setGuideUserName(decodeField(object.optString("guide_user_name")));
                                    guideInfoModel.setGuideLoginName(decodeField(object.optString("guide_login_name")));
                                    guideInfoModel.setGuideUserSex(decodeField(object.optString("guide_user_sex")));
                                    guideInfoModel.setGuideUserTel(decodeField(object.optString("guide_user_tel")));
                                    infoModel.setGuideInfo(guideInfoModel);
                                    break;
                                //陪同翻译
                                case "4":
                                    GuideOrderTranslateInfoModel translateInfoModel = new GuideOrderTranslateInfoModel();
                                    translateInfoModel.setScheduledId(decodeField(object.optString("scheduled_id")));
                                    translateInfoModel.setScheduledPrice(decodeField(object.optString("scheduled_price")));
                                    translateInfoModel.setScheduledState(decodeField(object.optString("scheduled_state")));
                                    translateInfoModel.setScheduledTime(decodeField(object.optString("scheduled_time")));
                                    translateInfoModel.setAddTime(decodeField(object.optString("add_time")));
                                    translateInfoModel.setTranslateUserId(decodeField(object.optString("translate_user_id")));
                                    translateInfoModel.setTranslateUserName(decodeField(object.optString("translate_user_name")));
                                    translateInfoModel.setTranslateLoginName(decodeField(object.optString("translate_login_name")));
                                    translateInfoModel.setTranslateUserSex(decodeField(object.optString("translate_user_sex")));
                                    translateInfoModel.setTranslateUserTel(decodeField(object.optString("translate_user_tel")));
                                    infoModel.setTranslateInfo(translateInfoModel);
                                    break;
                            }
                            modelList.add(infoModel);
                        }
                    }
                    response.object = modelList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // A typed empty list, with the same effect for callers as the other 101 branches.
                response.object = new ArrayList<GuideUserOrderListModel>();
            }
            back.accept(call, response);
        }, errorBack);
    }

    /**
     * <p>Description:包车和接送机，用户取消订单，调用此接口</p>
     */

    public static Call<String> orderCarCancelForUser(String useId, String orderId, String masterId, String pwd, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // User-side cancel for vehicle orders. Like the owner version, it sends reason_id, and it
        // adds a pay_pwd field.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("scheduled_id", orderId);
        map.put("reason_id", masterId);
        // pwd is hashed with MD5.getMD5 twice, and only the result is placed in pay_pwd, so for a
        // password p the value sent is getMD5(getMD5(p)) and p itself never enters the map.
        map.put("pay_pwd", MD5.getMD5(MD5.getMD5(pwd)));
        String url = "scheduled/cancelvehiclescheduled";
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:预约导游和翻译，用户取消订单，调用此接口</p>
     */
    public static Call<String> orderCancelForGuideUser(String useId, String orderId, String masterId, String pwd, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Same fields and hashing as orderCarCancelForUser, sent to the translate cancel endpoint
        // instead.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("scheduled_id", orderId);
        map.put("reason_id", masterId);
        map.put("pay_pwd", MD5.getMD5(MD5.getMD5(pwd)));
        String url = "scheduled/canceltranslatescheduled";
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:包车和接送机，用户确认完成，调用此接口</p>
     */
    public static Call<String> orderCarConfimForUser(String useId, String orderId, String pwd, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // User confirmation also requires pay_pwd, hashed twice the same way; the owner-side
        // confirm sends no password.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("scheduled_id", orderId);
        map.put("pay_pwd", MD5.getMD5(MD5.getMD5(pwd)));
        String url = "scheduled/confirmvehiclescheduled";
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:预约导游和翻译，用户确认完成，调用此接口</p>
     */
    public static Call<String> orderConfimForGuideUser(String useId, String orderId, String pwd, BiConsumer<Call<String>, HHSoftBaseResponse> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Same fields as orderCarConfimForUser, sent to the translate confirm endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("scheduled_id", orderId);
        map.put("pay_pwd", MD5.getMD5(MD5.getMD5(pwd)));
        String url = "scheduled/confirmtranslatescheduled";
        return request(url, map, callback, errorCallback);
    }

    /**
     * <p>Description:评论总数，标签，评分选项</p>
     */
    public static Call<String> getGuideCommentInfo(String commentType, BiConsumer<Call<String>, HHSoftBaseResponse<CommentGatherInfo>> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // Returns labels and score options for one source_type in a CommentGatherInfo. Score
        // entries here carry only id and name, with no score value, unlike the score lists in the
        // profile methods.
        Map<String, String> map = new HashMap<>();
        map.put("source_type", commentType);
        String url = "scheduled/commentgetdata";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    CommentGatherInfo commentGatherInfo = new CommentGatherInfo();
                    List<LableInfo> lableInfoList = new ArrayList<>();
                    JSONArray lableArray = object.optJSONArray("label_list");
                    if (lableArray != null && lableArray.length() > 0) {
                        for (int i = 0; i < lableArray.length(); i++) {
                            JSONObject object1 = lableArray.optJSONObject(i);
                            LableInfo infoModel = new LableInfo();
                            infoModel.setLableName(decodeField(object1.optString("label_name")));
                            lableInfoList.add(infoModel);
                        }
                    }
                    commentGatherInfo.setLableInfos(lableInfoList);

                    JSONArray scoreArray = object.optJSONArray("score_list");
                    List<ScoreInfo> scoreInfoList = new ArrayList<>();
                    if (scoreArray != null && scoreArray.length() > 0) {
                        for (int i = 0; i < scoreArray.length(); i++) {
                            JSONObject object1 = scoreArray.optJSONObject(i);
                            ScoreInfo scoreInfo = new ScoreInfo();
                            scoreInfo.setScoreId(decodeField(object1.optString("score_id")));
                            scoreInfo.setScoreName(decodeField(object1.optString("score_name")));
                            scoreInfoList.add(scoreInfo);
                        }
                    }
                    commentGatherInfo.setScoreInfos(scoreInfoList);
                    // Stored after both lists are built; there is no 101 branch, so other codes
                    // leave object unset by this method.
                    response.object = commentGatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            back.accept(call, response);
        }, errorBack);
    }

    /**
     * <p>Description:添加评论</p>
     */
    public static Call<String> addGuideComment(GuideCommentAddReq request, BiConsumer<Call<String>, HHSoftBaseResponse> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // Pass-through; every field comes from GuideCommentAddReq.initParamMap and the raw
        // response goes to the caller.
        Map<String, String> map = request.initParamMap();
        String url = "scheduled/addcomment";
        return request(url, map, back, errorBack);
    }

    /**
     * <p>Description:带导游和陪同翻译信息</p>
     */
    public static Call<String> getGuidePeopleInfo(String useId, String guideID, String guideType, BiConsumer<Call<String>, HHSoftBaseResponse<GuidePeopleInfoModel>> callback, BiConsumer<Call<String>, Throwable> errorCallback) {
        // Sends user_id, guide_user_id and guide_type and builds one GuidePeopleInfoModel with
        // advantages, attention notes, scores, comments and a top-level gallery.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", useId);
        map.put("guide_user_id", guideID);
        map.put("guide_type", guideType);
        String url = "translate/translateguide";
        return request(url, map, (Call<String> call, HHSoftBaseResponse response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    GuidePeopleInfoModel infoModel = new GuidePeopleInfoModel();
                    infoModel.setUserId(decodeField(object.optString("user_id")));
                    infoModel.setLoginName(decodeField(object.optString("login_name")));
                    infoModel.setSex(decodeField(object.optString("sex")));
                    infoModel.setUserName(decodeField(object.optString("user_name")));
                    infoModel.setServiceName(decodeField(object.optString("service_name")));
                    infoModel.setPrice(decodeField(object.optString("price")));
                    infoModel.setScheduledCount(decodeField(object.optString("scheduled_count")));
                    infoModel.setCommentCount(decodeField(object.optString("comment_count")));
                    infoModel.setAvgScore(decodeField(object.optString("avg_score")));
                    // joint_service_scope and joint_scenic_spot feed service area and attraction,
                    // the same keys getGuideApplyInfo reads for the applicant's own data.
                    infoModel.setServiceArea(decodeField(object.optString("joint_service_scope")));
                    infoModel.setServiceAttraction(decodeField(object.optString("joint_scenic_spot")));
                    infoModel.setGuideUrl(decodeField(object.optString("guide_url")));
                    List<GuideNoteInfoModel> listModelSelf = new ArrayList<>();
                    JSONArray jsonSelfArray = object.optJSONArray("advantage_list");
                    if (jsonSelfArray != null && jsonSelfArray.length() > 0) {
                        for (int i = 0; i < jsonSelfArray.length(); i++) {
                            JSONObject object1 = jsonSelfArray.optJSONObject(i);
                            GuideNoteInfoModel infoModel1 = new GuideNoteInfoModel();
                            infoModel1.setNoteId(decodeField(object1.optString("advantage_id")));
                            infoModel1.setNoteContent(decodeField(object1.optString("advantage_content")));
                            listModelSelf.add(infoModel1);
                        }
                    }
                    infoModel.setAdvantageList(listModelSelf);
                    List<GuideNoteInfoModel> listModelNote = new ArrayList<>();
                    JSONArray jsonNoteArray = object.optJSONArray("attention_list");
                    if (jsonNoteArray != null && jsonNoteArray.length() > 0) {
                        for (int i = 0; i < jsonNoteArray.length(); i++) {
                            JSONObject object1 = jsonNoteArray.optJSONObject(i);
                            GuideNoteInfoModel infoModel1 = new GuideNoteInfoModel();
                            infoModel1.setNoteId(decodeField(object1.optString("attention_id")));
                            infoModel1.setNoteContent(decodeField(object1.optString("attention_content")));
                            listModelNote.add(infoModel1);
                        }
                    }
                    infoModel.setAttentionList(listModelNote);
                    List<GuideScoreInfoModel> scoreArrayModelList = new ArrayList<>();
                    JSONArray jsonScoreArray = object.optJSONArray("score_list");
                    if (jsonScoreArray != null && jsonScoreArray.length() > 0) {
                        for (int i = 0; i < jsonScoreArray.length(); i++) {
                            JSONObject object1 = jsonScoreArray.optJSONObject(i);
                            GuideScoreInfoModel scoreInfoModel = new GuideScoreInfoModel();
                            // Unlike ScoreInfo in getGuideCommentInfo, these score entries also
                            // carry the score value itself.
                            scoreInfoModel.setScore(decodeField(object1.optString("score")));
                            scoreInfoModel.setScoreName(decodeField(object1.optString("score_name")));
                            scoreInfoModel.setScoreId(decodeField(object1.optString("score_id")));
                            scoreArrayModelList.add(scoreInfoModel);
                        }
                    }
                    infoModel.setScoreList(scoreArrayModelList);

                    JSONArray commentArray = object.optJSONArray("comment_list");
                    List<CommentInfo> infoArrayList = new ArrayList<>();
                    if (commentArray != null && commentArray.length() > 0) {
                        for (int i = 0; i < commentArray.length(); i++) {
                            CommentInfo infoModel1 = new CommentInfo();
                            JSONObject object1 = commentArray.optJSONObject(i);
                            infoModel1.setCommentId(decodeField(object1.optString("comment_id")));
                            infoModel1.setCommentContent(decodeField(object1.optString("comment_content")));
                            infoModel1.setUserID(decodeField(object1.optString("user_id")));
                            infoModel1.setLoginName(decodeField(object1.optString("login_name")));
                            infoModel1.setNickName(decodeField(object1.optString("nick_name")));
                            infoModel1.setSex(decodeField(object1.optString("sex")));
                            infoModel1.setIsPraise(decodeField(object1.optString("is_praise")));
                            infoModel1.setAddTime(decodeField(object1.optString("add_time")));
                            infoModel1.setScore(decodeField(object1.optString("score")));
                            infoModel1.setPraiseCount(decodeField(object1.optString("praise_count")));
                            List<GalleryInfo> galleryInfoList = new ArrayList<>();
                            JSONArray galleryArray = object1.optJSONArray("gallery");
                            if (galleryArray != null && galleryArray.length() > 0) {
                                for (int j = 0; j < galleryArray.length(); j++) {
                                    JSONObject calleryObject = galleryArray.optJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(decodeField(calleryObject.optString("thumb_img")));
                                    galleryInfo.setBigImg(decodeField(calleryObject.optString("big_img")));
                                    galleryInfo.setSourceImg(decodeField(calleryObject.optString("source_img")));
                                    galleryInfo.setImgType(decodeField(calleryObject.optString("img_type")));
                                    galleryInfoList.add(galleryInfo);
                                }
                            }
                            infoModel1.setGalleryInfos(galleryInfoList);
                            infoArrayList.add(infoModel1);
                        }
                    }
                    infoModel.setCommentList(infoArrayList);

                    // This galleryInfoList is a new variable in the method's scope. The one
                    // declared inside the comment loop above ended with that loop's block, so the
                    // names do not clash.
                    List<GalleryInfo> galleryInfoList = new ArrayList<>();
                    JSONArray galleryArray = object.optJSONArray("gallery");
                    if (galleryArray != null && galleryArray.length() > 0) {
                        for (int i = 0; i < galleryArray.length(); i++) {
                            JSONObject calleryObject = galleryArray.optJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            galleryInfo.setThumbImg(decodeField(calleryObject.optString("thumb_img")));
                            galleryInfo.setBigImg(decodeField(calleryObject.optString("big_img")));
                            galleryInfo.setSourceImg(decodeField(calleryObject.optString("source_img")));
                            galleryInfo.setImgType(decodeField(calleryObject.optString("img_type")));
                            galleryInfoList.add(galleryInfo);
                        }
                    }
                    infoModel.setGalleryList(galleryInfoList);

                    // Assigned after all five lists are parsed, so any failure leaves code -1 and
                    // no model from this call.
                    response.object = infoModel;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            callback.accept(call, response);
        }, errorCallback);
    }

    /**
     * <p>Description:预约导游</p>
     */
    public static Call<String> guideReserve(GuidePeopleReserveReq request, BiConsumer<Call<String>, HHSoftBaseResponse> back, BiConsumer<Call<String>, Throwable> errorBack) {
        // All reservation fields come from GuidePeopleReserveReq.initParamMap; building the map
        // after choosing the URL has no effect on the request.
        String url = "translate/addtranslatescheduled";
        Map<String, String> map = request.initParamMap();
        return request(url, map, back, errorBack);
    }

    /**
     * <p>Description:数据解码</p>
     */
    private static String decodeField(String content) {
        // Every string field parsed in this class passes through here, so a change to this
        // decoding affects all models built by these methods at once.
        return HHSoftEncodeUtils.decodeBase64(content);
    }

    /**
     * All map-based calls funnel through this helper, keeping the use of
     * BaseGuideDataManager.requestResponse in one place. The returned Call is what each public
     * method hands back to its caller.
     */
    private static Call<String> request(String url, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> callback,
                                        BiConsumer<Call<String>, Throwable> errorCallback) {
        return BaseGuideDataManager.requestResponse(url, params, callback, errorCallback);
    }

    /**
     * Overload that passes a String to the base instead of a map; Java selects it whenever the
     * second argument is a String rather than a Map.
     */
    private static Call<String> request(final String url, String jsonStr, BiConsumer<Call<String>, HHSoftBaseResponse> callback,
                                        BiConsumer<Call<String>, Throwable> errorCallback) {
        return BaseGuideDataManager.requestResponse(url, jsonStr, callback, errorCallback);
    }

    /**
     * Public variant that also passes a second map of file parameters to requestResponseWithFile.
     * It adds no parsing, so the callback sees the raw response.
     */
    public static Call<String> requestWithFile(String url, Map<String, String> params, Map<String, String> fileParams,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> callback,
                                               BiConsumer<Call<String>, Throwable> errorCallback) {
        return BaseGuideDataManager.requestResponseWithFile(url, params, fileParams, callback, errorCallback);
    }


}
