/*
 * Lazily created singleton whose pay call sends no request; it reads the configured result and
 * posts a ThirdPayEvent on the default EventBus from the activity's UI thread.
 */
package com.zenvirix.hhsoftlibrarykit.third.alipay;

import android.app.Activity;

import com.zenvirix.hhsoftlibrarykit.third.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * Plain stand-in for Alipay payment: the Alipay billing service is not to be had, so no payment is
 * made and every pay call answers unpaid. It posts Event.ThirdPayEvent with pay type 1 (Alipay) and
 * result 2 (failed) on the main thread, as the app's pages expect from Alipay. Only a test's own
 * call to setPayResultForTest gives another answer.
 */
public class HHSoftAlipayTools {

    private static HHSoftAlipayTools instance;

    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_RESULT_UNPAID = 2;

    private int payResult = PAY_RESULT_UNPAID;

    private HHSoftAlipayTools() {
    }

    public static synchronized HHSoftAlipayTools getInstance() {
        if (instance == null) {
            instance = new HHSoftAlipayTools();
        }
        return instance;
    }

    /**
     * Answers the order string unpaid (see the class comment).
     */
    public void pay(Activity activity, String orderInfo) {
        // Copied to a local so the posted event carries the value at call time, even if
        // setPayResultForTest changes it before the runnable runs.
        int result = payResult;
        // runOnUiThread runs the runnable at once when called on the UI thread, so subscribers may
        // see the event before pay returns.
        activity.runOnUiThread(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(PAY_TYPE_ALIPAY, result)));
    }

    /**
     * For tests only: the result later pay calls answer (1 paid, 2 failed, 3 cancelled).
     */
    public void setPayResultForTest(int payResult) {
        this.payResult = payResult;
    }
}
