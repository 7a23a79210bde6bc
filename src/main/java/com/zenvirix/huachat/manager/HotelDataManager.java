/*
 * Wraps the hotel and hotel-order web endpoints in static methods that each hand a parsed model to
 * a caller's callback. Every method builds a string-to-string parameter map and passes it with an
 * endpoint path to BaseHotelDataManager.requestResponse, mostly through the public request
 * overload. The method's own lambda then reads the response code and, for code 100, parses the
 * result payload with org.json. Every field read from it is run through decodeField before it
 * reaches a model setter. The filled model goes into responseModel.object, and the same response
 * object is then forwarded to the caller's result callback.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseHotelDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.RegionInfo;
import com.zenvirix.huachat.module.hotel.model.HotelBedInfo;
import com.zenvirix.huachat.module.hotel.model.HotelBrandAndFacilityInfo;
import com.zenvirix.huachat.module.hotel.model.HotelBrandInfo;
import com.zenvirix.huachat.module.hotel.model.HotelCityInfo;
import com.zenvirix.huachat.module.hotel.model.HotelFacInfo;
import com.zenvirix.huachat.module.hotel.model.HotelIndexInfo;
import com.zenvirix.huachat.module.hotel.model.HotelInfo;
import com.zenvirix.huachat.module.hotel.model.HotelLocationInfo;
import com.zenvirix.huachat.module.hotel.model.HotelNationalityInfo;
import com.zenvirix.huachat.module.hotel.model.HotelOrderConfirmInfo;
import com.zenvirix.huachat.module.hotel.model.HotelOrderInfo;
import com.zenvirix.huachat.module.hotel.model.HotelRoomInfo;
import com.zenvirix.huachat.module.hotel.model.HotelSpecialReqInfo;
import com.zenvirix.huachat.module.hotel.model.HotelVicinityInfo;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;
import com.zenvirix.huachat.module.hotel.param.HotelOrderListReq;
import com.zenvirix.huachat.module.hotel.param.HotelReservationReq;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds no state: every member is static, and each call builds its own parameter map, JSON objects
 * and model instances, so calls share nothing but the base request layer. The parse lambdas take a
 * raw HHSoftBaseResponse, so assigning responseModel.object is not type-checked by the compiler.
 * Whatever a lambda stores there must match the generic type the method's result callback
 * declares, or the caller meets a ClassCastException when it reads the object.
 */
public class HotelDataManager {

	/**
	 * Sends no parameters. On success it flattens one JSON object into a HotelIndexInfo carrying a
	 * country, a city, a recommend flag and image, and a region code and names.
	 */
	public static Call<String> hotelIndexInfo(BiConsumer<Call<String>, HHSoftBaseResponse<HotelIndexInfo>> result,
			BiConsumer<Call<String>, Throwable> error) {
		// A new empty map is passed rather than null, so the base layer always gets a map to work
		// with, even for parameterless endpoints.
		return request("hotel/hotelindex", new HashMap<>(), (call, responseModel) -> {
			int code = responseModel.code;
			// Code 100 is the only code whose payload is parsed; any other code reaches the
			// callback with the object left as the base layer set it, except 101, handled below.
			if (100 == code) {
				try {
					JSONObject jsonObject = new JSONObject(responseModel.result);
					HotelIndexInfo info = new HotelIndexInfo();
					info.setCountryId(decodeField(jsonObject.optString("country_id")));
					info.setCountryNameChn(decodeField(jsonObject.optString("country_name_chn")));
					info.setCountryNameEng(decodeField(jsonObject.optString("country_name_eng")));
					info.setCityId(decodeField(jsonObject.optString("city_id")));
					info.setCityNameChn(decodeField(jsonObject.optString("city_name_chn")));
					info.setCityNameEng(decodeField(jsonObject.optString("city_name_eng")));
					info.setIsHaveRecommend(decodeField(jsonObject.optString("is_have_recommend")));
					info.setImgRecommend(decodeField(jsonObject.optString("img_recommend")));

					info.setRegionName(decodeField(jsonObject.optString("region_name")));
					info.setRegionCode(decodeField(jsonObject.optString("region_code")));
					info.setRegionNameEng(decodeField(jsonObject.optString("region_name_eng")));

					// The model is stored only after every field has been read, so a failure
					// part-way leaves the object unset rather than half filled.
					responseModel.object = info;
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse exception is caught here and turned into code -1, so the caller
					// always gets the result callback rather than the error callback. It must
					// therefore check the code, not only the object.
					responseModel.code = -1;
				}
			} else if (101 == code) {
				responseModel.object = new HotelIndexInfo();
			}
			// Runs for every code, including -1 after a parse failure, so the result callback is
			// the single exit for every response that reaches this lambda.
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Parses a two-part city picker: a flat list of recommended cities, each carrying its country,
	 * and a country list in which each country nests its own cities. The nested cities get only an
	 * id and two names, not the country fields.
	 */
	public static Call<String> hotelRegionList(BiConsumer<Call<String>, HHSoftBaseResponse<RegionInfo>> result,
			BiConsumer<Call<String>, Throwable> error) {
		return request("hotel/commoncitylist", new HashMap<>(), (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				try {
					JSONObject jsonObject = new JSONObject(responseModel.result);
					// An empty top-level object skips all parsing, and responseModel.object is
					// then not assigned by this method, even though the code is 100.
					if (jsonObject.length() > 0) {
						RegionInfo info = new RegionInfo();
						List<HotelCityInfo> recommendCityList = new ArrayList<>();
						// optJSONArray returns null for a missing key, so the null check lets a
						// response without recommend_city_list still yield an empty, non-null
						// list.
						JSONArray recommendCityArr = jsonObject.optJSONArray("recommend_city_list");
						if (null != recommendCityArr && recommendCityArr.length() > 0) {
							for (int i = 0; i < recommendCityArr.length(); i++) {
								JSONObject recommendCityObj = recommendCityArr.optJSONObject(i);
								HotelCityInfo recommendCity = new HotelCityInfo();
								recommendCity.setCityId(decodeField(recommendCityObj.optString("city_id")));
								recommendCity.setCityChineseName(decodeField(recommendCityObj.optString("city_name_chn")));
								recommendCity.setCityEnglishName(decodeField(recommendCityObj.optString("city_name_eng")));

								recommendCity
										.setCountryId(decodeField(recommendCityObj.optString("country_id")));
								recommendCity.setCountryChineseName(
										decodeField(recommendCityObj.optString("country_name_chn")));
								recommendCity.setCountryEnglishName(
										decodeField(recommendCityObj.optString("country_name_eng")));
								recommendCityList.add(recommendCity);
							}
						}
						info.setRecommendCityList(recommendCityList);

						// Countries are built the same way as the recommended cities, but each
						// country object carries an inner city_list, hence the nested loop over j.
						List<CountryInfo> countryList = new ArrayList<>();
						JSONArray countryListArr = jsonObject.optJSONArray("country_list");
						if (null != countryListArr && countryListArr.length() > 0) {
							for (int i = 0; i < countryListArr.length(); i++) {
								JSONObject countryListObj = countryListArr.optJSONObject(i);
								CountryInfo country = new CountryInfo();
								country.setCountryID(decodeField(countryListObj.optString("country_id")));
								country.setCountryName(decodeField(countryListObj.optString("country_name_chn")));
								country.setCountryEnglishName(
										decodeField(countryListObj.optString("country_name_eng")));

								List<HotelCityInfo> countryChildList = new ArrayList<>();
								// A country without city_list, or with an empty one, still gets an
								// empty list set, so the UI can iterate every country's cities
								// without null checks.
								JSONArray countryChildArr = countryListObj.optJSONArray("city_list");
								if (null != countryChildArr && countryChildArr.length() > 0) {
									for (int j = 0; j < countryChildArr.length(); j++) {
										JSONObject countryChildObj = countryChildArr.optJSONObject(j);
										HotelCityInfo recommendCity = new HotelCityInfo();
										recommendCity.setCityId(decodeField(countryChildObj.optString("city_id")));
										recommendCity.setCityChineseName(decodeField(countryChildObj.optString("city_name_chn")));
										recommendCity.setCityEnglishName(decodeField(countryChildObj.optString("city_name_eng")));
										countryChildList.add(recommendCity);
									}
								}
								country.setCityList(countryChildList);
								countryList.add(country);
							}
						}
						info.setCountryList(countryList);
						// Both lists are set before the object is published. If an exception is
						// thrown, for example a non-object element giving a null recommendCityObj,
						// the catch switches the code to -1 and the object is never stored.
						responseModel.object = info;
					}
				} catch (Exception e) {
					e.printStackTrace();
					responseModel.code = -1;
				}
			} else if (101 == code) {
				responseModel.object = new RegionInfo();
			}
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Sends city_id and parses an array of place categories. Each category holds an id, a name, an
	 * icon and, under type_data, a list of locations with coordinates as decoded strings.
	 */
	public static Call<String> hotelVicinityList(String city_id,
			BiConsumer<Call<String>, HHSoftBaseResponse<List<HotelVicinityInfo>>> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("city_id", city_id);
		return request("hotel/hotelnearlist", param, (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				try {
					List<HotelVicinityInfo> hotelVicinityList = new ArrayList<>();
					// The payload is an array here, not an object; a payload that is not a JSON
					// array makes this constructor throw, which the catch turns into code -1.
					JSONArray dataArray = new JSONArray(responseModel.result);
					if (dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject typeObj = dataArray.optJSONObject(i);
							HotelVicinityInfo type = new HotelVicinityInfo();
							type.setTypeId(decodeField(typeObj.optString("type_id")));
							type.setTypeName(decodeField(typeObj.optString("type_name")));
							type.setTypeIcon(decodeField(typeObj.optString("type_icon")));

							List<HotelLocationInfo> centerList = new ArrayList<>();
							JSONArray centerArray = typeObj.optJSONArray("type_data");
							// This reads length() on the result of optJSONArray, so each category
							// is expected to carry type_data; an empty array simply gives the
							// category an empty location list.
							if (centerArray.length() > 0) {
								for (int j = 0; j < centerArray.length(); j++) {
									// Unlike the opt calls around it, getJSONObject throws when
									// the element is not an object, so one malformed entry fails
									// the whole parse and the response reaches the caller with
									// code -1.
									JSONObject centerObj = centerArray.getJSONObject(j);
									HotelLocationInfo centerInfo = new HotelLocationInfo();
									centerInfo.setTypeSource(decodeField(centerObj.optString("type_source")));
									centerInfo.setName(decodeField(centerObj.optString("name")));
									centerInfo.setKeyId(decodeField(centerObj.optString("key_id")));
									centerInfo.setLat(decodeField(centerObj.optString("lat")));
									centerInfo.setLng(decodeField(centerObj.optString("lng")));
									centerList.add(centerInfo);
								}
							}
							type.setLocationList(centerList);
							hotelVicinityList.add(type);
						}
					}
					// For code 100 the stored list is never null: an empty array gives an empty
					// list.
					responseModel.object = hotelVicinityList;
				} catch (Exception e) {
					e.printStackTrace();
					responseModel.code = -1;
				}
			} else if (101 == code) {
				responseModel.object = new ArrayList<>();
			}
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Sends a keyword, a coordinate pair, a location key and type, and a city to the
	 * search-history endpoint. The lambda only forwards the response, so nothing is parsed and the
	 * object stays as the base layer left it.
	 */
	public static Call<String> hotelParamUpdate(String key_word, String longitude, String latitude, String keyId,
			String typeId, String city_id, BiConsumer<Call<String>, HHSoftBaseResponse> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("key_word", key_word);
		param.put("lng", longitude);
		param.put("lat", latitude);
		param.put("key_id", keyId);
		param.put("type_id", typeId);
		param.put("city_id", city_id);
		// The longitude argument goes out under lng and the latitude under lat; passing them in
		// the wrong order swaps them on the server side too.
		return request("hotel/modifyhistorysearch", param, (call, responseModel) -> {
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Loads one hotel's header data, its facility list (names in two languages, description and
	 * icon) and an image gallery in which each image url is stored as a thumbnail.
	 */
	public static Call<String> hotelBasicInfo(String hotelId, BiConsumer<Call<String>, HHSoftBaseResponse<HotelInfo>> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("hotel_id", hotelId);
		return request("hotel/hotelbasicinfo ", param, (call, responseModel) -> {
			int code = responseModel.code;
			// This lambda has no try block, so a JSONException thrown while parsing leaves the
			// lambda instead of being turned into code -1. What happens to it next is up to
			// BaseHotelDataManager.requestResponse.
			if (100 == code) {
				HotelInfo info = new HotelInfo();
				// Unlike most fields, hotel_la and hotel_lo are copied as decoded strings into
				// setHotelLa and setHotelLo without any numeric conversion, so the model holds
				// text coordinates.
				JSONObject jsonObject = new JSONObject(responseModel.result);
				info.setHotelID(decodeField(jsonObject.optString("hotel_id")));
				info.setHotelNameChn(decodeField(jsonObject.optString("hotel_name_chn")));
				info.setStar(decodeField(jsonObject.optString("star")));
				info.setHotelAddress(decodeField(jsonObject.optString("hotel_address")));
				info.setCommentScore(decodeField(jsonObject.optString("comment_score")));
				info.setHaveVideo(decodeField(jsonObject.optString("have_video")));
				info.setHotelLa(decodeField(jsonObject.optString("hotel_la")));
				info.setHotelLo(decodeField(jsonObject.optString("hotel_lo")));
				info.setHotelNameEng(decodeField(jsonObject.optString("hotel_name_eng")));
				info.setHotelAddressEng(decodeField(jsonObject.optString("hotel_address_eng")));
				List<HotelFacInfo> hotelFacInfos = new ArrayList<>();
				JSONArray facInfoArray = jsonObject.optJSONArray("fac_list");
				for (int i = 0; i < facInfoArray.length(); i++) {
					HotelFacInfo facInfo = new HotelFacInfo();
					facInfo.setFacNameChn(decodeField(facInfoArray.optJSONObject(i).optString("fac_name_chn")));
					facInfo.setFacNameEng(decodeField(facInfoArray.optJSONObject(i).optString("fac_name_eng")));
					facInfo.setFacDesc(decodeField(facInfoArray.optJSONObject(i).optString("fac_desc")));
					facInfo.setFacIcon(decodeField(facInfoArray.optJSONObject(i).optString("fac_icon")));
					hotelFacInfos.add(facInfo);
				}
				info.setHotelFacInfos(hotelFacInfos);
				List<GalleryInfo> galleryInfos = new ArrayList<>();
				JSONArray galleryInfoArray = jsonObject.optJSONArray("gallery_list");
				for (int i = 0; i < galleryInfoArray.length(); i++) {
					GalleryInfo gallery = new GalleryInfo();
					gallery.setThumbImg(decodeField(galleryInfoArray.optJSONObject(i).optString("img_url")));
					galleryInfos.add(gallery);
				}
				info.setGalleryInfos(galleryInfos);
				// A response whose code is not 100 leaves object unassigned here; there is no 101
				// branch in this method.
				responseModel.object = info;
			}
			result.accept(call, responseModel);
		}, error);

	}

	/**
	 * Sends the full stay description (user, city, hotel, dates, nationality, adults, children and
	 * their ages, room count, currency) and returns a list of exactly two lists on success. Index
	 * 0 holds the super_room_list rooms, and index 1 holds the room_list rooms with their
	 * galleries and rate options.
	 */
	public static Call<String> hotelRoomList(HotelInfoReq info,
			BiConsumer<Call<String>, HHSoftBaseResponse<List<List<HotelRoomInfo>>>> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("user_id", info.getUserID());
		param.put("city_id", info.getCityID());
		param.put("hotel_id", info.getHotelID());
		param.put("check_in_date", info.getCheckInDate());
		param.put("check_out_date", info.getCheckOutDate());
		param.put("nationality", info.getNationality());
		param.put("num_adult", info.getNumAdult());
		param.put("num_children", info.getNumChildren());
		param.put("room_count", info.getRoomCount());
		param.put("currency", info.getCurrency());
		param.put("children_age", info.getChildrenAge());

		// The nested List<List<HotelRoomInfo>> is positional: callers must read super rooms at
		// index 0 and ordinary rooms at index 1. Adding or reordering lists below shifts what
		// every caller reads.
		return request("hotel/hotelroomlist ", param, (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				// The outer list is filled in a fixed order, super rooms first and then ordinary
				// rooms. With both arrays present it always has size 2, even when either inner
				// list is empty.
				List<List<HotelRoomInfo>> roomList = new ArrayList<>();
				JSONObject jsonObject = new JSONObject(responseModel.result);
				List<HotelRoomInfo> superRoomInfos = new ArrayList<>();
				JSONArray superRoomArr = jsonObject.optJSONArray("super_room_list");
				for (int i = 0; i < superRoomArr.length(); i++) {
					HotelRoomInfo superRoomInfo = new HotelRoomInfo();
					JSONObject superRoomObj = superRoomArr.optJSONObject(i);
					superRoomInfo.setBedCategory(decodeField(superRoomObj.optString("bed_category")));
					superRoomInfo.setBedName(decodeField(superRoomObj.optString("bed_name")));
					superRoomInfo.setForbidChannel(decodeField(superRoomObj.optString("forbid_channel")));
					superRoomInfo.setCurrency(decodeField(superRoomObj.optString("currency")));
					superRoomInfo.setRateRemarks(decodeField(superRoomObj.optString("rate_remarks")));
					superRoomInfo.setCancelCharge(decodeField(superRoomObj.optString("cancel_charge")));
					superRoomInfo.setCancelState(decodeField(superRoomObj.optString("cancel_state")));
					superRoomInfo.setNumBreakFasts(decodeField(superRoomObj.optString("num_break_fasts")));
					superRoomInfo.setBreakFastDesc(decodeField(superRoomObj.optString("break_fast_desc")));
					superRoomInfo.setBreakFastType(decodeField(superRoomObj.optString("break_fast_type")));
					superRoomInfo.setTotalAmount(decodeField(superRoomObj.optString("total_amount")));
					superRoomInfo.setRoomRate(decodeField(superRoomObj.optString("room_rate")));
					superRoomInfo.setRemains(decodeField(superRoomObj.optString("remains")));
					superRoomInfo.setRoomNameEng(decodeField(superRoomObj.optString("room_name_eng")));
					superRoomInfo.setRoomNameChn(decodeField(superRoomObj.optString("room_name_chn")));
					superRoomInfo.setRoomImg(decodeField(superRoomObj.optString("room_img")));
					superRoomInfo.setRateCode(decodeField(superRoomObj.optString("rate_code")));
					superRoomInfos.add(superRoomInfo);
				}
				// Super rooms are added before room_list is read, which fixes them at index 0.
				roomList.add(superRoomInfos);
				List<HotelRoomInfo> roomInfos = new ArrayList<>();
				JSONArray roomListArr = jsonObject.optJSONArray("room_list");
				// Each ordinary room gets room-level fields (size, facility text, rate count) plus
				// two nested lists. A room with 3 images and 2 rates yields a gallery of 3
				// GalleryInfo and a rate list of 2 HotelRoomInfo.
				for (int i = 0; i < roomListArr.length(); i++) {
					HotelRoomInfo roomInfo = new HotelRoomInfo();
					JSONObject roomObj = roomListArr.optJSONObject(i);
					roomInfo.setRoomImg(decodeField(roomObj.optString("room_img")));
					roomInfo.setRoomNameChn(decodeField(roomObj.optString("room_name_chn")));
					roomInfo.setRoomNameEng(decodeField(roomObj.optString("room_name_eng")));
					roomInfo.setRateRemarks(decodeField(roomObj.optString("rate_remarks")));
					roomInfo.setCurrency(decodeField(roomObj.optString("currency")));
					roomInfo.setRateNum(decodeField(roomObj.optString("rate_num")));
					roomInfo.setBedCategory(decodeField(roomObj.optString("bed_category")));
					roomInfo.setBedName(decodeField(roomObj.optString("bed_name")));
					roomInfo.setForbidChannel(decodeField(roomObj.optString("forbid_channel")));
					roomInfo.setCancelCharge(decodeField(roomObj.optString("cancel_charge")));
					roomInfo.setCancelState(decodeField(roomObj.optString("cancel_state")));
					roomInfo.setNumBreakFasts(decodeField(roomObj.optString("num_break_fasts")));
					roomInfo.setBreakFastDesc(decodeField(roomObj.optString("break_fast_desc")));
					roomInfo.setBreakFastType(decodeField(roomObj.optString("break_fast_type")));
					roomInfo.setTotalAmount(decodeField(roomObj.optString("total_amount")));
					roomInfo.setRoomRate(decodeField(roomObj.optString("room_rate")));
					roomInfo.setRemains(decodeField(roomObj.optString("remains")));
					roomInfo.setRateCode(decodeField(roomObj.optString("rate_code")));
					roomInfo.setRoomSize(decodeField(roomObj.optString("room_size")));
					roomInfo.setFacDesc(decodeField(roomObj.optString("fac_desc")));
					List<GalleryInfo> galleryInfos = new ArrayList<>();
					JSONArray galleryInfoArray = roomObj.optJSONArray("img_list");
					for (int j = 0; j < galleryInfoArray.length(); j++) {
						GalleryInfo gallery = new GalleryInfo();
						gallery.setThumbImg(decodeField(galleryInfoArray.optJSONObject(j).optString("img_url")));
						galleryInfos.add(gallery);
					}
					roomInfo.setGalleryInfos(galleryInfos);

					// Rate options reuse HotelRoomInfo and read the same keys as a super room, so
					// a single rate entry carries its own bed, breakfast, cancel and price fields,
					// independent of its parent room.
					List<HotelRoomInfo> roomRateInfos = new ArrayList<>();
					JSONArray roomRateListArr = roomObj.optJSONArray("room_rate_list");
					for (int j = 0; j < roomRateListArr.length(); j++) {
						HotelRoomInfo roomRateInfo = new HotelRoomInfo();
						JSONObject roomRateObj = roomRateListArr.optJSONObject(j);
						roomRateInfo.setBedCategory(decodeField(roomRateObj.optString("bed_category")));
						roomRateInfo.setBedName(decodeField(roomRateObj.optString("bed_name")));
						roomRateInfo.setForbidChannel(decodeField(roomRateObj.optString("forbid_channel")));
						roomRateInfo.setCurrency(decodeField(roomRateObj.optString("currency")));
						roomRateInfo.setRateRemarks(decodeField(roomRateObj.optString("rate_remarks")));
						roomRateInfo.setCancelCharge(decodeField(roomRateObj.optString("cancel_charge")));
						roomRateInfo.setCancelState(decodeField(roomRateObj.optString("cancel_state")));
						roomRateInfo.setNumBreakFasts(decodeField(roomRateObj.optString("num_break_fasts")));
						roomRateInfo.setBreakFastDesc(decodeField(roomRateObj.optString("break_fast_desc")));
						roomRateInfo.setBreakFastType(decodeField(roomRateObj.optString("break_fast_type")));
						roomRateInfo.setTotalAmount(decodeField(roomRateObj.optString("total_amount")));
						roomRateInfo.setRoomRate(decodeField(roomRateObj.optString("room_rate")));
						roomRateInfo.setRemains(decodeField(roomRateObj.optString("remains")));
						roomRateInfo.setRoomNameEng(decodeField(roomRateObj.optString("room_name_eng")));
						roomRateInfo.setRoomNameChn(decodeField(roomRateObj.optString("room_name_chn")));
						roomRateInfo.setRoomImg(decodeField(roomRateObj.optString("room_img")));
						roomRateInfo.setRateCode(decodeField(roomRateObj.optString("rate_code")));
						roomRateInfos.add(roomRateInfo);
					}
					roomInfo.setRoomRates(roomRateInfos);
					roomInfos.add(roomInfo);
				}
				// The ordinary rooms land at index 1, after the super rooms.
				roomList.add(roomInfos);
				responseModel.object = roomList;
			}
			result.accept(call, responseModel);
		}, error);

	}

	/**
	 * Sends no parameters and parses an array of nationalities. Each entry has an initial letter,
	 * a region code and region names in two languages, in the order the server returns them.
	 */
	public static Call<String> nationalityList(
			BiConsumer<Call<String>, HHSoftBaseResponse<List<HotelNationalityInfo>>> result,
			BiConsumer<Call<String>, Throwable> error) {
		return request("hotel/nationalitylist ", new HashMap<>(), (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				List<HotelNationalityInfo> nationalityInfos = new ArrayList<>();
				// The list keeps the server's order, and nothing here sorts or groups by
				// initial_letter.
				JSONArray jsonArray = new JSONArray(responseModel.result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject nationalityObj = jsonArray.optJSONObject(i);
					HotelNationalityInfo nationality = new HotelNationalityInfo();
					nationality.setInitialLetter(decodeField(nationalityObj.optString("initial_letter")));
					nationality.setRegionNameEng(decodeField(nationalityObj.optString("region_name_eng")));
					nationality.setRegionCode(decodeField(nationalityObj.optString("region_code")));
					nationality.setRegionNameChn(decodeField(nationalityObj.optString("region_name_chn")));
					nationalityInfos.add(nationality);
				}
				responseModel.object = nationalityInfos;
			}
			result.accept(call, responseModel);
		}, error);

	}

	/**
	 * Sends hotel_id and parses the hotel's intro text, check-in and check-out text, child and
	 * extra-bed policy, and three name-only label lists: notices, facilities and services.
	 */
	public static Call<String> hotelIntro(String hotelId,
			BiConsumer<Call<String>, HHSoftBaseResponse<HotelInfo>> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("hotel_id", hotelId);
		return request("hotel/hotelintro", param, (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				JSONObject jsonObject = new JSONObject(responseModel.result);
				HotelInfo info = new HotelInfo();
				// This endpoint's hotel_name key is stored through setHotelNameChn, the same
				// setter that hotelBasicInfo fills from hotel_name_chn.
				info.setHotelNameChn(decodeField(jsonObject.optString("hotel_name")));
				info.setHotelAddress(decodeField(jsonObject.optString("hotel_address")));
				info.setHotelIntro(decodeField(jsonObject.optString("hotel_intro")));
				info.setCheckInDate(decodeField(jsonObject.optString("check_in_date")));
				info.setCheckOutDate(decodeField(jsonObject.optString("check_out_date")));
				info.setChildrenAndExtraBeds(decodeField(jsonObject.optString("children_and_extra_beds")));

				JSONArray jsonArray = jsonObject.optJSONArray("attention_list");
				List<LableInfo> lableInfos = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject lableObj = jsonArray.optJSONObject(i);
					LableInfo lableInfo = new LableInfo();
					lableInfo.setLableName(decodeField(lableObj.optString("name")));
					lableInfos.add(lableInfo);
				}
				info.setAttentionLabelInfos(lableInfos);

				JSONArray hotelFacArr = jsonObject.optJSONArray("hotel_fac_list");
				List<LableInfo> facLableInfos = new ArrayList<>();
				for (int i = 0; i < hotelFacArr.length(); i++) {
					JSONObject facLableObj = hotelFacArr.optJSONObject(i);
					LableInfo facLableInfo = new LableInfo();
					facLableInfo.setLableName(decodeField(facLableObj.optString("name")));
					facLableInfos.add(facLableInfo);
				}
				info.setHotelFacLabelInfos(facLableInfos);

				JSONArray hotelServiceArr = jsonObject.optJSONArray("hotel_service_list");
				List<LableInfo> serviceLableInfos = new ArrayList<>();
				for (int i = 0; i < hotelServiceArr.length(); i++) {
					JSONObject serviceLableObj = hotelServiceArr.optJSONObject(i);
					LableInfo serviceLableInfo = new LableInfo();
					serviceLableInfo.setLableName(decodeField(serviceLableObj.optString("name")));
					serviceLableInfos.add(serviceLableInfo);
				}
				info.setHotelServiceLabelInfos(serviceLableInfos);

				responseModel.object = info;
			}
			result.accept(call, responseModel);
		}, error);

	}

	/**
	 * Sends the chosen room's rate_code with the stay details and parses the pre-booking summary:
	 * cancel terms and dates, breakfast, bed choice, prices and currency, plus a list of bed
	 * options with name and description.
	 */
	public static Call<String> orderConfirmData(HotelReservationReq req,
			BiConsumer<Call<String>, HHSoftBaseResponse<HotelOrderConfirmInfo>> result,
			BiConsumer<Call<String>, Throwable> error) {		
		Map<String, String> param=new HashMap<>();
		param.put("user_id", req.getUserID());
		param.put("city_id", req.getCityID());
		param.put("hotel_id", req.getHotelID());
		param.put("check_in_date", req.getCheckInDate());
		param.put("check_out_date", req.getCheckOutDate());
		// Here the adult and children counts go out as num_adult and num_children. addHotelOrder
		// sends the same getters under adult and children, so the key names differ between the two
		// endpoints.
		param.put("num_adult", req.getAdult());
		param.put("num_children", req.getChildren());
		param.put("children_age", req.getChildrenAge());
		param.put("currency", req.getCurrency());
		param.put("rate_code", req.getRateCode());
		param.put("room_count", req.getRoomCount());
		param.put("nationality", req.getNationality());
		return request("order/orderconfirmdata", param, (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				JSONObject jsonObject = new JSONObject(responseModel.result);
				HotelOrderConfirmInfo info = new HotelOrderConfirmInfo();
				info.setCancelState(decodeField(jsonObject.optString("cancel_state")));
				info.setBedName(decodeField(jsonObject.optString("bed_name")));
				info.setBedCategory(decodeField(jsonObject.optString("bed_category")));
				info.setRemarks(decodeField(jsonObject.optString("remarks")));
				info.setTotalAmount(decodeField(jsonObject.optString("total_amount")));
				info.setBreakFastDesc(decodeField(jsonObject.optString("break_fast_desc")));
				info.setBreakFastType(decodeField(jsonObject.optString("break_fast_type")));
				info.setNumBreakFasts(decodeField(jsonObject.optString("num_break_fasts")));
				info.setFreeDate(decodeField(jsonObject.optString("free_date")));
				info.setChargeDate(decodeField(jsonObject.optString("charge_date")));
				info.setCurrency(decodeField(jsonObject.optString("currency")));
				info.setCancelCharge(decodeField(jsonObject.optString("cancel_charge")));
				info.setBasicPrice(decodeField(jsonObject.optString("basic_price")));

				JSONArray bedListArr = jsonObject.optJSONArray("bed_list");
				List<HotelBedInfo> bedInfos = new ArrayList<>();
				for (int i = 0; i < bedListArr.length(); i++) {
					JSONObject bedListObj = bedListArr.optJSONObject(i);
					HotelBedInfo bedInfo = new HotelBedInfo();
					bedInfo.setBedDesc(decodeField(bedListObj.optString("bed_desc")));
					bedInfo.setBedName(decodeField(bedListObj.optString("bed_name")));
					bedInfos.add(bedInfo);
				}
				info.setBedInfos(bedInfos);
				responseModel.object = info;
			}
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Sends every field the booking needs, including contact details, room and bed data, cancel
	 * policy, breakfast, nationality names, remarks and prices. The response is forwarded
	 * unparsed, so any order id in it stays in responseModel for the caller to read.
	 */
	public static Call<String> addHotelOrder(HotelReservationReq info, BiConsumer<Call<String>, HHSoftBaseResponse> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("user_id", info.getUserID());
		param.put("city_id", info.getCityID());
		param.put("hotel_id", info.getHotelID());
		param.put("check_in_date", info.getCheckInDate());
		param.put("check_out_date", info.getCheckOutDate());
		param.put("rate_code", info.getRateCode());
		param.put("nationality", info.getNationality());
		param.put("room_count", info.getRoomCount());
		// This endpoint takes the counts as adult and children, unlike the num_ prefixed keys used
		// by hotelRoomList and orderConfirmData.
		param.put("adult", info.getAdult());
		param.put("children", info.getChildren());
		param.put("children_age", info.getChildrenAge());
		param.put("currency", info.getCurrency());
		param.put("total_amount", info.getTotalAmount());
		param.put("guest_remarks", info.getGuestRemarks());
		param.put("contact_name", info.getContactName());
		param.put("contact_tel", info.getContactTel());
		param.put("contact_email", info.getContactEmail());
		param.put("rooms", info.getRooms());
		param.put("hotel_name_chn", info.getHotelNameChn());
		param.put("hotel_name_eng", info.getHotelNameEng());
		param.put("rate_name_chn", info.getRateNameChn());
		param.put("rate_name_eng", info.getRateNameEng());
		param.put("bed_list", info.getBedList());
		param.put("cancel_policy", info.getCancelPolicy());
		param.put("breakfast", info.getBreakfast());
		param.put("nationality_name_chn", info.getNationalityNameChn());
		param.put("nationality_name_eng", info.getNationalityNameEng());
		param.put("remarks", info.getRemarks());
		param.put("basic_price", info.getBasicPrice());
		// The forwarding lambda adds nothing over passing result directly, as cancelOrder does;
		// both routes deliver the same response object to the caller.
		return request("order/addhotelorder", param, (call, responseModel) -> {
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Sends no parameters and parses an array of special-request options, each with an intro and
	 * names in two languages, with no 101 branch.
	 */
	public static Call<String> specialReqList(BiConsumer<Call<String>, HHSoftBaseResponse<List<HotelSpecialReqInfo>>> result,
			BiConsumer<Call<String>, Throwable> error) {
		return request("order/specialreqlist ", new HashMap<>(), (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				JSONArray jsonArray = new JSONArray(responseModel.result);
				List<HotelSpecialReqInfo> info = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject reqObj = jsonArray.optJSONObject(i);
					HotelSpecialReqInfo reqInfo = new HotelSpecialReqInfo();
					// The req_intro value is stored through setReqIntrol; the key and the setter
					// name differ, so search for both when tracing this field.
					reqInfo.setReqIntrol(decodeField(reqObj.optString("req_intro")));
					reqInfo.setReqNameChn(decodeField(reqObj.optString("req_name_chn")));
					reqInfo.setReqNameEng(decodeField(reqObj.optString("req_name_eng")));
					info.add(reqInfo);
				}
				responseModel.object = info;
			}
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Sends city_id and key_word and parses the same category/location structure as
	 * hotelVicinityList. In addition it copies each category's id, name and icon into every
	 * location it contains, so a location picked from a flat list still knows its category.
	 */
	public static Call<String> hotelSearch(String cityId, String keyWord,
			BiConsumer<Call<String>, HHSoftBaseResponse<List<HotelVicinityInfo>>> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("city_id", cityId);
		param.put("key_word", keyWord);
		return request("hotel/hotelsearch", param, (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				List<HotelVicinityInfo> hotelVicinityList = new ArrayList<>();
				JSONArray dataArray = new JSONArray(responseModel.result);
				if (dataArray.length() > 0) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject typeObj = dataArray.optJSONObject(i);
						HotelVicinityInfo type = new HotelVicinityInfo();
						type.setTypeId(decodeField(typeObj.optString("type_id")));
						type.setTypeName(decodeField(typeObj.optString("type_name")));
						type.setTypeIcon(decodeField(typeObj.optString("type_icon")));

						List<HotelLocationInfo> centerList = new ArrayList<>();
						JSONArray centerArray = typeObj.optJSONArray("type_data");
						if (centerArray.length() > 0) {
							for (int j = 0; j < centerArray.length(); j++) {
								JSONObject centerObj = centerArray.getJSONObject(j);
								HotelLocationInfo centerInfo = new HotelLocationInfo();
								centerInfo.setTypeSource(decodeField(centerObj.optString("type_source")));
								centerInfo.setName(decodeField(centerObj.optString("name")));
								centerInfo.setKeyId(decodeField(centerObj.optString("key_id")));
								centerInfo.setLat(decodeField(centerObj.optString("lat")));
								centerInfo.setLng(decodeField(centerObj.optString("lng")));
								// These copies read from type after its setters ran above, so the
								// location gets the decoded values. Moving this block before those
								// setters would copy unset values.
								centerInfo.setTypeID(type.getTypeId());
								centerInfo.setTypeName(type.getTypeName());
								centerInfo.setTypeIcon(type.getTypeIcon());
								centerList.add(centerInfo);
							}
						}
						type.setLocationList(centerList);
						hotelVicinityList.add(type);
					}
				}
				responseModel.object = hotelVicinityList;
			} else {
				responseModel.object = new ArrayList<>();
			}
			result.accept(call, responseModel);
		}, error);

	}

	/**
	 * Sends the hotel-list filters with paging and parses one page of hotels. Each hotel has
	 * price, score, star, distance and a facility label list, and the overall total_count is
	 * copied into every item.
	 */
	public static Call<String> hotelInfo(HotelListReq info, int page, int pageSize,
			BiConsumer<Call<String>, HHSoftBaseResponse<List<HotelInfo>>> result,
			BiConsumer<Call<String>, Throwable> error) {

		Map<String, String> param = new HashMap<>();
		param.put("user_id", info.getUserID());
		param.put("city_id", info.getCityID());
		param.put("check_in_date", info.getCheckInDate());
		param.put("check_out_date", info.getCheckOutDate());
		param.put("order_type", info.getOrderType());
		param.put("facs", info.getFacs());
		param.put("lng", info.getLng());
		param.put("lat", info.getLat());
		param.put("max_price", info.getMaxPrice());
		param.put("min_price", info.getMinPrice());
		// Integer paging values are sent as text: page 2 with pageSize 20 becomes "2" and "20".
		param.put("page_size", pageSize + "");
		param.put("page", page + "");
		param.put("brand_ids", info.getBrandIDs());
		param.put("stars", info.getStars());
		param.put("nationality", info.getNationality());

		return request("hotel/hotellist", param, (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				JSONObject jsonObject = new JSONObject(responseModel.result);
				// total_count is read once per page and stored on each HotelInfo, so callers
				// compare it with the list sizes loaded so far to decide whether more pages
				// remain.
				String totalCount = decodeField(jsonObject.optString("total_count"));
				List<HotelInfo> hotelInfos = new ArrayList<>();
				JSONArray hotelListArr = jsonObject.optJSONArray("hotel_list");
				// When hotel_list is missing or empty under code 100, object is left unassigned,
				// whereas code 101 gets an empty list. A caller that expects a list for code 100
				// must allow for that.
				if (null != hotelListArr && hotelListArr.length() != 0) {
					for (int i = 0; i < hotelListArr.length(); i++) {
						JSONObject hotelListObj = hotelListArr.optJSONObject(i);
						HotelInfo hotelInfo = new HotelInfo();
						hotelInfo.setTotalCount(totalCount);
						hotelInfo.setHaveVideo(decodeField(hotelListObj.optString("have_video")));
						hotelInfo.setHotelImg(decodeField(hotelListObj.optString("hotel_img")));
						hotelInfo.setPrice(decodeField(hotelListObj.optString("price")));
						hotelInfo.setHotelIntro(decodeField(hotelListObj.optString("intro")));
						hotelInfo.setCommentScore(decodeField(hotelListObj.optString("score")));
						hotelInfo.setStar(decodeField(hotelListObj.optString("star")));
						hotelInfo.setDistance(decodeField(hotelListObj.optString("distance")));
						hotelInfo.setHotelNameEng(decodeField(hotelListObj.optString("hotel_name_eng")));
						hotelInfo.setHotelNameChn(decodeField(hotelListObj.optString("hotel_name_chn")));
						hotelInfo.setHotelID(decodeField(hotelListObj.optString("hotel_id")));
						hotelInfo.setCurrency(decodeField(hotelListObj.optString("currency")));

						JSONArray labelListArr = hotelListObj.optJSONArray("fac_list");
						List<LableInfo> lableInfos = new ArrayList<>();
						for (int j = 0; j < labelListArr.length(); j++) {
							JSONObject labelObj = labelListArr.optJSONObject(j);
							LableInfo lableInfo = new LableInfo();
							lableInfo.setLableName(decodeField(labelObj.optString("fac")));
							lableInfos.add(lableInfo);
						}
						hotelInfo.setHotelFacLabelInfos(lableInfos);
						hotelInfos.add(hotelInfo);
					}
					responseModel.object = hotelInfos;
				}
			} else if (101 == code) {
				responseModel.object = new ArrayList<>();
			}
			result.accept(call, responseModel);

		}, error);

	}

	/**
	 * Builds its parameters from HotelOrderListReq.initParamMap rather than a local map and parses
	 * an array of order summaries. The callback is typed raw, so the caller casts object to a list
	 * of HotelOrderInfo itself.
	 */
	public static Call<String> hotelOrderInfo(HotelOrderListReq info, BiConsumer<Call<String>, HHSoftBaseResponse> result,
			BiConsumer<Call<String>, Throwable> error) {
		// Whatever initParamMap returns is sent as-is; every key this endpoint needs must be added
		// inside that method.
		return request("order/hotelorderlist", info.initParamMap(), (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				try {
					List<HotelOrderInfo> orderList = new ArrayList<>();
					JSONArray dataArray = new JSONArray(responseModel.result);
					if (dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject orderObj = dataArray.optJSONObject(i);
							HotelOrderInfo orderInfo = new HotelOrderInfo();
							orderInfo.setNumChildren(decodeField(orderObj.optString("num_children")));
							orderInfo.setNumAdult(decodeField(orderObj.optString("num_adult")));
							orderInfo.setHotelNameENG(decodeField(orderObj.optString("hotel_name_eng")));
							orderInfo.setAddTime(decodeField(orderObj.optString("add_time")));
							orderInfo.setCancelState(decodeField(orderObj.optString("cancel_state")));
							orderInfo.setCurrency(decodeField(orderObj.optString("currency")));
							orderInfo.setEndData(decodeField(orderObj.optString("check_out_date")));
							orderInfo.setStartData(decodeField(orderObj.optString("check_in_date")));
							orderInfo.setTotalAmount(decodeField(orderObj.optString("total_amount")));
							orderInfo.setRoomCount(decodeField(orderObj.optString("room_count")));
							orderInfo.setRoomName(decodeField(orderObj.optString("room_name")));
							orderInfo.setHotelNameCHN(decodeField(orderObj.optString("hotel_name_chn")));
							orderInfo.setOrderStateName(decodeField(orderObj.optString("order_state_name")));
							orderInfo.setOrderState(decodeField(orderObj.optString("order_state")));
							orderInfo.setOrderNumber(decodeField(orderObj.optString("order_sn")));
							orderInfo.setOrderID(decodeField(orderObj.optString("order_id")));
							orderList.add(orderInfo);
						}
					}
					responseModel.object = orderList;
				} catch (Exception e) {
					e.printStackTrace();
					responseModel.code = -1;
				}
			} else if (101 == code) {
				responseModel.object = new ArrayList<>();
			}
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Sends user, order and reason to the cancel endpoint and gives the caller's callback straight
	 * to request, so nothing is parsed or decoded here.
	 */
	public static Call<String> cancelOrder(String userId, String orderId, String cancelReason,
			BiConsumer<Call<String>, HHSoftBaseResponse> result, BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("user_id", userId);
		param.put("order_id", orderId);
		param.put("cancel_reason", cancelReason);
		// Because result is passed directly, the caller sees the base layer's response untouched,
		// including its code and raw result.
		return request("order/cancelorder", param, result, error);
	}

	/**
	 * Sends order and user ids and parses the full order: guest, stay, contact, rate, cancel terms
	 * and state. It also builds rooms, each a ClazzInfo named by bed_name and holding its guests,
	 * and a change history.
	 */
	public static Call<String> orderInfo(String orderId, String userId,
			BiConsumer<Call<String>, HHSoftBaseResponse<HotelOrderInfo>> result, BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("user_id", userId);
		param.put("order_id", orderId);
		return request("order/hotelorderinfo", param, (call, responseModel) -> {
			int code = responseModel.code;
			if (100 == code) {
				try {
					JSONObject jsonObject = new JSONObject(responseModel.result);
					HotelOrderInfo orderInfo = new HotelOrderInfo();
					orderInfo.setPeopleName(decodeField(jsonObject.optString("people_name")));
					orderInfo.setCityID(decodeField(jsonObject.optString("city_id")));
					orderInfo.setCityName(decodeField(jsonObject.optString("city_name")));
					orderInfo.setBreakfastType(decodeField(jsonObject.optString("breakfast_type")));
					orderInfo.setBreakfastDesc(decodeField(jsonObject.optString("breakfast_desc")));
					orderInfo.setNumBreakfast(decodeField(jsonObject.optString("num_breakfasts")));
					orderInfo.setNumAdult(decodeField(jsonObject.optString("num_adult")));
					orderInfo.setNumChildren(decodeField(jsonObject.optString("num_children")));
					orderInfo.setChildAge(decodeField(jsonObject.optString("children_age")));
					orderInfo.setCountryCode(decodeField(jsonObject.optString("nationality")));
					orderInfo.setCountryCHN(decodeField(jsonObject.optString("nationality_name_chn")));
					orderInfo.setCountryENG(decodeField(jsonObject.optString("nationality_name_eng")));

					orderInfo.setGuestRemarks(decodeField(jsonObject.optString("guest_remarks")));
					orderInfo.setRemarks(decodeField(jsonObject.optString("remarks")));
					orderInfo.setContact(decodeField(jsonObject.optString("contact")));
					orderInfo.setContactTel(decodeField(jsonObject.optString("contact_tel")));
					orderInfo.setContactEmail(decodeField(jsonObject.optString("contact_mail")));

					orderInfo.setRateCode(decodeField(jsonObject.optString("rate_code")));
					orderInfo.setChargeDate(decodeField(jsonObject.optString("charge_date")));

					orderInfo.setHotelID(decodeField(jsonObject.optString("hotel_id")));
					orderInfo.setHotelNameCHN(decodeField(jsonObject.optString("hotel_name_chn")));
					orderInfo.setHotelNameENG(decodeField(jsonObject.optString("hotel_name_eng")));
					orderInfo.setStartData(decodeField(jsonObject.optString("check_in_date")));
					orderInfo.setEndData(decodeField(jsonObject.optString("check_out_date")));
					orderInfo.setRoomCount(decodeField(jsonObject.optString("room_count")));
					orderInfo.setTateNameCHN(decodeField(jsonObject.optString("rate_name_chn")));
					orderInfo.setTateNameENG(decodeField(jsonObject.optString("rate_name_eng")));
					orderInfo.setOrderID(decodeField(jsonObject.optString("order_id")));
					orderInfo.setOrderNumber(decodeField(jsonObject.optString("order_sn")));
					orderInfo.setOrderState(decodeField(jsonObject.optString("order_state")));
					orderInfo.setOrderStateName(decodeField(jsonObject.optString("order_state_name")));
					orderInfo.setHotelPhone(decodeField(jsonObject.optString("hotel_phone")));
					orderInfo.setAddTime(decodeField(jsonObject.optString("add_time")));
					orderInfo.setCurrency(decodeField(jsonObject.optString("currency")));
					orderInfo.setTotalAmount(decodeField(jsonObject.optString("total_amount")));
					orderInfo.setCancelState(decodeField(jsonObject.optString("cancel_state")));
					orderInfo.setCancelCharge(decodeField(jsonObject.optString("cancel_charge")));
					orderInfo.setFreeDate(decodeField(jsonObject.optString("free_date")));
					List<ClazzInfo> clazzInfos = new ArrayList<>();
					// Each room_list entry becomes a ClazzInfo whose children are the people in
					// that room. Two rooms with 2 and 1 guests give two ClazzInfo holding 2 and 1
					// ClazzChildInfo.
					JSONArray clazzList = jsonObject.optJSONArray("room_list");
					if (clazzList.length() > 0) {
						for (int i = 0; i < clazzList.length(); i++) {
							ClazzInfo clazzInfo = new ClazzInfo();
							JSONObject clazzObj = clazzList.optJSONObject(i);
							clazzInfo.setClazzName(decodeField(clazzObj.optString("bed_name")));
							List<ClazzChildInfo> childClazzInfos = new ArrayList<>();
							JSONArray childClazzList = clazzObj.optJSONArray("people_list");
							if (childClazzList.length() > 0) {
								for (int j = 0; j < childClazzList.length(); j++) {
									ClazzChildInfo childClazzInfo = new ClazzChildInfo();
									childClazzInfo.setChildClazzName(decodeField(childClazzList.optJSONObject(j).optString("people_name")));
									childClazzInfos.add(childClazzInfo);
								}
							}
							clazzInfo.setClazzChildInfos(childClazzInfos);
							clazzInfos.add(clazzInfo);
						}
					}
					orderInfo.setRoomInfos(clazzInfos);
					List<ClazzChildInfo> childClazzInfos = new ArrayList<>();
					// The change history reuses ClazzChildInfo: order_time goes into the ID slot
					// and order_desc into the name slot, so readers of this list must treat the ID
					// as a time string.
					JSONArray childClazzList = jsonObject.optJSONArray("order_change_list");
					if (childClazzList.length() > 0) {
						for (int j = 0; j < childClazzList.length(); j++) {
							ClazzChildInfo childClazzInfo = new ClazzChildInfo();
							JSONObject chilrdClazzObj = childClazzList.optJSONObject(j);
							// The variable name here is chilrdClazzObj; it is separate from the
							// per-room childClazzList declared inside the room loop above.
							childClazzInfo.setChildClazzID(decodeField(chilrdClazzObj.optString("order_time")));
							childClazzInfo.setChildClazzName(decodeField(chilrdClazzObj.optString("order_desc")));
							childClazzInfos.add(childClazzInfo);
						}
					}
					orderInfo.setOrderChangeInfos(childClazzInfos);
					responseModel.object = orderInfo;
				} catch (Exception e) {
					e.printStackTrace();
					responseModel.code = -1;
				}
			}
			result.accept(call, responseModel);
		}, error);
	}

	/**
	 * Sends city_id and parses filter data: brand groups, each with a brand_type and a child list
	 * of brand id and name, plus facility names. It calls BaseHotelDataManager.requestResponse
	 * directly instead of going through request; the behavior is the same.
	 */
	public static Call<String> getHotelBrandAndFacInfo(String cityId,
			BiConsumer<Call<String>, HHSoftBaseResponse<HotelBrandAndFacilityInfo>> onNext,
			BiConsumer<Call<String>, Throwable> onThrowable) {
		Map<String, String> map = new HashMap<>();
		map.put("city_id", cityId);
		// No try block, so a parse exception leaves the lambda as in hotelBasicInfo, and no 101
		// branch, so codes other than 100 leave object unassigned.
		return BaseHotelDataManager.requestResponse("hotel/hotelbrandfaclist", map, (call, response) -> {
			int code = response.code;
			if (100 == code) {
				JSONObject jsonObject = new JSONObject(response.result);
				HotelBrandAndFacilityInfo infos = new HotelBrandAndFacilityInfo();
				JSONArray brandArray = jsonObject.optJSONArray("brand_list");
				List<HotelBrandInfo> brandInfos = new ArrayList<>();
				// Both top-level arrays are null-checked, so a response missing brand_list or
				// fac_list still yields empty, non-null lists on the returned model.
				if (null != brandArray && brandArray.length() > 0) {
					for (int i = 0; i < brandArray.length(); i++) {
						JSONObject brandObj = brandArray.optJSONObject(i);
						HotelBrandInfo brandInfo = new HotelBrandInfo();
						brandInfo.setBrandType(decodeField(brandObj.optString("brand_type")));
						JSONArray brandChildArr = brandObj.optJSONArray("brand_child_list");
						List<HotelBrandInfo> brandChildInfos = new ArrayList<>();
						if (null != brandChildArr && brandChildArr.length() > 0) {
							for (int j = 0; j < brandChildArr.length(); j++) {
								JSONObject brandChildObj = brandChildArr.optJSONObject(j);
								HotelBrandInfo brandChildInfo = new HotelBrandInfo();
								brandChildInfo.setBrandId(decodeField(brandChildObj.optString("brand_id")));
								brandChildInfo.setBrandName(decodeField(brandChildObj.optString("brand_name")));
								brandChildInfos.add(brandChildInfo);
							}
						}
						brandInfo.setBrandChildList(brandChildInfos);
						brandInfos.add(brandInfo);
					}
				}
				infos.setHotelBrandInfos(brandInfos);
				JSONArray facArray = jsonObject.optJSONArray("fac_list");
				List<HotelFacInfo> facInfos = new ArrayList<>();
				if (null != facArray && facArray.length() > 0) {
					for (int i = 0; i < facArray.length(); i++) {
						JSONObject facObj = facArray.optJSONObject(i);
						HotelFacInfo facInfo = new HotelFacInfo();
						// Only fac_name is read for each facility, and it is stored through
						// setFacNameChn. Other HotelFacInfo fields stay unset for facilities from
						// this endpoint.
						facInfo.setFacNameChn(decodeField(facObj.optString("fac_name")));
						facInfos.add(facInfo);
					}
				}
				infos.setHotelFacInfos(facInfos);
				response.object = infos;
			}
			onNext.accept(call, response);
		}, onThrowable);
	}

	/**
	 * Sends user and order ids to the pay-sync endpoint and passes the caller's callback straight
	 * through, leaving the response unparsed.
	 */
	public static Call<String> synchroPay(String userId, String orderId, BiConsumer<Call<String>, HHSoftBaseResponse> result,
			BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> param = new HashMap<>();
		param.put("user_id", userId);
		param.put("order_id", orderId);
		return request("order/synchropay", param, result, error);
	}

	/**
	 * The single entry point for map-based calls in this class. Every method except
	 * getHotelBrandAndFacInfo goes through it, so endpoint-wide behavior belongs in
	 * BaseHotelDataManager.requestResponse.
	 */
	public static Call<String> request(String methodName, Map<String, String> map,
			BiConsumer<Call<String>, HHSoftBaseResponse> result, BiConsumer<Call<String>, Throwable> error) {
		return BaseHotelDataManager.requestResponse(methodName, map, result, error);
	}

	/**
	 * Same routing as the map overload, but it hands a JSON string body to the base layer's String
	 * overload of requestResponse; it is private.
	 */
	private static Call<String> request(String methodName, String json,
			BiConsumer<Call<String>, HHSoftBaseResponse> result, BiConsumer<Call<String>, Throwable> error) {
		return BaseHotelDataManager.requestResponse(methodName, json, result, error);
	}

	// Base64 解码
	private static String decodeField(String decode) {
		// Every field read in this class goes through this call, so changing it changes how every
		// endpoint's strings are turned into model values.
		return HHSoftEncodeUtils.decodeBase64(decode);
	}

}
