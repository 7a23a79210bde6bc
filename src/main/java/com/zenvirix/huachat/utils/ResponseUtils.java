/*
 * Handles Retrofit call failures by default: closes the shared progress dialog and shows the
 * network error toast.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;

import retrofit2.Call;

public class ResponseUtils {

    public static void defaultFailureCallBack(Context context, Call<String> call) {
        HHSoftTipUtils.getInstance().dismissProgressDialog();
        // A null call still shows the toast; a canceled call only closes the progress dialog, so
        // canceled requests end without a message.
        if (call == null) {
            HHSoftTipUtils.getInstance().showToast(context, R.string.hh_net_error);
        } else if (!call.isCanceled()) {
            HHSoftTipUtils.getInstance().showToast(context, R.string.hh_net_error);
        }
    }
}
