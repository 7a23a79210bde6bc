/*
 * One shared instance whose progressDialog field is the only record of the open dialog. Each show
 * dismisses and replaces it, and dismissProgressDialog clears it. Toasts are independent of that
 * field and use the application context. The progress dialog is built on the page's own context,
 * and like any dialog it must be shown and dismissed on the main thread.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts and one shared progress dialog. Showing a new progress dialog closes the one that is
 * open, so dismissProgressDialog always closes the last shown.
 */
public class HHSoftTipUtils {

    private static HHSoftTipUtils instance;

    /**
     * Holds the page's dialog, and through it the page's context, until the dialog is dismissed or
     * replaced.
     */
    private ProgressDialog progressDialog;

    private HHSoftTipUtils() {
    }

    public static synchronized HHSoftTipUtils getInstance() {
        if (instance == null) {
            instance = new HHSoftTipUtils();
        }
        return instance;
    }

    public void showToast(Context context, int msgId) {
        showToast(context, context.getString(msgId));
    }

    public void showToast(Context context, CharSequence msg) {
        // The application context keeps the toast from holding on to the page.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the progress dialog with the text; the back key closes it.
     */
    public void showProgressDialog(Context context, int msgId) {
        showProgressDialog(context, context.getString(msgId), true);
    }

    public void showProgressDialog(Context context, int msgId, boolean cancelable) {
        showProgressDialog(context, context.getString(msgId), cancelable);
    }

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        // Dismissing first keeps only one dialog on screen, so the old one isn't left showing with
        // nothing pointing at it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        // A touch outside never closes it, even when it is cancelable; only the back key can.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            // The page that showed it may be gone already; its window then refuses the dismiss.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Cleared even when the dismiss failed, so a stale dialog isn't tried again.
            progressDialog = null;
        }
    }
}
