/*
 * Keeps one shared HHSoftNetworkUtils instance, turns parameter maps into the encrypted para
 * string, and sends form or multipart POSTs. The default methods wrap para in a field map or a
 * text part and hand off to the two general post methods. Those get an HHSoftRetrofitService for
 * the base URL from HHSoftRetrofitManager, enqueue the call and return it, so the caller can
 * cancel it. The reply then passes through ReplyCallback, which separates success from failure and
 * keeps callback exceptions from escaping. The instance holds no per-request state.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitService;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Builds the app's signed parameter string and posts requests through Retrofit.
 * <p>
 * The parameter string of a map: every entry, in key order, as a JSON object whose values are the
 * Base64 of the entry values, {"a":"MQ==","v":"MS4w"} for a=1 and v=1.0 (a null value counts as
 * ""), encrypted with HHSoftEncryptUtils.encryptAESWithKey under the sign key. The app's data
 * managers build some strings the same way by hand.
 * <p>
 * The default requests post that string as the one form field "para" (in a multipart request, as
 * the text part "para" beside the files) to baseUrl + interface name. The string already carries
 * the signing, so the sign key they are given is not applied again.
 * <p>
 * Every request here calls onNext with the reply text when the server answers 2xx, and onError with
 * an HttpException for other answers, with the IOException when no answer came (a cancelled call
 * included), and with whatever onNext threw. Both run on the main thread.
 */
public class HHSoftNetworkUtils {

    private static final String TAG = "HHSoftNetworkUtils";

    /**
     * Name of the form field that carries the parameter string.
     */
    private static final String PARA_FIELD = "para";

    private static HHSoftNetworkUtils instance;

    private HHSoftNetworkUtils() {
    }

    /**
     * synchronized makes the null check and the creation one step, so every caller shares a single
     * instance.
     */
    public static synchronized HHSoftNetworkUtils getInstance() {
        if (instance == null) {
            instance = new HHSoftNetworkUtils();
        }
        return instance;
    }

    /**
     * The signed parameter string of the map (see the class comment).
     */
    public String getDefaultParaParameterByMap(Map<String, String> paramMap, String signKey) {
        StringBuilder builder = new StringBuilder("{");
        // Copying into a TreeMap sorts the keys, so {v=1.0, a=1} and {a=1, v=1.0} give the same
        // string. A null key makes the TreeMap throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(paramMap).entrySet()) {
            // A length above 1 means an entry has already been written, so the comma goes before
            // every entry but the first.
            if (builder.length() > 1) {
                builder.append(",");
            }
            // Keys go in as they are, while values are Base64, so the value text never needs
            // escaping.
            builder.append("\"").append(entry.getKey()).append("\":\"")
                    .append(HHSoftEncodeUtils.encodeBase64(entry.getValue() == null ? "" : entry.getValue()))
                    .append("\"");
        }
        // An empty map gives "{}", which is still encrypted.
        builder.append("}");
        String para = builder.toString();
        // Only the length is logged, never the plain text.
        HHSoftLogUtils.i(TAG, "HHSoftNetworkUtils==para length==" + para.length());
        // A null signKey makes the result "" (see HHSoftEncryptUtils).
        return HHSoftEncryptUtils.encryptAESWithKey(para, signKey);
    }

    /**
     * Posts the parameter string as the form field "para".
     */
    public Call<String> defaultPostRequestFormURLAsync(String signKey, String baseUrl, String interfaceName,
                                                       String para, Map<String, String> headers,
                                                       BiConsumer<Call<String>, String> onNext,
                                                       BiConsumer<Call<String>, Throwable> onError) {
        // The field map carries only para, so any extra form fields need the overload that takes a
        // field map.
        Map<String, String> fields = new HashMap<>();
        fields.put(PARA_FIELD, para);
        return postRequestFormURLWithHeadersAsync(baseUrl, interfaceName, fields, headers, onNext, onError);
    }

    /**
     * Posts the fields as they are, with no parameter string and no signing; null headers send
     * none.
     */
    public Call<String> defaultPostRequestFormURLAsync(String baseUrl, String interfaceName,
                                                       Map<String, String> fields, Map<String, String> headers,
                                                       BiConsumer<Call<String>, String> onNext,
                                                       BiConsumer<Call<String>, Throwable> onError) {
        return postRequestFormURLWithHeadersAsync(baseUrl, interfaceName, fields, headers, onNext, onError);
    }

    /**
     * Posts the parameter string as the text part "para" and the file parts, in one multipart
     * request.
     */
    public Call<String> defaultPostRequestFileURLAsync(String signKey, String baseUrl, String interfaceName,
                                                       String para, List<MultipartBody.Part> files,
                                                       Map<String, String> headers,
                                                       BiConsumer<Call<String>, String> onNext,
                                                       BiConsumer<Call<String>, Throwable> onError) {
        // toRequestBody sends a null para as an empty text part.
        Map<String, RequestBody> params = new HashMap<>();
        params.put(PARA_FIELD, toRequestBody(para));
        return postRequestMultipartURLWithHeadersAsync(baseUrl, interfaceName, params, files, headers, onNext, onError);
    }

    /**
     * Posts the fields as a form; null headers send none.
     */
    public Call<String> postRequestFormURLWithHeadersAsync(String baseUrl, String interfaceName,
                                                           Map<String, String> fields, Map<String, String> headers,
                                                           BiConsumer<Call<String>, String> onNext,
                                                           BiConsumer<Call<String>, Throwable> onError) {
        // Null headers become an empty map before the service method sees them.
        Call<String> call = HHSoftRetrofitManager.getInstance().create(baseUrl, HHSoftRetrofitService.class)
                .callPostRequestFormUrlWithHeader(interfaceName, headers == null ? new HashMap<>() : headers, fields);
        // enqueue runs the request off the calling thread, and ReplyCallback then routes the
        // outcome to onNext or onError.
        call.enqueue(new ReplyCallback(onNext, onError));
        // The returned call is the handle for cancelling; a cancel reaches onError.
        return call;
    }

    /**
     * Posts the text parts and the file parts as one multipart request; null headers send none.
     */
    public Call<String> postRequestMultipartURLWithHeadersAsync(String baseUrl, String interfaceName,
                                                                Map<String, RequestBody> params,
                                                                List<MultipartBody.Part> files,
                                                                Map<String, String> headers,
                                                                BiConsumer<Call<String>, String> onNext,
                                                                BiConsumer<Call<String>, Throwable> onError) {
        // Null headers and a null file list both become empty, so a request without files still
        // goes out as multipart carrying only the text parts.
        Call<String> call = HHSoftRetrofitManager.getInstance().create(baseUrl, HHSoftRetrofitService.class)
                .callPostRequestMultipartUrlWithHeader(interfaceName, headers == null ? new HashMap<>() : headers,
                        params, files == null ? new ArrayList<>() : files);
        call.enqueue(new ReplyCallback(onNext, onError));
        return call;
    }

    /**
     * The file at the path as a multipart file part named key, with the file's name.
     */
    public static MultipartBody.Part toFileMultipartBodyPart(String key, String filePath) {
        File file = new File(filePath);
        // The file is read only when the request body is written during the request, not here.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // getName keeps only the last part of the path, so /a/b/photo.jpg is sent as photo.jpg.
        return MultipartBody.Part.createFormData(key, file.getName(), body);
    }

    /**
     * The text as a plain-text part.
     */
    public static RequestBody toRequestBody(String value) {
        // Null becomes an empty string, so the part is always present.
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value == null ? "" : value);
    }

    /**
     * Hands the reply to onNext or onError (see the class comment).
     */
    private static class ReplyCallback implements Callback<String> {
        /**
         * Neither callback is null-checked: a null onNext throws inside the try and goes to
         * onError, and a null onError is only printed.
         */
        private final BiConsumer<Call<String>, String> onNext;
        private final BiConsumer<Call<String>, Throwable> onError;

        ReplyCallback(BiConsumer<Call<String>, String> onNext, BiConsumer<Call<String>, Throwable> onError) {
            this.onNext = onNext;
            this.onError = onError;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Logs the URL and status code of every answered request, successful or not.
            HHSoftLogUtils.i(TAG, "onResponse==" + call.request().url() + "==" + response.code());
            // isSuccessful covers codes 200 to 299. A 404 or 500 builds an HttpException from the
            // response and skips onNext.
            if (!response.isSuccessful()) {
                error(call, new HttpException(response));
                return;
            }
            try {
                // An empty reply, such as a 204, arrives as a null body and is passed on as "".
                onNext.accept(call, response.body() == null ? "" : response.body());
            } catch (Throwable t) {
                error(call, t);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            HHSoftLogUtils.i(TAG, "onFailure==" + call.request().url() + "==" + t);
            // Network failures and cancellations both arrive here.
            error(call, t);
        }

        private void error(Call<String> call, Throwable t) {
            // A throwing onError is printed and dropped, so nothing escapes from the callback.
            try {
                onError.accept(call, t);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
