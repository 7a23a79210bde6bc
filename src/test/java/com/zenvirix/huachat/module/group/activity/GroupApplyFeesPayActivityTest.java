/*
 * open reaches the pay page through the real flow. The group info page loads group 12 with join
 * type 2 and a 12.50 fee, and its join button starts the pay page, whose intent then starts the
 * page under test. payWithPassword presses sure and fills the password dialog, and typing the six
 * digits sends the request with no further click. The three tests cover a paid join, a reply with
 * error code 104, and a group that asks for real-name verification, where the certificate check
 * runs first.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Joining a group that asks a fee: the fee is paid from the balance with the pay password; the server
 * answers whether it was paid.
 */
public class GroupApplyFeesPayActivityTest extends AppTest {

    private GroupApplyFeesPayActivity open(String needAuth) throws Exception {
        loginAs("7");
        // needAuth becomes is_need_real_name_auth; the other fields give the name, fee and host
        // that the pay page shows.
        reply("msggroup", "{\"group_id\":\"" + b64("12") + "\",\"group_name\":\"" + b64("Hikers")
                + "\",\"member_duty\":\"" + b64("0") + "\",\"join_type\":\"" + b64("2") + "\",\"join_price\":\""
                + b64("12.50") + "\",\"is_need_real_name_auth\":\"" + b64(needAuth) + "\",\"group_host_nick_name\":\""
                + b64("Ann") + "\",\"is_certificate\":\"" + b64("0") + "\",\"member\":[],\"group_album\":[],"
                + "\"nearby_merchant\":[]}");
        GroupInfoActivity info = start(GroupInfoActivity.class, new Intent().putExtra("group_id", "12"));
        waitForCall("msggroup");
        tap(info.findViewById(R.id.tv_group_info_sure));
        Intent opened = nextStarted(info);
        assertEquals(GroupApplyFeesPayActivity.class.getName(), opened.getComponent().getClassName());
        return start(GroupApplyFeesPayActivity.class, opened);
    }

    private static void payWithPassword(GroupApplyFeesPayActivity activity) {
        activity.findViewById(R.id.tv_sure).performClick();
        // gpv_normal holds the password input, and its first child is the EditText that receives
        // the digits.
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
    }

    @Test
    public void paidFeeJoinsTheGroup() throws Exception {
        GroupApplyFeesPayActivity activity = open("0");
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Hikers") && shown.contains("12.50") && shown.contains("Ann"));
        reply("applyjoingroup", "{}");
        payWithPassword(activity);
        waitForCall("applyjoingroup");

        assertEquals("12", params("applyjoingroup").get("group_id"));
        assertEquals("2", params("applyjoingroup").get("join_type"));
        // Only non-emptiness is checked, since the sent form of the password is not compared with
        // what was typed.
        assertFalse(params("applyjoingroup").get("pay_pwd").isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnpaidFeeKeepsThePayPage() throws Exception {
        GroupApplyFeesPayActivity activity = open("0");
        // The whole envelope is set so that the code can be 104 instead of success; the page must
        // stay open.
        api.server.reply("applyjoingroup", "{\"code\":104,\"msg\":\"Balance too low\",\"result\":{}}");
        payWithPassword(activity);
        waitForCall("applyjoingroup");

        assertFalse(activity.isFinishing());
    }

    @Test
    public void aGroupAskingRealNameStopsAnUnverifiedPayer() throws Exception {
        GroupApplyFeesPayActivity activity = open("1");
        // Closes the dialog shown on opening for a group that asks for a real name.
        ShadowDialog.getLatestDialog().dismiss();
        // certificate_state "0" stops the payment, so no join request is ever made.
        reply("judgeusercertificatestate", "{\"certificate_state\":\"" + b64("0") + "\"}");
        payWithPassword(activity);
        waitForCall("judgeusercertificatestate");

        assertNull(api.server.lastParams("applyjoingroup"));
        assertFalse(activity.isFinishing());
    }
}
