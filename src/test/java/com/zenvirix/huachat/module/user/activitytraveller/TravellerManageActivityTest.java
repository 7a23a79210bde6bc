/*
 * Checks adding a traveller. The manage screen loads its list and opens the add screen; the add
 * screen validates its fields, sends the add request and returns RESULT_OK, and the manage screen
 * then reloads. Robolectric neither launches started activities nor delivers their results, so the
 * test takes the add screen's intent from what the manage screen started and hands the result back
 * by hand. The second test fixes the order of checks on save: the expiry date is demanded before
 * the birthday, and no request goes out while either is missing.
 */
package com.zenvirix.huachat.module.user.activitytraveller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class TravellerManageActivityTest extends AppTest {

    @Before
    public void user() throws Exception {
        loginAs("42");
        // The first list load holds one traveller, which the first assertion looks for.
        reply("travelmemberlist", "[{\"member_id\":\"" + b64("4") + "\",\"member_name\":\"" + b64("Ann Lee") + "\",\"idcard_no\":\""
                + b64("E1234567") + "\"}]");
    }

    /**
     * Presses OK on the date dialog opened last, which accepts its preset date, and then runs the
     * main looper so the choice takes effect.
     */
    private static void confirmPicker() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void travellerIsAddedAndTheListReloaded() throws Exception {
        reply("addtravelmemberinfo", "\"\"");
        TravellerManageActivity manage = start(TravellerManageActivity.class);
        waitForCall("travelmemberlist");
        assertTrue(texts(manage).contains("Ann Lee"));

        // The add row starts the add screen; nextStarted captures that intent so the same request
        // can be answered later.
        tap(manage.findViewById(R.id.ll_tour_traveller_add));
        Intent addIntent = nextStarted(manage);
        TravellerAddActivity add = start(TravellerAddActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.et_tour_traveller_chinese_name)).setText("Bo Lee");
        ((EditText) add.findViewById(R.id.et_tour_traveller_surname)).setText("LEE");
        ((EditText) add.findViewById(R.id.et_tour_traveller_given_name)).setText("BO");
        ((EditText) add.findViewById(R.id.et_tour_traveller_passport)).setText("E7654321");
        // Choosing female is what the request sends as sex 1.
        tap(add.findViewById(R.id.tv_tour_traveller_female));
        tap(add.findViewById(R.id.tv_tour_traveller_id_card_expire));
        confirmPicker();
        add.findViewById(R.id.tv_tour_traveller_birthday).performClick();
        confirmPicker();
        add.findViewById(R.id.tv_tour_traveller_country).performClick();
        // The country row starts a picker whose reply is given here by hand; its id 3 must come
        // back in the request as country_id.
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK,
                new Intent().putExtra("id", "3").putExtra("name", "China").putExtra("code", "86"));
        // The list reply is swapped before saving, so the reload after the add shows the new
        // traveller.
        api.server.reply("travelmemberlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"member_id\":\"" + b64("5")
                + "\",\"member_name\":\"" + b64("Bo Lee") + "\"}]}");
        // The right-hand view of the top bar saves the form.
        add.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("addtravelmemberinfo");
        assertEquals("Bo Lee", params("addtravelmemberinfo").get("member_name"));
        assertEquals("E7654321", params("addtravelmemberinfo").get("idcard_no"));
        assertEquals("5", params("addtravelmemberinfo").get("idcard_expire"));
        assertEquals("1", params("addtravelmemberinfo").get("sex"));
        assertEquals("3", params("addtravelmemberinfo").get("country_id"));
        // The birthday comes from whatever date the picker opened on, so only its all-digits form
        // is checked.
        assertTrue(params("addtravelmemberinfo").get("birthyday").matches("\\d+"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Passing RESULT_OK back to the manage screen is what makes it load its list again.
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> texts(manage).contains("Bo Lee"));
        assertTrue(texts(manage).contains("Bo Lee"));
    }

    @Test
    public void expiryAndBirthdayMustBeChosen() {
        TravellerAddActivity add = start(TravellerAddActivity.class);
        ((EditText) add.findViewById(R.id.et_tour_traveller_chinese_name)).setText("Bo Lee");
        ((EditText) add.findViewById(R.id.et_tour_traveller_surname)).setText("LEE");
        ((EditText) add.findViewById(R.id.et_tour_traveller_given_name)).setText("BO");
        ((EditText) add.findViewById(R.id.et_tour_traveller_passport)).setText("E7654321");
        add.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        // The text fields are filled but no expiry is chosen, so saving stops with the expiry tip.
        assertEquals(add.getString(R.string.tour_traveller_id_card_expire_null_tip), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_tour_traveller_id_card_expire).performClick();
        confirmPicker();
        add.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        assertEquals(add.getString(R.string.tour_traveller_birthday_null_tip), ShadowToast.getTextOfLatestToast());
        // Null here means the add request was never sent.
        assertNull(api.server.lastParams("addtravelmemberinfo"));
    }
}
