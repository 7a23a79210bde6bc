/*
 * Sends requests for the territory ("domain") endpoints and turns their JSON replies into models.
 * Each method builds a form-field map and passes it to BaseDomainDataManager.requestResponse, and
 * most of them parse response.result into response.object before calling the consumer. Code 100
 * means the reply is parsed, and in the list calls code 101 becomes an empty list. Any other code
 * passes through with object untouched. Every field read from the JSON is Base64-decoded through
 * HHSoftEncodeUtils.decodeBase64.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseDomainDataManager;
import com.zenvirix.huachat.module.domain.model.DomainArticleInfoModel;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.module.domain.model.DomainServiceInfoModel;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class DomainDataManager {

	//获取领域客服成员列表
	public static Call<String> getDomainServiceList(String userId, String domainId,
													BiConsumer<Call<String>, HHSoftBaseResponse<List<DomainServiceInfoModel>>> consumer,
													BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id",userId);
		map.put("territory_id",domainId);
		// The callback runs once the reply arrives. It fills response.object according to
		// response.code and then always forwards the same response object to consumer.
		return request("territory/customerservicememberlist", map, (call, response) -> {
			if (100==response.code) {
				try {
					JSONArray result = new JSONArray(response.result);
					List<DomainServiceInfoModel> list = new ArrayList<>();
					// This guard does not change the result: an empty array still ends with an
					// empty list assigned to object.
					if(result.length()>0) {
						for(int i =0; i< result.length(); i++) {
							// optJSONObject gives null for an element that is not an object. The
							// optString call that follows then throws, and the catch below handles
							// it, leaving object unset.
							JSONObject item = result.optJSONObject(i);
							DomainServiceInfoModel model = new DomainServiceInfoModel();
							model.setUserId(decodeField(item.optString("user_id")));
							model.setUserName(decodeField(item.optString("user_name")));
							model.setLoginName(decodeField(item.optString("login_name")));
							model.setSex(decodeField(item.optString("sex")));
							model.setIsFollow(decodeField(item.optString("is_follow")));
							list.add(model);
						}
					}
					// object is assigned only after the whole array parses, so a failure partway
					// through never leaves a partial list in object.
					response.object=list;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(101==response.code) {
				response.object = new ArrayList<>();
			}
			// Called for every code, including after a caught parse error, so consumer has to
			// check code and object itself.
			consumer.accept(call, response);
		}, errorConsumer);
	}

	//获取领域文章列表
	public static Call<String> getDomainMsgList(String domainId, String keyword, int page,
												BiConsumer<Call<String>, HHSoftBaseResponse<List<DomainArticleInfoModel>>> consumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("territory_id", domainId);
		map.put("key_word",keyword);
		// page is sent as decimal text with a fixed page size of 15. For example, page 3 sends
		// page="3" and page_size="15".
		map.put("page",""+ page);
		map.put("page_size","15");
		return request("territory/territoryarticlelist", map, (call, response) -> {
			if (100==response.code) {
				try {
					JSONArray result = new JSONArray(response.result);
					List<DomainArticleInfoModel> list = new ArrayList<>();
					for(int i =0; i< result.length(); i++) {
						DomainArticleInfoModel model = new DomainArticleInfoModel();
						JSONObject item = result.optJSONObject(i);
						model.setArticleId(decodeField(item.optString("article_id")));
						model.setArticleTitle(decodeField(item.optString("article_title")));
						model.setArticleImg(decodeField(item.optString("article_img")));
						model.setArticleUrl(decodeField(item.optString("article_url")));
						model.setAddTime(decodeField(item.optString("add_time")));
						list.add(model);
					}
					response.object=list;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(101==response.code) {
				response.object = new ArrayList<>();
			}
			consumer.accept(call, response);
		}, errorConsumer);
	}

	//获取领域详情
	public static Call<String> getDomainInfo(String userId, String domainId,
												BiConsumer<Call<String>, HHSoftBaseResponse<DomainInfo>> consumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id",userId);
		map.put("territory_id",domainId);
		return request("territory/territoryinfo", map, (call, response) -> {
			if (100==response.code) {
				try {
					DomainInfo info = new DomainInfo();
					JSONObject result = new JSONObject(response.result);
					// An empty JSON object skips every setter, but the blank DomainInfo is still
					// stored in object. No branch here handles code 101, so object is left unset
					// for that code.
					if(result.length() > 0) {
						info.setTerritoryId(decodeField(result.optString("territory_id")));
						info.setTerritoryName(decodeField(result.optString("territory_name")));
						info.setTerritoryLogo(decodeField(result.optString("territory_logo")));
						info.setTerritoryInfo(decodeField(result.optString("territory_abstract")));
						info.setIsFollow(decodeField(result.optString("is_attention")));
						info.setArticleCount(decodeField(result.optString("article_count")));
						List<DomainArticleInfoModel> list = new ArrayList<>();
						// optJSONArray gives null when "article_list" is absent; the article
						// list is then left empty.
						JSONArray articelList = result.optJSONArray("article_list");
						if(articelList != null && articelList.length() > 0) {
							for(int i = 0; i< articelList.length(); i++) {
								JSONObject item = articelList.optJSONObject(i);
								DomainArticleInfoModel model = new DomainArticleInfoModel();
								model.setArticleId(decodeField(item.optString("article_id")));
								model.setArticleTitle(decodeField(item.optString("article_title")));
								model.setArticleImg(decodeField(item.optString("article_img")));
								model.setArticleUrl(decodeField(item.optString("article_url")));
								list.add(model);
							}
						}
						// Set even when article_list is absent or empty, so the stored DomainInfo
						// always gets a list, possibly empty.
						info.setArticelList(list);
					}
					response.object = info;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			consumer.accept(call, response);
		}, errorConsumer);
	}

    /**
     * Sends oper_type exactly as given and forwards the response with no parsing, so object is not
     * filled in.
     */
    public static Call<String> modifyDomainFollowState(String user_id, String domain_id, String oper_type,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                       BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> fieldMap = new HashMap<>();

        fieldMap.put("user_id",user_id);
        fieldMap.put("territory_id",domain_id);
        fieldMap.put("oper_type",oper_type);
        return BaseDomainDataManager.requestResponse("territory/modifyterritorymember", fieldMap, consumer, errorConsumer);
    }


	/**
	 * type selects the page size: 0 gives 10, and anything else gives 15. For example, type 0 and
	 * page 2 send page="2" and page_size="10".
	 */
	public static Call<String> domainListData(int type,String user_id, int page,
											  BiConsumer<Call<String>, HHSoftBaseResponse<List<DomainInfo>>> consumer,
											  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> fieldMap = new HashMap<>();

		fieldMap.put("user_id",user_id);
		fieldMap.put("page",page+ "");
		if(type==0) {
			fieldMap.put("page_size","10");
		} else {
			fieldMap.put("page_size","15");
		}

		return BaseDomainDataManager.requestResponse("territory/territorylist", fieldMap, (call, resultResponse) -> {
			if (100==resultResponse.code) {
				List<DomainInfo> list = new ArrayList<>();
				// There is no try/catch here. A JSON error is thrown out of the callback, which
				// BiConsumer.accept allows, and consumer is not reached for that response.
				JSONArray array = new JSONArray(resultResponse.result);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.optJSONObject(i);
						DomainInfo model = new DomainInfo();
						model.setTerritoryId(HHSoftEncodeUtils.decodeBase64(obj.optString("territory_id")));
						model.setTerritoryName(HHSoftEncodeUtils.decodeBase64(obj.optString("territory_name")));
						model.setTerritoryInfo(HHSoftEncodeUtils.decodeBase64(obj.optString("territory_abstract")));
						model.setTerritoryLogo(HHSoftEncodeUtils.decodeBase64(obj.optString("territory_logo")));
						model.setIsFollow(HHSoftEncodeUtils.decodeBase64(obj.optString("is_attention")));
						model.setLastTime(HHSoftEncodeUtils.decodeBase64(obj.optString("last_time")));
						list.add(model);
					}
				}
				resultResponse.object = list;
			} else if(101==resultResponse.code) {
				resultResponse.object = new ArrayList<>();
			}
			consumer.accept(call, resultResponse);
		}, errorConsumer);
	}

	/**
	 * Sends every decoded field through one helper, so changing the decoding affects all parsing
	 * in this class except domainListData, which calls decodeBase64 directly.
	 */
	private static String decodeField(String text) {
		return HHSoftEncodeUtils.decodeBase64(text);
	}

	/**
	 * Forwards to requestResponse unchanged. It exists so the parsing callbacks above can take a
	 * raw HHSoftBaseResponse.
	 */
	private static  Call<String> request(String method, Map<String, String> fieldMap,
								 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
								 BiConsumer<Call<String>, Throwable> errorConsumer) {
		return BaseDomainDataManager.requestResponse(method, fieldMap, consumer, errorConsumer);
	}
}
