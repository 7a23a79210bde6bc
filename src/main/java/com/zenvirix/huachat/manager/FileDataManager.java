/*
 * Uploads files as a multipart POST to a fixed upload host and the "receivemixfile" method, with a
 * fixed User-Agent header, through HHSoftNetworkUtils. Both methods turn each entry of
 * param.initParamFileMap into a file part and send param.initParamMap as the form fields.
 * uploadFile wraps the raw JSON reply's code, msg and result into an HHSoftBaseResponse.
 * uploadFileWithParse also parses result into GalleryInfo objects on code 100 and turns any parse
 * failure into code -1.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.param.FileUploadParamReq;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class FileDataManager {

    /**
     * 上传文件
     *
     * @param param    参数
     * @param consumer 成功结果回调
     */
    public static Call<String> uploadFile(FileUploadParamReq param,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {

        // Each file-map entry becomes one part, built from its key and value. A null or empty map
        // gives no file parts, but the request is still sent with only the form fields.
        List<MultipartBody.Part> bodyPartList = new ArrayList<>();
        //bodyPartList是提交文件的list
        Map<String, String> map = param.initParamFileMap();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                MultipartBody.Part item = HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue());
                bodyPartList.add(item);
            }
        }

        Map<String, String> headersPars = new HashMap<>();
        headersPars.put("User-Agent", "HuaChat");

        // The callback gets the raw reply as a string, which is parsed below.
        return HHSoftNetworkUtils.getInstance().postRequestMultipartURLWithHeadersAsync("http://upload.example/", "receivemixfile",
                param.initParamMap(), bodyPartList, headersPars, (call, resultResponse) -> {

                    // There is no try/catch here. Text that is not JSON throws out of the callback
                    // and consumer is not called. A missing "code" reads as 0 through optInt.
                    JSONObject resultJson = new JSONObject(resultResponse);
                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                    baseResponse.code = resultJson.optInt("code");
                    baseResponse.msg = resultJson.optString("msg");
                    baseResponse.result = resultJson.optString("result");
                    consumer.accept(call, baseResponse);
                }, errorConsumer);
    }


    /**
     * 上传文件并解析返回的图片列表
     *
     * @param param    参数
     * @param consumer 成功结果回调
     */
    public static Call<String> uploadFileWithParse(FileUploadParamReq param,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse<List<GalleryInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {


        List<MultipartBody.Part> bodyPartList = new ArrayList<>();
        //bodyPartList是提交文件的list
        Map<String, String> map = param.initParamFileMap();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                MultipartBody.Part item = HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue());
                bodyPartList.add(item);
            }
        }

        Map<String, String> headersPars = new HashMap<>();
        headersPars.put("User-Agent", "HuaChat");

        return HHSoftNetworkUtils.getInstance().postRequestMultipartURLWithHeadersAsync("http://upload.example/", "receivemixfile",
                param.initParamMap(), bodyPartList, headersPars, (call, resultResponse) -> {
                    // Created before the try so that consumer still receives a response object
                    // when parsing fails.
                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                    try {
                        JSONObject resultJson = new JSONObject(resultResponse);
                        baseResponse.code = resultJson.optInt("code");
                        baseResponse.msg = resultJson.optString("msg");
                        baseResponse.result = resultJson.optString("result");

                        // Only code 100 fills object. Any other code keeps the code, msg and
                        // result from the server and leaves object unset.
                        if (100 == baseResponse.code) {
                            List<GalleryInfo> list = new ArrayList<>();
                            JSONArray array = new JSONArray(baseResponse.result);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    GalleryInfo mGalleryInfo = new GalleryInfo();
                                    // These image fields are stored as sent, without the Base64
                                    // decoding used in DomainDataManager.
                                    mGalleryInfo.setThumbImg(obj.optString("thumb_img"));
                                    mGalleryInfo.setBigImg(obj.optString("big_img"));
                                    mGalleryInfo.setSourceImg(obj.optString("source_img"));
                                    mGalleryInfo.setImgType(obj.optString("img_type"));
                                    list.add(mGalleryInfo);
                                }
                            }
                            baseResponse.object = list;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure overwrites the reply with code -1 and empty msg and
                        // result. Callers can then tell a bad reply apart from a server code.
                        baseResponse.code = -1;
                        baseResponse.msg = "";
                        baseResponse.result = "";
                    }
                    // Reached on success and after a caught failure alike, so consumer runs
                    // exactly once per reply.
                    consumer.accept(call, baseResponse);
                }, errorConsumer);
    }
}
