/*
 * Adapts HHSoftNetworkUtils to the update library's UpdateNetworkManager interface, forwarding
 * form-URL POST requests together with their success and error consumers.
 */
package com.zenvirix.huachat.module.update;

import com.zenvirix.appupdate.UpdateNetworkManager;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

import retrofit2.Call;

public class UpdateNetworkUtils implements UpdateNetworkManager {
    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callback) {

    }

    @Override
    public void asyncPost(String baseURL, String subURL, Map<String, String> parameterMap, Map<String, String> fileMap, BiConsumer<Call<String>, String> successConsumer, BiConsumer<Call<String>, Throwable> throwableConsumer) {
        // Unlike UpdateCheckerImpl.checkVersion, this overload takes no crypt code and no
        // pre-encoded parameter string; parameterMap and fileMap go through unchanged.
        HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync(baseURL,subURL,parameterMap,fileMap,successConsumer,throwableConsumer);
    }

    @Override
    public void download(String url, String dir, String fileName, FileCallback callback) {

    }
}
