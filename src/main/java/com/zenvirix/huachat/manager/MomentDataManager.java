/*
 * Builds parameter maps for the moments endpoints, all under the "mts/" prefix, and sends them
 * through request or requestWithFile. Both of those hand the work to BaseMomentDataManager. For
 * the read endpoints, an inline consumer first turns the returned JSON into model objects and then
 * passes the same response on to the caller's consumer. Every string value read from JSON goes
 * through decodeField, a Base64 decode, before it is stored. Only response codes 100 and 101 get
 * special handling. momentsDynamicLocalData is the one method that skips the network: it parses a
 * cached file on its own thread and reports through an HHSoftCallBack.
 */
package com.zenvirix.huachat.manager;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.manager.base.BaseMomentDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.ddm.param.DdmSelfHelpPublishReq;
import com.zenvirix.huachat.module.moment.model.MomentsCommentInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicUnreadInfo;
import com.zenvirix.huachat.module.moment.model.MomentsInfo;
import com.zenvirix.huachat.module.moment.model.MomentsPraiseInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.moment.model.MomentsUnreadInfo;
import com.zenvirix.huachat.module.moment.model.MomentsUserInfo;
import com.zenvirix.huachat.module.moment.model.MomentsUserRoleInfo;
import com.zenvirix.huachat.module.moment.param.CircleShareParam;
import com.zenvirix.huachat.module.moment.param.MomentPublishReq;
import com.zenvirix.huachat.module.moment.param.MomentsDynamicListReq;
import com.zenvirix.huachat.utils.FileUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 朋友圈相关接口
 */

public class MomentDataManager {

    /**
     * 分享链接至朋友圈
     *
     */
    public static Call<String> momentsDynamicShareUrl(CircleShareParam param, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                                      BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The same CircleShareParam type produces a different map here (initUrlParamMap) than in
        // momentsDynamicShare (initParamMap). The two share calls therefore send different field
        // sets even when given the same param object.
        Map<String, String> paramMap = param.initUrlParamMap();
        // No parsing consumer is inserted, so responseConsumer receives the response exactly as
        // BaseMomentDataManager delivers it; callers read response.code and response.result
        // themselves.
        return request("mts/sharelinktomoments", paramMap, responseConsumer, errorConsumer);
    }

    /**
     * 分享至朋友圈
     *
     */
    public static Call<String> momentsDynamicShare(CircleShareParam param, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                                   BiConsumer<Call<String>, Throwable> errorConsumer) {
        // This uses initParamMap rather than the link-specific map and posts to a different
        // endpoint. Like the link variant, it adds no parsing step of its own.
        Map<String, String> paramMap = param.initParamMap();
        return request("mts/sharetomoment", paramMap, responseConsumer, errorConsumer);
    }

    /**
     * Publishes a new moment. MomentPublishReq builds the whole form through initParamMap, and the
     * reply is forwarded to responseConsumer without any parsing here, so the caller gets only the
     * code and raw result.
     */
    public static Call<String> momentsDynamicPublish(MomentPublishReq req, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                                     BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> paramMap = req.initParamMap();
        // The returned retrofit Call is the same one the base manager created, so a caller can
        // cancel the publish through it.
        return request("mts/addmoments", paramMap, responseConsumer, errorConsumer);
    }

    /**
     * Replaces the moments cover image with a file upload. The user id travels as an ordinary form
     * field, while userFile is placed in a separate file map under the key "user". Both maps go
     * through requestWithFile, and the reply is not parsed here.
     */
    public static Call<String> editTopPhoto(String userId, String userFile, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                            BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userId);

        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("user", userFile);
        // The text map and the file map stay separate, because requestWithFile hands the text
        // fields and the file entries to the base manager as two distinct arguments.
        return requestWithFile("mts/momentcovermodify", paramMap, fileMap, responseConsumer, errorConsumer);
    }

    /**
     * Sends a self-service merchant form together with attachments. DdmSelfHelpPublishReq supplies
     * the text fields through initParamMap and the file fields through initParamFileMap. The two
     * maps go together through requestWithFile, and the reply reaches responseConsumer unparsed.
     */
    public static Call<String> addMerchatSelf(DdmSelfHelpPublishReq req, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                              BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> paramMap = req.initParamMap();
        Map<String, String> fileMap = req.initParamFileMap();
        // Whatever keys initParamFileMap produces are sent as file parts; this method does not
        // inspect or rename them.
        return requestWithFile("mts/ddmmerchatself", paramMap, fileMap, responseConsumer, errorConsumer);
    }

    /**
     * 获取朋友圈动态详情
     *
     */
    public static Call<String> momentsDynamicDetails(String userId, String wordID, String shareID, String lat, String lon,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse<MomentsDynamicInfo>> responseConsumer,
                                                     BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Fetches one moment. words_id and share_id are both sent, and the coordinates go under
        // the short keys lo and la, whereas momentsTransmit sends lng and lat.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userId);
        // lon goes under "lo" and lat under "la". Both parameters are plain strings, so a caller
        // that passes them in the wrong order swaps the coordinates without any compile error.
        paramMap.put("lo", lon);
        paramMap.put("la", lat);
        paramMap.put("words_id", wordID);
        paramMap.put("share_id", shareID);
        // The inline consumer runs first when the reply arrives. It fills response.object with a
        // MomentsDynamicInfo and then forwards the same response object to the caller's
        // responseConsumer. BiConsumer.accept may throw, so a JSONException from parsing leaves
        // this lambda and the caller's consumer is not reached.
        return request("mts/momentsinfo", paramMap, (call, response) -> {
            // 将返回的数据转换成实体
            String result = response.result;
            // Only code 100 is parsed. A 100 reply whose object has no keys leaves response.object
            // unset, 101 gets an empty MomentsDynamicInfo, and every other code passes through
            // untouched. A caller can therefore still see a null object.
            if (100 == response.code) {
                // result must be a JSON object here. A top-level array or text that is not JSON
                // makes this constructor throw before anything is assigned.
                JSONObject itemObj = new JSONObject(result);
                if (itemObj.length() > 0) {
                    MomentsDynamicInfo dynamicInfo = new MomentsDynamicInfo();
                    // optString returns an empty string for a missing key, so an absent field
                    // still goes through decodeField instead of being skipped. Every scalar field
                    // below follows this pattern.
                    dynamicInfo.setWordsId(decodeField(itemObj.optString("words_id")));
                    dynamicInfo.setContent(decodeField(itemObj.optString("content")));
                    // Counts such as praise_num and comment_num are stored as decoded strings, not
                    // numbers. Callers that do arithmetic on them have to parse them first.
                    dynamicInfo.setPraiseNum(decodeField(itemObj.optString("praise_num")));
                    dynamicInfo.setCommentNum(decodeField(itemObj.optString("comment_num")));
                    dynamicInfo.setPublishTime(decodeField(itemObj.optString("publish_time")));
                    dynamicInfo.setMsgType(decodeField(itemObj.optString("msg_type")));
                    dynamicInfo.setUserID(decodeField(itemObj.optString("user_id")));
                    dynamicInfo.setUserName(decodeField(itemObj.optString("user_name")));
                    dynamicInfo.setLoginName(decodeField(itemObj.optString("login_name")));
                    dynamicInfo.setSex(decodeField(itemObj.optString("sex")));
                    dynamicInfo.setIsFollow(decodeField(itemObj.optString("is_follow")));
                    dynamicInfo.setUserCertState(decodeField(itemObj.optString("user_certificate_state")));
                    dynamicInfo.setRemarks(decodeField(itemObj.optString("remarks")));

                    // is_praise is also kept as a decoded string rather than a boolean, so callers
                    // compare the string value themselves.
                    dynamicInfo.setIsPraise(decodeField(itemObj.optString("is_praise")));

                    // share_id, author_user_id and author_name are read for every post, whether or
                    // not each key is present in the reply.
                    dynamicInfo.setShareID(decodeField(itemObj.optString("share_id")));
                    dynamicInfo.setAuthorUserID(decodeField(itemObj.optString("author_user_id")));
                    dynamicInfo.setAuthorName(decodeField(itemObj.optString("author_name")));

                    dynamicInfo.setLocationKeyID(decodeField(itemObj.optString("location_key_id")));
                    dynamicInfo.setLocationSource(decodeField(itemObj.optString("location_source")));
                    dynamicInfo.setAddress(decodeField(itemObj.optString("address")));
                    // distance is copied as the server sent it after decoding. No computation from
                    // the lat and lon sent in the request happens in this method.
                    dynamicInfo.setDistance(decodeField(itemObj.optString("distance")));

                    dynamicInfo.setLat(decodeField(itemObj.optString("lat")));
                    dynamicInfo.setLng(decodeField(itemObj.optString("lng")));
                    // txt_json is stored as a decoded string and is not parsed as JSON here, so
                    // any structure inside it is left for the model or the view layer.
                    dynamicInfo.setTxtJson(decodeField(itemObj.optString("txt_json")));

                    /*---以下为数组---*/
                    // 图库
                    List<GalleryInfo> galleryInfos = new ArrayList<>();
                    // optJSONArray returns null when "gallery" is missing or is not an array. The
                    // null check then leaves galleryInfos empty, so setGalleryInfos always
                    // receives a list, never null.
                    JSONArray galleryArray = itemObj.optJSONArray("gallery");
                    if (null != galleryArray && galleryArray.length() > 0) {
                        for (int i = 0; i < galleryArray.length(); i++) {
                            // Each element is expected to be a JSON object. optJSONObject returns
                            // null for anything else, and the optString call that follows would
                            // then throw out of this consumer.
                            JSONObject galleryObj = galleryArray.optJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            galleryInfo.setThumbImg(decodeField(galleryObj.optString("thumb_img")));
                            galleryInfo.setBigImg(decodeField(galleryObj.optString("big_img")));
                            // The JSON key pic_type is stored through setImgType, so the key name
                            // and the model property name differ.
                            galleryInfo.setImgType(decodeField(galleryObj.optString("pic_type")));
                            galleryInfos.add(galleryInfo);
                        }
                    }
                    dynamicInfo.setGalleryInfos(galleryInfos);
                    // 点赞信息
                    List<MomentsPraiseInfo> praiseInfos = new ArrayList<>();
                    // Praise entries carry only a user id and a user name. A missing or empty
                    // praise array produces an empty list, the same as the gallery.
                    JSONArray praiseArray = itemObj.optJSONArray("praise");
                    if (null != praiseArray && praiseArray.length() > 0) {
                        for (int i = 0; i < praiseArray.length(); i++) {
                            JSONObject praiseObj = praiseArray.optJSONObject(i);
                            MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo();
                            praiseInfo.setPraiseUserID(decodeField(praiseObj.optString("user_id")));
                            praiseInfo.setPraiseUserName(decodeField(praiseObj.optString("user_name")));
                            praiseInfos.add(praiseInfo);
                        }
                    }
                    dynamicInfo.setPraiseInfos(praiseInfos);
                    // 提醒
                    List<MomentsRemindInfo> remindInfos = new ArrayList<>();
                    // remind entries are parsed into id and name pairs in the same way as praise,
                    // but into MomentsRemindInfo.
                    JSONArray remindArray = itemObj.optJSONArray("remind");
                    if (null != remindArray && remindArray.length() > 0) {
                        for (int i = 0; i < remindArray.length(); i++) {
                            JSONObject remindObj = remindArray.optJSONObject(i);
                            MomentsRemindInfo remindInfo = new MomentsRemindInfo();
                            remindInfo.setUserID(decodeField(remindObj.optString("user_id")));
                            remindInfo.setUserName(decodeField(remindObj.optString("user_name")));
                            remindInfos.add(remindInfo);
                        }
                    }
                    dynamicInfo.setRemindInfos(remindInfos);
                    // 评论信息
                    List<MomentsCommentInfo> commentInfos = new ArrayList<>();
                    // Each comment copies its own id, text, time and author fields. pid_user_id
                    // and pid_user_name go into the CommentPid user fields, while the comment_pid
                    // key itself is read only by dynamicComment.
                    JSONArray commentArr = itemObj.optJSONArray("comment");
                    if (null != commentArr && commentArr.length() > 0) {
                        for (int i = 0; i < commentArr.length(); i++) {
                            JSONObject commentObj = commentArr.optJSONObject(i);
                            MomentsCommentInfo commentInfo = new MomentsCommentInfo();
                            commentInfo.setCommentID(decodeField(commentObj.optString("msg_comment_id")));
                            commentInfo.setCommentContent(decodeField(commentObj.optString("msg_comment")));
                            commentInfo.setCommentPublishTime(decodeField(commentObj.optString("publish_time")));

                            commentInfo.setCommentUserID(decodeField(commentObj.optString("user_id")));
                            commentInfo.setCommentUserNickName(decodeField(commentObj.optString("user_name")));
                            commentInfo.setCommentUserLoginName(decodeField(commentObj.optString("login_name")));
                            commentInfo.setCommentUserSex(decodeField(commentObj.optString("sex")));

                            commentInfo.setCommentPidUserID(decodeField(commentObj.optString("pid_user_id")));
                            commentInfo.setCommentPidUserNickName(decodeField(commentObj.optString("pid_user_name")));
                            commentInfos.add(commentInfo);
                        }
                    }
                    dynamicInfo.setCommentInfos(commentInfos);

                    // The object is assigned only after all four lists are attached. A parse
                    // failure partway through throws before this point, so response.object is
                    // never left half filled.
                    response.object = dynamicInfo;
                }
            } else if (101 == response.code) {
                // 101 yields a blank MomentsDynamicInfo whose list fields this method never sets.
                // This differs from the 100 path, where every list is a fresh ArrayList.
                response.object = new MomentsDynamicInfo();
            }
            // The caller's consumer runs for every code that reaches this point, including codes
            // other than 100 and 101, so it must check response.code itself.
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 获取朋友圈动态列表
     *
     * @param req              请求参数
     * @param responseConsumer 响应的接口
     * @param errorConsumer    请求异常接口
     */
    public static Call<String> momentsDynamicList(MomentsDynamicListReq req, final BiConsumer<Call<String>, HHSoftBaseResponse<MomentsInfo>> responseConsumer,
                                                  BiConsumer<Call<String>, Throwable> errorConsumer) {
        // MomentsDynamicListReq builds the parameter map. The same request type supplies a
        // different map to momentsNearbyDynamicList through initNearbyParamMap.
        Map<String, String> paramMap = req.initParamMap();
        // Parses a whole feed reply in three parts: a user header, an unread summary and the list
        // of posts. All three are packed into one MomentsInfo before the caller's consumer runs.
        return request("mts/momentslist", paramMap, (call, response) -> {
            String result = response.result;
            if (100 == response.code) {
                // In this method result is a JSON object with user_info, user_no_read_info and
                // words_list keys. The nearby endpoint, by contrast, returns a bare array.
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.length() > 0) {
                    MomentsInfo momentsInfo = new MomentsInfo();

                    /*---朋友圈人信息---*/
                    MomentsUserInfo userInfo = new MomentsUserInfo();
                    JSONObject userInfoObj = resultObj.optJSONObject("user_info");
                    if (null != userInfoObj && userInfoObj.length() > 0) {
                        userInfo.setThumbImg(decodeField(userInfoObj.optString("thumb_img")));
                        userInfo.setBigImg(decodeField(userInfoObj.optString("big_img")));
                        userInfo.setLoginName(decodeField(userInfoObj.optString("login_name")));
                        userInfo.setSex(decodeField(userInfoObj.optString("sex")));
                        userInfo.setDdmMerchantId(decodeField(userInfoObj.optString("ddm_merchant_id")));
                        // first_get_data_time is stored as a decoded string. This method does not
                        // compare it with anything or send it back.
                        userInfo.setFirstGetDataTime(decodeField(userInfoObj.optString("first_get_data_time")));
                        // roleList is built only inside this block. A reply without user_info
                        // therefore never calls setRoleList, which is different from getting an
                        // empty list.
                        List<MomentsUserRoleInfo> roleList = new ArrayList<>();
                        JSONArray roleArray = userInfoObj.optJSONArray("role_json");
                        if (null != roleArray && roleArray.length() > 0) {
                            for (int i = 0; i < roleArray.length(); i++) {
                                JSONObject roleObj = roleArray.optJSONObject(i);
                                MomentsUserRoleInfo roleInfo = new MomentsUserRoleInfo();
                                // Each role object is keyed by platform. A "ddm" key gives
                                // platform type 1 and its decoded value as the merchant id;
                                // failing that, an "ndm" key gives type 2. If both keys exist, ddm
                                // wins. If neither exists, type and merchant id keep the model's
                                // defaults, but bind_state is still read and the role is still
                                // added.
                                if (roleObj.has("ddm")) {
                                    roleInfo.setPlatformType(1);
                                    roleInfo.setMerchantID(decodeField(roleObj.optString("ddm")));
                                } else if (roleObj.has("ndm")) {
                                    roleInfo.setPlatformType(2);
                                    roleInfo.setMerchantID(decodeField(roleObj.optString("ndm")));
                                }
                                // bind_state is read outside the ddm and ndm branches, so every
                                // role entry gets one whichever platform key it carries.
                                roleInfo.setBindState(decodeField(roleObj.optString("bind_state")));
                                roleList.add(roleInfo);
                            }
                        }
                        userInfo.setRoleList(roleList);
                    }
                    momentsInfo.setUserInfo(userInfo);

                    /*---未读通知---*/
                    MomentsUnreadInfo noReadInfo = new MomentsUnreadInfo();
                    JSONObject noReadObj = resultObj.optJSONObject("user_no_read_info");
                    if (null != noReadObj && noReadObj.length() > 0) {
                        // no_read_count is kept as a decoded string, so a caller that wants to
                        // test for zero has to parse it first.
                        noReadInfo.setUnreadCount(decodeField(noReadObj.optString("no_read_count")));
                        noReadInfo.setFriendLoginName(decodeField(noReadObj.optString("friend_login_name")));
                        noReadInfo.setFriendSex(decodeField(noReadObj.optString("friend_sex")));
                        noReadInfo.setFriendUserID(decodeField(noReadObj.optString("friend_user_id")));
                        // notice_ids is stored as one decoded string and is not split into
                        // separate ids here.
                        noReadInfo.setNoticeIDs(decodeField(noReadObj.optString("notice_ids")));
                    }
                    momentsInfo.setUnreadInfo(noReadInfo);

                    /*---朋友圈动态---*/
                    List<MomentsDynamicInfo> dynamicInfos = new ArrayList<>();
                    // words_list holds the posts. Each post is parsed with the same keys as
                    // momentsDynamicDetails, and the inner arrays use j as their index so the
                    // outer index i stays intact.
                    JSONArray dynamicArr = resultObj.optJSONArray("words_list");
                    if (null != dynamicArr && dynamicArr.length() > 0) {
                        for (int i = 0; i < dynamicArr.length(); i++) {
                            JSONObject itemObj = dynamicArr.optJSONObject(i);
                            MomentsDynamicInfo dynamicInfo = new MomentsDynamicInfo();
                            dynamicInfo.setWordsId(decodeField(itemObj.optString("words_id")));
                            dynamicInfo.setContent(decodeField(itemObj.optString("content")));
                            dynamicInfo.setPraiseNum(decodeField(itemObj.optString("praise_num")));
                            dynamicInfo.setCommentNum(decodeField(itemObj.optString("comment_num")));
                            dynamicInfo.setPublishTime(decodeField(itemObj.optString("publish_time")));
                            dynamicInfo.setMsgType(decodeField(itemObj.optString("msg_type")));
                            dynamicInfo.setUserID(decodeField(itemObj.optString("user_id")));
                            dynamicInfo.setUserName(decodeField(itemObj.optString("user_name")));
                            dynamicInfo.setLoginName(decodeField(itemObj.optString("login_name")));
                            dynamicInfo.setSex(decodeField(itemObj.optString("sex")));
                            dynamicInfo.setIsFollow(decodeField(itemObj.optString("is_follow")));
                            dynamicInfo.setUserCertState(decodeField(itemObj.optString("user_certificate_state")));
                            dynamicInfo.setRemarks(decodeField(itemObj.optString("remarks")));

                            dynamicInfo.setIsPraise(decodeField(itemObj.optString("is_praise")));

                            dynamicInfo.setShareID(decodeField(itemObj.optString("share_id")));
                            dynamicInfo.setAuthorUserID(decodeField(itemObj.optString("author_user_id")));
                            dynamicInfo.setAuthorName(decodeField(itemObj.optString("author_name")));

                            dynamicInfo.setLocationKeyID(decodeField(itemObj.optString("location_key_id")));
                            dynamicInfo.setLocationSource(decodeField(itemObj.optString("location_source")));
                            dynamicInfo.setAddress(decodeField(itemObj.optString("address")));
                            dynamicInfo.setDistance(decodeField(itemObj.optString("distance")));

                            dynamicInfo.setLat(decodeField(itemObj.optString("lat")));
                            dynamicInfo.setLng(decodeField(itemObj.optString("lng")));
                            dynamicInfo.setTxtJson(decodeField(itemObj.optString("txt_json")));

                            /*---以下为数组---*/
                            // 图库
                            List<GalleryInfo> galleryInfos = new ArrayList<>();
                            JSONArray galleryArray = itemObj.optJSONArray("gallery");
                            if (null != galleryArray && galleryArray.length() > 0) {
                                for (int j = 0; j < galleryArray.length(); j++) {
                                    JSONObject galleryObj = galleryArray.optJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(decodeField(galleryObj.optString("thumb_img")));
                                    galleryInfo.setBigImg(decodeField(galleryObj.optString("big_img")));
                                    galleryInfo.setImgType(decodeField(galleryObj.optString("pic_type")));
                                    galleryInfos.add(galleryInfo);
                                }
                            }
                            dynamicInfo.setGalleryInfos(galleryInfos);
                            // 点赞信息
                            List<MomentsPraiseInfo> praiseInfos = new ArrayList<>();
                            JSONArray praiseArray = itemObj.optJSONArray("praise");
                            if (null != praiseArray && praiseArray.length() > 0) {
                                for (int j = 0; j < praiseArray.length(); j++) {
                                    JSONObject praiseObj = praiseArray.optJSONObject(j);
                                    MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo();
                                    praiseInfo.setPraiseUserID(decodeField(praiseObj.optString("user_id")));
                                    praiseInfo.setPraiseUserName(decodeField(praiseObj.optString("user_name")));
                                    praiseInfos.add(praiseInfo);
                                }
                            }
                            dynamicInfo.setPraiseInfos(praiseInfos);
                            // 提醒
                            List<MomentsRemindInfo> remindInfos = new ArrayList<>();
                            JSONArray remindArray = itemObj.optJSONArray("remind");
                            if (null != remindArray && remindArray.length() > 0) {
                                for (int j = 0; j < remindArray.length(); j++) {
                                    JSONObject remindObj = remindArray.optJSONObject(j);
                                    MomentsRemindInfo remindInfo = new MomentsRemindInfo();
                                    remindInfo.setUserID(decodeField(remindObj.optString("user_id")));
                                    remindInfo.setUserName(decodeField(remindObj.optString("user_name")));
                                    remindInfos.add(remindInfo);
                                }
                            }
                            dynamicInfo.setRemindInfos(remindInfos);
                            // 评论信息
                            List<MomentsCommentInfo> commentInfos = new ArrayList<>();
                            JSONArray commentArr = itemObj.optJSONArray("comment");
                            if (null != commentArr && commentArr.length() > 0) {
                                for (int j = 0; j < commentArr.length(); j++) {
                                    JSONObject commentObj = commentArr.optJSONObject(j);
                                    MomentsCommentInfo commentInfo = new MomentsCommentInfo();
                                    commentInfo.setCommentID(decodeField(commentObj.optString("msg_comment_id")));
                                    commentInfo.setCommentContent(decodeField(commentObj.optString("msg_comment")));
                                    commentInfo.setCommentPublishTime(decodeField(commentObj.optString("publish_time")));

                                    commentInfo.setCommentUserID(decodeField(commentObj.optString("user_id")));
                                    commentInfo.setCommentUserNickName(decodeField(commentObj.optString("user_name")));
                                    commentInfo.setCommentUserLoginName(decodeField(commentObj.optString("login_name")));
                                    commentInfo.setCommentUserSex(decodeField(commentObj.optString("sex")));

                                    commentInfo.setCommentPidUserID(decodeField(commentObj.optString("pid_user_id")));
                                    commentInfo.setCommentPidUserNickName(decodeField(commentObj.optString("pid_user_name")));
                                    commentInfos.add(commentInfo);
                                }
                            }
                            dynamicInfo.setCommentInfos(commentInfos);
                            // Posts are appended in array order, so the list keeps the order the
                            // server sent.
                            dynamicInfos.add(dynamicInfo);
                        }
                    }
                    momentsInfo.setDynamicInfos(dynamicInfos);
                    // response.object is set only when the top-level object has at least one key.
                    // A 100 reply of {} reaches the caller with no object.
                    response.object = momentsInfo;
                }
            } else if (101 == response.code) {
                // For 101 the feed becomes an empty MomentsInfo with an empty post list, so list
                // code can iterate without a null check. User and unread info are not set on this
                // path.
                MomentsInfo momentsInfo = new MomentsInfo();
                momentsInfo.setDynamicInfos(new ArrayList<>());
                response.object = momentsInfo;
            }
            // Only the parsing runs here. Whatever thread the base manager uses to deliver the
            // reply is also the thread responseConsumer runs on.
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * Loads the feed cached in the file named by FileUtils.getMomentsFilePath("momentslist")
     * without any network call. Parsing happens on a newly started thread, and the result, a
     * MomentsInfo or null, goes to callBack.callBack. The callback therefore runs on that
     * background thread, and the method returns before the file has been read.
     */
    public static void momentsDynamicLocalData(final HHSoftCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the whole cached file into one string before any parsing starts.
                String result = HHSoftFileUtils
                        .readFileData(FileUtils.getMomentsFilePath("momentslist"));
                // momentsInfo starts as null. The callback therefore receives null when the file
                // parses to an empty object, or when parsing fails before the object is created.
                MomentsInfo momentsInfo = null;
                try {
                    // Any exception from here down, including malformed content, is caught below.
                    // If the failure happens after momentsInfo was assigned, the callback receives
                    // a partially filled object.
                    JSONObject resultObj = new JSONObject(result);
                    if (resultObj.length() > 0) {
                        momentsInfo = new MomentsInfo();
                        /*---朋友圈人信息---*/
                        MomentsUserInfo userInfo = new MomentsUserInfo();
                        JSONObject userInfoObj = resultObj.optJSONObject("user_info");
                        if (null != userInfoObj && userInfoObj.length() > 0) {
                            userInfo.setThumbImg(decodeField(userInfoObj.optString("thumb_img")));
                            userInfo.setBigImg(decodeField(userInfoObj.optString("big_img")));
                            userInfo.setLoginName(decodeField(userInfoObj.optString("login_name")));
                            userInfo.setSex(decodeField(userInfoObj.optString("sex")));
                            // Unlike the network feed parser, the cached copy reads role_type and
                            // does not read role_json. Role lists built by momentsDynamicList are
                            // therefore not rebuilt from this file.
                            userInfo.setRoleType(decodeField(userInfoObj.optString("role_type")));
                            userInfo.setDdmMerchantId(decodeField(userInfoObj.optString("ddm_merchant_id")));
                            userInfo.setFirstGetDataTime(decodeField(userInfoObj.optString("first_get_data_time")));
                        }

                        momentsInfo.setUserInfo(userInfo);

                        /*---未读通知---*/
                        MomentsUnreadInfo noReadInfo = new MomentsUnreadInfo();
                        JSONObject noReadObj = resultObj.optJSONObject("user_no_read_info");
                        if (null != noReadObj && noReadObj.length() > 0) {
                            noReadInfo.setUnreadCount(decodeField(noReadObj.optString("no_read_count")));
                            noReadInfo.setFriendLoginName(decodeField(noReadObj.optString("friend_login_name")));
                            noReadInfo.setFriendSex(decodeField(noReadObj.optString("friend_sex")));
                            noReadInfo.setFriendUserID(decodeField(noReadObj.optString("friend_user_id")));
                            noReadInfo.setNoticeIDs(decodeField(noReadObj.optString("notice_ids")));
                        }
                        momentsInfo.setUnreadInfo(noReadInfo);

                        /*---朋友圈动态---*/
                        List<MomentsDynamicInfo> dynamicInfos = new ArrayList<>();
                        JSONArray dynamicArr = resultObj.optJSONArray("words_list");
                        if (null != dynamicArr && dynamicArr.length() > 0) {
                            for (int i = 0; i < dynamicArr.length(); i++) {
                                // Posts are rebuilt with the same keys as the live feed, so the
                                // file must hold the server's field layout. Every value is decoded
                                // here, exactly as for a network reply.
                                JSONObject itemObj = dynamicArr.optJSONObject(i);
                                MomentsDynamicInfo dynamicInfo = new MomentsDynamicInfo();
                                dynamicInfo.setWordsId(decodeField(itemObj.optString("words_id")));
                                dynamicInfo.setContent(decodeField(itemObj.optString("content")));
                                dynamicInfo.setPraiseNum(decodeField(itemObj.optString("praise_num")));
                                dynamicInfo.setCommentNum(decodeField(itemObj.optString("comment_num")));
                                dynamicInfo.setPublishTime(decodeField(itemObj.optString("publish_time")));
                                dynamicInfo.setMsgType(decodeField(itemObj.optString("msg_type")));
                                dynamicInfo.setUserID(decodeField(itemObj.optString("user_id")));
                                dynamicInfo.setUserName(decodeField(itemObj.optString("user_name")));
                                dynamicInfo.setLoginName(decodeField(itemObj.optString("login_name")));
                                dynamicInfo.setSex(decodeField(itemObj.optString("sex")));
                                dynamicInfo.setIsFollow(decodeField(itemObj.optString("is_follow")));
                                dynamicInfo.setUserCertState(decodeField(itemObj.optString("user_certificate_state")));
                                dynamicInfo.setRemarks(decodeField(itemObj.optString("remarks")));

                                dynamicInfo.setIsPraise(decodeField(itemObj.optString("is_praise")));

                                dynamicInfo.setShareID(decodeField(itemObj.optString("share_id")));
                                dynamicInfo.setAuthorUserID(decodeField(itemObj.optString("author_user_id")));
                                dynamicInfo.setAuthorName(decodeField(itemObj.optString("author_name")));

                                dynamicInfo.setLocationKeyID(decodeField(itemObj.optString("location_key_id")));
                                dynamicInfo.setLocationSource(decodeField(itemObj.optString("location_source")));
                                dynamicInfo.setAddress(decodeField(itemObj.optString("address")));
                                dynamicInfo.setDistance(decodeField(itemObj.optString("distance")));

                                dynamicInfo.setLat(decodeField(itemObj.optString("lat")));
                                dynamicInfo.setLng(decodeField(itemObj.optString("lng")));

                                // txt_json is read last among the scalars, as in the other
                                // parsers; the order of these setters does not matter because each
                                // one reads an independent key.
                                dynamicInfo.setTxtJson(decodeField(itemObj.optString("txt_json")));

                                /*---以下为数组---*/
                                // 图库
                                List<GalleryInfo> galleryInfos = new ArrayList<>();
                                JSONArray galleryArray = itemObj.optJSONArray("gallery");
                                if (null != galleryArray && galleryArray.length() > 0) {
                                    for (int j = 0; j < galleryArray.length(); j++) {
                                        JSONObject galleryObj = galleryArray.optJSONObject(j);
                                        GalleryInfo galleryInfo = new GalleryInfo();
                                        galleryInfo.setThumbImg(decodeField(galleryObj.optString("thumb_img")));
                                        galleryInfo.setBigImg(decodeField(galleryObj.optString("big_img")));
                                        galleryInfo.setImgType(decodeField(galleryObj.optString("pic_type")));
                                        galleryInfos.add(galleryInfo);
                                    }
                                }
                                dynamicInfo.setGalleryInfos(galleryInfos);
                                // 点赞信息
                                List<MomentsPraiseInfo> praiseInfos = new ArrayList<>();
                                JSONArray praiseArray = itemObj.optJSONArray("praise");
                                if (null != praiseArray && praiseArray.length() > 0) {
                                    for (int j = 0; j < praiseArray.length(); j++) {
                                        JSONObject praiseObj = praiseArray.optJSONObject(j);
                                        MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo();
                                        praiseInfo.setPraiseUserID(decodeField(praiseObj.optString("user_id")));
                                        praiseInfo.setPraiseUserName(decodeField(praiseObj.optString("user_name")));
                                        praiseInfos.add(praiseInfo);
                                    }
                                }
                                dynamicInfo.setPraiseInfos(praiseInfos);
                                // 提醒
                                List<MomentsRemindInfo> remindInfos = new ArrayList<>();
                                JSONArray remindArray = itemObj.optJSONArray("remind");
                                if (null != remindArray && remindArray.length() > 0) {
                                    for (int j = 0; j < remindArray.length(); j++) {
                                        JSONObject remindObj = remindArray.optJSONObject(j);
                                        MomentsRemindInfo remindInfo = new MomentsRemindInfo();
                                        remindInfo.setUserID(decodeField(remindObj.optString("user_id")));
                                        remindInfo.setUserName(decodeField(remindObj.optString("user_name")));
                                        remindInfos.add(remindInfo);
                                    }
                                }
                                dynamicInfo.setRemindInfos(remindInfos);
                                // 评论信息
                                List<MomentsCommentInfo> commentInfos = new ArrayList<>();
                                JSONArray commentArr = itemObj.optJSONArray("comment");
                                if (null != commentArr && commentArr.length() > 0) {
                                    for (int j = 0; j < commentArr.length(); j++) {
                                        JSONObject commentObj = commentArr.optJSONObject(j);
                                        MomentsCommentInfo commentInfo = new MomentsCommentInfo();
                                        commentInfo.setCommentID(decodeField(commentObj.optString("msg_comment_id")));
                                        commentInfo.setCommentContent(decodeField(commentObj.optString("msg_comment")));
                                        commentInfo.setCommentPublishTime(decodeField(commentObj.optString("publish_time")));

                                        commentInfo.setCommentUserID(decodeField(commentObj.optString("user_id")));
                                        commentInfo.setCommentUserNickName(decodeField(commentObj.optString("user_name")));
                                        commentInfo.setCommentUserLoginName(decodeField(commentObj.optString("login_name")));
                                        commentInfo.setCommentUserSex(decodeField(commentObj.optString("sex")));

                                        commentInfo.setCommentPidUserID(decodeField(commentObj.optString("pid_user_id")));
                                        commentInfo.setCommentPidUserNickName(decodeField(commentObj.optString("pid_user_name")));

                                        commentInfos.add(commentInfo);
                                    }
                                }
                                dynamicInfo.setCommentInfos(commentInfos);

                                // Each post is added only after all four of its lists are
                                // attached. An exception inside a post therefore drops that post
                                // and every post after it.
                                dynamicInfos.add(dynamicInfo);
                            }
                        }
                        // The post list is attached only when the whole array parsed, so an
                        // earlier failure leaves dynamicInfos off the returned object.
                        momentsInfo.setDynamicInfos(dynamicInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback is called after the try block, both on success and after a caught
                // exception, so the caller is told in either case.
                callBack.callBack(momentsInfo);
            }
        }).start();
    }

    /**
     * 获取附近动态列表
     *
     * @param req              请求参数
     * @param responseConsumer 响应的接口
     * @param errorConsumer    请求异常接口
     */
    public static Call<String> momentsNearbyDynamicList(MomentsDynamicListReq req, final BiConsumer<Call<String>, HHSoftBaseResponse<List<MomentsDynamicInfo>>> responseConsumer,
                                                        BiConsumer<Call<String>, Throwable> errorConsumer) {
        // initNearbyParamMap supplies the nearby variant of the same request object's parameters,
        // and the reply is parsed as a flat post list.
        Map<String, String> paramMap = req.initNearbyParamMap();
        return request("mts/nearbydynamics", paramMap, (call, response) -> {
            String result = response.result;
            if (100 == response.code) {
                // This is the one network parser in the class wrapped in try/catch. A parsing
                // exception sets response.code to -1 and the consumer still runs, instead of the
                // exception leaving the lambda as in the other methods.
                try {
                    /*---朋友圈动态---*/
                    List<MomentsDynamicInfo> dynamicInfos = new ArrayList<>();
                    // The nearby result is a bare JSON array of posts, not an object with
                    // words_list, so there is no user or unread section to parse.
                    JSONArray dynamicArr = new JSONArray(result);
                    // An empty array skips the loop but still has the empty list assigned below.
                    // Code 100 with [] therefore gives an empty list, not a null object.
                    if (dynamicArr.length() > 0) {
                        for (int i = 0; i < dynamicArr.length(); i++) {
                            // Each post uses the same keys as in momentsDynamicList; only the
                            // place the array comes from differs.
                            JSONObject itemObj = dynamicArr.optJSONObject(i);
                            MomentsDynamicInfo dynamicInfo = new MomentsDynamicInfo();
                            dynamicInfo.setWordsId(decodeField(itemObj.optString("words_id")));
                            dynamicInfo.setContent(decodeField(itemObj.optString("content")));
                            dynamicInfo.setPraiseNum(decodeField(itemObj.optString("praise_num")));
                            dynamicInfo.setCommentNum(decodeField(itemObj.optString("comment_num")));
                            dynamicInfo.setPublishTime(decodeField(itemObj.optString("publish_time")));
                            dynamicInfo.setMsgType(decodeField(itemObj.optString("msg_type")));
                            dynamicInfo.setUserID(decodeField(itemObj.optString("user_id")));
                            dynamicInfo.setUserName(decodeField(itemObj.optString("user_name")));
                            dynamicInfo.setLoginName(decodeField(itemObj.optString("login_name")));
                            dynamicInfo.setSex(decodeField(itemObj.optString("sex")));
                            dynamicInfo.setIsFollow(decodeField(itemObj.optString("is_follow")));
                            dynamicInfo.setUserCertState(decodeField(itemObj.optString("user_certificate_state")));
                            dynamicInfo.setRemarks(decodeField(itemObj.optString("remarks")));

                            dynamicInfo.setIsPraise(decodeField(itemObj.optString("is_praise")));

                            dynamicInfo.setShareID(decodeField(itemObj.optString("share_id")));
                            dynamicInfo.setAuthorUserID(decodeField(itemObj.optString("author_user_id")));
                            dynamicInfo.setAuthorName(decodeField(itemObj.optString("author_name")));

                            dynamicInfo.setLocationKeyID(decodeField(itemObj.optString("location_key_id")));
                            dynamicInfo.setLocationSource(decodeField(itemObj.optString("location_source")));
                            dynamicInfo.setAddress(decodeField(itemObj.optString("address")));
                            dynamicInfo.setDistance(decodeField(itemObj.optString("distance")));

                            dynamicInfo.setLat(decodeField(itemObj.optString("lat")));
                            dynamicInfo.setLng(decodeField(itemObj.optString("lng")));
                            dynamicInfo.setTxtJson(decodeField(itemObj.optString("txt_json")));

                            /*---以下为数组---*/
                            // 图库
                            List<GalleryInfo> galleryInfos = new ArrayList<>();
                            JSONArray galleryArray = itemObj.optJSONArray("gallery");
                            if (null != galleryArray && galleryArray.length() > 0) {
                                for (int j = 0; j < galleryArray.length(); j++) {
                                    JSONObject galleryObj = galleryArray.optJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(decodeField(galleryObj.optString("thumb_img")));
                                    galleryInfo.setBigImg(decodeField(galleryObj.optString("big_img")));
                                    galleryInfo.setImgType(decodeField(galleryObj.optString("pic_type")));
                                    galleryInfos.add(galleryInfo);
                                }
                            }
                            // As in the other parsers, the gallery list is attached even when
                            // empty, so a post with no images has an empty list rather than null.
                            dynamicInfo.setGalleryInfos(galleryInfos);
                            // 点赞信息
                            List<MomentsPraiseInfo> praiseInfos = new ArrayList<>();
                            JSONArray praiseArray = itemObj.optJSONArray("praise");
                            if (null != praiseArray && praiseArray.length() > 0) {
                                for (int j = 0; j < praiseArray.length(); j++) {
                                    JSONObject praiseObj = praiseArray.optJSONObject(j);
                                    MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo();
                                    praiseInfo.setPraiseUserID(decodeField(praiseObj.optString("user_id")));
                                    praiseInfo.setPraiseUserName(decodeField(praiseObj.optString("user_name")));
                                    praiseInfos.add(praiseInfo);
                                }
                            }
                            dynamicInfo.setPraiseInfos(praiseInfos);
                            // 提醒
                            List<MomentsRemindInfo> remindInfos = new ArrayList<>();
                            JSONArray remindArray = itemObj.optJSONArray("remind");
                            if (null != remindArray && remindArray.length() > 0) {
                                for (int j = 0; j < remindArray.length(); j++) {
                                    JSONObject remindObj = remindArray.optJSONObject(j);
                                    MomentsRemindInfo remindInfo = new MomentsRemindInfo();
                                    remindInfo.setUserID(decodeField(remindObj.optString("user_id")));
                                    remindInfo.setUserName(decodeField(remindObj.optString("user_name")));
                                    remindInfos.add(remindInfo);
                                }
                            }
                            dynamicInfo.setRemindInfos(remindInfos);
                            // 评论信息
                            List<MomentsCommentInfo> commentInfos = new ArrayList<>();
                            JSONArray commentArr = itemObj.optJSONArray("comment");
                            if (null != commentArr && commentArr.length() > 0) {
                                for (int j = 0; j < commentArr.length(); j++) {
                                    JSONObject commentObj = commentArr.optJSONObject(j);
                                    MomentsCommentInfo commentInfo = new MomentsCommentInfo();
                                    commentInfo.setCommentID(decodeField(commentObj.optString("msg_comment_id")));
                                    commentInfo.setCommentContent(decodeField(commentObj.optString("msg_comment")));
                                    commentInfo.setCommentPublishTime(decodeField(commentObj.optString("publish_time")));

                                    commentInfo.setCommentUserID(decodeField(commentObj.optString("user_id")));
                                    commentInfo.setCommentUserNickName(decodeField(commentObj.optString("user_name")));
                                    commentInfo.setCommentUserLoginName(decodeField(commentObj.optString("login_name")));
                                    commentInfo.setCommentUserSex(decodeField(commentObj.optString("sex")));

                                    commentInfo.setCommentPidUserID(decodeField(commentObj.optString("pid_user_id")));
                                    commentInfo.setCommentPidUserNickName(decodeField(commentObj.optString("pid_user_name")));
                                    commentInfos.add(commentInfo);
                                }
                            }
                            dynamicInfo.setCommentInfos(commentInfos);
                            dynamicInfos.add(dynamicInfo);
                        }
                    }
                    // Assigned only after every item parsed. On failure response.object stays
                    // unset, and the -1 code is the only sign of the problem.
                    response.object = dynamicInfos;
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 replaces the server's 100, so the caller can tell a parse failure from a
                    // normal reply by the code alone. response.result still holds the unparsed
                    // text.
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // 101 becomes an empty list, the same shape as a 100 reply with an empty array.
                response.object = new ArrayList<>();
            }
            // Runs after either branch and after the catch, so the caller always hears back once
            // the reply arrives.
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 清空朋友圈动态未读通知
     *
     * @param userId           用户ID
     * @param responseConsumer 响应的接口
     * @param errorConsumer    请求异常接口
     */
    public static Call<String> clearDynamicUnreadList(String userId, final BiConsumer<Call<String>,
            HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>,
            Throwable> errorConsumer) {
        // Clears the unread notices for userId with a single user_id parameter, and the reply is
        // forwarded unparsed.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userId);
        return request("mts/delmomentnotice", paramMap, responseConsumer, errorConsumer);
    }

    /**
     * 获取朋友圈动态未读通知列表
     *
     * @param userId           用户ID
     * @param ids              通知ID
     * @param responseConsumer 响应的接口
     * @param errorConsumer    请求异常接口
     */
    public static Call<String> momentsUnreadList(String userId, String ids, int page, final BiConsumer<Call<String>,
            HHSoftBaseResponse<List<MomentsDynamicUnreadInfo>>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userId);
        // page is sent as its decimal string; for example, page 1 becomes "1".
        paramMap.put("page", page + "");
        // With notice ids present, page_size is Integer.MAX_VALUE, sent as "2147483647", so the
        // request sets no practical page limit for those ids. With null or empty ids it is "15",
        // and the page parameter selects the slice.
        paramMap.put("page_size", !TextUtils.isEmpty(ids) ? Integer.MAX_VALUE + "" : "15");
        // TextUtils.isEmpty treats null and "" alike, so a null ids is sent as an empty string
        // rather than left out. Example: ids "12" sends notice_ids "12" with page_size
        // "2147483647"; ids null sends "" with "15".
        paramMap.put("notice_ids", TextUtils.isEmpty(ids) ? "" : ids);
        return request("mts/momentnoticelist", paramMap, (call, response) -> {
            // 将返回的数据转换成实体
            String result = response.result;
            if (100 == response.code) {
                // Here result is a JSON array. An object or text that is not JSON throws out of
                // the consumer before responseConsumer runs.
                JSONArray itemArr = new JSONArray(result);
                // An empty array leaves response.object unset for code 100, while 101 gets an
                // empty list. A caller with no notices can therefore receive either null or an
                // empty list.
                if (itemArr.length() > 0) {
                    List<MomentsDynamicUnreadInfo> list = new ArrayList<>();
                    for (int i = 0; i < itemArr.length(); i++) {
                        JSONObject itemObj = itemArr.optJSONObject(i);
                        MomentsDynamicUnreadInfo dynamicUnreadInfo = new MomentsDynamicUnreadInfo();
                        dynamicUnreadInfo.setUserID(decodeField(itemObj.optString("user_id")));
                        dynamicUnreadInfo.setNickName(decodeField(itemObj.optString("nick_name")));
                        dynamicUnreadInfo.setLoginName(decodeField(itemObj.optString("login_name")));
                        dynamicUnreadInfo.setSex(decodeField(itemObj.optString("sex")));
                        dynamicUnreadInfo.setWordsID(decodeField(itemObj.optString("words_id")));
                        dynamicUnreadInfo.setNoticeImg(decodeField(itemObj.optString("notice_img")));
                        dynamicUnreadInfo.setAddTime(decodeField(itemObj.optString("add_time")));
                        // source_type is stored as a decoded string; this method gives no meaning
                        // to any particular value.
                        dynamicUnreadInfo.setSourceType(decodeField(itemObj.optString("source_type")));
                        dynamicUnreadInfo.setNoticeContent(decodeField(itemObj.optString("notice_content")));
                        dynamicUnreadInfo.setShareID(decodeField(itemObj.optString("share_id")));
                        list.add(dynamicUnreadInfo);
                    }
                    // The list is assigned only after every item parsed, so a failure partway
                    // never hands the caller a truncated list.
                    response.object = list;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<MomentsDynamicUnreadInfo>();
            }
            // Runs for every code, so callers must check response.code before casting
            // response.object.
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 转发
     *
     */
    public static Call<String> momentsTransmit(String userId, String wordsID, String content, String lat,
                                               String lon, final BiConsumer<Call<String>, HHSoftBaseResponse<MomentsDynamicInfo>> responseConsumer,
                                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Forwards an existing post. content is sent as share_reason, and the coordinates go under
        // lng and lat, unlike the lo and la keys that momentsDynamicDetails sends.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("share_reason", content);
        paramMap.put("user_id", userId);
        paramMap.put("words_id", wordsID);
        paramMap.put("lng", lon);
        paramMap.put("lat", lat);
        // The location fields are fixed: location_key_id and location_source are "0", and address
        // and remind_user_ids are empty. A forward sent through this method never carries a chosen
        // place or reminded users.
        paramMap.put("location_key_id", "0");
        paramMap.put("location_source", "0");
        paramMap.put("address", "");
        paramMap.put("remind_user_ids", "");
        return request("mts/addmomentshare", paramMap, (call, response) -> {
            // 将返回的数据转换成实体
            String result = response.result;
            // Only code 100 is handled. There is no 101 branch, so any other code reaches the
            // consumer with no object.
            if (100 == response.code) {
                // The reply is parsed as the new shared post without any empty-object check. A 100
                // reply of {} still yields a MomentsDynamicInfo whose fields all come from absent
                // keys.
                JSONObject itemObj = new JSONObject(result);
                MomentsDynamicInfo dynamicInfo = new MomentsDynamicInfo();
                dynamicInfo.setWordsId(decodeField(itemObj.optString("words_id")));
                dynamicInfo.setContent(decodeField(itemObj.optString("content")));
                dynamicInfo.setPraiseNum(decodeField(itemObj.optString("praise_num")));
                dynamicInfo.setCommentNum(decodeField(itemObj.optString("comment_num")));
                dynamicInfo.setPublishTime(decodeField(itemObj.optString("publish_time")));
                dynamicInfo.setMsgType(decodeField(itemObj.optString("msg_type")));
                dynamicInfo.setUserID(decodeField(itemObj.optString("user_id")));
                dynamicInfo.setUserName(decodeField(itemObj.optString("user_name")));
                dynamicInfo.setLoginName(decodeField(itemObj.optString("login_name")));
                dynamicInfo.setSex(decodeField(itemObj.optString("sex")));
                dynamicInfo.setIsFollow(decodeField(itemObj.optString("is_follow")));
                dynamicInfo.setUserCertState(decodeField(itemObj.optString("user_certificate_state")));
                dynamicInfo.setRemarks(decodeField(itemObj.optString("remarks")));

                dynamicInfo.setIsPraise(decodeField(itemObj.optString("is_praise")));

                dynamicInfo.setShareID(decodeField(itemObj.optString("share_id")));
                dynamicInfo.setAuthorUserID(decodeField(itemObj.optString("author_user_id")));
                dynamicInfo.setAuthorName(decodeField(itemObj.optString("author_name")));

                dynamicInfo.setLocationKeyID(decodeField(itemObj.optString("location_key_id")));
                dynamicInfo.setLocationSource(decodeField(itemObj.optString("location_source")));
                dynamicInfo.setAddress(decodeField(itemObj.optString("address")));
                dynamicInfo.setDistance(decodeField(itemObj.optString("distance")));

                dynamicInfo.setLat(decodeField(itemObj.optString("lat")));
                dynamicInfo.setLng(decodeField(itemObj.optString("lng")));

                dynamicInfo.setTxtJson(decodeField(itemObj.optString("txt_json")));

                /*---以下为数组---*/
                // 图库
                List<GalleryInfo> galleryInfos = new ArrayList<>();
                JSONArray galleryArray = itemObj.optJSONArray("gallery");
                if (null != galleryArray && galleryArray.length() > 0) {
                    for (int j = 0; j < galleryArray.length(); j++) {
                        JSONObject galleryObj = galleryArray.optJSONObject(j);
                        GalleryInfo galleryInfo = new GalleryInfo();
                        galleryInfo.setThumbImg(decodeField(galleryObj.optString("thumb_img")));
                        galleryInfo.setBigImg(decodeField(galleryObj.optString("big_img")));
                        galleryInfo.setImgType(decodeField(galleryObj.optString("pic_type")));
                        galleryInfos.add(galleryInfo);
                    }
                }
                // The four lists are rebuilt with the same keys and null guards as in the feed
                // parsers, so a forwarded post has the same shape as one from the list.
                dynamicInfo.setGalleryInfos(galleryInfos);
                // 点赞信息
                List<MomentsPraiseInfo> praiseInfos = new ArrayList<>();
                JSONArray praiseArray = itemObj.optJSONArray("praise");
                if (null != praiseArray && praiseArray.length() > 0) {
                    for (int j = 0; j < praiseArray.length(); j++) {
                        JSONObject praiseObj = praiseArray.optJSONObject(j);
                        MomentsPraiseInfo praiseInfo = new MomentsPraiseInfo();
                        praiseInfo.setPraiseUserID(decodeField(praiseObj.optString("user_id")));
                        praiseInfo.setPraiseUserName(decodeField(praiseObj.optString("user_name")));
                        praiseInfos.add(praiseInfo);
                    }
                }
                dynamicInfo.setPraiseInfos(praiseInfos);
                // 提醒
                List<MomentsRemindInfo> remindInfos = new ArrayList<>();
                JSONArray remindArray = itemObj.optJSONArray("remind");
                if (null != remindArray && remindArray.length() > 0) {
                    for (int j = 0; j < remindArray.length(); j++) {
                        JSONObject remindObj = remindArray.optJSONObject(j);
                        MomentsRemindInfo remindInfo = new MomentsRemindInfo();
                        remindInfo.setUserID(decodeField(remindObj.optString("user_id")));
                        remindInfo.setUserName(decodeField(remindObj.optString("user_name")));
                        remindInfos.add(remindInfo);
                    }
                }
                dynamicInfo.setRemindInfos(remindInfos);
                // 评论信息
                List<MomentsCommentInfo> commentInfos = new ArrayList<>();
                JSONArray commentArr = itemObj.optJSONArray("comment");
                if (null != commentArr && commentArr.length() > 0) {
                    for (int j = 0; j < commentArr.length(); j++) {
                        JSONObject commentObj = commentArr.optJSONObject(j);
                        MomentsCommentInfo commentInfo = new MomentsCommentInfo();
                        commentInfo.setCommentID(decodeField(commentObj.optString("msg_comment_id")));
                        commentInfo.setCommentContent(decodeField(commentObj.optString("msg_comment")));
                        commentInfo.setCommentPublishTime(decodeField(commentObj.optString("publish_time")));

                        commentInfo.setCommentUserID(decodeField(commentObj.optString("user_id")));
                        commentInfo.setCommentUserNickName(decodeField(commentObj.optString("user_name")));
                        commentInfo.setCommentUserLoginName(decodeField(commentObj.optString("login_name")));
                        commentInfo.setCommentUserSex(decodeField(commentObj.optString("sex")));

                        commentInfo.setCommentPidUserID(decodeField(commentObj.optString("pid_user_id")));
                        commentInfo.setCommentPidUserNickName(decodeField(commentObj.optString("pid_user_name")));
                        commentInfos.add(commentInfo);
                    }
                }
                dynamicInfo.setCommentInfos(commentInfos);
                // Assigned after all lists are built. A parsing error leaves the lambda before
                // this point, so the caller never sees a half-built post.
                response.object = dynamicInfo;
            }
            // Reached only when parsing did not throw. For codes other than 100, response.object
            // is whatever it was before this consumer ran.
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 删除评论
     *
     * @param userId           用户id
     * @param commentID        评论id
     * @param responseConsumer 响应的接口
     * @param errorConsumer    请求异常接口
     */
    public static Call<String> dynamicCommentDelete(String userId, String commentID,
                                                    final BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                                    BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Deletes one comment by comment_id on behalf of userId. There is no parsing, so the reply
        // goes straight to the caller.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("comment_id", commentID);
        paramMap.put("user_id", userId);
        return request("mts/delmomentcomment", paramMap, responseConsumer, errorConsumer);
    }

    /**
     * 评论动态
     *
     */
    public static Call<String> dynamicComment(String userId, String wordsID, String shareID, String commentID, String commentContent,
                                              final BiConsumer<Call<String>, HHSoftBaseResponse<MomentsCommentInfo>> responseConsumer,
                                              BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Posts a comment on a post or a share. Both words_id and share_id are sent, and commentID
        // goes under the key pid. An empty or null commentID is passed through without any check.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userId);
        paramMap.put("words_id", wordsID);
        paramMap.put("share_id", shareID);
        paramMap.put("pid", commentID);
        paramMap.put("comment", commentContent);
        return request("mts/addmomentcomment", paramMap, (call, response) -> {
            // 将返回的数据转换成实体
            String result = response.result;
            // The reply is one comment object. Unlike the comment arrays in the feed parsers,
            // comment_pid is read here into setCommentPid, so a freshly posted comment carries
            // that value too.
            if (100 == response.code) {
                MomentsCommentInfo commentInfo = new MomentsCommentInfo();
                // There is no empty-object check, so a 100 reply always yields a
                // MomentsCommentInfo. Other codes leave the object unset because there is no 101
                // branch.
                JSONObject commentObj = new JSONObject(result);
                commentInfo.setCommentID(decodeField(commentObj.optString("msg_comment_id")));
                commentInfo.setCommentPid(decodeField(commentObj.optString("comment_pid")));
                commentInfo.setCommentContent(decodeField(commentObj.optString("msg_comment")));
                commentInfo.setCommentPublishTime(decodeField(commentObj.optString("publish_time")));

                commentInfo.setCommentUserID(decodeField(commentObj.optString("user_id")));
                commentInfo.setCommentUserNickName(decodeField(commentObj.optString("user_name")));
                commentInfo.setCommentUserLoginName(decodeField(commentObj.optString("login_name")));
                commentInfo.setCommentUserSex(decodeField(commentObj.optString("sex")));

                commentInfo.setCommentPidUserID(decodeField(commentObj.optString("pid_user_id")));
                commentInfo.setCommentPidUserNickName(decodeField(commentObj.optString("pid_user_name")));
                response.object = commentInfo;
            }
            // The parsed comment reaches the caller in response.object, so the caller can add it
            // to a displayed list without fetching the post again.
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 点赞或取消点赞
     *
     */
    public static Call<String> dynamicPraise(String wordID, String userId, String shareID, String operType,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                             BiConsumer<Call<String>, Throwable> errorConsumer) {
        // operType is forwarded unchanged as oper_type; this method neither checks nor maps its
        // value.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("words_id", wordID);
        paramMap.put("user_id", userId);
        paramMap.put("share_id", shareID);
        paramMap.put("oper_type", operType);
        // The reply is not parsed, so any updated praise count has to come from a later details or
        // list call.
        return request("mts/momentpraisemodify", paramMap, responseConsumer, errorConsumer);
    }

    /**
     * 删除朋友圈动态
     *
     */
    public static Call<String> deleteDynamic(String userId, String wordID, String shareID,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                             BiConsumer<Call<String>, Throwable> errorConsumer) {
        // A post is addressed by the pair words_id and share_id, the same pair that
        // momentsDynamicDetails and dynamicPraise send.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("words_id", wordID);
        paramMap.put("user_id", userId);
        paramMap.put("share_id", shareID);
        return request("mts/delmoment", paramMap, responseConsumer, errorConsumer);
    }

    /**
     * Single entry point for every plain-form call in this class. It passes the endpoint path, the
     * parameter map and both consumers to BaseMomentDataManager.requestResponse and returns that
     * Call. The consumer takes the raw HHSoftBaseResponse type, which is how the parsing lambdas
     * can store a MomentsInfo, a list or a comment in the same object field.
     */
    public static Call<String> request(String apiType, Map<String, String> params,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                       BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Sending, threading and the choice between responseConsumer and errorConsumer all happen
        // in the base manager. Changes to transport behaviour therefore belong there, not in the
        // individual methods.
        return BaseMomentDataManager.requestResponse(apiType, params, responseConsumer, errorConsumer);
    }

    /**
     * Upload counterpart of request. fileMaps travels alongside params to requestResponseWithFile.
     * Only editTopPhoto and addMerchatSelf call it, and neither one parses the reply.
     */
    public static Call<String> requestWithFile(String apiType, Map<String, String> params, Map<String, String> fileMaps,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                               BiConsumer<Call<String>, Throwable> errorConsumer) {
        return BaseMomentDataManager.requestResponseWithFile(apiType, params, fileMaps, responseConsumer, errorConsumer);
    }

    /**
     * Decodes one JSON field value with HHSoftEncodeUtils.decodeBase64. Every parser in the class
     * funnels its strings through here, so a change of field encoding is made in this one method.
     */
    private static String decodeField(String field) {
        return HHSoftEncodeUtils.decodeBase64(field);
    }

}
