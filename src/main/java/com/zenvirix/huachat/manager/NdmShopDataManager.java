/*
 * Static request helpers for a shop back end. Each method puts its arguments into a string
 * parameter map and posts it with the caller's token through BaseTokenDataManager, using one
 * shared base URL and a per-method endpoint name. Methods that expect data wrap the caller's
 * success consumer in a lambda. When response.code is 100, that lambda parses the JSON text in
 * response.result into model objects, Base64-decoding most top-level fields through decodeBase64,
 * and stores them in response.object. List endpoints turn code 101 into an empty list, and most
 * methods turn a parse failure into code -1; the wrapped consumer runs after every branch, so
 * callers must check code before reading object. The error consumer is handed on unchanged, and no
 * state is kept between calls.
 */
package com.zenvirix.huachat.manager;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseTokenDataManager;
import com.zenvirix.huachat.model.AttributeInfo;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.DdmShopColorInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsClassInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsCountInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsSellInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopIndexInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopSizeAttrInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopTopInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDdmGoodsExtendInfo;
import com.zenvirix.huachat.module.moment.param.MomentsDdmSelfHelpReq;
import com.zenvirix.huachat.utils.TurnsUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Has no fields and every member is static, so each call is independent and returns the Call built
 * by BaseTokenDataManager for the caller to hold.
 */
public class NdmShopDataManager {

	/**
	 * Posts order_type to merchantrankinglist and turns the returned JSON array into
	 * DdmShopTopInfo rows, one per element in server order; rank number, merchant id, name and
	 * goods total all stay as decoded strings, with no numeric parsing.
	 */
	public static Call<String> merchantTop50List(String token, String orderType,
												 BiConsumer<Call<String>, HHSoftBaseResponse<List<DdmShopTopInfo>>> successConsumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("order_type", orderType);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantrankinglist", token, map,
				(call, response) -> {
					// Only code 100 carries a payload to parse here; any other code except 101
					// passes through with response.object untouched by this lambda.
					if (100 == response.code) {
						try {
							List<DdmShopTopInfo> infos = new ArrayList<>();
							// The body must be a top-level JSON array; anything else throws
							// JSONException here, and the catch below turns it into code -1 rather
							// than handing on a half-built list.
							JSONArray array = new JSONArray(response.result);
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									// optString yields an empty string, not null, for a missing
									// key, and that empty text is what reaches decodeBase64 for an
									// absent field.
									JSONObject obj = array.optJSONObject(i);
									DdmShopTopInfo info = new DdmShopTopInfo();
									info.setRankingNo(decodeBase64(obj.optString("ranking_no")));
									info.setMerchantID(decodeBase64(obj.optString("merchant_id")));
									info.setMerchantName(decodeBase64(obj.optString("merchant_name")));
									info.setGoodsTotalNum(decodeBase64(obj.optString("goods_total_num")));
									infos.add(info);
								}
							}
							// The list is stored only after every element has been read, so a
							// failure part-way leaves object unset while code becomes -1.
							response.object = infos;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					} else if (101 == response.code) {
						// Code 101 still reaches the consumer, but with an empty list in object,
						// which lets list callers treat it as zero rows without a null check.
						response.object = new ArrayList<DdmShopTopInfo>();
					}
					// Runs in every branch, including code -1 and codes this lambda does not
					// handle, so the success consumer is where callers must branch on
					// response.code.
					successConsumer.accept(call, response);
				}, errorConsumer);

	}

	//验证是否注册
	public static Call<String> verifyHuaChatRegister(String token, String huaChatCode,
										   BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
										   BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Sends the code as user_hx_code together with a fixed mark of 1, and passes the caller's
		// consumer straight through, so this class does no parsing of the reply.
		Map<String, String> map = new HashMap<>();
		map.put("user_hx_code", huaChatCode);
		map.put("mark", "1");
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "verifyhuachatisregister", token, map,
				successConsumer, errorConsumer);
	}

	//商品规格
	public static Call<String> goodsSizeAttrList(String token, String clazzID,
												 BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopSizeAttrInfo>> successConsumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Builds one DdmShopSizeAttrInfo from a JSON object with three parts: a size image, a list
		// of attribute explanations, and a list of sizes where each size carries its own attribute
		// list.
		Map<String, String> map = new HashMap<>();
		map.put("goods_class_id", clazzID);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "goodssizeattributelist", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							DdmShopSizeAttrInfo sizeAttrInfo = new DdmShopSizeAttrInfo();
							// The body here is a single JSON object rather than an array, and
							// there is no 101 branch, so any code other than 100 leaves object
							// unset.
							JSONObject obj = new JSONObject(response.result);
							sizeAttrInfo.setGoodsSizeImg(decodeBase64(obj.optString("goods_size_img")));
							//拼装属性数据
							List<AttributeInfo> attrInfos = new ArrayList<>();
							// optJSONArray returns null when the key is absent, and the length
							// call then throws; the catch Exception below treats that like
							// malformed JSON, so a reply without this key ends with code -1.
							JSONArray array = obj.optJSONArray("attribute_explain_list");
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									AttributeInfo info = new AttributeInfo();
									JSONObject obj1 = array.optJSONObject(i);
									// These explanation entries are keyed by
									// goods_sizeattribute_no and stored as AttributesNo, while the
									// per-size entries below use goods_sizeattribute_id and store
									// AttributesID; both become AttributeInfo but fill different
									// fields.
									info.setAttributesNo(decodeBase64(obj1.optString("goods_sizeattribute_no")));
									info.setAttributesName(decodeBase64(obj1.optString("goods_sizeattribute_name")));
									info.setAttributesExplain(decodeBase64(obj1.optString("attribute_explain")));
									attrInfos.add(info);
								}
							}
							sizeAttrInfo.setAttributeInfos(attrInfos);
							//拼装规格列表数据
							List<SizeInfo> sizeInfos = new ArrayList<>();
							// Each size element nests its own goods_sizeattribute_list, giving two
							// levels: for example two sizes with three attributes each yield two
							// SizeInfo objects holding three AttributeInfo objects apiece.
							JSONArray array1 = obj.optJSONArray("size_attribute_list");
							if (array1.length() > 0) {
								for (int j = 0; j < array1.length(); j++) {
									SizeInfo sizeInfo = new SizeInfo();
									JSONObject obj2 = array1.optJSONObject(j);
									sizeInfo.setSizeId(decodeBase64(obj2.optString("goods_size_id")));
									sizeInfo.setSizeName(decodeBase64(obj2.optString("goods_size_name")));
									//拼装属性
									List<AttributeInfo> attributeInfos = new ArrayList<>();
									JSONArray array2 = obj2.optJSONArray("goods_sizeattribute_list");
									if (array2.length() > 0) {
										for (int k = 0; k < array2.length(); k++) {
											AttributeInfo attributeInfo = new AttributeInfo();
											JSONObject obj3 = array2.optJSONObject(k);
											attributeInfo.setAttributesID(decodeBase64(obj3.optString("goods_sizeattribute_id")));
											attributeInfo.setAttributesName(decodeBase64(obj3.optString("goods_sizeattribute_name")));
											// default_value fills both DefaultValue and
											// AttributesValue, so each attribute starts with its
											// current value equal to its default.
											attributeInfo.setDefaultValue(decodeBase64(obj3.optString("default_value")));
											attributeInfo.setAttributesValue(decodeBase64(obj3.optString("default_value")));
											attributeInfos.add(attributeInfo);
										}
									}
									sizeInfo.setAttributeInfos(attributeInfos);
									sizeInfos.add(sizeInfo);
								}
							}
							sizeAttrInfo.setSizeInfos(sizeInfos);
							// The assembled object is stored only after both lists are built; a
							// failure in either loop leaves object unset with code -1.
							response.object = sizeAttrInfo;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					}
					// Without a 101 branch, any code other than 100 reaches the consumer with
					// object not set by this method.
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//代购求助提交
	public static Call<String> submitSelfHelp(String token, MomentsDdmSelfHelpReq req,
											  BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
											  BiConsumer<Call<String>, Throwable> errorConsumer) {
		// All request parameters come from req.initParamMap(), which is called before the request
		// is made, so req must be non-null; the reply is passed on unparsed.
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "adduserselfgoods", token, req.initParamMap(),
				successConsumer, errorConsumer);

	}

	//商品扩展信息
	public static Call<String> ddmGoodsExtendInfo(String token, String goodsID, String dbIndex, String goodsType,
												  BiConsumer<Call<String>, HHSoftBaseResponse<MomentsDdmGoodsExtendInfo>> successConsumer,
												  BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Identifies one goods item by goods_id, goods_type and db_index, then parses the minimum
		// buy count, the price, and optional colour and size lists.
		Map<String, String> map = new HashMap<>();
		map.put("goods_id", goodsID);
		map.put("goods_type", goodsType);
		map.put("db_index", dbIndex);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "goodsextendinfo", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							MomentsDdmGoodsExtendInfo info = new MomentsDdmGoodsExtendInfo();
							JSONObject obj = new JSONObject(response.result);
							info.setLeastBuyNum(decodeBase64(obj.optString("least_buy_num")));
							info.setPrice(decodeBase64(obj.optString("shop_price")));
							// goods_colors is a Base64 field whose decoded text is itself JSON: an
							// object whose goods_colors array holds the entries. The inner fields
							// are read as plain text, with no second decodeBase64.
							String goods_colors = decodeBase64(obj.optString("goods_colors"));
							// Empty decoded text skips the colour block, so ColorList is never set
							// on this new model. Non-empty text with a missing or empty array
							// gives an empty list instead, because of the null and length check
							// below.
							if (!TextUtils.isEmpty(goods_colors)) {
								List<DdmShopColorInfoModel> colorInfoModelList = new ArrayList<>();
								JSONObject objColor = new JSONObject(goods_colors);
								JSONArray arrayColors = objColor.optJSONArray("goods_colors");
								if (arrayColors != null && arrayColors.length() > 0) {
									for (int i = 0; i < arrayColors.length(); i++) {
										DdmShopColorInfoModel model = new DdmShopColorInfoModel();
										JSONObject obj2 = arrayColors.optJSONObject(i);
										model.setColorId(obj2.optString("goods_color_id"));
										model.setColorName(obj2.optString("goods_color_name"));
										model.setImgUrl(obj2.optString("img_url"));
										colorInfoModelList.add(model);
									}
								}
								info.setColorList(colorInfoModelList);
							}
							// Sizes follow the same nested pattern as colours: decode, parse the
							// object, read its goods_sizes array. Only id and name are taken per
							// size, with no attribute list.
							String sizes = decodeBase64(obj.optString("goods_sizes"));
							if (!TextUtils.isEmpty(sizes)) {
								List<SizeInfo> sizeInfos = new ArrayList<>();
								JSONObject objColor = new JSONObject(sizes);
								JSONArray arraySizes = objColor.optJSONArray("goods_sizes");
								if (arraySizes != null && arraySizes.length() > 0) {
									for (int i = 0; i < arraySizes.length(); i++) {
										SizeInfo sizeInfo = new SizeInfo();
										JSONObject obj2 = arraySizes.optJSONObject(i);
										sizeInfo.setSizeId(obj2.optString("goods_size_id"));
										sizeInfo.setSizeName(obj2.optString("goods_size_name"));
										sizeInfos.add(sizeInfo);
									}
								}
								info.setSizeList(sizeInfos);
							}
							// Stored only when both nested parses succeed; malformed JSON inside
							// either decoded string throws and sets code -1.
							response.object = info;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//获取类别列表
	public static Call<String> ddmGoodsClassList(String token, String merchantID, boolean isKr,
												 BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> successConsumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// The merchantID argument goes out under the key parent_class_id. The same map and
		// endpoint are sent through either the KR or the default token request, depending on isKr.
		Map<String, String> map = new HashMap<>();
		map.put("parent_class_id", merchantID);
		if (isKr) {
			// KR branch: the same per-row parsing as the default branch, plus default_weight
			// stored as the class remark.
			return BaseTokenDataManager.postRequestWithTokenForKR("https://api.shop.example/", "goodsclasslist", token, map,
					(call, response) -> {
						if (100 == response.code) {
							try {
								List<ClazzInfo> infos = new ArrayList<>();
								JSONArray array = new JSONArray(response.result);
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.optJSONObject(i);
										ClazzInfo info = new ClazzInfo();
										info.setClazzID(decodeBase64(obj.optString("goods_class_id")));
										info.setClazzName(decodeBase64(obj.optString("goods_class_name")));
										// child_count is decoded and then converted through
										// TurnsUtils.getInt with 0 as the fallback argument, so
										// the model holds a number. For example, decoded text "3"
										// gives 3.
										info.setChildCount(TurnsUtils.getInt(decodeBase64(obj.optString("child_count")), 0));
										info.setRemark(decodeBase64(obj.optString("default_weight")));
										infos.add(info);
									}
								}
								response.object = infos;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (101 == response.code) {
							response.object = new ArrayList<ClazzInfo>();
						}
						successConsumer.accept(call, response);
					}, errorConsumer);

		} else {
			// Default branch: identical to the KR branch except that default_weight is not read,
			// so Remark stays unset on these rows.
			return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "goodsclasslist", token, map,
					(call, response) -> {
						if (100 == response.code) {
							try {
								List<ClazzInfo> infos = new ArrayList<>();
								JSONArray array = new JSONArray(response.result);
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.optJSONObject(i);
										ClazzInfo info = new ClazzInfo();
										info.setClazzID(decodeBase64(obj.optString("goods_class_id")));
										info.setClazzName(decodeBase64(obj.optString("goods_class_name")));
										info.setChildCount(TurnsUtils.getInt(decodeBase64(obj.optString("child_count")), 0));
										infos.add(info);
									}
								}
								response.object = infos;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (101 == response.code) {
							response.object = new ArrayList<ClazzInfo>();
						}
						successConsumer.accept(call, response);
					}, errorConsumer);

		}
	}

	//获取商家信息
	public static Call<String> merchantInfo(String token, String merchantID,
											BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopIndexInfo>> successConsumer,
											BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Parses one merchant object: id, name and phone, the building, layer and door of its
		// location, and totals of sold and published goods. All values are kept as decoded
		// strings.
		Map<String, String> map = new HashMap<>();
		map.put("merchant_id", merchantID);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantbasicinfo",  token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							JSONObject obj = new JSONObject(response.result);
							DdmShopIndexInfo info = new DdmShopIndexInfo();
							info.setMerchantId(decodeBase64(obj.optString("merchant_id")));
							info.setMerchantName(decodeBase64(obj.optString("merchant_name")));
							info.setMerchantTel(decodeBase64(obj.optString("merchant_tel")));
							info.setBuildingId(decodeBase64(obj.optString("building_id")));
							info.setBuildingName(decodeBase64(obj.optString("building_name")));
							info.setLayerId(decodeBase64(obj.optString("layer_id")));
							info.setLayerName(decodeBase64(obj.optString("layer_name")));
							info.setDoorName(decodeBase64(obj.optString("door_name")));
							// total_sell_goods_count goes to GoodsSaleCount and
							// total_publish_goods_count goes to GoodsCount. The model names do not
							// say sell versus publish, so keep this mapping in mind when adding
							// fields.
							info.setGoodsSaleCount(decodeBase64(obj.optString("total_sell_goods_count")));
							info.setGoodsCount(decodeBase64(obj.optString("total_publish_goods_count")));
							response.object = info;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//修改商家名称
	public static Call<String> editMerchantName(String token, String merchantID, String merchantname,
												BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Sends merchant_id and merchant_name to merchanteditname; the reply goes straight to the
		// caller without parsing.
		Map<String, String> map = new HashMap<>();
		map.put("merchant_id", merchantID);
		map.put("merchant_name", merchantname);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchanteditname", token, map,
				successConsumer, errorConsumer);

	}

	//修改商家电话
	public static Call<String> editMerchantPhone(String token, String merchantID, String datamaphone,
												 BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Same shape as the name edit, but the new phone is sent under merchant_tel to
		// merchantedittel.
		Map<String, String> map = new HashMap<>();
		map.put("merchant_id", merchantID);
		map.put("merchant_tel", datamaphone);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantedittel", token, map,
				successConsumer, errorConsumer);
	}

	//商品销售情况
	public static Call<String> merchantCountInfo(String token, String merchantID,
												 BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopGoodsCountInfo>> successConsumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Reads two counters from one JSON object, the finished and the scheduled goods counts,
		// both as decoded strings. There is no 101 branch, so other codes leave object unset.
		Map<String, String> map = new HashMap<>();
		map.put("merchant_id", merchantID);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantsellgoodscount", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							JSONObject obj = new JSONObject(response.result);
							DdmShopGoodsCountInfo info = new DdmShopGoodsCountInfo();
							info.setFinishGoodsCount(decodeBase64(obj.optString("finish_goods_count")));
							info.setScheduleGoodsCount(decodeBase64(obj.optString("schedule_goods_count")));
							response.object = info;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//商品销售情况
	public static Call<String> merchantGoodsSellInfo(String token, String merchantID, String startTime, String endTime, int pager,
													 BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
													 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Paged query for sold goods in a time range. start_time and end_time are sent exactly as
		// passed, with no formatting here.
		Map<String, String> map = new HashMap<>();
		map.put("merchant_id", merchantID);
		// The page number becomes text by string concatenation (pager 2 is sent as "2"), and
		// page_size is fixed at "15" for every call.
		map.put("page", pager + "");
		map.put("page_size", "15");
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantsellgoodslist", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							// The consumer is declared with a raw HHSoftBaseResponse, so callers
							// must cast response.object back to List<DdmShopGoodsSellInfo>
							// themselves.
							List<DdmShopGoodsSellInfo> infos = new ArrayList<>();
							JSONArray array = new JSONArray(response.result);
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									DdmShopGoodsSellInfo info = new DdmShopGoodsSellInfo();
									info.setGoodsId(decodeBase64(obj.optString("goods_id")));
									info.setGoodsSourceImg(decodeBase64(obj.optString("goods_source_img")));
									info.setGoodsName(decodeBase64(obj.optString("goods_name")));
									info.setShopPrice(decodeBase64(obj.optString("shop_price")));
									info.setBuyNum(decodeBase64(obj.optString("buy_num")));
									info.setOrderGoodsMemo(decodeBase64(obj.optString("order_goods_memo")));
									infos.add(info);
								}
							}
							response.object = infos;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					} else if (101 == response.code) {
						response.object = new ArrayList<DdmShopGoodsSellInfo>();
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//商品列表
	public static Call<String> goodsList(String token, String merchantID, String shelfState, int page,
										 BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
										 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Paged goods list for one merchant, filtered by shelfState sent as is_sell, with
		// page_size fixed at 15 like the sell list.
		Map<String, String> map = new HashMap<>();
		map.put("merchant_id", merchantID);
		map.put("page", page + "");
		map.put("is_sell", shelfState);
		map.put("page_size", "15");
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantgoodslist", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							// Because the consumer type is raw, callers get response.object as an
							// Object and must cast it to List<DdmShopGoodsInfo>.
							List<DdmShopGoodsInfo> infos = new ArrayList<>();
							JSONArray array = new JSONArray(response.result);
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									DdmShopGoodsInfo info = new DdmShopGoodsInfo();
									info.setGoodsId(decodeBase64(obj.optString("goods_id")));
									info.setGoodsThumbImg(decodeBase64(obj.optString("goods_thumb_img")));
									info.setGoodsName(decodeBase64(obj.optString("goods_name")));
									info.setGoodsStockNum(decodeBase64(obj.optString("goods_stock_num")));
									info.setShopPrice(decodeBase64(obj.optString("shop_price")));
									info.setExtraRate(decodeBase64(obj.optString("extra_rate")));
									info.setIsSchedule(decodeBase64(obj.optString("is_schedule")));
									info.setShipmentDate(decodeBase64(obj.optString("shipment_date")));
									info.setDbIndex(decodeBase64(obj.optString("db_index")));
									// is_sell is not read from each row. Every item gets the
									// shelfState that was requested, so the filter value becomes
									// the row's shelf state.
									info.setIsSell(shelfState);
									infos.add(info);
								}
							}
							response.object = infos;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					} else if (101 == response.code) {
						response.object = new ArrayList<DdmShopGoodsInfo>();
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//商品上下架
	public static Call<String> updateGoodsShelfState(String token, String goodsID, String dbIndex, String isSale,
													 BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer,
													 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// The new state arrives as isSale and goes out under is_sell, the same key goodsList
		// filters on. goods_id and db_index together pick the item, as in goodsInfo.
		Map<String, String> map = new HashMap<>();
		map.put("goods_id", goodsID);
		map.put("is_sell", isSale);
		map.put("db_index", dbIndex);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "editmerchantgoodsissell", token, map,
				successConsumer, errorConsumer);
	}

	//楼栋列表
	public static Call<String> merchantBuldinglist(String token,
												   BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzChildInfo>>> successConsumer,
												   BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Posts an empty map, so only the token identifies the request. Buildings are mapped into
		// ClazzChildInfo, whose child class id and name fields hold the building id and name.
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantbuldinglist", token, new HashMap<>(),
				(call, response) -> {
					if (100 == response.code) {
						try {
							JSONArray array = new JSONArray(response.result);
							List<ClazzChildInfo> infos = new ArrayList<>();
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									ClazzChildInfo info = new ClazzChildInfo();
									info.setChildClazzID(decodeBase64(obj.optString("building_id")));
									info.setChildClazzName(decodeBase64(obj.optString("building_name")));
									infos.add(info);
								}
							}
							response.object = infos;
						} catch (JSONException e) {
							e.printStackTrace();
							response.code = -1;
						}
					} else if (101 == response.code) {
						response.object = new ArrayList<ClazzChildInfo>();
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//楼层列表
	public static Call<String> merchantLayerlist(String token,
												 BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzChildInfo>>> successConsumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Works like the building list, but against merchantlayerlist, with layer_id and
		// layer_name filling the ClazzChildInfo id and name.
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantlayerlist", token, new HashMap<>(),
				(call, response) -> {
					if (100 == response.code) {
						try {
							JSONArray array = new JSONArray(response.result);
							List<ClazzChildInfo> infos = new ArrayList<>();
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									ClazzChildInfo info = new ClazzChildInfo();
									info.setChildClazzID(decodeBase64(obj.optString("layer_id")));
									info.setChildClazzName(decodeBase64(obj.optString("layer_name")));
									infos.add(info);
								}
							}
							response.object = infos;
						} catch (JSONException e) {
							e.printStackTrace();
							response.code = -1;
						}
					} else if (101 == response.code) {
						response.object = new ArrayList<ClazzChildInfo>();
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//获取商品颜色
	public static Call<String> goodsColorInfo(String token, String colorName,
											  BiConsumer<Call<String>, HHSoftBaseResponse<List<DdmShopColorInfoModel>>> successConsumer,
											  BiConsumer<Call<String>, Throwable> errorConsumer) {
		// colorName is sent as key_words. Each returned row gives a decoded colour id and name
		// only, without the img_url that the colour lists inside goods records carry.
		Map<String, String> map = new HashMap<>();
		map.put("key_words", colorName);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "goodscolorlist", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							JSONArray array = new JSONArray(response.result);
							List<DdmShopColorInfoModel> colorInfos = new ArrayList<>();
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									DdmShopColorInfoModel info = new DdmShopColorInfoModel();
									info.setColorId(decodeBase64(obj.optString("color_id")));
									info.setColorName(decodeBase64(obj.optString("color_name")));
									colorInfos.add(info);
								}
							}
							response.object = colorInfos;
						} catch (JSONException e) {
							e.printStackTrace();
							response.code = -1;
						}
					} else if (101 == response.code) {
						response.object = new ArrayList<DdmShopColorInfoModel>();
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//获取商品尺码
	public static Call<String> goodsSizeList(String token, String clazzId,
											 BiConsumer<Call<String>, HHSoftBaseResponse<List<SizeInfo>>> successConsumer,
											 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Sizes for one goods class, requested by goods_class_id; each row gives a decoded size id
		// and name.
		Map<String, String> map = new HashMap<>();
		map.put("goods_class_id", clazzId);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "goodssizelist", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							JSONArray array = new JSONArray(response.result);
							if (array.length() > 0) {
								List<SizeInfo> colorInfos = new ArrayList<>();
								for (int i = 0; i < array.length(); i++) {
									JSONObject obj = array.optJSONObject(i);
									SizeInfo info = new SizeInfo();
									info.setSizeId(decodeBase64(obj.optString("size_id")));
									info.setSizeName(decodeBase64(obj.optString("size_name")));
									colorInfos.add(info);
								}
								response.object = colorInfos;
							}
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
						}
					} else if (101 == response.code) {
						response.object = new ArrayList<SizeInfo>();
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}

	//获取商品信息
	public static Call<String> goodsInfo(String token, String goodsID, String dbIndex,
										 BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopGoodsInfo>> successConsumer,
										 BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Loads the full record of one goods item, picked by goods_id and db_index, into a single
		// DdmShopGoodsInfo. The record includes nested size attributes, colours, sizes, gallery
		// images and the class list.
		Map<String, String> map = new HashMap<>();
		map.put("goods_id", goodsID);
		map.put("db_index", dbIndex);
		return BaseTokenDataManager.postRequestWithToken("https://api.shop.example/", "merchantgoodsinfo", token, map,
				(call, response) -> {
					if (100 == response.code) {
						try {
							JSONObject obj = new JSONObject(response.result);
							DdmShopGoodsInfo goodsInfo = new DdmShopGoodsInfo();
							// Top-level scalar fields are each Base64-decoded. The nested JSON
							// strings below are decoded once as a whole, and their inner fields
							// are read as plain text.
							goodsInfo.setHuachatGoodsId(decodeBase64(obj.optString("huachat_goods_id")));
							goodsInfo.setGoodsId(decodeBase64(obj.optString("goods_id")));
							goodsInfo.setGoodsDesc(decodeBase64(obj.optString("goods_desc")));
							goodsInfo.setGoodsName(decodeBase64(obj.optString("goods_name")));
							goodsInfo.setShopPrice(decodeBase64(obj.optString("shop_price")));
							goodsInfo.setExtraRate(decodeBase64(obj.optString("extra_rate")));
							goodsInfo.setIsSchedule(decodeBase64(obj.optString("is_schedule")));
							goodsInfo.setShipmentDate(decodeBase64(obj.optString("shipment_date")));
							goodsInfo.setGoodsStockNum(decodeBase64(obj.optString("goods_stock_num")));
							goodsInfo.setLeastBuyNum(decodeBase64(obj.optString("least_buy_num")));
							goodsInfo.setIsSell(decodeBase64(obj.optString("is_sell")));
							goodsInfo.setIsInterDirectMail(decodeBase64(obj.optString("is_international_direct_mail")));
							goodsInfo.setIsFreeShipping(decodeBase64(obj.optString("is_free_shipping")));
							goodsInfo.setGoodsWeight(decodeBase64(obj.optString("goods_weight")));
							goodsInfo.setMarkAddressID(decodeBase64(obj.optString("make_address_id")));
							// The decoded text is stored on the model as well as parsed, so the
							// raw JSON travels with the object next to the structured
							// SizeAttrInfos list.
							String goodsSizeDetail = decodeBase64(obj.optString("goods_size_detail"));
							goodsInfo.setGoodsSizeDetail(goodsSizeDetail);
							//进行拼装
							List<SizeInfo> sizeAttrInfos = new ArrayList<>();
							if (!TextUtils.isEmpty(goodsSizeDetail)) {
								// goods_size_detail decodes to a JSON array, not an object as with
								// colours and sizes. For example,
								// [{"goods_size_id":"1","goods_size_attribute":[{"attribute_id":"a","attribute_value":"v"}]}]
								// yields one SizeInfo with id 1 and one AttributeInfo with id a
								// and value v, and no size name.
								JSONArray Objarray = new JSONArray(goodsSizeDetail);
								if (Objarray.length() > 0) {
									for (int i = 0; i < Objarray.length(); i++) {
										SizeInfo info = new SizeInfo();
										JSONObject obj2 = Objarray.optJSONObject(i);
										info.setSizeId(obj2.optString("goods_size_id"));
										//进行拼装属性信息
										List<AttributeInfo> infos = new ArrayList<>();
										JSONArray array = obj2.optJSONArray("goods_size_attribute");
										if (array.length() > 0) {
											for (int j = 0; j < array.length(); j++) {
												AttributeInfo attributeInfo = new AttributeInfo();
												JSONObject attrObj = array.optJSONObject(j);
												attributeInfo.setAttributesID(attrObj.optString("attribute_id"));
												attributeInfo.setAttributesValue(attrObj.optString("attribute_value"));
												infos.add(attributeInfo);
											}
										}
										info.setAttributeInfos(infos);
										sizeAttrInfos.add(info);
									}
								}
							}
							// SizeAttrInfos is always set, and is an empty list when the decoded
							// detail text is empty.
							goodsInfo.setSizeAttrInfos(sizeAttrInfos);
							String goodsColor = decodeBase64(obj.optString("goods_colors"));
							// As with the size detail, the raw colour JSON is saved before
							// parsing. ColorList is set only when that text is non-empty.
							goodsInfo.setGoodsColors(goodsColor);
							if (!TextUtils.isEmpty(goodsColor)) {
								JSONObject objColor = new JSONObject(goodsColor);
								List<DdmShopColorInfoModel> colorInfoModelList = new ArrayList<>();
								JSONArray arrayColors = objColor.optJSONArray("goods_colors");
								if (arrayColors.length() > 0) {
									for (int i = 0; i < arrayColors.length(); i++) {
										DdmShopColorInfoModel model = new DdmShopColorInfoModel();
										JSONObject obj2 = arrayColors.optJSONObject(i);
										model.setColorId(obj2.optString("goods_color_id"));
										model.setColorName(obj2.optString("goods_color_name"));
										model.setImgUrl(obj2.optString("img_url"));
										colorInfoModelList.add(model);
									}
								}
								goodsInfo.setColorList(colorInfoModelList);
							}
							// Raw and parsed sizes are both kept. SizeList is set only for
							// non-empty decoded text, and each entry has just id and name.
							String goodsSize = decodeBase64(obj.optString("goods_sizes"));
							goodsInfo.setGoodsSizes(goodsSize);
							if (!TextUtils.isEmpty(goodsSize)) {
								JSONObject objColor = new JSONObject(goodsSize);
								List<SizeInfo> sizeInfos = new ArrayList<>();
								JSONArray arraySizes = objColor.optJSONArray("goods_sizes");
								if (arraySizes.length() > 0) {
									for (int i = 0; i < arraySizes.length(); i++) {
										SizeInfo sizeInfo = new SizeInfo();
										JSONObject obj2 = arraySizes.optJSONObject(i);
										sizeInfo.setSizeId(obj2.optString("goods_size_id"));
										sizeInfo.setSizeName(obj2.optString("goods_size_name"));
										sizeInfos.add(sizeInfo);
									}
								}
								goodsInfo.setSizeList(sizeInfos);
							}
							//图集
							List<GalleryInfo> infos = new ArrayList<>();
							// Gallery entries are plain objects in the top-level body, so each of
							// their fields is passed through decodeBase64 one by one.
							JSONArray array = obj.optJSONArray("goods_gallery");
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									GalleryInfo galleryInfo = new GalleryInfo();
									JSONObject objGallery = array.optJSONObject(i);
									galleryInfo.setThumbImg(decodeBase64(objGallery.optString("goods_thumb_img")));
									galleryInfo.setBigImg(decodeBase64(objGallery.optString("goods_big_img")));
									galleryInfo.setSourceImg(decodeBase64(objGallery.optString("goods_source_img")));
									galleryInfo.setGalleryID(decodeBase64(objGallery.optString("goods_gallery_id")));
									galleryInfo.setImgType(decodeBase64(objGallery.optString("img_type")));
									infos.add(galleryInfo);
								}
							}
							goodsInfo.setGalleryList(infos);
							//商品类别
							List<DdmShopGoodsClassInfo> classInfos = new ArrayList<>();
							// Each class entry brings its parent class id and layer id along with
							// its own id and name, all decoded.
							JSONArray array2 = obj.optJSONArray("goods_calss_list");
							if (array2.length() > 0) {
								for (int i = 0; i < array2.length(); i++) {
									DdmShopGoodsClassInfo info = new DdmShopGoodsClassInfo();
									JSONObject obj2 = array2.optJSONObject(i);
									info.setGoodsClassId(decodeBase64(obj2.optString("goods_class_id")));
									info.setGoodsClassName(decodeBase64(obj2.optString("goods_class_name")));
									info.setGoodsClassParentId(decodeBase64(obj2.optString("parent_class_id")));
									info.setLayerId(decodeBase64(obj2.optString("layer_id")));
									classInfos.add(info);
								}
							}
							goodsInfo.setClassList(classInfos);
							response.object = goodsInfo;
						} catch (Exception e) {
							e.printStackTrace();
							response.code = -1;
							// Besides printing the stack trace, this method logs the full trace as
							// text at info level under the NdmShopDataManager tag.
							Log.i("NdmShopDataManager", "error==" + Log.getStackTraceString(e));
						}
					}
					successConsumer.accept(call, response);
				}, errorConsumer);
	}


	/**
	 * Takes no token and reports through an HHSoftCallBack instead of consumers. It asks
	 * BaseTokenDataManager for a bearer access token, posting an empty parameter map to the shared
	 * base URL.
	 */
	public static Call<String> bearerAccessToken(HHSoftCallBack callBack){
		return BaseTokenDataManager.getBearerAccessToken("https://api.shop.example/", new HashMap<>(), callBack);
	}

	/**
	 * Every field decoded in this class goes through this one wrapper around
	 * HHSoftEncodeUtils.decodeBase64, so a change of decoding needs an edit only here.
	 */
	private static String decodeBase64(String base64) {
		return HHSoftEncodeUtils.decodeBase64(base64);
	}

}
