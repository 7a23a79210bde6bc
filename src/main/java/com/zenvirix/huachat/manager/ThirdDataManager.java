/*
 * Requests and removes third-party service reminders by sending fixed action names and a parameter
 * map through request, which delegates to BaseThirdDataManager and returns its Call.
 * serviceReminderInfo pages through reminders fifteen at a time and wraps the caller's callback.
 * When the response code is 100, it parses response.result as a JSON array and Base64-decodes ten
 * fields per element into IndexServiceReminderInfo objects stored in response.object; code 101
 * gives an empty list. The two delete calls forward the response unparsed.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseThirdDataManager;
import com.zenvirix.huachat.module.remind.model.IndexServiceReminderInfo;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 第三方消息数据接口类
 */
public class ThirdDataManager {
    /**
     * 获取用户服务提醒
     *
     * @param userID         用户id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> serviceReminderInfo(String userID, final int page,
                                                   final BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, final BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("page", page + "");
        // page is sent as its decimal text, so 1 becomes "1", and page_size is always 15.
        paramsMap.put("page_size", "15");
        // The lambda is the success path given to request; it rewrites code or object in place
        // before handing the same response to hhSoftCallBack.
        return request("sys/thirdpartyappnoticelist", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<IndexServiceReminderInfo> infoList = new ArrayList<>();
                    // A non-array result throws here. A non-object element makes optJSONObject
                    // return null, so the optString calls throw. Both are caught below, which sets
                    // code -1 and leaves object unset.
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            IndexServiceReminderInfo info = new IndexServiceReminderInfo();
                            // Missing keys give an empty string from optString rather than an
                            // exception, so each element still yields one reminder even when some
                            // fields are absent.
                            info.setPlatformMiniLogo(decodeBase64(object.optString("platform_mini_logo")));
                            info.setPlatformName(decodeBase64(object.optString("platform_name")));
                            info.setAddTime(decodeBase64(object.optString("add_time")));
                            info.setNoticeType(decodeBase64(object.optString("notice_type")));
                            info.setLogoID(decodeBase64(object.optString("logo_id")));
                            info.setNoticeContent(decodeBase64(object.optString("notice_content")));
                            info.setNoticeTitle(decodeBase64(object.optString("notice_title")));
                            info.setNoticeID(decodeBase64(object.optString("notice_id")));
                            info.setNoticeSource(decodeBase64(object.optString("notice_source")));
                            info.setLinkUrl(decodeBase64(object.optString("link_url")));
                            infoList.add(info);
                        }
                    }
                    // The list is stored only once the whole array is converted, so a failed
                    // element never leaves a partial list in object.
                    response.object = infoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Replacing the code marks the parse failure for the caller, who would
                    // otherwise see 100 with no list.
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 gets an empty list; other codes pass through with object as delivered.
                response.object = new ArrayList<>();
            }
            // This runs after every branch, including the -1 case, so callers must check code
            // before reading object.
            hhSoftCallBack.accept(call, response);
        }, errorCallBack);
    }

    /**
     * 删除单个服务提醒
     *
     * @param userID         用户id
     * @param noticeID       服务id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> delSingleServiceReminder(String userID, String noticeID,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("notice_id", noticeID);
        // Removes one reminder, identified by notice_id, for that user; the raw response is
        // forwarded.
        return request("sys/delthirdpartyappnotice", paramsMap, hhSoftCallBack, errorCallBack);
    }

    /**
     * 删除全部服务提醒
     *
     * @param userID         用户id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> delAllServiceReminder(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        // Only user_id is sent, so the action covers all of that user's reminders.
        return request("sys/emptythirdpartyappnotice", paramsMap, hhSoftCallBack, errorCallBack);
    }

    /**
     * Every field of a reminder element passes through this wrapper around the library decoder.
     */
    private static String decodeBase64(String data) {
        return HHSoftEncodeUtils.decodeBase64(data);
    }

    /**
     * 发起请求
     *
     * @param action         请求模块名
     * @param paramsMap      请求参数
     * @param hhSoftCallBack 请求回调
     * @return Call 请求对应的处理
     */
    public static Call<String> request(String action, Map<String, String> paramsMap, BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        // All calls in this class reach BaseThirdDataManager through here, and its Call is
        // returned to the caller.
        return BaseThirdDataManager.requestResponse(action, paramsMap, hhSoftCallBack, errorCallBack);
    }

    /**
     * 发起带文件的请求
     *
     * @param action         请求模块名
     * @param paramsMap      请求参数
     * @param fileMap        文件参数
     * @param hhSoftCallBack 请求回调
     * @return Call 请求对应的处理
     */
    public static Call<String> requestWithFile(String action, Map<String, String> paramsMap, Map<String, String> fileMap,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        // The file variant of request; it also hands fileMap to the base layer.
        return BaseThirdDataManager.requestResponseWithFile(action, paramsMap, fileMap, hhSoftCallBack, errorCallBack);
    }
}
