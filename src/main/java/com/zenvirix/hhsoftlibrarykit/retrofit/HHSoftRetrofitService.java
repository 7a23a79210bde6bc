package com.zenvirix.hhsoftlibrarykit.retrofit;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The requests the kit sends. Each url is resolved against the base URL of the Retrofit that
 * created the service; replies come back as text.
 */
public interface HHSoftRetrofitService {

    /**
     * Form POST of the fields.
     */
    @FormUrlEncoded
    @POST
    Call<String> callPostRequestFormUrl(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * Form POST of the fields with the headers.
     */
    @FormUrlEncoded
    @POST
    Call<String> callPostRequestFormUrlWithHeader(@Url String url, @HeaderMap Map<String, String> headers,
                                                  @FieldMap Map<String, String> fields);

    /**
     * Multipart POST of the text parts and the file parts with the headers.
     */
    @Multipart
    @POST
    Call<String> callPostRequestMultipartUrlWithHeader(@Url String url, @HeaderMap Map<String, String> headers,
                                                       @PartMap Map<String, RequestBody> params,
                                                       @Part List<MultipartBody.Part> files);

    /**
     * Streams the file at the url from the byte range given as "bytes=START-" or "bytes=START-END".
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);
}
