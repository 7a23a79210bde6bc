/*
 * Wraps the group-related HTTP endpoints, all under the "group/" prefix, as static methods. Each
 * method copies its arguments into a string map and hands it to request, or to requestWithFile
 * when files go along. Both helpers pass the call on to BaseGroupDataManager and return its Call.
 * Query methods wrap the caller's consumer in a lambda that runs only on the success path. On code
 * 100 the lambda parses response.result as JSON, Base64-decodes every field into a model and
 * stores it in response.object; on 101 it stores an empty list; then it calls the caller's
 * consumer. Failures on the error path go straight to errorConsumer, and the class keeps no state
 * between calls.
 */
package com.zenvirix.huachat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseGroupDataManager;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.chat.param.DiscussGroupCreateReq;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.model.GroupFileAndFolderInfo;
import com.zenvirix.huachat.module.group.model.GroupFileInfo;
import com.zenvirix.huachat.module.group.model.GroupFolderInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.group.model.GroupInviteInfo;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.module.group.model.GroupRequestInfo;
import com.zenvirix.huachat.module.group.model.GroupServiceInfo;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.MD5;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.smack.model.GroupGagInfo;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Has no fields and no constructor logic, so calls share nothing and may be made in any order.
 * Each method builds a fresh HashMap per call, so changing one request's parameters cannot leak
 * into another. The consumers are typed with the raw HHSoftBaseResponse, which lets typed callers
 * such as HHSoftBaseResponse<String> be passed in. Whatever a lambda stores in response.object
 * must therefore match the generic type the caller declared, or the caller fails with a
 * ClassCastException when it reads the object.
 */
public class GroupDataManager {

	// ---------------------------网络相关----------------------------------
	/**
	 * 创建社群
	 *
	 * @param params  普通数据
	 * @param fileMap 文件数据
	 */
	public static Call<String> createGroup(Map<String, String> params, Map<String, String> fileMap,
										   final BiConsumer<Call<String>, HHSoftBaseResponse<String>> consumer,
										   final BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Passes the caller's params and fileMap through unchanged, so the caller owns the key
		// names. The wrapping lambda only replaces response.object. On code 100 it holds the
		// group_id field pulled out of result by JsonParse.parseFieldWithEecode. On any other
		// code, response.object is whatever the lower layer set.
		return requestWithFile("group/createmsggroup", params, fileMap, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "group_id");
            }
            // Runs for every code that reaches this lambda, not only 100, so the caller must check
            // response.code before it reads response.object as the new group ID.
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 获取社群相册列表
	 *
	 * @param groupID 群ID
	 * @param page    当前页码
	 */
	public static Call<String> getGroupAlbumFolderInfo(String groupID, int page, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Page numbers become strings by concatenation, so page 3 is sent as "3". The page size is
		// fixed at "15" and cannot be chosen by the caller; any paging logic in the caller has to
		// expect at most that many split groups per page, assuming the server honours it.
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("page_size", "15");
		params.put("group_id", groupID);
		return request("group/msggroupalbumsubstancelist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<AlbumInfo> albumInfoList = new ArrayList<>();
                    // The result must be a JSON array of split groups. A JSON object or malformed
                    // text makes the JSONArray constructor throw a JSONException, which the catch
                    // below turns into code -1.
                    JSONArray albumArray = new JSONArray(response.result);
                    if (albumArray.length() > 0) {
                        for (int i = 0; i < albumArray.length(); i++) {
                            JSONObject albumObj = albumArray.optJSONObject(i);
                            // The split label is decoded once per group and later attached only to
                            // that group's first item, not copied to every album entry.
                            String splitTime = decodeBase64(albumObj.optString("split_time"));
                            // optJSONArray returns null when "album_substance_list" is missing or
                            // is not an array. The length call then throws a NullPointerException,
                            // and the catch marks the whole response -1 instead of skipping that
                            // group.
                            JSONArray listArray = albumObj.optJSONArray("album_substance_list");
                            if (listArray.length() > 0) {
                                for (int j = 0; j < listArray.length(); j++) {
                                    AlbumInfo albumInfo = new AlbumInfo();
                                    // Flattens the groups into one list and marks only the first
                                    // item of each group with its split time. For example, groups
                                    // with 3 and 2 items give 5 AlbumInfo objects, and only
                                    // indexes 0 and 3 carry a split time. A list adapter can treat
                                    // a non-null split time as the start of a new section.
                                    if (j == 0) {
                                        albumInfo.setSplitTime(splitTime);
                                    }
                                    JSONObject infoObj = listArray.optJSONObject(j);
                                    albumInfo.setAddTime(decodeBase64(infoObj.optString("add_time")));
                                    albumInfo.setLoginName(decodeBase64(infoObj.optString("login_name")));
                                    albumInfo.setMemo(decodeBase64(infoObj.optString("memo")));
                                    albumInfo.setNickName(decodeBase64(infoObj.optString("nick_name")));
                                    albumInfo.setSex(decodeBase64(infoObj.optString("sex")));
                                    albumInfo.setUserID(decodeBase64(infoObj.optString("user_id")));
                                    // Every field, including user_id and substance_id, is read
                                    // with optString and decoded as text. A missing key therefore
                                    // yields the decode of an empty string rather than an
                                    // exception.
                                    albumInfo.setSubstanceID(decodeBase64(infoObj.optString("substance_id")));

                                    // Each album entry has its own gallery_list. A missing list
                                    // throws through the same null-length path as the outer list,
                                    // so one malformed entry fails the whole page.
                                    JSONArray galleryListArray = infoObj.optJSONArray("gallery_list");
                                    ArrayList<GalleryInfo> galleryInfoList = new ArrayList<>();
                                    if (galleryListArray.length() > 0) {
                                        for (int k = 0; k < galleryListArray.length(); k++) {
                                            JSONObject galleryObj = galleryListArray.optJSONObject(k);
                                            GalleryInfo galleryInfo = new GalleryInfo();
                                            galleryInfo.setThumbImg(decodeBase64(galleryObj.optString("thumb_img")));
                                            galleryInfo.setBigImg(decodeBase64(galleryObj.optString("big_img")));
                                            galleryInfo.setSourceImg(decodeBase64(galleryObj.optString("source_img")));
                                            // The gallery ID comes from the key "id", not
                                            // "gallery_id". The same mapping is used in
                                            // delGroupAlbum, so both produce IDs usable for later
                                            // delete calls.
                                            galleryInfo.setGalleryID(decodeBase64(galleryObj.optString("id")));
                                            galleryInfoList.add(galleryInfo);
                                        }
                                    }
                                    // A new list is set even when gallery_list is empty, so
                                    // callers can iterate getGalleryInfos without a null check for
                                    // entries parsed here.
                                    albumInfo.setGalleryInfos(galleryInfoList);
                                    albumInfoList.add(albumInfo);
                                }
                            }

                        }
                    }
                    // An empty outer array at code 100 gives an empty list, the same shape as the
                    // 101 branch. Callers can therefore treat both codes alike when they only need
                    // the list.
                    response.object = albumInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The code is changed to -1 so the consumer can tell a parse failure from
                    // success. In that case response.object is not assigned by this lambda, and
                    // partially built items are dropped.
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 carries no parsed data here; an empty typed list is stored so callers
                // never read a null list for that code.
                response.object = new ArrayList<AlbumInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 删除社群相册
	 *
	 * @param userID       用户ID
	 * @param substanceIDs 相册ID集合
	 */
	public static Call<String> deleteAlbumContent(String userID, String substanceIDs, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("substance_ids", substanceIDs);
		// The consumer is passed straight through with no parsing, so response.object stays as the
		// lower layer left it. substanceIDs is a single string; any joining of several IDs into it
		// is up to the caller.
		return request("group/delmsggroupalbumsubstance", params, consumer, errorConsumer);
	}

	/**
	 * 修改相册描述
	 *
	 * @param userID      用户ID
	 * @param groupID     社群ID
	 * @param substanceID 相册ID
	 * @param memo        相册描述
	 */
	public static Call<String> editAlbumMemo(String userID, String groupID, String substanceID, String memo, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("group_id", groupID);
		params.put("substance_id", substanceID);
		params.put("memo", memo);
		// The four values go as separate form fields, with memo sent as given. Whether an empty
		// memo clears the description is decided by the server, not here.
		return request("group/editmsggroupalbumsubstancememo", params, consumer, errorConsumer);
	}

	/**
	 * 删除图片
	 *
	 * @param userID      用户ID
	 * @param groupID     社群ID
	 * @param substanceID 相册ID
	 * @param galleryIDs  删除的图片ID集合
	 */
	public static Call<String> delGroupAlbum(String userID, String groupID, String substanceID, String galleryIDs, BiConsumer<Call<String>, HHSoftBaseResponse<List<GalleryInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("group_id", groupID);
		params.put("substance_id", substanceID);
		params.put("gallery_ids", galleryIDs);
		// On code 100 the result is read as an array of gallery items. The list is typed
		// List<GalleryInfo>, matching the consumer's declared
		// HHSoftBaseResponse<List<GalleryInfo>>.
		return request("group/batchdelmsggroupalbum", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<GalleryInfo> infoList = new ArrayList<>();
                    JSONArray dataArray = new JSONArray(response.result);
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.optJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            // Unlike the album parse, this reads pic_type into ImgType and does
                            // not read source_img, so the SourceImg of these items stays unset.
                            galleryInfo.setThumbImg(decodeBase64(obj.optString("thumb_img")));
                            galleryInfo.setBigImg(decodeBase64(obj.optString("big_img")));
                            galleryInfo.setImgType(decodeBase64(obj.optString("pic_type")));
                            galleryInfo.setGalleryID(decodeBase64(obj.optString("id")));
                            infoList.add(galleryInfo);
                        }
                    }
                    response.object = infoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // As in the other list parsers, code 101 gives an empty list, and a parse failure
                // gives code -1 with no object set by this lambda.
                response.object = new ArrayList<GalleryInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 上传图片到社群相册
	 *
	 * @param userID      用户ID
	 * @param groupID     社群ID
	 * @param memo        图片描述
	 * @param uploadInfos 图片
	 */
	public static Call<String> uploadImgsToGroupAlbum(String userID, String groupID, String memo, List<BaseUploadImageVideoModel> uploadInfos, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("memo", memo);
		params.put("group_id", groupID);
		// The file keys are built separately from the text params, so requestWithFile receives
		// images and form fields in different maps.
		Map<String, String> fileMap = new HashMap<>();
		int addImg = 0;
		// Walks every upload slot but skips those whose thumb image equals "add". A separate
		// counter numbers the file keys, so the keys have no gaps. For example, slots [a, add, b]
		// produce img_0=a and img_1=b, not img_0 and img_2.
		for (int i = 0; i < uploadInfos.size(); i++) {
			if ("add".equals(uploadInfos.get(i).getThumbImage())) {
				continue;
			}
			// The value is whatever getThumbImage returns for the slot. No check is made that it
			// is non-null or names an existing file before it goes into the file map.
			fileMap.put("img_" + addImg, uploadInfos.get(i).getThumbImage());
			addImg++;
		}
		// If every slot is skipped, or uploadInfos is empty, fileMap is empty and the request
		// still goes out with only user_id, memo and group_id. A null uploadInfos throws a
		// NullPointerException before any request is made.
		return requestWithFile("group/addmsggroupalbumsubstance", params, fileMap, consumer, errorConsumer);
	}

	/**
	 * 删除文件网络请求
	 *
	 * @param userID 用户ID
	 * @param fileID 文件ID
	 */
	public static Call<String> delFile(String userID, String fileID, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("file_id", fileID);
		// Only the user and file IDs are sent; no group ID is needed by this endpoint as called
		// here.
		return request("group/deletemsggroupfile", params, consumer, errorConsumer);
	}

	/**
	 * 修改文件下载次数
	 *
	 * @param fileID 文件ID
	 */
	public static Call<String> updateDownloadTimes(String fileID, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("file_id", fileID);
		// Sends only file_id with no user. The response passes to the consumer unparsed, so
		// callers use it only as a success signal.
		return request("group/uploaddownloadtimes", params, consumer, errorConsumer);
	}

	/**
	 * 返回文件和文件夹网络请求
	 *
	 * @param userID  用户ID
	 * @param page    当前页码
	 * @param groupID 群ID
	 */
	public static Call<String> getGroupFileAndFolder(String userID, int page, String groupID,
													 BiConsumer<Call<String>, HHSoftBaseResponse<GroupFileAndFolderInfo>> consumer,
													 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("page_size", "15");
		params.put("page", page + "");
		params.put("group_id", groupID);
		// The result is a single JSON object holding two arrays, "file_list" and "folder_list",
		// which are parsed into one GroupFileAndFolderInfo.
		return request("group/msggroupfileandfolder", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject dataObj = new JSONObject(response.result);
                    GroupFileAndFolderInfo groupFileAndFolderInfo = new GroupFileAndFolderInfo();
                    List<GroupFileInfo> fileInfoList = new ArrayList<GroupFileInfo>();
                    // A missing "file_list" makes optJSONArray return null. The length call then
                    // throws, and the whole response becomes -1, even if "folder_list" is present.
                    JSONArray fileArray = dataObj.optJSONArray("file_list");
                    if (fileArray.length() > 0) {
                        for (int i = 0; i < fileArray.length(); i++) {
                            GroupFileInfo fileInfo = new GroupFileInfo();
                            JSONObject fileObj = fileArray.optJSONObject(i);
                            //base64解释
                            fileInfo.setExtImg(decodeBase64(fileObj.optString("ext_img")));
                            fileInfo.setDownLoadUrl(decodeBase64(fileObj.optString("down_load_url")));
                            fileInfo.setGroupID(decodeBase64(fileObj.optString("group_id")));
                            fileInfo.setFileSize(decodeBase64(fileObj.optString("file_size")));
                            fileInfo.setDownLoadTimes(decodeBase64(fileObj.optString("down_load_times")));
                            fileInfo.setUserID(decodeBase64(fileObj.optString("user_id")));
                            fileInfo.setUploadTime(decodeBase64(fileObj.optString("upload_time")));
                            fileInfo.setFileName(decodeBase64(fileObj.optString("file_name")));
                            fileInfo.setFileID(decodeBase64(fileObj.optString("file_id")));
                            fileInfo.setUserName(decodeBase64(fileObj.optString("user_name")));
                            fileInfoList.add(fileInfo);
                        }
                    }
                    // The file list is set before folders are parsed. If the folder parse then
                    // throws, this object is never stored because response.object is assigned only
                    // at the end.
                    groupFileAndFolderInfo.setFileList(fileInfoList);

                    List<GroupFolderInfo> folderInfoList = new ArrayList<GroupFolderInfo>();
                    JSONArray folderArray = dataObj.optJSONArray("folder_list");
                    if (folderArray.length() > 0) {
                        for (int i = 0; i < folderArray.length(); i++) {
                            GroupFolderInfo folderInfo = new GroupFolderInfo();
                            JSONObject folderObj = folderArray.optJSONObject(i);
                            // file_count and last_update_time are also kept as strings. The same
                            // four folder keys are read in groupFolderList, so a change in one
                            // parser usually needs the other.
                            folderInfo.setFileCount(decodeBase64(folderObj.optString("file_count")));
                            folderInfo.setLastUpdateTime(decodeBase64(folderObj.optString("last_update_time")));
                            folderInfo.setFolderName(decodeBase64(folderObj.optString("folder_name")));
                            folderInfo.setFolderID(decodeBase64(folderObj.optString("folder_id")));
                            folderInfoList.add(folderInfo);
                        }
                    }
                    groupFileAndFolderInfo.setFolderList(folderInfoList);
                    response.object = groupFileAndFolderInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // For code 101 both lists are set to empty lists, so a caller can read getFileList
                // and getFolderList without null checks.
                GroupFileAndFolderInfo groupFileAndFolderInfo = new GroupFileAndFolderInfo();
                groupFileAndFolderInfo.setFileList(new ArrayList<GroupFileInfo>());
                groupFileAndFolderInfo.setFolderList(new ArrayList<GroupFolderInfo>());
                response.object = groupFileAndFolderInfo;
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 上传文件
	 *
	 * @param file     文件路径
	 * @param folderID 文件夹ID
	 * @param groupID  群ID
	 * @param userID   用户ID
	 * @param fileName 文件名
	 * @param fileSize 文件大小
	 */
	public static Call<String> upGroupFile(String file, String folderID, String groupID, String userID, String fileName,
										   long fileSize, BiConsumer<Call<String>, HHSoftBaseResponse<GroupFileInfo>> consumer,
										   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("folder_id", folderID);
		params.put("group_id", groupID);
		// The long size is sent in decimal, so 2048L goes as "2048". The value is not checked
		// against the real file at this path.
		params.put("file_size", fileSize + "");
		params.put("user_id", userID);
		params.put("file_name", fileName);
		Map<String, String> fileParams = new HashMap<>();
		// The file travels under the key "msggroup", the same key editGroupPhoto uses. The
		// endpoint, not the key, tells the server which kind of upload this is.
		fileParams.put("msggroup", file);
		return requestWithFile("group/addmsggroupfilenew", params, fileParams, (call, response) -> {
            if (100 == response.code) {
                try {
                    GroupFileInfo groupFileInfo = new GroupFileInfo();
                    JSONObject dataObj = new JSONObject(response.result);
                    // The upload reply uses "download_url", while the list parsers read
                    // "down_load_url". Only three fields are filled, so a GroupFileInfo built here
                    // lacks name, size and uploader until the list is reloaded.
                    groupFileInfo.setDownLoadUrl(decodeBase64(dataObj.optString("download_url")));
                    groupFileInfo.setFileID(decodeBase64(dataObj.optString("file_id")));
                    groupFileInfo.setExtImg(decodeBase64(dataObj.optString("ext_img")));
                    response.object = groupFileInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            // Codes other than 100 reach the consumer with response.object untouched; there is no
            // 101 branch because this call yields a single object, not a list.
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 添加文件夹网络请求
	 *
	 * @param groupID    群ID
	 * @param userID     用户ID
	 * @param folderName 文件夹名称
	 */
	public static Call<String> addGroupFolder(String groupID, String userID, String folderName,
											  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("user_id", userID);
		params.put("folder_name", folderName);
		// No parsing is done, so the new folder's ID is not extracted. Callers that need it must
		// reload with groupFolderList or getGroupFileAndFolder.
		return request("group/addmsggroupfolder", params, consumer, errorConsumer);
	}

	/**
	 * 文件夹重命名
	 *
	 * @param folderName 文件夹名称
	 * @param groupID    群ID
	 * @param userID     用户ID
	 * @param folderID   文件夹ID
	 */
	public static Call<String> renameFolder(String folderName, String groupID, String userID, String folderID,
											BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("folder_name", folderName);
		params.put("group_id", groupID);
		params.put("user_id", userID);
		params.put("folder_id", folderID);
		// All four fields are required by the server as sent here. folderName goes unmodified, so
		// trimming or empty-name checks belong to the caller.
		return request("group/updatemsggroupfolder", params, consumer, errorConsumer);
	}

	/**
	 * 删除文件夹
	 *
	 * @param userID   用户ID
	 * @param folderID 文件夹ID
	 */
	public static Call<String> delFolder(String userID, String folderID,
										 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
										 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("folder_id", folderID);
		// Sends only user and folder IDs. This client does not parse or show what becomes of the
		// files inside the folder.
		return request("group/deletemsggroupfolder", params, consumer, errorConsumer);
	}

	/**
	 * 移动文件到文件夹
	 *
	 * @param folderID 文件夹ID
	 * @param userID   用户ID
	 * @param fileID   文件ID
	 */
	public static Call<String> removeToFolder(String folderID, String userID, String fileID,
											  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("folder_id", folderID);
		params.put("user_id", userID);
		params.put("file_id", fileID);
		// Despite the "remove" name, this calls the move endpoint, putting fileID into folderID.
		return request("group/movemsggroupfile", params, consumer, errorConsumer);
	}

	/**
	 * 群文件列表网络请求
	 *
	 * @param keyWord  关键字
	 * @param folderID 文件夹ID
	 * @param userID   用户ID
	 * @param page     当前页码
	 * @param groupID  群ID
	 */
	public static Call<String> groupFileList(String keyWord, String folderID, String userID, int page,
											 String groupID,
											 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		// keyWord and folderID are sent as given, even when empty. An empty key word then reaches
		// the server as an empty field, not as a missing one.
		params.put("key_word", keyWord);
		params.put("folder_id", folderID);
		params.put("user_id", userID);
		params.put("page_size", "15");
		params.put("page", page + "");
		params.put("group_id", groupID);
		return request("group/msggroupfilelist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<GroupFileInfo> fileList = new ArrayList<GroupFileInfo>();
                    // The result here is a bare array of files, not the object with two arrays
                    // that getGroupFileAndFolder reads.
                    JSONArray fileArray = new JSONArray(response.result);
                    if (fileArray.length() > 0) {
                        for (int i = 0; i < fileArray.length(); i++) {
                            JSONObject fileObj = fileArray.optJSONObject(i);
                            GroupFileInfo fileInfo = new GroupFileInfo();
                            //通过字段获取值
                            fileInfo.setExtImg(decodeBase64(fileObj.optString("ext_img")));
                            fileInfo.setDownLoadUrl(decodeBase64(fileObj.optString("down_load_url")));
                            fileInfo.setGroupID(decodeBase64(fileObj.optString("group_id")));
                            fileInfo.setFileSize(decodeBase64(fileObj.optString("file_size")));
                            fileInfo.setDownLoadTimes(decodeBase64(fileObj.optString("down_load_times")));
                            fileInfo.setUserID(decodeBase64(fileObj.optString("user_id")));
                            fileInfo.setUploadTime(decodeBase64(fileObj.optString("upload_time")));
                            fileInfo.setFileName(decodeBase64(fileObj.optString("file_name")));
                            fileInfo.setFileID(decodeBase64(fileObj.optString("file_id")));
                            fileInfo.setUserName(decodeBase64(fileObj.optString("user_name")));
                            fileList.add(fileInfo);
                        }
                    }
                    response.object = fileList;
                } catch (Exception e) {
                    // This catch only prints the trace and leaves response.code unchanged. A
                    // result that cannot be parsed therefore reaches the consumer with code 100
                    // and no list assigned by this lambda, so callers should not assume a non-null
                    // object.
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                // Code 101 yields an empty list, the same as an empty array at code 100.
                response.object = new ArrayList<GroupFileInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 群文件夹列表网络请求
	 *
	 * @param groupID 群ID
	 */
	public static Call<String> groupFolderList(String groupID, BiConsumer<Call<String>, HHSoftBaseResponse<List<GroupFolderInfo>>> consumer,
											   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		// Only group_id is sent, so the whole folder list comes back in one reply with no paging.
		return request("group/msggroupfolderlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<GroupFolderInfo> groupFolderList = new ArrayList<GroupFolderInfo>();
                    JSONArray groupFolderArray = new JSONArray(response.result);
                    if (groupFolderArray.length() > 0) {
                        for (int i = 0; i < groupFolderArray.length(); i++) {
                            JSONObject folderObj = groupFolderArray.optJSONObject(i);
                            GroupFolderInfo folderInfo = new GroupFolderInfo();
                            //获取数据
                            folderInfo.setFileCount(decodeBase64(folderObj.optString("file_count")));
                            folderInfo.setLastUpdateTime(decodeBase64(folderObj.optString("last_update_time")));
                            folderInfo.setFolderName(decodeBase64(folderObj.optString("folder_name")));
                            folderInfo.setFolderID(decodeBase64(folderObj.optString("folder_id")));
                            groupFolderList.add(folderInfo);
                        }
                    }
                    response.object = groupFolderList;
                } catch (Exception e) {
                    // As in groupFileList, the catch keeps the original code. A failed parse at
                    // code 100 reaches the consumer without response.object having been set here.
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<GroupFolderInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 获得社群信息
	 */
	public static Call<String> groupInfo(Context context, String userID, String groupID,
										 BiConsumer<Call<String>, HHSoftBaseResponse<GroupInfo>> consumer,
										 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("group_id", groupID);
		// Location is read from LocationUtils with the given context at request time. It is sent
		// under the keys "lat" and "lng", while groupMemberNotInGroup and contactGroupList use
		// "la" and "lo" for the same values.
		params.put("lat", LocationUtils.getLa(context));
		params.put("lng", LocationUtils.getLo(context));
		return request("group/msggroup", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    GroupInfo groupInfo = new GroupInfo();
                    JSONObject obj = new JSONObject(response.result);
                    // Flags such as is_all_gag and is_publish stay as decoded strings, not
                    // booleans. Their encoding is whatever the server sends, so comparisons belong
                    // to callers.
                    groupInfo.setIsAllGag(decodeBase64(obj.optString("is_all_gag")));
                    groupInfo.setIsShowUserPhone(decodeBase64(obj.optString("is_show_user_phone")));
                    groupInfo.setIsNeedRealNameAuth(decodeBase64(obj.optString("is_need_real_name_auth")));
                    groupInfo.setJoinPrice(decodeBase64(obj.optString("join_price")));
                    groupInfo.setJoinType(decodeBase64(obj.optString("join_type")));
                    groupInfo.setGroupDesc(decodeBase64(obj.optString("group_desc")));
                    groupInfo.setAddress(decodeBase64(obj.optString("address")));
                    groupInfo.setGroupHost(decodeBase64(obj.optString("group_host")));
                    groupInfo.setSex(decodeBase64(obj.optString("sex")));
                    groupInfo.setGroupName(decodeBase64(obj.optString("group_name")));
                    groupInfo.setGroupID(decodeBase64(obj.optString("group_id")));
                    groupInfo.setDistance(decodeBase64(obj.optString("distance")));
                    groupInfo.setIsPublish(decodeBase64(obj.optString("is_publish")));
                    groupInfo.setIsSpecial(decodeBase64(obj.optString("is_special")));
                    groupInfo.setGroupHostNickName(decodeBase64(obj.optString("group_host_nick_name")));
                    groupInfo.setMemberNum(decodeBase64(obj.optString("member_num")));
                    groupInfo.setGroupHostID(decodeBase64(obj.optString("group_host_id")));
                    groupInfo.setAddTime(decodeBase64(obj.optString("add_time")));
                    groupInfo.setMemberDuty(decodeBase64(obj.optString("member_duty")));
                    groupInfo.setIsCertificate(decodeBase64(obj.optString("is_certificate")));
                    groupInfo.setRemarks(decodeBase64(obj.optString("remarks")));
                    groupInfo.setOperHuaxinCode(decodeBase64(obj.optString("oper_huaxin_code")));
                    groupInfo.setPositionName(decodeBase64(obj.optString("position_name")));
                    //开始记录集合JSON
                    List<GroupMemberInfo> memberInfoList = new ArrayList<GroupMemberInfo>();
                    // The embedded member preview reads the nickname from "user_name". The full
                    // member list reads "nick_name", so the two sources must not be swapped.
                    JSONArray memberArray = obj.optJSONArray("member");
                    if (memberArray.length() > 0) {
                        for (int i = 0; i < memberArray.length(); i++) {
                            JSONObject memberObj = memberArray.optJSONObject(i);
                            GroupMemberInfo memberInfo = new GroupMemberInfo();
                            memberInfo.setUserID(decodeBase64(memberObj.optString("user_id")));
                            memberInfo.setLoginName(decodeBase64(memberObj.optString("login_name")));
                            memberInfo.setNickName(decodeBase64(memberObj.optString("user_name")));
                            memberInfo.setUserDuty(decodeBase64(memberObj.optString("user_duty")));
                            memberInfo.setSex(decodeBase64(memberObj.optString("sex")));
                            memberInfoList.add(memberInfo);
                        }
                    }
                    groupInfo.setMemberInfos(memberInfoList);
                    //开始图集集合数据解析
                    List<GalleryInfo> groupAlbumInfo = new ArrayList<GalleryInfo>();
                    // Album thumbnails here carry no gallery ID, so these items can be shown but
                    // not used for delete calls.
                    JSONArray albumArray = obj.optJSONArray("group_album");
                    if (albumArray.length() > 0) {
                        for (int i = 0; i < albumArray.length(); i++) {
                            //填充model
                            GalleryInfo changeGalleryInfo = new GalleryInfo();
                            JSONObject albumObj = albumArray.optJSONObject(i);
                            //进行数据填充
                            changeGalleryInfo.setThumbImg(decodeBase64(albumObj.optString("thumb_img")));
                            changeGalleryInfo.setBigImg(decodeBase64(albumObj.optString("big_img")));
                            changeGalleryInfo.setSourceImg(decodeBase64(albumObj.optString("source_img")));
                            groupAlbumInfo.add(changeGalleryInfo);
                        }
                    }
                    groupInfo.setAlbumInfos(groupAlbumInfo);
                    // 开始解析社群附近商家数据
                    List<GalleryInfo> groupMerchantInfo = new ArrayList<>();
                    // Nearby merchants reuse GalleryInfo with only ThumbImg set, taken from
                    // "main_merchant_img". Other GalleryInfo fields are left empty for these
                    // entries.
                    JSONArray arrayMerchant = obj.optJSONArray("nearby_merchant");
                    if (arrayMerchant.length() > 0) {
                        for (int i = 0; i < arrayMerchant.length(); i++) {
                            // 填充model
                            GalleryInfo changeGalleryInfo = new GalleryInfo();
                            JSONObject merchantObj = arrayMerchant.optJSONObject(i);
                            // 进行数据填充
                            changeGalleryInfo.setThumbImg(decodeBase64(merchantObj.optString("main_merchant_img")));
                            groupMerchantInfo.add(changeGalleryInfo);
                        }
                    }
                    groupInfo.setMerchantInfos(groupMerchantInfo);
                    // The object is stored only after member, album and merchant arrays all parse.
                    // A missing one of them throws through a null length call and ends in code -1
                    // with nothing stored.
                    response.object = groupInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 申请加入社群
	 */
	public static Call<String> addGroup(String userID, String groupID, String applyVerifyMsg,
										String payPwd,
										BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
										BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("group_id", groupID);
		params.put("apply_verify_msg", applyVerifyMsg);
		// The branch depends only on whether payPwd is empty. A null or "" password means a free
		// application with join_type "1"; any other value means a paid one with join_type "2".
		if (!TextUtils.isEmpty(payPwd)) {
			//这是需要支付费用的申请
			params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
			params.put("join_type", "2");
		} else {
			//这是不需要支付的申请
			params.put("pay_pwd", "");
			params.put("join_type", "1");
		}
		return request("group/applyjoingroup", params, consumer, errorConsumer);
	}

	/**
	 * 设置是否显示群成员手机号
	 *
	 * @param userID          用户ID
	 * @param groupID         群ID
	 * @param isShowUserPhone 是否显示群成员手机号（true传0，false传1）
	 */
	public static Call<String> showUserPhone(String userID, String groupID, boolean isShowUserPhone,
											 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("group_id", groupID);
		params.put("is_show_user_phone", isShowUserPhone ? "0" : "1");
		return request("group/editgroupisshowuserphone", params, consumer, errorConsumer);
	}

	/**
	 * 社群成员修改备注
	 *
	 * @param groupID 群ID
	 * @param audit   操作人
	 * @param puser   被操作人
	 * @param remarks 备注信息
	 */
	public static Call<String> updateMemberRemark(String groupID, String audit, String puser, String remarks,
												  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		// "auser_id" carries the acting user and "puser_id" the user acted on. The same pair of
		// keys is used by the gag, job, duty, kick and audit methods below.
		params.put("auser_id", audit);
		params.put("puser_id", puser);
		params.put("remarks", remarks);
		return request("group/msggroupmembersetremarks", params, consumer, errorConsumer);
	}

	/**
	 * 社群成员禁言
	 *
	 * @param groupID 群ID
	 * @param auser   操作者
	 * @param puser   被操作者
	 * @param gagType 禁言类型
	 * @param gapTime 禁言时长
	 */
	public static Call<String> setGapTime(String groupID, String auser, String puser, String gagType, String gapTime,
										  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
										  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("auser_id", auser);
		params.put("puser_id", puser);
		// gagType is sent under "is_gag" and gapTime under "gag_time", both unchanged. Their
		// formats are set by the caller and the server, not checked here.
		params.put("is_gag", gagType);
		params.put("gag_time", gapTime);
		return request("group/msggroupmembersetgag", params, consumer, errorConsumer);
	}

	/**
	 * 社群成员职务设置
	 *
	 * @param auser      操作人
	 * @param puser      被操作人
	 * @param groupID    群ID
	 * @param positionID 职务ID
	 */
	public static Call<String> updateMemberJob(String auser, String puser, String groupID, String positionID,
											   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("auser_id", auser);
		params.put("puser_id", puser);
		params.put("group_id", groupID);
		params.put("position_id", positionID);
		// One endpoint both assigns and cancels a position. The choice is made server-side from
		// the given positionID, not by a flag from this method.
		return request("group/memberpositionallotorcancel", params, consumer, errorConsumer);
	}

	/**
	 * 社群成员职务设置（设置副群主）
	 *
	 * @param groupID  群ID
	 * @param auser    操作人
	 * @param puser    被操作人
	 * @param userDuty 成员身份
	 */
	public static Call<String> setViceHost(String groupID, String auser, String puser, String userDuty,
										   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
										   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("auser_id", auser);
		params.put("puser_id", puser);
		params.put("user_duty", userDuty);
		// userDuty is sent as given; this method does not check that the caller may grant it.
		return request("group/msggroupmembersetuserduty", params, consumer, errorConsumer);
	}

	/**
	 * 查看社群成员资料信息
	 *
	 * @param auser   操作人
	 * @param puser   被查看人
	 * @param groupID 群ID
	 */
	public static Call<String> groupMemberInfo(Context context, String auser, String puser, String groupID,
											   BiConsumer<Call<String>, HHSoftBaseResponse<GroupMemberInfo>> consumer,
											   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("auser_id", auser);
		params.put("lat", LocationUtils.getLa(context));
		params.put("lng", LocationUtils.getLo(context));
		params.put("puser_id", puser);
		params.put("group_id", groupID);
		// Parses one member profile. The nickname comes from "user_name" and remarks from
		// "group_remarks", and auser_duty gives the viewer's own role alongside the viewed
		// member's user_duty.
		return request("group/groupmerberinfo", params, (call, response) -> {
			if (100 == response.code) {
				try {
					JSONObject obj = new JSONObject(response.result);
					GroupMemberInfo memberInfo = new GroupMemberInfo();
					memberInfo.setGradeID(decodeBase64(obj.optString("grade_id")));
					memberInfo.setAttentionCount(decodeBase64(obj.optString("attention_count")));
					memberInfo.setFansCount(decodeBase64(obj.optString("fans_count")));
					memberInfo.setRemarks(decodeBase64(obj.optString("group_remarks")));
					memberInfo.setIsGag(decodeBase64(obj.optString("is_gag")));
					memberInfo.setAuserDuty(decodeBase64(obj.optString("auser_duty")));
					memberInfo.setLastLoginTime(decodeBase64(obj.optString("last_login")));
					memberInfo.setUserDutyStr(decodeBase64(obj.optString("user_duty_str")));
					memberInfo.setUserDuty(decodeBase64(obj.optString("user_duty")));
					memberInfo.setPositionName(decodeBase64(obj.optString("position_name")));
					memberInfo.setIsFollow(decodeBase64(obj.optString("is_follow")));
					memberInfo.setDistance(decodeBase64(obj.optString("distance")));
					memberInfo.setUserCertificateState(decodeBase64(obj.optString("user_certificate_state")));
					// Image, signature, age and distance are all decoded strings. Distance is
					// computed by the server from the lat and lng sent above, so stale location
					// data gives stale distances.
					memberInfo.setUserImg(decodeBase64(obj.optString("user_image")));
					memberInfo.setSignature(decodeBase64(obj.optString("signature")));
					memberInfo.setAge(decodeBase64(obj.optString("age")));
					memberInfo.setSex(decodeBase64(obj.optString("sex")));
					memberInfo.setLoginName(decodeBase64(obj.optString("login_name")));
					memberInfo.setNickName(decodeBase64(obj.optString("user_name")));
					memberInfo.setUserID(decodeBase64(obj.optString("user_id")));
					response.object = memberInfo;
				} catch (Exception e) {
					e.printStackTrace();
					response.code = -1;
				}
			}
			consumer.accept(call, response);
		}, errorConsumer);
	}

	/**
	 * 获得活动群资料
	 *
	 * @param userID  用户ID
	 * @param groupID 群ID
	 */
	public static Call<String> getDiscussGroupInfo(Context context, String userID, String groupID,
												   BiConsumer<Call<String>, HHSoftBaseResponse<GroupInfo>> consumer,
												   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("group_id", groupID);
		params.put("lat", LocationUtils.getLa(context));
		params.put("lng", LocationUtils.getLo(context));
		// Uses the same field list and the same three nested arrays as groupInfo, but against the
		// discussgroup endpoint. A change to one parser usually needs the same change in the other
		// so both return matching GroupInfo objects.
		return request("group/discussgroup", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    GroupInfo groupInfo = new GroupInfo();
                    JSONObject obj = new JSONObject(response.result);
                    groupInfo.setIsAllGag(decodeBase64(obj.optString("is_all_gag")));
                    groupInfo.setIsShowUserPhone(decodeBase64(obj.optString("is_show_user_phone")));
                    groupInfo.setIsNeedRealNameAuth(decodeBase64(obj.optString("is_need_real_name_auth")));
                    groupInfo.setJoinPrice(decodeBase64(obj.optString("join_price")));
                    groupInfo.setJoinType(decodeBase64(obj.optString("join_type")));
                    groupInfo.setGroupDesc(decodeBase64(obj.optString("group_desc")));
                    groupInfo.setAddress(decodeBase64(obj.optString("address")));
                    groupInfo.setGroupHost(decodeBase64(obj.optString("group_host")));
                    groupInfo.setSex(decodeBase64(obj.optString("sex")));
                    groupInfo.setGroupName(decodeBase64(obj.optString("group_name")));
                    groupInfo.setGroupID(decodeBase64(obj.optString("group_id")));
                    groupInfo.setDistance(decodeBase64(obj.optString("distance")));
                    groupInfo.setIsPublish(decodeBase64(obj.optString("is_publish")));
                    groupInfo.setIsSpecial(decodeBase64(obj.optString("is_special")));
                    groupInfo.setGroupHostNickName(decodeBase64(obj.optString("group_host_nick_name")));
                    groupInfo.setMemberNum(decodeBase64(obj.optString("member_num")));
                    groupInfo.setGroupHostID(decodeBase64(obj.optString("group_host_id")));
                    groupInfo.setAddTime(decodeBase64(obj.optString("add_time")));
                    groupInfo.setMemberDuty(decodeBase64(obj.optString("member_duty")));
                    groupInfo.setIsCertificate(decodeBase64(obj.optString("is_certificate")));
                    groupInfo.setRemarks(decodeBase64(obj.optString("remarks")));
                    groupInfo.setOperHuaxinCode(decodeBase64(obj.optString("oper_huaxin_code")));
                    groupInfo.setPositionName(decodeBase64(obj.optString("position_name")));
                    //开始记录集合JSON
                    List<GroupMemberInfo> memberInfoList = new ArrayList<>();
                    // As in groupInfo, a missing "member", "group_album" or "nearby_merchant"
                    // array throws on the length call and sets code -1.
                    JSONArray memberArray = obj.optJSONArray("member");
                    if (memberArray.length() > 0) {
                        for (int i = 0; i < memberArray.length(); i++) {
                            JSONObject memberObj = memberArray.optJSONObject(i);
                            GroupMemberInfo memberInfo = new GroupMemberInfo();
                            memberInfo.setUserID(decodeBase64(memberObj.optString("user_id")));
                            memberInfo.setLoginName(decodeBase64(memberObj.optString("login_name")));
                            memberInfo.setNickName(decodeBase64(memberObj.optString("user_name")));
                            memberInfo.setUserDuty(decodeBase64(memberObj.optString("user_duty")));
                            memberInfo.setSex(decodeBase64(memberObj.optString("sex")));
                            memberInfoList.add(memberInfo);
                        }
                    }
                    groupInfo.setMemberInfos(memberInfoList);
                    //开始图集集合数据解析
                    List<GalleryInfo> groupAlbumInfo = new ArrayList<>();
                    JSONArray albumArray = obj.optJSONArray("group_album");
                    if (albumArray.length() > 0) {
                        for (int i = 0; i < albumArray.length(); i++) {
                            //填充model
                            GalleryInfo changeGalleryInfo = new GalleryInfo();
                            JSONObject albumObj = albumArray.optJSONObject(i);
                            //进行数据填充
                            changeGalleryInfo.setThumbImg(decodeBase64(albumObj.optString("thumb_img")));
                            changeGalleryInfo.setBigImg(decodeBase64(albumObj.optString("big_img")));
                            changeGalleryInfo.setSourceImg(decodeBase64(albumObj.optString("source_img")));
                            groupAlbumInfo.add(changeGalleryInfo);
                        }
                    }
                    groupInfo.setAlbumInfos(groupAlbumInfo);
                    // 开始解析社群附近商家数据
                    List<GalleryInfo> groupMerchantInfo = new ArrayList<>();
                    JSONArray arrayMerchant = obj.optJSONArray("nearby_merchant");
                    if (arrayMerchant.length() > 0) {
                        for (int i = 0; i < arrayMerchant.length(); i++) {
                            // 填充model
                            GalleryInfo changeGalleryInfo = new GalleryInfo();
                            JSONObject merchantObj = arrayMerchant.optJSONObject(i);
                            // 进行数据填充
                            changeGalleryInfo.setThumbImg(decodeBase64(merchantObj.optString("main_merchant_img")));
                            groupMerchantInfo.add(changeGalleryInfo);
                        }
                    }
                    groupInfo.setMerchantInfos(groupMerchantInfo);
                    response.object = groupInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 从活动组删除成员
	 *
	 * @param msgGroupID 群ID
	 * @param auserID    操作者ID
	 * @param puserId    被操作者ID集合
	 */
	public static Call<String> removeMemberToDiscussGroup(String msgGroupID, String auserID, String puserId,
														  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
														  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> map = new HashMap<>();
		// This endpoint takes the group under "msg_group_id", not "group_id". The same holds for
		// addMemberToDiscussGroup and the customer service calls.
		map.put("msg_group_id", msgGroupID);
		map.put("auser_id", auserID);
		// puserId is one string sent under "puser_ids"; building a list of IDs into it, and its
		// separator, is left to the caller.
		map.put("puser_ids", puserId);
		return request("group/batchremovediscussgroupmember", map, consumer, errorConsumer);
	}

	/**
	 * 返回群成员列表
	 *
	 * @param userID     用户ID
	 * @param pageNum    当前页码
	 * @param groupID    群ID
	 * @param keyWord    关键字
	 * @param sourceType 来源
	 */
	public static Call<String> getAllMemberList(String userID, int pageNum, String groupID, String keyWord, String sourceType,
												BiConsumer<Call<String>, HHSoftBaseResponse<List<GroupMemberInfo>>> consumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("page", pageNum + "");
		// The page size is Integer.MAX_VALUE, sent as "2147483647", so the server is asked for
		// every member on one page whatever pageNum is. groupMemberList calls the same endpoint
		// with a page size of 15.
		params.put("page_size", Integer.MAX_VALUE + "");
		params.put("group_id", groupID);
		params.put("key_word", keyWord);
		params.put("source_type", sourceType);
		return request("group/msggroupmemberlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // The result is an array of members. Each one keeps gag, position and phone
                    // data as decoded strings.
                    JSONArray obj = new JSONArray(response.result);
                    List<GroupMemberInfo> memberInfoList = new ArrayList<>();
                    if (obj.length() > 0) {
                        for (int i = 0; i < obj.length(); i++) {
                            JSONObject memberObj = obj.optJSONObject(i);
                            GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                            groupMemberInfo.setGagTime(decodeBase64(memberObj.optString("gag_time")));
                            groupMemberInfo.setGagStartTime(decodeBase64(memberObj.optString("gag_start_time")));
                            groupMemberInfo.setIsGag(decodeBase64(memberObj.optString("is_gag")));
                            groupMemberInfo.setRemarks(decodeBase64(memberObj.optString("remarks")));
                            groupMemberInfo.setPositionName(decodeBase64(memberObj.optString("position_name")));
                            groupMemberInfo.setPositionID(decodeBase64(memberObj.optString("position_id")));
                            groupMemberInfo.setUserDuty(decodeBase64(memberObj.optString("user_duty")));
                            groupMemberInfo.setLoginName(decodeBase64(memberObj.optString("login_name")));
                            // Full member rows read the nickname from "nick_name". Both "user_id"
                            // and "id" are kept, as UserID and Id, because the server sends them
                            // as separate values.
                            groupMemberInfo.setNickName(decodeBase64(memberObj.optString("nick_name")));
                            groupMemberInfo.setUserID(decodeBase64(memberObj.optString("user_id")));
                            groupMemberInfo.setId(decodeBase64(memberObj.optString("id")));
                            groupMemberInfo.setSex(decodeBase64(memberObj.optString("sex")));
                            groupMemberInfo.setUserphone(decodeBase64(memberObj.optString("user_phone")));
                            groupMemberInfo.setShorthand(decodeBase64(memberObj.optString("shorthand")));
                            memberInfoList.add(groupMemberInfo);
                        }
                    }
                    response.object = memberInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 gives an empty list. The diamond infers ArrayList<Object>, which the
                // raw consumer type accepts.
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 修改社群头像
	 *
	 * @param groupID   群ID
	 * @param imagePath 头像图片路径
	 */
	public static Call<String> editGroupPhoto(String groupID, String imagePath,
											  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		Map<String, String> fileMap = new HashMap<>();
		// The new photo goes under "msggroup" with only group_id as text. The reply is passed
		// through unparsed, so a new photo URL, if any, is not extracted here.
		fileMap.put("msggroup", imagePath);
		return requestWithFile("group/editmsggroupphoto", params, fileMap, consumer, errorConsumer);
	}

	/**
	 * 添加成员到活动组
	 *
	 * @param msgGroupID 群ID
	 * @param auserID    操作者ID
	 * @param puserId    被操作者ID集合
	 */
	public static Call<String> addMemberToDiscussGroup(String msgGroupID, String auserID, String puserId,
													   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
													   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> map = new HashMap<>();
		map.put("msg_group_id", msgGroupID);
		map.put("auser_id", auserID);
		map.put("puser_ids", puserId);
		// Mirrors removeMemberToDiscussGroup with the same three keys, but against the add
		// endpoint.
		return request("group/adddiscussgroupmember", map, consumer, errorConsumer);
	}

	/**
	 * 创建活动群
	 *
	 * @param req 创建参数
	 */
	public static Call<String> createDiscussGroup(DiscussGroupCreateReq req,
												  BiConsumer<Call<String>, HHSoftBaseResponse<String>> consumer,
												  BiConsumer<Call<String>, Throwable> errorConsumer) {
		// req.initParamMap and req.initParamFileMap are each called once, when this method runs.
		// Later changes to req do not affect the request already sent.
		return requestWithFile("group/creatediscussgroup", req.initParamMap(), req.initParamFileMap(), (call, response) -> {
            if (100 == response.code) {
                // As in createGroup, only code 100 replaces response.object with the decoded
                // group_id string.
                response.object = JsonParse.parseFieldWithEecode(response.result, "group_id");
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 查询当前群其他好友
	 *
	 * @param userID    用户ID(登录者userID)
	 * @param nickName  昵称
	 * @param orderType 排序类型
	 * @param groupID   群ID
	 * @param dataType  数据类型
	 */
	public static Call<String> groupMemberNotInGroup(Context context, String userID, String nickName,
													 String orderType, String groupID, String dataType,
													 BiConsumer<Call<String>, HHSoftBaseResponse<List<FriendInfo>>> consumer,
													 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("nick_name", nickName);
		// Location goes under "la" and "lo" here, unlike the "lat" and "lng" keys used by
		// groupInfo.
		params.put("la", LocationUtils.getLa(context));
		params.put("lo", LocationUtils.getLo(context));
		params.put("order_type", orderType);
		params.put("group_id", groupID);
		params.put("data_type", dataType);
		return request("group/getuserlistforgroup", params, (call, response) -> {
            if (100 == response.code) {
                // This lambda has no try/catch. A JSONException from the JSONArray constructor
                // leaves the lambda through BiConsumer.accept, which is declared to throw
                // Exception, and the consumer below is not called on that path.
                List<FriendInfo> userInfoList = new ArrayList<FriendInfo>();
                JSONArray dataArray = new JSONArray(response.result);
                if (dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        FriendInfo userInfo = new FriendInfo();
                        JSONObject dataObj = dataArray.optJSONObject(i);
                        userInfo.setGradeID(decodeBase64(dataObj.optString("grade_id")));
                        userInfo.setIsFollow(decodeBase64(dataObj.optString("is_follow")));
                        userInfo.setLat(decodeBase64(dataObj.optString("la")));
                        userInfo.setLng(decodeBase64(dataObj.optString("lo")));
                        userInfo.setRemarks(decodeBase64(dataObj.optString("remarks")));
                        userInfo.setAge(decodeBase64(dataObj.optString("age")));
                        userInfo.setSignature(decodeBase64(dataObj.optString("signature")));
                        userInfo.setSex(decodeBase64(dataObj.optString("sex")));
                        // The certificate state is stored into IsCertificate, and the user ID is
                        // read from "id" a few lines down, not from "user_id".
                        userInfo.setIsCertificate(decodeBase64(dataObj.optString("user_certificate_state")));
                        userInfo.setDistanceUser(decodeBase64(dataObj.optString("distance")));
                        userInfo.setShorthand(decodeBase64(dataObj.optString("shorthand")));
                        userInfo.setLastLoginTime(decodeBase64(dataObj.optString("last_login_time")));
                        userInfo.setNickName(decodeBase64(dataObj.optString("nick_name")));
                        userInfo.setLoginName(decodeBase64(dataObj.optString("login_name")));
                        userInfo.setUserID(decodeBase64(dataObj.optString("id")));
                        userInfoList.add(userInfo);
                    }
                }
                response.object = userInfoList;
            } else if (101 == response.code) {
                response.object = new ArrayList<FriendInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 群成员列表
	 *
	 * @param userID     用户ID
	 * @param pageNum    当前页
	 * @param groupID    群ID
	 * @param keyWord    关键字
	 * @param sourceType 来源
	 */
	public static Call<String> groupMemberList(String userID, int pageNum, String groupID, String keyWord, String sourceType,
											   BiConsumer<Call<String>, HHSoftBaseResponse<List<GroupMemberInfo>>> consumer,
											   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("page", pageNum + "");
		// Same endpoint and parameters as getAllMemberList, but with 15 members per page. Callers
		// page through results with pageNum instead of getting all members at once.
		params.put("page_size", "15");
		params.put("group_id", groupID);
		params.put("key_word", keyWord);
		params.put("source_type", sourceType);
		return request("group/msggroupmemberlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<GroupMemberInfo> memberInfoList = new ArrayList<GroupMemberInfo>();
                    JSONArray itemArray = new JSONArray(response.result);
                    if (itemArray.length() > 0) {
                        for (int i = 0; i < itemArray.length(); i++) {
                            JSONObject itemObj = itemArray.optJSONObject(i);
                            GroupMemberInfo memberInfo = new GroupMemberInfo();
                            // The field mapping matches getAllMemberList key for key, so rows from
                            // either method can share one adapter.
                            memberInfo.setGagTime(decodeBase64(itemObj.optString("gag_time")));
                            memberInfo.setGagStartTime(decodeBase64(itemObj.optString("gag_start_time")));
                            memberInfo.setIsGag(decodeBase64(itemObj.optString("is_gag")));
                            memberInfo.setRemarks(decodeBase64(itemObj.optString("remarks")));
                            memberInfo.setPositionName(decodeBase64(itemObj.optString("position_name")));
                            memberInfo.setPositionID(decodeBase64(itemObj.optString("position_id")));
                            memberInfo.setUserDuty(decodeBase64(itemObj.optString("user_duty")));
                            memberInfo.setLoginName(decodeBase64(itemObj.optString("login_name")));
                            memberInfo.setNickName(decodeBase64(itemObj.optString("nick_name")));
                            memberInfo.setUserID(decodeBase64(itemObj.optString("user_id")));
                            memberInfo.setId(decodeBase64(itemObj.optString("id")));
                            memberInfo.setSex(decodeBase64(itemObj.optString("sex")));
                            memberInfo.setUserphone(decodeBase64(itemObj.optString("user_phone")));
                            memberInfo.setShorthand(decodeBase64(itemObj.optString("shorthand")));
                            memberInfoList.add(memberInfo);
                        }
                    }
                    response.object = memberInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 stores an empty typed list, so the end of paging can be detected by an
                // empty page.
                response.object = new ArrayList<GroupMemberInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 查看社群禁言时长
	 *
	 * @param groupID 社群ID
	 * @param userID  登录者ID
	 */
	public static Call<String> groupMemberGapInfo(String groupID, String userID,
												  BiConsumer<Call<String>, HHSoftBaseResponse<GroupGagInfo>> consumer,
												  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("user_id", userID);
		// Returns one gag record for the user in the group: the user's duty, gag type, gag time
		// and start time, all as decoded strings.
		return request("group/msggroupmembergag", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // GroupGagInfo comes from the smack model package, so the parsed value can be
                    // used by code outside this module.
                    JSONObject obj = new JSONObject(response.result);
                    GroupGagInfo groupGagInfo = new GroupGagInfo();
                    groupGagInfo.setUserDuty(decodeBase64(obj.optString("user_duty")));
                    groupGagInfo.setGagType(decodeBase64(obj.optString("gag_type")));
                    groupGagInfo.setGagTime(decodeBase64(obj.optString("gag_time")));
                    groupGagInfo.setGagStartTime(decodeBase64(obj.optString("gag_start_time")));
                    response.object = groupGagInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 我的社群和附近社群列表
	 *
	 * @param userID       用户ID
	 * @param key_id       筛选项的第一个属性id（群分类id或城市ID）
	 * @param pageno       当前页码
	 * @param groupName    群名称
	 * @param type         类型
	 * @param groupClassID 群分类ID
	 */
	public static Call<String> contactGroupList(Context context, String userID, String key_id, int pageno, String groupName, String groupClassID, int type,
												BiConsumer<Call<String>, HHSoftBaseResponse<List<GroupInfo>>> consumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		// key_id is sent as given; per its parameter doc it carries either a group class ID or a
		// city ID, depending on the filter the caller chose.
		params.put("key_id", key_id);
		params.put("page_size", "15");
		params.put("page", pageno + "");
		params.put("la", LocationUtils.getLa(context));
		params.put("lo", LocationUtils.getLo(context));
		params.put("group_name", groupName);
		params.put("group_class_id", groupClassID);
		// type is sent as the decimal of the int, so 1 goes as "1". Its meaning is fixed by the
		// server.
		params.put("type", type + "");
		return request("group/nearmsggroupslist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<GroupInfo> groupInfoList = new ArrayList<>();
                    JSONArray dataArray = new JSONArray(response.result);
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.optJSONObject(i);
                            GroupInfo groupInfo = new GroupInfo();
                            groupInfo.setLat(decodeBase64(dataObj.optString("la")));
                            groupInfo.setLng(decodeBase64(dataObj.optString("lo")));
                            groupInfo.setMemberDuty(decodeBase64(dataObj.optString("member_duty")));
                            // Remarks come from "msg_remarks" in this list, while groupInfo reads
                            // "remarks". Coordinates are read back from "la" and "lo".
                            groupInfo.setRemarks(decodeBase64(dataObj.optString("msg_remarks")));
                            groupInfo.setIsPublish(decodeBase64(dataObj.optString("is_publish")));
                            groupInfo.setPositionName(decodeBase64(dataObj.optString("position_name")));
                            groupInfo.setIsCertificate(decodeBase64(dataObj.optString("is_certificate")));
                            groupInfo.setDistance(decodeBase64(dataObj.optString("distance")));
                            groupInfo.setGroupDesc(decodeBase64(dataObj.optString("group_desc")));
                            groupInfo.setGroupHost(decodeBase64(dataObj.optString("group_host")));
                            groupInfo.setAddress(decodeBase64(dataObj.optString("address")));
                            groupInfo.setGroupName(decodeBase64(dataObj.optString("group_name")));
                            groupInfo.setGroupID(decodeBase64(dataObj.optString("group_id")));
                            // Only this list parser reads is_set_join_price. GroupInfo objects
                            // from groupInfo leave IsSetJoinPrice unset.
                            groupInfo.setIsSetJoinPrice(decodeBase64(dataObj.optString("is_set_join_price")));
                            groupInfoList.add(groupInfo);
                        }
                    }
                    response.object = groupInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 gives an empty list; a parse failure gives code -1.
                response.object = new ArrayList<GroupInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 发送社群客服
	 */
	public static Call<String> sendGroupServiceMsg(String msgGroupID, String keyWord,
												   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("key_word", keyWord);
		params.put("msg_group_id", msgGroupID);
		// The group goes under "msg_group_id". The reply is passed on unparsed, so any answer text
		// must be read by the caller from the raw response.
		return request("group/msggroupcustomservice", params, consumer, errorConsumer);
	}

	/**
	 * 同意或拒绝社群邀请
	 *
	 * @param groupID       群ID
	 * @param userID        用户ID
	 * @param auditType     审核类型
	 * @param noPassReason  审核不通过原因
	 */
	public static Call<String> dealGroupInvite(String groupID, String userID, String auditType, String noPassReason,
											   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("msg_group_id", groupID);
		params.put("user_id", userID);
		params.put("audit_type", auditType);
		// noPassReason is sent even when the invitation is accepted; an empty or null value still
		// fills the "nopass_reason" key.
		params.put("nopass_reason", noPassReason);
		return request("group/groupinvitationagreeorrefuse", params, consumer, errorConsumer);
	}

	/**
	 * 社群邀请列表
	 *
	 * @param userID 用户ID
	 */
	public static Call<String> groupInvite(String userID,
										   BiConsumer<Call<String>, HHSoftBaseResponse<List<GroupInviteInfo>>> consumer,
										   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("page", "1");
		// With page "1" and an Integer.MAX_VALUE page size, one request asks for the whole
		// invitation list, so no paging state is kept by callers.
		params.put("page_size", Integer.MAX_VALUE + "");// 一次性拿完
		params.put("user_id", userID);
		return request("group/msggroupmemberinvitationlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray obj = new JSONArray(response.result);
                    List<GroupInviteInfo> datas = new ArrayList<GroupInviteInfo>();
                    if (obj.length() > 0) {
                        for (int i = 0; i < obj.length(); i++) {
                            JSONObject dataObj = obj.optJSONObject(i);
                            GroupInviteInfo info = new GroupInviteInfo();
                            info.setSex(decodeBase64(dataObj.optString("sex")));
                            info.setInvitationID(decodeBase64(dataObj.optString("invitation_id")));
                            info.setMsgGroupID(decodeBase64(dataObj.optString("msg_group_id")));
                            info.setMsgGroupName(decodeBase64(dataObj.optString("msg_group_name")));
                            info.setInvitationTime(decodeBase64(dataObj.optString("invitation_time")));
                            info.setInvitationUserName(decodeBase64(dataObj.optString("invitation_user_name")));
                            info.setInvitationUserID(decodeBase64(dataObj.optString("invitation_user_id")));
                            info.setInvitationHuaxinCode(decodeBase64(dataObj.optString("invitation_huaxin_code")));
                            // Each invitation carries the inviter's name, ID and code and the
                            // group's ID and name, all as decoded strings.
                            info.setContent(decodeBase64(dataObj.optString("content")));
                            // Shown as pending invitations, as the stored list holds them.
                            info.setRequestType(23);
                            info.setDealState(2);
                            datas.add(info);
                        }
                    }
                    response.object = datas;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<GroupInviteInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 处理社群申请
	 *
	 * @param operate    操作者ID
	 * @param applyUser  被操作者ID
	 * @param groupID    群ID
	 * @param auditType  审核类型
	 * @param noPassType 审核不通过原因
	 */
	public static Call<String> dealGroupRequest(String operate, String applyUser, String groupID, String auditType, String noPassType,
												BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("auser_id", operate);
		params.put("puser_id", applyUser);
		params.put("group_id", groupID);
		params.put("audit_type", auditType);
		// The reason goes under "nopass_reason", the same key dealGroupInvite uses. The audit type
		// decides whether the server uses it.
		params.put("nopass_reason", noPassType);
		return request("group/msggroupmemberaudit", params, consumer, errorConsumer);
	}

	/**
	 * 社群申请列表
	 *
	 * @param userID 当前登录用户ID
	 */
	public static Call<String> requestList(String userID,
										   BiConsumer<Call<String>, HHSoftBaseResponse<List<GroupRequestInfo>>> consumer,
										   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("page", "1");
		// As with groupInvite, page "1" with the maximum page size fetches all pending
		// applications in one reply.
		params.put("page_size", Integer.MAX_VALUE + "");//一次性拿完
		params.put("user_id", userID);
		return request("group/getnotauditmsggroupmemberlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray datasArray = new JSONArray(response.result);
                    List<GroupRequestInfo> datas = new ArrayList<GroupRequestInfo>();
                    if (datasArray.length() > 0) {
                        for (int i = 0; i < datasArray.length(); i++) {
                            JSONObject obj = datasArray.optJSONObject(i);
                            GroupRequestInfo info = new GroupRequestInfo();
                            // The row's own "id" is kept apart from user_id and group_id; both IDs
                            // are needed to answer the application with dealGroupRequest.
                            info.setID(decodeBase64(obj.optString("id")));
                            info.setUserID(decodeBase64(obj.optString("user_id")));
                            info.setNickName(decodeBase64(obj.optString("nick_name")));
                            info.setLoginName(decodeBase64(obj.optString("login_name")));
                            info.setGroupID(decodeBase64(obj.optString("group_id")));
                            info.setGroupName(decodeBase64(obj.optString("group_name")));
                            info.setApplyTime(decodeBase64(obj.optString("apply_time")));
                            info.setApplyVerifyMsg(decodeBase64(obj.optString("apply_verify_msg")));
                            datas.add(info);
                        }
                    }
                    response.object = datas;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<GroupRequestInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 解散社群
	 *
	 * @param groupID 群ID
	 * @param userID  群主ID
	 */
	public static Call<String> dissolveGroup(String groupID, String userID,
											 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("user_id", userID);
		// Only group and user IDs are sent; permission to dissolve is checked by the server, not
		// here.
		return request("group/delmsggroup", params, consumer, errorConsumer);
	}

	/**
	 * 踢人
	 *
	 * @param groupID 群ID
	 * @param auser   群主ID
	 * @param puser   被踢人ID
	 */
	public static Call<String> removeGroupMember(String groupID, String auser, String puser,
												 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("auser_id", auser);
		params.put("puser_id", puser);
		// Removes a single member by ID; for several members at once only the discussion group
		// batch endpoint takes a list.
		return request("group/removemsggroupmember", params, consumer, errorConsumer);
	}

	/**
	 * 全员禁言
	 *
	 * @param userId    用户ID
	 * @param groupID   群ID
	 * @param isAllGap 禁言类型
	 */
	public static Call<String> groupMemberBanned(String userId, String groupID, String isAllGap,
												 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("group_id", groupID);
		// isAllGap is sent unchanged under "is_all_gag". Its string values are fixed by the
		// server, and groupInfo reads the current state back under the same key.
		params.put("is_all_gag", isAllGap);
		return request("group/msggroupsetallgag", params, consumer, errorConsumer);
	}

	/**
	 * 编辑社群发起证明
	 *
	 * @param groupID     群ID
	 * @param isPublish   是否发布
	 * @param descImage   证明图片
	 * @param publishList 证明图片列表
	 */
	public static Call<String> editGroupPublish(String groupID, String isPublish,
												String descImage, List<GalleryInfo> publishList,
												BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("is_publish", isPublish);
		Map<String, String> paramsMap = new HashMap<>();
		// The description image is added only when non-empty. If it is empty and publishList is
		// null or empty, the file map is empty and only the two text fields go out.
		if (!TextUtils.isEmpty(descImage)) {
			paramsMap.put("msgcertificate", descImage);
		}
		// A null publishList is allowed and treated like an empty one; no groupcertificate keys
		// are added.
		if (null != publishList && publishList.size() > 0) {
			for (int i = 0; i < publishList.size(); i++) {
				// Keys follow the list index, so three images give groupcertificate_0,
				// groupcertificate_1 and groupcertificate_2. Each value is the item's ThumbImg,
				// sent even if it is null or empty.
				paramsMap.put("groupcertificate_" + i, publishList.get(i).getThumbImg());
			}
		}
		return requestWithFile("group/editmsggroupispublish", params, paramsMap, consumer, errorConsumer);
	}

	/**
	 * 编辑社群信息
	 *
	 * @param groupID   群ID
	 * @param keyWords  修改后的文字信息
	 * @param operation 操作类型
	 */
	public static Call<String> editGroupInfo(String userID, String groupID, String keyWords, int operation,
											 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("group_id", groupID);
		params.put("key_words", keyWords);
		// operation picks which group field keyWords replaces. It is sent as the decimal of the
		// int, so one endpoint serves several edits.
		params.put("oper_type", operation + "");
		return request("group/editmsggroup", params, consumer, errorConsumer);
	}

	/**
	 * 获得群职务数据
	 *
	 * @param groupID 群ID
	 */
	public static Call<String> getGroupJobInfo(String groupID,
											   BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzChildInfo>>> consumer,
											   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		return request("group/msggrouppositionlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<ClazzChildInfo> childInfoList = new ArrayList<ClazzChildInfo>();
                    JSONArray dataArray = new JSONArray(response.result);
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            ClazzChildInfo childInfo = new ClazzChildInfo();
                            JSONObject dataObj = dataArray.optJSONObject(i);
                            // Positions are mapped onto ClazzChildInfo, with position_id as the
                            // child ID and position_name as the child name, so generic pickers
                            // built on that model can show them.
                            childInfo.setChildClazzID(decodeBase64(dataObj.optString("position_id")));
                            childInfo.setChildClazzName(decodeBase64(dataObj.optString("position_name")));
                            childInfoList.add(childInfo);
                        }
                    }
                    response.object = childInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 gives an empty list, just as an empty array at code 100 does.
                List<ClazzChildInfo> childInfoList = new ArrayList<>();
                response.object = childInfoList;
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 编辑群职务
	 *
	 * @param groupID    群ID
	 * @param positionID 职务ID
	 * @param jobName    职务名称
	 */
	public static Call<String> updateGroupJob(String groupID, String positionID, String jobName,
											  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("position_id", positionID);
		params.put("position_name", jobName);
		// Renames the position under the new name; positionID must be one returned by
		// getGroupJobInfo.
		return request("group/updategroupposition", params, consumer, errorConsumer);
	}

	/**
	 * 删除群职务的网络请求
	 *
	 * @param positionID 职务ID
	 */
	public static Call<String> delGroupJob(String positionID,
										   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
										   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("position_id", positionID);
		// Only the position ID is sent, with no group or user; the endpoint resolves the group
		// itself.
		return request("group/delposition", params, consumer, errorConsumer);
	}

	/**
	 * 添加群职务网络请求
	 *
	 * @param groupID 群ID
	 * @param jobName 职务名称
	 */
	public static Call<String> addGroupJob(String groupID, String jobName,
										   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
										   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("position_name", jobName);
		// The new position's ID is not parsed from the reply; callers reload with getGroupJobInfo
		// to get it.
		return request("group/addgroupposition", params, consumer, errorConsumer);
	}

	/**
	 * 获取社群客服列表
	 *
	 * @param userID     用户ID
	 * @param groupID    群ID
	 * @param totalPager 当前页码
	 */
	public static Call<String> getGroupServiceInfo(String userID, String groupID, int totalPager,
												   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("msg_group_id", groupID);
		// totalPager is sent as the page number, despite its name, with a fixed size of 15.
		params.put("page", totalPager + "");
		params.put("page_size", "15");
		return request("group/msggroupcustomservicelist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // The list holds GroupServiceInfo items, but the consumer is typed with the
                    // raw HHSoftBaseResponse, so callers must cast response.object to
                    // List<GroupServiceInfo> themselves.
                    List<GroupServiceInfo> groupServiceInfoList = new ArrayList<>();
                    JSONArray dataArray = new JSONArray(response.result);
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            GroupServiceInfo serviceInfo = new GroupServiceInfo();
                            JSONObject dataObj = dataArray.optJSONObject(i);
                            serviceInfo.setReplyContent(decodeBase64(dataObj.optString("reply_content")));
                            serviceInfo.setKeyWord(decodeBase64(dataObj.optString("key_word")));
                            serviceInfo.setMatchType(decodeBase64(dataObj.optString("match_type")));
                            serviceInfo.setMsgGroupID(decodeBase64(dataObj.optString("msg_group_id")));
                            // service_id is the value delGroupServiceInfo and updateGroupService
                            // expect, so callers keep it from this list.
                            serviceInfo.setServiceID(decodeBase64(dataObj.optString("service_id")));
                            groupServiceInfoList.add(serviceInfo);
                        }
                    }
                    response.object = groupServiceInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<GroupServiceInfo>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
	}

	/**
	 * 删除社群客服信息
	 *
	 * @param userID    用户ID
	 * @param serviceID 客服ID
	 */
	public static Call<String> delGroupServiceInfo(String userID, String serviceID,
												   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", userID);
		params.put("service_id", serviceID);
		// Deletes one entry by its service ID together with the acting user's ID.
		return request("group/deletemsggroupcustomservice", params, consumer, errorConsumer);
	}

	/**
	 * 添加群智能客服
	 *
	 * @param operator  操作者ID
	 * @param groupID   群ID
	 * @param title     标题
	 * @param replyCont 回复内容
	 */
	public static Call<String> addGroupService(String operator, String groupID, String title, String replyCont,
											   BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											   BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", operator);
		params.put("msg_group_id", groupID);
		params.put("title", title);
		params.put("reply_content", replyCont);
		// The title is sent under "title"; the list parser reads "key_word" for what appears to be
		// that same value, so the key on the way in differs from the key on the way back.
		return request("group/addmsggroupcustomserviceinfo", params, consumer, errorConsumer);
	}

	/**
	 * 修改群智能客服网络请求
	 *
	 * @param operator  操作者ID
	 * @param serviceID 智能客服ID
	 * @param title     标题
	 * @param replyCont 回复内容
	 */
	public static Call<String> updateGroupService(String operator, String serviceID, String title, String replyCont,
												  BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												  BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", operator);
		params.put("service_id", serviceID);
		params.put("title", title);
		params.put("reply_content", replyCont);
		// The same fields as addGroupService, but keyed by service_id instead of msg_group_id,
		// since the entry already exists.
		return request("group/editmsggroupcustomserviceinfo", params, consumer, errorConsumer);
	}

	/**
	 * 社群转让
	 *
	 * @param operate  作为puser_id传递的用户ID
	 * @param operated 作为auser_id传递的用户ID
	 * @param groupID  群ID
	 */
	public static Call<String> transferGroup(String operate, String operated, String groupID,
											 BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											 BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		// The argument-to-key mapping is reversed from the other methods, so operate is sent as
		// puser_id and operated as auser_id. Swapping the arguments at the call site changes who
		// the server treats as actor.
		params.put("puser_id", operate);
		params.put("auser_id", operated);
		params.put("group_id", groupID);
		return request("group/msggrouptransfer", params, consumer, errorConsumer);
	}

	/**
	 * 设置社群收费信息
	 *
	 * @param operate  操作者ID
	 * @param groupID  群ID
	 * @param joinType 加入类型
	 * @param joinFees 加入费用
	 */
	public static Call<String> setGroupJoinWithFees(String operate, String groupID, String joinType, String joinFees,
													BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
													BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", operate);
		params.put("group_id", groupID);
		params.put("join_type", joinType);
		// joinType and joinFees are sent unchanged, and addGroup sends join_type with "1" or "2";
		// price formats are left to the server.
		params.put("join_price", joinFees);
		return request("group/setmsggroupinfoprice", params, consumer, errorConsumer);
	}

	/**
	 * 设置加入群时要不要实名认证
	 *
	 * @param operate            操作者ID
	 * @param groupID            群ID
	 * @param isNeedRealNameAuth 是否需要实名认证
	 */
	public static Call<String> setJoinGroupAuth(String operate, String groupID, boolean isNeedRealNameAuth,
												BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
												BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("user_id", operate);
		params.put("group_id", groupID);
		// The boolean is inverted as in showUserPhone: true sends "0" and false sends "1".
		params.put("is_need_real_name_auth", isNeedRealNameAuth ? "0" : "1");// 直接反
		return request("group/setmsggroupisneedrealnameauth", params, consumer, errorConsumer);
	}

	/**
	 * 判断该群主是否可以编辑该群
	 *
	 * @param operate 操作者ID
	 * @param groupID 群ID
	 */
	public static Call<String> getGroupHostJurisdiction(String operate, String groupID,
														BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
														BiConsumer<Call<String>, Throwable> errorConsumer) {
		Map<String, String> params = new HashMap<>();
		params.put("group_id", groupID);
		params.put("user_id", operate);
		// The answer is passed on unparsed, so the caller reads the permission from the raw
		// response.
		return request("group/judgeauthorizetogroupcharge", params, consumer, errorConsumer);
	}

	/**
	 * Every field decode in this class goes through here, so a change of decoding needs to happen
	 * only in this one place.
	 */
	private static String decodeBase64(String data) {
		return HHSoftEncodeUtils.decodeBase64(data);
	}

	/**
	 * 统一网络请求
	 *
	 * @param interfaceName 接口名
	 * @param params        请求的键值对
	 */
	private static Call<String> request(final String interfaceName, final Map<String, String> params,
										final BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
										final BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Stays private, so every plain request in this class goes through
		// BaseGroupDataManager.requestResponse. The returned Call is the one that layer creates,
		// letting callers keep a handle on the request.
		return BaseGroupDataManager.requestResponse(interfaceName, params, consumer, errorConsumer);
	}

	/**
	 * 带文件的统一网络请求
	 *
	 * @param interfaceName 接口名
	 * @param params        请求的键值对
	 * @param fileParams    文件的键值对
	 */
	public static Call<String> requestWithFile(final String interfaceName, final Map<String, String> params, final Map<String, String> fileParams,
											   final BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
											   final BiConsumer<Call<String>, Throwable> errorConsumer) {
		// Unlike request, this is public, so other classes can send file uploads through the same
		// path. Text params and file params stay in separate maps down to
		// BaseGroupDataManager.requestResponseWithFile.
		return BaseGroupDataManager.requestResponseWithFile(interfaceName, params, fileParams, consumer, errorConsumer);
	}
}
