/*
 * Builds parameter maps for the notice endpoints and sends each one through request, which hands
 * the action name, the parameters and both callbacks to BaseSystemDataManager and returns its
 * Call. The two paging list calls wrap the caller's success callback in a lambda. When the
 * response code is 100, that lambda parses response.result as a JSON array, Base64-decodes each
 * field into a UserSystemMsgInfo and stores the list in response.object before forwarding. The
 * other calls pass the caller's callback through untouched. Every method is static and builds its
 * own map, so calls share no state.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseSystemDataManager;
import com.zenvirix.huachat.module.remind.model.UserSystemMsgInfo;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 系统消息接口管理类
 *
 */
public class SystemDataManager {

    /**
     * 获取用户系统消息接口
     *
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> userSystemMsgInfo(final int page, String userID, final BiConsumer<Call<String>,
            HHSoftBaseResponse> hhSoftCallBack, final BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        // Map values must be strings, so the int page is turned into text by concatenation; page
        // 3, for example, is sent as "3", and page_size is fixed at 15 for every request.
        paramsMap.put("page", page + "");
        paramsMap.put("page_size", "15");
        // This lambda is the success path given to request. It rewrites the response in place
        // before forwarding it, so the caller sees the code and object set by the branch below
        // rather than the raw values.
        return request("notice/systemlist", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<UserSystemMsgInfo> infoList = new ArrayList<>();
                    // The JSONArray constructor throws JSONException when result is not JSON array
                    // text, and the catch below turns that into code -1 with no list stored.
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject yields null for an element that is not a JSON object;
                            // the optString calls below then throw NullPointerException, which is
                            // caught the same way, so one bad element fails the whole page.
                            JSONObject object = jsonArray.optJSONObject(i);
                            UserSystemMsgInfo info = new UserSystemMsgInfo();
                            // optString returns an empty string for an absent key instead of
                            // throwing, so a missing field still reaches decodeBase64 and the item
                            // is kept in the list.
                            info.setTypeImg(decodeBase64(object.optString("type_img")));
                            info.setInfoUrl(decodeBase64(object.optString("info_url")));
                            info.setAddTime(decodeBase64(object.optString("add_time")));
                            info.setContent(decodeBase64(object.optString("content")));
                            info.setType(decodeBase64(object.optString("type")));
                            info.setLogoID(decodeBase64(object.optString("logo_id")));
                            info.setTitle(decodeBase64(object.optString("title")));
                            info.setSystemID(decodeBase64(object.optString("system_id")));
                            info.setIsRead(decodeBase64(object.optString("is_read")));
                            infoList.add(info);
                        }
                    }
                    // This is assigned only after the loop finishes, so a failure partway through
                    // leaves object unset rather than holding a partial list.
                    response.object = infoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Overwriting the code lets the caller tell a parse failure apart from a
                    // normal 100 response; object is not set on this path.
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // For code 101 the caller gets an empty list and result is not parsed. Any other
                // code leaves object as the base layer delivered it.
                response.object = new ArrayList<>();
            }
            // This runs after whichever branch ran, including the -1 failure, so the success
            // callback must check code before treating object as a list.
            hhSoftCallBack.accept(call, response);
        }, errorCallBack);
    }

    /**
     * 修改消息已读状态
     *
     * @param userID         用户id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> modifyUnreadState(String userID, String infoId,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("info_id", infoId);
        // Both ids are sent unchanged, and the response reaches hhSoftCallBack exactly as the base
        // layer produces it, with no parsing here.
        return request("notice/modifyunread", paramsMap, hhSoftCallBack, errorCallBack);
    }

    /**
     * 删除消息
     *
     * @param userID         用户id
     * @param infoId         消息id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> delMsg(String userID, String infoId, BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("info_id", infoId);
        // Same parameter shape as modifyUnreadState, but sent to the single-delete action; the
        // response is forwarded unparsed.
        return request("notice/delsinglesystemuser", paramsMap, hhSoftCallBack, errorCallBack);
    }

    /**
     * 删除全部消息
     *
     * @param userID         用户id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> delMsgList(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        // Only user_id is sent, so the action applies to that user's whole list rather than one
        // message.
        return request("notice/emptysystemuserinfo", paramsMap, hhSoftCallBack, errorCallBack);
    }

    /**
     * 获取首页totast提醒
     *
     * @param userID         用户id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> shopIndexNoticeInfo(String userID, String source,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("source", source);
        // source is passed through as given alongside user_id; the response is not parsed here.
        return request("notice/mtsshoptopnotify", paramsMap, hhSoftCallBack, errorCallBack);
    }

    /**
     * 获取首页totast提醒列表
     *
     * @param userID         用户id
     * @param hhSoftCallBack 请求回调回调
     * @return Call 请求对象
     */
    public static Call<String> shopIndexNoticeList(String userID, final int page, String source
            , final BiConsumer<Call<String>, HHSoftBaseResponse> hhSoftCallBack, final BiConsumer<Call<String>, Throwable> errorCallBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", userID);
        paramsMap.put("page", page + "");
        paramsMap.put("page_size", "15");
        paramsMap.put("source", source);
        // This uses the same parsing pattern as userSystemMsgInfo, but only five fields are read
        // into each UserSystemMsgInfo; the type, content, logo and image setters are not called
        // here.
        return request("notice/mtsshopnotifylist", paramsMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<UserSystemMsgInfo> infoList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            UserSystemMsgInfo info = new UserSystemMsgInfo();
                            info.setIsRead(decodeBase64(object.optString("is_read")));
                            info.setInfoUrl(decodeBase64(object.optString("info_url")));
                            info.setAddTime(decodeBase64(object.optString("add_time")));
                            info.setTitle(decodeBase64(object.optString("title")));
                            info.setSystemID(decodeBase64(object.optString("system_id")));
                            infoList.add(info);
                        }
                    }
                    response.object = infoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            hhSoftCallBack.accept(call, response);
        }, errorCallBack);
    }

    /**
     * A thin wrapper around the library decoder, used for every string read from the list JSON in
     * this class.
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
        // Every call in this class reaches the network layer through this method, and the Call it
        // returns is the one produced by BaseSystemDataManager.
        return BaseSystemDataManager.requestResponse(action, paramsMap, hhSoftCallBack, errorCallBack);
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
        // Same as request, but it also passes fileMap, a String-to-String map, to the base layer's
        // file variant.
        return BaseSystemDataManager.requestResponseWithFile(action, paramsMap, fileMap, hhSoftCallBack, errorCallBack);
    }

}
