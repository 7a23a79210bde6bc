/*
 * Holds the values of a car-service application and turns them into one encrypted request string.
 * Callers set the fields and a mark, then call getParaParams. That method picks a field set by
 * mark (0, 1 or 2), writes each string value Base64-encoded into a hand-built JSON object, appends
 * the unsaved notes from getNoteListStr as a raw array, and AES-encrypts the whole text.
 * initFileParam works on its own: it wraps licenseImg into a FileUploadParamReq for an image
 * upload. filesJson is sent exactly as the caller set it.
 */
package com.zenvirix.huachat.module.carguide.param;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuideCarApplyReq {

	/**
	 * These strings go out only in Base64 form through getParaParams. modifyType is written only
	 * when mark is 1 or 2, and is never set by the constructor.
	 */
	private String driverType, serviceEndTime, serviceStartTime, filesJson, airportTransferPrice, charterPrice, maxPassengersNum, licensePlate, vehicleTypeId, userId, modifyType;
	/**
	 * getNoteListStr serializes only entries whose note id is empty or "0". Entries with any other
	 * id are left out of attention_json.
	 */
	private List<GuideNoteInfoModel> noteList;
	// 需要删除notes的ID集合
	private String deleteNoteIds;
	private Context context;
	/**
	 * Chooses the field set in getParaParams. 0 sends the full set without modify_type and
	 * attention_ids. 1 sends everything, including both of those keys. 2 drops files_json,
	 * vehicle_type_id, license_plate and max_passengers_num. Any other value leaves the object as
	 * "{}" before encryption.
	 */
	private int mark;
	/**
	 * Only initFileParam reads this path; getParaParams never sends it.
	 */
	private String licenseImg;

	/**
	 * Builds a one-image upload request from licenseImg, passing the fixed string "31" to the
	 * constructor. The result does not depend on mark or filesJson.
	 */
	public FileUploadParamReq initFileParam() {
		FileUploadParamReq req = new FileUploadParamReq("31");
		List<BaseFileInfoModel> imageList = new ArrayList<>();
		imageList.add(new BaseFileInfoModel(licenseImg));
		req.setImageList(imageList);
		return req;
	}

	/**
	 * Empty deleteNoteIds, filesJson and note list give those keys a value to encode. mark 0 means
	 * a fresh object builds the full submit set.
	 */
	public GuideCarApplyReq() {
		deleteNoteIds = "";
		noteList = new ArrayList<>();
		mark = 0;
		filesJson = "";
	}

	/**
	 * 获取上传数据
	 */
	public String getParaParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");


		// Each branch writes its keys with trailing commas and ends with attention_json, the only
		// entry without one. It must stay last, or the object gets a dangling comma or two entries
		// run together.
		if (mark == 0) {
			//提交
			builder.append("\"driver_type\":\"" + HHSoftEncodeUtils.encodeBase64(driverType) + "\",");
			builder.append("\"service_end_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceEndTime) + "\",");
			builder.append("\"service_start_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceStartTime) + "\",");
			builder.append("\"files_json\":\"" + HHSoftEncodeUtils.encodeBase64(filesJson) + "\",");
			builder.append("\"airport_transfer_price\":\"" + HHSoftEncodeUtils.encodeBase64(airportTransferPrice) + "\",");
			builder.append("\"charter_price\":\"" + HHSoftEncodeUtils.encodeBase64(charterPrice) + "\",");
			builder.append("\"max_passengers_num\":\"" + HHSoftEncodeUtils.encodeBase64(maxPassengersNum) + "\",");
			builder.append("\"license_plate\":\"" + HHSoftEncodeUtils.encodeBase64(licensePlate) + "\",");
			builder.append("\"vehicle_type_id\":\"" + HHSoftEncodeUtils.encodeBase64(vehicleTypeId) + "\",");
			builder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
			// The version is read from SystemUtils each time the string is built, not stored in a
			// field.
			builder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
			// attention_json is written unquoted, so the server receives a real JSON array here
			// rather than an encoded string.
			builder.append("\"attention_json\":" + getNoteListStr());
		} else if (1 == mark) {
			//修改服务
			builder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
			builder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
			builder.append("\"airport_transfer_price\":\"" + HHSoftEncodeUtils.encodeBase64(airportTransferPrice) + "\",");
			builder.append("\"charter_price\":\"" + HHSoftEncodeUtils.encodeBase64(charterPrice) + "\",");
			builder.append("\"service_end_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceEndTime) + "\",");
			builder.append("\"service_start_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceStartTime) + "\",");
			builder.append("\"driver_type\":\"" + HHSoftEncodeUtils.encodeBase64(driverType) + "\",");
			builder.append("\"modify_type\":\"" + HHSoftEncodeUtils.encodeBase64(modifyType) + "\",");
			builder.append("\"files_json\":\"" + HHSoftEncodeUtils.encodeBase64(filesJson) + "\",");
			builder.append("\"vehicle_type_id\":\"" + HHSoftEncodeUtils.encodeBase64(vehicleTypeId) + "\",");
			builder.append("\"license_plate\":\"" + HHSoftEncodeUtils.encodeBase64(licensePlate) + "\",");
			builder.append("\"max_passengers_num\":\"" + HHSoftEncodeUtils.encodeBase64(maxPassengersNum) + "\",");
			// deleteNoteIds goes out as one encoded string, whatever separator the caller put
			// between the ids.
			builder.append("\"attention_ids\":\"" + HHSoftEncodeUtils.encodeBase64(deleteNoteIds) + "\",");
			builder.append("\"attention_json\":" + getNoteListStr());
		} else if (2 == mark) {
			//修改注意事项
			builder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
			builder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
			builder.append("\"airport_transfer_price\":\"" + HHSoftEncodeUtils.encodeBase64(airportTransferPrice) + "\",");
			builder.append("\"charter_price\":\"" + HHSoftEncodeUtils.encodeBase64(charterPrice) + "\",");
			builder.append("\"service_end_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceEndTime) + "\",");
			builder.append("\"service_start_time\":\"" + HHSoftEncodeUtils.encodeBase64(serviceStartTime) + "\",");
			builder.append("\"driver_type\":\"" + HHSoftEncodeUtils.encodeBase64(driverType) + "\",");
			builder.append("\"modify_type\":\"" + HHSoftEncodeUtils.encodeBase64(modifyType) + "\",");
			builder.append("\"attention_ids\":\"" + HHSoftEncodeUtils.encodeBase64(deleteNoteIds) + "\",");
			builder.append("\"attention_json\":" + getNoteListStr());
		}
		builder.append("}");
		// The finished JSON text is AES-encrypted with a fixed key string, and the returned
		// ciphertext is the whole payload.
		return HHSoftEncryptUtils.encryptAESWithKey(builder.toString(), "YOUR_AES_KEY");
	}

	/**
	 * Returns a JSON array of objects keyed attention_text for the unsaved notes. Example: notes
	 * with ids "", "7" and "0" give two objects, for the first and third notes. A null or empty
	 * list, or one with no unsaved note, gives "[]".
	 */
	private String getNoteListStr() {
		StringBuilder any = new StringBuilder();
		any.append("[");
		if (noteList != null && noteList.size() > 0) {
			// 标记是否添加了数据，如果添加了数据，就需要删除结尾的逗号
			boolean isAddData = false;
			for (int i = 0; i < this.noteList.size(); i++) {
				GuideNoteInfoModel model = noteList.get(i);
				// 如果noteId为空或者为0，就去提交这个数据
				if (TextUtils.isEmpty(model.getNoteId()) || "0".equals(model.getNoteId())) {
					any.append("{");
					// The note text is Base64-encoded, so its characters cannot end the string or
					// the array early.
					any.append("\"attention_text\":" + "\"" + HHSoftEncodeUtils.encodeBase64(this.noteList.get(i).getNoteContent()) + "\"");
					any.append("}");
					any.append(",");
					isAddData = true;
				}
			}
			if (isAddData) {
				// Removes the comma after the last object. The flag guards this, because with no
				// object added the last character is "[", which must stay.
				any.deleteCharAt(any.length() - 1);
			}
		}
		any.append("]");
		return any.toString();
	}

	public String getModifyType() {
		return modifyType;
	}

	public void setModifyType(String modifyType) {
		this.modifyType = modifyType;
	}

	/**
	 * Counts every note whatever its id. A list holding only saved notes therefore returns false,
	 * even though getNoteListStr would send none of them.
	 */
	public boolean isNeedAddNotes() {
		if (noteList == null || noteList.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getDeleteNoteIds() {
		return deleteNoteIds;
	}

	public void setDeleteNoteIds(String deleteNoteIds) {
		this.deleteNoteIds = deleteNoteIds;
	}

	public String getDriverType() {
		return driverType;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public String getServiceEndTime() {
		return serviceEndTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public String getFilesJson() {
		return filesJson;
	}

	public void setFilesJson(String filesJson) {
		this.filesJson = filesJson;
	}

	public String getAirportTransferPrice() {
		return airportTransferPrice;
	}

	public void setAirportTransferPrice(String airportTransferPrice) {
		this.airportTransferPrice = airportTransferPrice;
	}

	public String getCharterPrice() {
		return charterPrice;
	}

	public void setCharterPrice(String charterPrice) {
		this.charterPrice = charterPrice;
	}

	public String getMaxPassengersNum() {
		return maxPassengersNum;
	}

	public void setMaxPassengersNum(String maxPassengersNum) {
		this.maxPassengersNum = maxPassengersNum;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getVehicleTypeId() {
		return vehicleTypeId;
	}

	public void setVehicleTypeId(String vehicleTypeId) {
		this.vehicleTypeId = vehicleTypeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<GuideNoteInfoModel> getNoteList() {
		return noteList;
	}

	public void setNoteList(List<GuideNoteInfoModel> noteList) {
		this.noteList = noteList;
	}

	public String getLicenseImg() {
		return licenseImg;
	}

	public void setLicenseImg(String licenseImg) {
		this.licenseImg = licenseImg;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Map<String, String> initParamMap() {
		return null;
	}

	public Map<String, String> initParamFileMap() {
		return null;

	}

}
