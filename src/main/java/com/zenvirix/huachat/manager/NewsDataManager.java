/*
 * Fetches the news category tree and paged news lists through BaseNewsDataManager.requestResponse,
 * decoding every string field from Base64 into model objects. Both methods use the same callback
 * pattern. With code 100 the result array is parsed into a list; with code 101 an empty list is
 * used; any other code leaves response.object unset. In every case the response is then passed to
 * onSuccess. The category IDs from newsClazzListData are the kind of value newsListData sends as
 * category_id.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseNewsDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.module.news.model.NewsInfo;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 资讯数据管理类
 */
public class NewsDataManager {


    /**
     * 分类数据
     *
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> newsClazzListData(BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onError) {
        // The category request takes no parameters, so it sends an empty map.
        return BaseNewsDataManager.requestResponse("krbook/informationcategory", new HashMap<>(), (call, response) -> {
            if (100 == response.code) {
                List<ClazzInfo> infos = new ArrayList<>();
                // A JSONException from parsing the array or from a missing key is not caught in
                // this callback.
                JSONArray array = new JSONArray(response.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        ClazzInfo clazzInfo = new ClazzInfo();
                        // Unlike the other parsers, this one uses getString. A category without
                        // category_id or category_name throws a JSONException instead of yielding
                        // an empty field.
                        clazzInfo.setClazzID(HHSoftEncodeUtils.decodeBase64(object.getString("category_id")));
                        clazzInfo.setClazzName(HHSoftEncodeUtils.decodeBase64(object.getString("category_name")));
                        List<ClazzChildInfo> childInfos = new ArrayList<>();
                        // A missing child_list gives null from optJSONArray and is checked here.
                        // Both a missing and an empty child list yield an empty list.
                        JSONArray array1 = object.optJSONArray("child_list");
                        if (array1 != null && array1.length() > 0) {
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject object1 = array1.optJSONObject(j);
                                ClazzChildInfo childInfo = new ClazzChildInfo();
                                childInfo.setChildClazzID(HHSoftEncodeUtils.decodeBase64(object1.getString("category_id")));
                                childInfo.setChildClazzName(HHSoftEncodeUtils.decodeBase64(object1.getString("category_name")));
                                childInfos.add(childInfo);
                            }
                        }
                        clazzInfo.setClazzChildInfos(childInfos);
                        // The child count is taken from the list that was just built, so it always
                        // equals the number of parsed children: 0 when there are none.
                        clazzInfo.setChildCount(childInfos.size());
                        infos.add(clazzInfo);
                    }
                }
                response.object = infos;
            } else if (101 == response.code) {
                response.object = new ArrayList<ClazzInfo>();
            }
            onSuccess.accept(call, response);
        }, onError);
    }

    /**
     * 资讯数据
     *
     * @param tag
     * @param pageCode
     * @param onSuccess
     * @param onError
     * @return
     */
    public static Call<String> newsListData(int tag, String childClazzID, String orderType,
                                            int pageCode, String keyWords,
                                            BiConsumer<Call<String>, HHSoftBaseResponse<List<NewsInfo>>> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onError) {
        // Category, order type and keywords are put into the map as given by the caller.
        Map<String, String> params = new HashMap<>();
        params.put("category_id", childClazzID);
        params.put("order_type", orderType);
        params.put("page", pageCode + "");
        // A tag of 0 asks for 5 items per page; any other tag asks for 15.
        if (tag == 0)
            params.put("page_size", "5");
        else {
            params.put("page_size", "15");
        }
        params.put("key_words", keyWords);
        return BaseNewsDataManager.requestResponse("krbook/informationlist", params, (call, response) -> {
            if (100 == response.code) {
                List<NewsInfo> infos = new ArrayList<>();
                JSONArray array = new JSONArray(response.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        NewsInfo info = new NewsInfo();
                        // Missing fields are read with optString, so a news item with absent keys
                        // still parses instead of throwing.
                        info.setNewsId(HHSoftEncodeUtils.decodeBase64(object.optString("information_id")));
                        info.setNewsTitle(HHSoftEncodeUtils.decodeBase64(object.optString("information_title")));
                        info.setNewsUrl(HHSoftEncodeUtils.decodeBase64(object.optString("information_url")));
                        info.setPublishTime(HHSoftEncodeUtils.decodeBase64(object.optString("publish_time")));
                        info.setVisitCount(HHSoftEncodeUtils.decodeBase64(object.optString("visit_count")));
                        info.setThumbImg(HHSoftEncodeUtils.decodeBase64(object.optString("thumb_img")));
                        infos.add(info);
                    }
                }
                // Items keep server order; with code 100 an empty array gives an empty list.
                response.object = infos;
            } else if (101 == response.code) {
                response.object = new ArrayList<NewsInfo>();
            }
            // onSuccess runs for every response code that reaches this callback, so callers must
            // check response.code before using response.object.
            onSuccess.accept(call, response);
        }, onError);
    }

}
