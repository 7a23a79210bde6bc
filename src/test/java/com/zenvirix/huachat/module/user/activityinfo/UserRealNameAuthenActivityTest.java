/*
 * Tests the real-name certification screens against a stored record for user 42. That record was
 * rejected (state 3) with the reason "Blurred photo", and holds region 3 and phone 13800000000.
 * The tests request a verify code, resubmit the record, block a new record that lacks a code or
 * card photo, change the certified phone, and retry after a refused code request. A successful
 * getverifycodebyusertel reply is set before each test, and a test overrides it where it needs a
 * refusal.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserRealNameAuthenActivityTest extends AppTest {

    @Before
    public void user() throws Exception {
        loginAs("42");
        reply("getcertificate", "{\"user_id\":\"" + b64("42") + "\",\"true_name\":\"" + b64("Ann Lee") + "\",\"id_card\":\""
                + b64("X123") + "\",\"user_phone\":\"" + b64("13800000000") + "\",\"region_id\":\"" + b64("3")
                + "\",\"country_code\":\"" + b64("86") + "\",\"region_name\":\"" + b64("China") + "\",\"certificate_state\":\""
                + b64("3") + "\",\"nopass_reason\":\"" + b64("Blurred photo") + "\"}");
        reply("getverifycodebyusertel", "\"\"");
    }

    @Test
    public void rejectedRecordIsShownAndSentAgain() throws Exception {
        reply("usercertificate", "\"\"");
        UserRealNameAuthenActivity authen = start(UserRealNameAuthenActivity.class);
        waitForCall("getcertificate");
        String shown = texts(authen);
        assertTrue(shown, shown.contains("Blurred photo") && shown.contains("Ann Lee") && shown.contains("China"));

        // The code request uses the stored phone and region; oper_type 22 identifies this
        // certification flow.
        authen.findViewById(R.id.tv_re_get_code).performClick();
        waitForCall("getverifycodebyusertel");
        assertEquals("13800000000", params("getverifycodebyusertel").get("user_tel"));
        assertEquals("22", params("getverifycodebyusertel").get("oper_type"));
        assertEquals("3", params("getverifycodebyusertel").get("region_id"));

        ((EditText) authen.findViewById(R.id.et_login_verify_code)).setText("1234");
        // Resubmitting sends the stored name and card number with the typed code, and the screen
        // closes on success.
        authen.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("usercertificate");
        assertEquals("Ann Lee", params("usercertificate").get("true_name"));
        assertEquals("X123", params("usercertificate").get("id_card"));
        assertEquals("1234", params("usercertificate").get("verify_code"));
        waitFor(authen::isFinishing);
        assertTrue(authen.isFinishing());
    }

    @Test
    public void newRecordNeedsTheCardPhoto() {
        // is_load false starts an empty form without fetching the stored record.
        UserRealNameAuthenActivity authen = start(UserRealNameAuthenActivity.class, new Intent().putExtra("is_load", false));
        ((EditText) authen.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) authen.findViewById(R.id.et_card_num)).setText("X123");
        ((EditText) authen.findViewById(R.id.et_phone_num)).setText("13800000000");
        authen.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        // Checks run in order: the missing code is reported first, then, once a code is entered,
        // the missing card photo. Nothing is sent either time.
        assertEquals(authen.getString(R.string.input_re_verify_code), ShadowToast.getTextOfLatestToast());
        ((EditText) authen.findViewById(R.id.et_login_verify_code)).setText("1234");
        authen.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        assertEquals(authen.getString(R.string.select_card_view_please), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("usercertificate"));
    }

    @Test
    public void certifiedPhoneIsChangedWithItsCode() throws Exception {
        reply("userphoneedit", "\"\"");
        // The edit screen loads the record, shows the name as text, and sends the new phone with
        // the record's region 3.
        UserRealNameAuthenEditActivity edit = start(UserRealNameAuthenEditActivity.class);
        waitForCall("getcertificate");
        assertEquals("Ann Lee", ((TextView) edit.findViewById(R.id.tv_real_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_phone_num)).setText("13900000000");
        ((EditText) edit.findViewById(R.id.et_login_verify_code)).setText("5678");
        edit.findViewById(R.id.tv_sure).performClick();
        waitForCall("userphoneedit");
        assertEquals("13900000000", params("userphoneedit").get("user_phone"));
        assertEquals("5678", params("userphoneedit").get("verify_code"));
        assertEquals("3", params("userphoneedit").get("region_id"));
        waitFor(edit::isFinishing);
        // After success the stored last four digits follow the new phone: 13900000000 ends in
        // 0000.
        assertEquals("0000", com.zenvirix.huachat.utils.UserInfoUtils.getUserInfo(edit, "last_four_digit"));
    }

    @Test
    public void aRefusedCodeRequestCanBeSentAgain() throws Exception {
        // Code 103 with the message "Busy" refuses the request, and the message is shown as a
        // toast.
        api.server.reply("getverifycodebyusertel", "{\"code\":103,\"msg\":\"Busy\",\"result\":\"\"}");
        UserRealNameAuthenActivity authen = start(UserRealNameAuthenActivity.class);
        waitForCall("getcertificate");
        tap(authen.findViewById(R.id.tv_re_get_code));
        waitForCall("getverifycodebyusertel");
        assertEquals("Busy", ShadowToast.getTextOfLatestToast());
        ((EditText) authen.findViewById(R.id.et_phone_num)).setText("13900000000");
        // A second tap still sends a request, now with the newly typed phone, so the refusal left
        // the control usable.
        tap(authen.findViewById(R.id.tv_re_get_code));
        waitForCall("getverifycodebyusertel");
        assertEquals("13900000000", params("getverifycodebyusertel").get("user_tel"));
    }
}
