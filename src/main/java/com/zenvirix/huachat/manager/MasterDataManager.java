/*
 * Builds the requests for one user's moment feed and for a paged user list, sends them through
 * BaseMasterDataManager.requestResponse, and turns each JSON result into model objects. Every
 * string field read from the JSON is Base64-decoded before it is stored. Each method fills a
 * string parameter map and passes a callback. That callback parses response.result only when
 * response.code is 100, stores the parsed model in response.object, and then hands the same
 * response to the caller's onSuccess. The caller's onError goes straight to requestResponse, and
 * the Call that requestResponse returns comes back to the caller.
 */
package com.zenvirix.huachat.manager;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseMasterDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.master.model.MasterInfo;
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
import com.zenvirix.huachat.module.moment.model.MomentsCommentInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsPraiseInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.utils.LocationUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 大咖数据管理类
 */
public class MasterDataManager {

    /**
     * 大咖朋友圈
     *
     * @param context
     * @param userId
     * @param pUserId
     * @param firstGetDataTime
     * @param pageCode
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> masterUserMoments(Context context, String userId,
                                                 String pUserId, String firstGetDataTime,
                                                 int pageCode, BiConsumer<Call<String>, HHSoftBaseResponse<MasterInfo>> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // All request values are strings, so numbers are turned into text before they go into the
        // map.
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", userId);
        params.put("puser_id", pUserId);
        // The values from LocationUtils.getLa and getLo are sent unchanged as lat and lng.
        params.put("lat", LocationUtils.getLa(context));
        params.put("lng", LocationUtils.getLo(context));
        // Concatenating with an empty string turns the page number into text, so pageCode 2 is
        // sent as "2".
        params.put("page", pageCode + "");
        // The page size here is fixed at 15, unlike masterListData, where it depends on tag.
        params.put("page_size", "15");
        // The caller's value is sent in the request, and the server's first_get_data_time is later
        // read back into the user info.
        params.put("first_get_data_time", firstGetDataTime);
        return BaseMasterDataManager.requestResponse("usr/celebrityinfo", params, (call, response) -> {
            // The result object is created before the code check. A response with any code other
            // than 100 still reaches onSuccess, carrying an empty MasterInfo that has no user info
            // or moment list set.
            MasterInfo info = new MasterInfo();
            // Any JSONException thrown while parsing is not caught in this callback; it is thrown
            // out of the lambda.
            if (100 == response.code) {
                JSONObject object = new JSONObject(response.result);
                // The result is an object with a user_info object for the profile header and a
                // words_list array of moments.
                JSONObject object1 = object.optJSONObject("user_info");
                MasterUserInfo userInfo = new MasterUserInfo();
                userInfo.setUserId(decodeField(object1.optString("user_id")));
                userInfo.setNickName(decodeField(object1.optString("user_name")));
                userInfo.setLoginName(decodeField(object1.optString("login_name")));
                userInfo.setSex(decodeField(object1.optString("sex")));
                userInfo.setSignature(decodeField(object1.optString("signature")));
                userInfo.setIsFollow(decodeField(object1.optString("is_follow")));
                userInfo.setDistance(decodeField(object1.optString("distance")));
                userInfo.setAttentionCount(decodeField(object1.optString("attention_count")));
                userInfo.setFansCount(decodeField(object1.optString("fans_count")));
                userInfo.setGradeId(decodeField(object1.optString("grade_id")));
                userInfo.setFirstGetDataTime(decodeField(object1.optString("first_get_data_time")));
                info.setUserInfo(userInfo);
                // Each words_list entry becomes one MomentsDynamicInfo, and its nested gallery,
                // praise, remind and comment arrays become four child lists.
                JSONArray array1 = object.optJSONArray("words_list");
                List<MomentsDynamicInfo> dynamicInfos = new ArrayList<>();
                if (array1.length() > 0) {
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject object2 = array1.optJSONObject(i);
                        MomentsDynamicInfo dynamicInfo = new MomentsDynamicInfo();
                        dynamicInfo.setWordsId(decodeField(object2.optString("words_id")));
                        dynamicInfo.setContent(decodeField(object2.optString("content")));
                        dynamicInfo.setPraiseNum(decodeField(object2.optString("praise_num")));
                        dynamicInfo.setCommentNum(decodeField(object2.optString("comment_num")));
                        dynamicInfo.setPublishTime(decodeField(object2.optString("publish_time")));
                        dynamicInfo.setMsgType(decodeField(object2.optString("msg_type")));
                        // The author fields of every moment are copied from the already decoded
                        // profile user, not read from the moment entry. So all moments in this
                        // feed carry the same user id, nick name, login name and sex. The follow
                        // flag, by contrast, is read per entry.
                        dynamicInfo.setUserID(userInfo.getUserId());
                        dynamicInfo.setUserName(userInfo.getNickName());
                        dynamicInfo.setLoginName(userInfo.getLoginName());
                        dynamicInfo.setSex(userInfo.getSex());
                        dynamicInfo.setIsFollow(decodeField(object2.optString("is_follow")));
                        dynamicInfo.setUserCertState(decodeField(object2.optString("user_certificate_state")));
                        dynamicInfo.setRemarks(decodeField(object2.optString("remarks")));
                        dynamicInfo.setIsPraise(decodeField(object2.optString("is_praise")));
                        dynamicInfo.setShareID(decodeField(object2.optString("share_id")));
                        dynamicInfo.setAuthorUserID(decodeField(object2.optString("author_user_id")));
                        dynamicInfo.setAuthorName(decodeField(object2.optString("author_name")));
                        dynamicInfo.setLocationKeyID(decodeField(object2.optString("location_key_id")));
                        dynamicInfo.setLocationSource(decodeField(object2.optString("location_source")));
                        dynamicInfo.setAddress(decodeField(object2.optString("address")));
                        dynamicInfo.setDistance(decodeField(object2.optString("distance")));
                        dynamicInfo.setLat(decodeField(object2.optString("lat")));
                        dynamicInfo.setLng(decodeField(object2.optString("lng")));
                        dynamicInfo.setTxtJson(decodeField(object2.optString("txt_json")));
                        // The child lists are always set, even when their JSON array is empty, so
                        // consumers get an empty list rather than an unset one.
                        List<GalleryInfo> galleryInfos = new ArrayList<>();
                        JSONArray array2 = object2.optJSONArray("gallery");
                        if (array2.length() > 0) {
                            for (int j = 0; j < array2.length(); j++) {
                                JSONObject object3 = array2.optJSONObject(j);
                                GalleryInfo galleryInfo = new GalleryInfo();
                                galleryInfo.setThumbImg(decodeField(object3.optString("thumb_img")));
                                galleryInfo.setBigImg(decodeField(object3.optString("big_img")));
                                galleryInfo.setImgType(decodeField(object3.optString("pic_type")));
                                galleryInfos.add(galleryInfo);
                            }
                        }
                        // Gallery entries keep thumbnail, large image and pic_type, in the order
                        // the server sent them.
                        dynamicInfo.setGalleryInfos(galleryInfos);
                        // Praise entries keep only the praising user's id and name.
                        List<MomentsPraiseInfo> praiseInfos = new ArrayList<>();
                        JSONArray array3 = object2.optJSONArray("praise");
                        if (array3.length() > 0) {
                            for (int j = 0; j < array3.length(); j++) {
                                JSONObject object3 = array3.optJSONObject(j);
                                MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo();
                                praiseInfo.setPraiseUserID(decodeField(object3.optString("user_id")));
                                praiseInfo.setPraiseUserName(decodeField(object3.optString("user_name")));
                                praiseInfos.add(praiseInfo);
                            }
                        }
                        dynamicInfo.setPraiseInfos(praiseInfos);
                        // Remind entries keep only the reminded user's id and name.
                        List<MomentsRemindInfo> remindInfos = new ArrayList<>();
                        JSONArray array4 = object2.optJSONArray("remind");
                        if (array4.length() > 0) {
                            for (int j = 0; j < array4.length(); j++) {
                                JSONObject object3 = array4.optJSONObject(j);
                                MomentsRemindInfo remindInfo = new MomentsRemindInfo();
                                remindInfo.setUserID(decodeField(object3.optString("user_id")));
                                remindInfo.setUserName(decodeField(object3.optString("user_name")));
                                remindInfos.add(remindInfo);
                            }
                        }
                        dynamicInfo.setRemindInfos(remindInfos);
                        // Comment entries record both the commenter and the pid_user fields, which
                        // a comment carries alongside its own author.
                        List<MomentsCommentInfo> commentInfos = new ArrayList<>();
                        JSONArray array5 = object2.optJSONArray("comment");
                        if (array5.length() > 0) {
                            for (int j = 0; j < array5.length(); j++) {
                                JSONObject object3 = array5.optJSONObject(j);
                                MomentsCommentInfo commentInfo = new MomentsCommentInfo();
                                commentInfo.setCommentID(decodeField(object3.optString("msg_comment_id")));
                                commentInfo.setCommentContent(decodeField(object3.optString("msg_comment")));
                                commentInfo.setCommentPublishTime(decodeField(object3.optString("publish_time")));
                                commentInfo.setCommentUserID(decodeField(object3.optString("user_id")));
                                commentInfo.setCommentUserNickName(decodeField(object3.optString("user_name")));
                                commentInfo.setCommentUserLoginName(decodeField(object3.optString("login_name")));
                                commentInfo.setCommentUserSex(decodeField(object3.optString("sex")));
                                commentInfo.setCommentPidUserID(decodeField(object3.optString("pid_user_id")));
                                commentInfo.setCommentPidUserNickName(decodeField(object3.optString("pid_user_name")));
                                commentInfos.add(commentInfo);
                            }
                        }
                        dynamicInfo.setCommentInfos(commentInfos);
                        // Moments are appended in server order, so the list index matches the
                        // position in words_list.
                        dynamicInfos.add(dynamicInfo);
                    }
                }
                // The list is set even when words_list is empty, so after a code of 100 the moment
                // list is present but may have no items.
                info.setDynamicInfos(dynamicInfos);
            }
            // The parsed model is stored on the same response object that onSuccess receives, so
            // callers read the result from response.object.
            response.object = info;
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * Wraps HHSoftEncodeUtils.decodeBase64, so every field in masterUserMoments is decoded the
     * same way. masterListData calls decodeBase64 directly instead.
     */
    private static String decodeField(String field) {
        return HHSoftEncodeUtils.decodeBase64(field);
    }


    /**
     * 大咖界面数据
     *
     * @param tag
     * @param userID
     * @param pageCode
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> masterListData(int tag, String userID, int pageCode,
                                              BiConsumer<Call<String>, HHSoftBaseResponse<List<MasterUserInfo>>> onSuccess,
                                              BiConsumer<Call<String>, Throwable> onError) {
        // The list request sends only user_id, page and page_size; unlike the moment feed, it
        // sends no location or first_get_data_time.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("page", pageCode + "");
        // The tag only chooses the page size: tag 0 asks for 10 users, and any other value, such
        // as 1 or -1, asks for 15.
        if (tag == 0) {
            params.put("page_size", "10");
        } else {
            params.put("page_size", "15");
        }
        return BaseMasterDataManager.requestResponse("usr/celebritylist", params, (call, response) -> {
            if (100 == response.code) {
                List<MasterUserInfo> userInfos = new ArrayList<>();
                // Here the result is a top-level JSON array with one object per user, not an
                // object as in the moment feed.
                JSONArray array = new JSONArray(response.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        MasterUserInfo userInfo = new MasterUserInfo();
                        userInfo.setUserId(HHSoftEncodeUtils.decodeBase64(object.optString("user_id")));
                        userInfo.setLoginName(HHSoftEncodeUtils.decodeBase64(object.optString("login_name")));
                        userInfo.setNickName(HHSoftEncodeUtils.decodeBase64(object.optString("nick_name")));
                        userInfo.setSex(HHSoftEncodeUtils.decodeBase64(object.optString("sex")));
                        userInfo.setGradeId(HHSoftEncodeUtils.decodeBase64(object.optString("grade_id")));
                        userInfo.setIsFollow(HHSoftEncodeUtils.decodeBase64(object.optString("is_follow")));
                        userInfo.setSignature(HHSoftEncodeUtils.decodeBase64(object.optString("signature")));
                        // Only the thumbnail of each mts_gallery image is kept, and it goes into
                        // the user's gallery list.
                        JSONArray array1 = object.optJSONArray("mts_gallery");
                        List<GalleryInfo> galleryInfos = new ArrayList<>();
                        if (array1.length() > 0) {
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject object1 = array1.optJSONObject(j);
                                GalleryInfo galleryInfo = new GalleryInfo();
                                galleryInfo.setThumbImg(HHSoftEncodeUtils.decodeBase64(object1.optString("thumb_img")));
                                galleryInfos.add(galleryInfo);
                            }
                        }
                        userInfo.setGalleryList(galleryInfos);
                        userInfos.add(userInfo);
                    }
                }
                // With code 100, response.object holds the parsed list, which is empty when the
                // array is empty.
                response.object = userInfos;
            } else if (101 == response.code) {
                // Code 101 also yields an empty list. For any other code, response.object is not
                // set here, yet onSuccess is still called.
                response.object = new ArrayList<MasterUserInfo>();
            }
            onSuccess.accept(call, response);
        }, onError);
    }


}
