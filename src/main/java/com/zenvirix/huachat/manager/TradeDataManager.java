/*
 * Wraps the business-district endpoints of a remote service as static calls that each build a
 * string parameter map, send it through request (which hands off to BaseTradeDataManager) and
 * return the Retrofit Call. Read methods pass a parsing lambda in place of the caller's success
 * consumer. On result code 100 that lambda parses the JSON text in the response's result,
 * Base64-decodes every field, stores the model in the response's object and then forwards the same
 * response to the caller. Write methods hand the caller's consumer straight through, so it
 * receives the unparsed response. Failure consumers are passed on as given.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseTradeDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CommentGatherInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.module.tradejn.param.TradeCommentAddReq;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds only static methods and no fields, so calls share no state of their own beyond what
 * BaseTradeDataManager keeps.
 */
public class TradeDataManager {

	/**
	 * 商圈互动数据
	 */
	public static Call<String> tradeJnData(int adType, String userId, String districtId, String mark, int page,
			BiConsumer<Call<String>, HHSoftBaseResponse<List<TradeJnShopInfo>>> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		// Every value is sent as a string, so the int page is turned into text with page + "":
		// page 2 becomes "2".
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("district_class_id", districtId);
		map.put("order_mark", mark);
		map.put("page", page + "");
		// The page size depends only on whether adType is 0. An adType of 0 asks for 10 entries
		// per page; any other value, for example 1 or -1, asks for 15.
		if (adType == 0) {
			map.put("page_size", "10");
		} else {
			map.put("page_size", "15");
		}
		// The lambda acts as the parse step for this request. It fills in the response's object
		// and must end by calling successConsumer, or the caller would never hear back on a
		// response that did not fail.
		return request("bdit/businessdistrictlist", map, (call, info) -> {
			// Code 100 means the result holds a JSON array of districts, and 101 is treated as an
			// empty page. Any other code reaches the caller with object untouched, so the caller
			// inspects code itself.
			if (100 == info.code) {
				List<TradeJnShopInfo> list = new ArrayList<>();
				// The JSONArray constructor throws JSONException if the result text is not an
				// array. RxJava's BiConsumer.accept is declared to throw Exception, which lets
				// that checked exception leave the lambda.
				JSONArray array = new JSONArray(info.result);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						TradeJnShopInfo shopInfo = new TradeJnShopInfo();
						// Each field arrives Base64-encoded and is read with optString, so a
						// missing key yields an empty string that is still passed to the decoder.
						shopInfo.setTradeId(HHSoftEncodeUtils.decodeBase64(object.optString("business_district_id")));
						shopInfo
								.setTradeName(HHSoftEncodeUtils.decodeBase64(object.optString("business_district_name")));
						shopInfo.setTradeThumbImg(HHSoftEncodeUtils.decodeBase64(object.optString("thumb_img")));
						shopInfo
								.setTradeClassName(HHSoftEncodeUtils.decodeBase64(object.optString("district_class_name")));
						shopInfo.setVisitCount(HHSoftEncodeUtils.decodeBase64(object.optString("visit_count")));
						shopInfo.setCommentCount(HHSoftEncodeUtils.decodeBase64(object.optString("comment_count")));
						list.add(shopInfo);
					}
				}
				// An empty array still yields an empty list, so callers get a non-null list for
				// both code 100 and code 101.
				info.object = list;
			} else if (101 == info.code) {
				info.object = new ArrayList<>();
			}
			// This line is reached for every code, so the success consumer also receives responses
			// that carry a server-side error code.
			successConsumer.accept(call, info);
		}, failureConsumer);
	}

	/**
	 * 商圈互动收藏列表
	 */
	public static Call<String> tradeCollectList(String userId, int page,
			BiConsumer<Call<String>, HHSoftBaseResponse<List<TradeJnShopInfo>>> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("page_size", "15");
		map.put("page", page + "");
		// Uses the same parsing as the district list, but with a fixed page size of 15 and no
		// category or sort parameter.
		return request("bdit/mycollectdistrictlist", map, (call, info) -> {
			if (100 == info.code) {
				List<TradeJnShopInfo> list = new ArrayList<>();
				JSONArray array = new JSONArray(info.result);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						TradeJnShopInfo shopInfo = new TradeJnShopInfo();
						shopInfo.setTradeId(HHSoftEncodeUtils.decodeBase64(object.optString("business_district_id")));
						shopInfo
								.setTradeName(HHSoftEncodeUtils.decodeBase64(object.optString("business_district_name")));
						shopInfo.setTradeThumbImg(HHSoftEncodeUtils.decodeBase64(object.optString("thumb_img")));
						shopInfo
								.setTradeClassName(HHSoftEncodeUtils.decodeBase64(object.optString("district_class_name")));
						shopInfo.setVisitCount(HHSoftEncodeUtils.decodeBase64(object.optString("visit_count")));
						shopInfo.setCommentCount(HHSoftEncodeUtils.decodeBase64(object.optString("comment_count")));
						list.add(shopInfo);
					}
				}
				info.object = list;
			} else if (101 == info.code) {
				info.object = new ArrayList<>();
			}
			successConsumer.accept(call, info);
		}, failureConsumer);
	}


	/**
	 * 商圈分类列表
	 */

	public static Call<String> tradeClazzList(BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> map = new HashMap<>();
		// No parameters are sent, and the category tree comes back whole rather than paged.
		return request("bdit/businessdistrictclssslist", map, (call, info) -> {
			if (100 == info.code) {
				JSONArray array = new JSONArray(info.result);
				// Unlike the district lists, object is assigned only when the array has entries.
				// An empty array with code 100 leaves object unassigned here.
				if (array.length() > 0) {
					List<ClazzInfo> list = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.optJSONObject(i);
						ClazzInfo clazzInfo = new ClazzInfo();
						clazzInfo.setClazzID(decodeField(object.optString("district_class_id")));
						clazzInfo.setClazzName(decodeField(object.optString("district_class_name")));
						// optJSONArray returns null when child_list is missing or not an array,
						// hence the null check below. Such a category gets an empty child list.
						JSONArray childArray = object.optJSONArray("child_list");
						List<ClazzChildInfo> childInfos = new ArrayList<>();
						if (childArray != null && childArray.length() > 0) {
							for (int j = 0; j < childArray.length(); j++) {
								JSONObject childObject = childArray.optJSONObject(j);
								ClazzChildInfo childInfo = new ClazzChildInfo();
								childInfo.setChildClazzID(decodeField(childObject.optString("district_class_id")));
								childInfo.setChildClazzName(decodeField(childObject.optString("district_class_name")));
								childInfos.add(childInfo);
							}
						}
						clazzInfo.setClazzChildInfos(childInfos);
						// The child count mirrors the list size, so the two values stay
						// consistent. For example, three children give 3 and a missing child_list
						// gives 0.
						clazzInfo.setChildCount(childInfos.size());
						list.add(clazzInfo);
					}
					info.object = list;
				}
			}
			successConsumer.accept(call, info);
		}, failureConsumer);
	}


	/**
	 * 商圈互动详情
	 */
	public static Call<String> tradeInfo(String userId, String tradeId,
			BiConsumer<Call<String>, HHSoftBaseResponse<TradeJnShopInfo>> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("business_district_id", tradeId);
		// Returns a single district with its comments embedded, so the lambda parses an object
		// rather than an array.
		return request("bdit/businessdistrict", map, (call, info) -> {
			if (100 == info.code) {
				// Here the result must be a JSON object; text that is not an object makes the
				// JSONObject constructor throw.
				JSONObject jsonObject = new JSONObject(info.result);
				// An empty object is reported as code -1 with no object, which turns a blank
				// success into a non-100 code for the caller.
				if (jsonObject.length() > 0) {
					TradeJnShopInfo shopInfo = new TradeJnShopInfo();
					shopInfo.setTradeId(decodeField(jsonObject.optString("business_district_id")));
					shopInfo.setTradeName(decodeField(jsonObject.optString("business_district_name")));
					// The detail response names the image business_district_img, while the list
					// endpoints use thumb_img. Both end up in the same tradeThumbImg field.
					shopInfo.setTradeThumbImg(decodeField(jsonObject.optString("business_district_img")));
					shopInfo.setCommentCount(decodeField(jsonObject.optString("comment_count")));
					shopInfo.setIsCollect(decodeField(jsonObject.optString("is_collect")));
					shopInfo.setTradeUrl(decodeField(jsonObject.optString("district_url")));
					shopInfo.setLat(decodeField(jsonObject.optString("lat")));
					shopInfo.setLng(decodeField(jsonObject.optString("lng")));
					shopInfo.setTradeAddress(decodeField(jsonObject.optString("business_district_address")));
					// Each comment carries its own gallery array. This nested parse has the same
					// shape as the one in tradeCommentList, so a field change must be made in both
					// places.
					JSONArray jsonArray = jsonObject.optJSONArray("comment_list");
					List<CommentInfo> commentInfos = new ArrayList<>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CommentInfo commentInfo = new CommentInfo();
							JSONObject object = jsonArray.optJSONObject(i);
							commentInfo.setCommentId(decodeField(object.optString("comment_id")));
							commentInfo.setCommentContent(decodeField(object.optString("comment_content")));
							commentInfo.setUserID(decodeField(object.optString("user_id")));
							commentInfo.setLoginName(decodeField(object.optString("login_name")));
							commentInfo.setNickName(decodeField(object.optString("nick_name")));
							commentInfo.setSex(decodeField(object.optString("sex")));
							commentInfo.setIsPraise(decodeField(object.optString("is_praise")));
							commentInfo.setAddTime(decodeField(object.optString("add_time")));
							commentInfo.setScore(decodeField(object.optString("score")));
							commentInfo.setPraiseCount(decodeField(object.optString("praise_count")));
							// A comment whose gallery key is missing or empty gets an empty list
							// rather than null.
							List<GalleryInfo> galleryInfos = new ArrayList<>();
							JSONArray galleryArray = object.optJSONArray("gallery");
							if (galleryArray != null && galleryArray.length() > 0) {
								for (int j = 0; j < galleryArray.length(); j++) {
									JSONObject galleryObject = galleryArray.optJSONObject(j);
									GalleryInfo galleryInfo = new GalleryInfo();
									galleryInfo.setThumbImg(decodeField(galleryObject.optString("thumb_img")));
									galleryInfo.setBigImg(decodeField(galleryObject.optString("big_img")));
									galleryInfo.setSourceImg(decodeField(galleryObject.optString("source_img")));
									galleryInfo.setImgType(decodeField(galleryObject.optString("img_type")));
									galleryInfos.add(galleryInfo);
								}
							}
							commentInfo.setGalleryInfos(galleryInfos);
							commentInfos.add(commentInfo);
						}
					}
					shopInfo.setCommentInfos(commentInfos);
					info.object = shopInfo;
				} else {
					info.code = -1;
				}
			}
			// Codes other than 100 also reach the caller, with the response unchanged apart from
			// the -1 rewrite above.
			successConsumer.accept(call, info);
		}, failureConsumer);
	}

	/**
	 * 商圈评论点赞
	 *
	 * @param userId
	 *            用户ID
	 * @param commentId
	 *            评论ID
	 * @param modeType
	 *            点赞类型
	 * @return 网络请求
	 */
	public static Call<String> tradePraise(String userId, String commentId, String modeType,
			BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("comment_id", commentId);
		map.put("praise_type", modeType);
		// There is no parsing step: the caller's consumer gets the raw response and judges success
		// by its code alone.
		return request("bdit/modifycommentpraise", map, successConsumer, failureConsumer);
	}

	/**
	 * 添加商圈评论
	 */
	public static Call<String> addTradeComment(TradeCommentAddReq mReq,
			BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		// TradeCommentAddReq builds its own parameter map, so the fields sent are decided in that
		// class, not here.
		Map<String, String> map = mReq.initParamMap();
		return request("bdit/addbusinessdistrictcomment", map, successConsumer, failureConsumer);
	}


	/**
	 * 收藏商圈
	 *
	 * @param userId
	 *            用户ID
	 * @param tradeId
	 *            商圈id
	 * @param colectMode
	 *            收藏类型
	 * @return 网络请求
	 */
	public static Call<String> tradeCollect(String userId, String tradeId, String colectMode,
			BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("business_district_id", tradeId);
		map.put("collection_type", colectMode);
		// The collection_type value is forwarded as given. As with praise, the result comes back
		// unparsed.
		return request("bdit/modifydistrictcollection", map, successConsumer, failureConsumer);
	}

	/**
	 * 添加评论界面的数据
	 *
	 * @param tradeId
	 *            商圈id
	 * @return 网络请求
	 */
	public static Call<String> tradeCommentAddInfo(String tradeId,
			BiConsumer<Call<String>, HHSoftBaseResponse<CommentGatherInfo>> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("business_district_id", tradeId);
		// Loads the choices for the comment form: a list of tag names and a list of score options.
		// Each list falls back to empty when its key is absent.
		return request("bdit/businessdistrictcommentgetdata", map, (call, info) -> {
			if (100 == info.code) {
				JSONObject jsonObject = new JSONObject(info.result);
				if (jsonObject.length() > 0) {
					CommentGatherInfo commentGatherInfo = new CommentGatherInfo();
					// Only the name is read from each label entry.
					JSONArray lableArray = jsonObject.optJSONArray("label_list");
					List<LableInfo> lableInfos = new ArrayList<>();
					if (lableArray != null && lableArray.length() > 0) {
						for (int i = 0; i < lableArray.length(); i++) {
							JSONObject object = lableArray.optJSONObject(i);
							LableInfo lableInfo = new LableInfo();
							lableInfo.setLableName(decodeField(object.optString("label_name")));
							lableInfos.add(lableInfo);
						}
					}
					commentGatherInfo.setLableInfos(lableInfos);
					// Each score option keeps its id and its name, both Base64-decoded.
					JSONArray scoreArray = jsonObject.optJSONArray("score_list");
					List<ScoreInfo> scoreInfos = new ArrayList<>();
					if (scoreArray != null && scoreArray.length() > 0) {
						for (int i = 0; i < scoreArray.length(); i++) {
							JSONObject object = scoreArray.optJSONObject(i);
							ScoreInfo scoreInfo = new ScoreInfo();
							scoreInfo.setScoreId(decodeField(object.optString("score_id")));
							scoreInfo.setScoreName(decodeField(object.optString("score_name")));
							scoreInfos.add(scoreInfo);
						}
					}
					commentGatherInfo.setScoreInfos(scoreInfos);
					info.object = commentGatherInfo;
				} else {
					// The same rule applies as in the detail call: an empty object at code 100
					// becomes code -1 with no object.
					info.code = -1;
				}
			}
			successConsumer.accept(call, info);
		}, failureConsumer);
	}

	/**
	 * 获取商圈评论列表
	 *
	 * @param page
	 *            页数
	 * @param tradeId
	 *            商圈的id
	 * @param psiUserId
	 *            用户id
	 * @param lable
	 *            标签
	 * @return 网络请求
	 */
	public static Call<String> tradeCommentList(String psiUserId, String tradeId, int page, String lable,
			BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", psiUserId);
		map.put("business_district_id", tradeId);
		map.put("label_name", lable);
		map.put("page_size", "15");
		map.put("page", page + "");
		// The success consumer is typed with a raw HHSoftBaseResponse. On code 100 its object
		// holds a CommentGatherInfo with the label filter list and the current page of comments.
		return request("bdit/businessdistrictcommentlist", map, (call, info) -> {
			if (100 == info.code) {
				JSONObject jsonObject = new JSONObject(info.result);
				if (jsonObject.length() > 0) {
					CommentGatherInfo commentGatherInfo = new CommentGatherInfo();
					JSONArray lableArray = jsonObject.optJSONArray("label_list");
					List<LableInfo> lableInfos = new ArrayList<>();
					if (lableArray != null && lableArray.length() > 0) {
						for (int i = 0; i < lableArray.length(); i++) {
							JSONObject lableObject = lableArray.optJSONObject(i);
							LableInfo lableInfo = new LableInfo();
							lableInfo.setLableName(decodeField(lableObject.optString("label_name")));
							lableInfos.add(lableInfo);
						}
					}
					commentGatherInfo.setLableInfos(lableInfos);
					// Comment entries, including their nested gallery images, are parsed exactly
					// as in tradeInfo.
					JSONArray commentArray = jsonObject.optJSONArray("comment_list");
					List<CommentInfo> commentInfos = new ArrayList<>();
					if (commentArray != null && commentArray.length() > 0) {
						for (int i = 0; i < commentArray.length(); i++) {
							CommentInfo commentInfo = new CommentInfo();
							JSONObject object = commentArray.optJSONObject(i);
							commentInfo.setCommentId(decodeField(object.optString("comment_id")));
							commentInfo.setCommentContent(decodeField(object.optString("comment_content")));
							commentInfo.setUserID(decodeField(object.optString("user_id")));
							commentInfo.setLoginName(decodeField(object.optString("login_name")));
							commentInfo.setNickName(decodeField(object.optString("nick_name")));
							commentInfo.setSex(decodeField(object.optString("sex")));
							commentInfo.setIsPraise(decodeField(object.optString("is_praise")));
							commentInfo.setAddTime(decodeField(object.optString("add_time")));
							commentInfo.setScore(decodeField(object.optString("score")));
							commentInfo.setPraiseCount(decodeField(object.optString("praise_count")));
							List<GalleryInfo> galleryInfos = new ArrayList<>();
							JSONArray galleryArray = object.optJSONArray("gallery");
							if (galleryArray != null && galleryArray.length() > 0) {
								for (int j = 0; j < galleryArray.length(); j++) {
									JSONObject galleryObject = galleryArray.optJSONObject(j);
									GalleryInfo galleryInfo = new GalleryInfo();
									galleryInfo.setThumbImg(decodeField(galleryObject.optString("thumb_img")));
									galleryInfo.setBigImg(decodeField(galleryObject.optString("big_img")));
									galleryInfo.setSourceImg(decodeField(galleryObject.optString("source_img")));
									galleryInfo.setImgType(decodeField(galleryObject.optString("img_type")));
									galleryInfos.add(galleryInfo);
								}
							}
							commentInfo.setGalleryInfos(galleryInfos);
							commentInfos.add(commentInfo);
						}
					}
					commentGatherInfo.setCommentInfos(commentInfos);
					info.object = commentGatherInfo;
				} else {
					info.code = -1;
				}

			}
			// As in the other parsers, the caller is notified once per response, whatever the
			// code.
			successConsumer.accept(call, info);
		}, failureConsumer);
	}

	/**
	 * A shared shorthand so each field decode reads as one call. It only forwards to
	 * HHSoftEncodeUtils.decodeBase64.
	 */
	private static String decodeField(String txt) {
		return HHSoftEncodeUtils.decodeBase64(txt);
	}


	/**
	 * Every endpoint in this class sends through here. The returned Retrofit Call lets the caller
	 * keep a handle on the request, for example to cancel it.
	 */
	public static Call<String> request(String url, Map<String, String> params,
			BiConsumer<Call<String>, HHSoftBaseResponse> parseConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		return BaseTradeDataManager.requestResponse(url, params, parseConsumer, failureConsumer);
	}

	/**
	 * Takes a separate map of file parameters next to the plain ones and forwards both, unchanged,
	 * to BaseTradeDataManager.requestResponseWithFile.
	 */
	public static Call<String> requestWithFile(String url, Map<String, String> params, Map<String, String> fileParams,
			BiConsumer<Call<String>, HHSoftBaseResponse> parseConsumer,
			BiConsumer<Call<String>, Throwable> failureConsumer) {
		return BaseTradeDataManager.requestResponseWithFile(url, params, fileParams, parseConsumer, failureConsumer);
	}

}
