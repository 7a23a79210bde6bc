/*
 * Covers the delivery address screens: reaching the manager from settings, listing addresses,
 * adding one and the add form's checks. Every test logs in first through user(). fill() types the
 * six form fields, and chooseRegion() answers the region picker with comma-separated ids and
 * names. The add form checks in a fixed order, and each check stops with its own toast before any
 * request: a clearance name needs an ID card, that name must match the consignee, and an area must
 * be chosen.
 */
package com.zenvirix.huachat.module.user.activityaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.activitysetting.UserSettingIndexActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserAddressManagerActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    /**
     * Phone, zip code and detail are fixed. An empty realName and idCard skip the clearance
     * checks, which the add test relies on.
     */
    private static void fill(Activity add, String user, String realName, String idCard) {
        ((EditText) add.findViewById(R.id.et_address_add_user)).setText(user);
        ((EditText) add.findViewById(R.id.et_address_add_phone)).setText("13800000000");
        ((EditText) add.findViewById(R.id.et_address_add_real_name)).setText(realName);
        ((EditText) add.findViewById(R.id.et_address_add_idcard)).setText(idCard);
        ((EditText) add.findViewById(R.id.et_address_add_code)).setText("210000");
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("1 Main Road");
    }

    /**
     * receiveResult hands the picker's answer to the add form as if the picker had returned
     * RESULT_OK, so no picker screen has to run.
     */
    private static void chooseRegion(UserAddressAddActivity add) {
        add.findViewById(R.id.tv_address_select).performClick();
        shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK,
                new Intent().putExtra("type_id", "1,2,3").putExtra("type_name", "CN,JS,NJ"));
    }

    @Test
    public void addressesAreListedAndANewOneAdded() throws Exception {
        reply("receiveaddresslist", "[{\"address_id\":\"" + b64("5") + "\",\"consignee\":\"" + b64("Ann")
                + "\",\"tel\":\"" + b64("13800000000") + "\",\"address_detail\":\"" + b64("1 Main Road")
                + "\",\"is_default\":\"" + b64("1") + "\"}]");
        reply("addreceiveaddress", "\"\"");
        UserSettingIndexActivity settings = start(UserSettingIndexActivity.class, new Intent().putExtra("title", "Settings"));
        settings.findViewById(R.id.tv_user_set_address).performClick();
        Intent intent = nextStarted(settings);
        assertEquals(UserAddressManagerActivity.class.getName(), intent.getComponent().getClassName());
        UserAddressManagerActivity manager = start(UserAddressManagerActivity.class, intent);
        waitForCall("receiveaddresslist");
        assertTrue(texts(manager).contains("1 Main Road"));

        // The title bar button comes from the library's own resources, not the app's R.
        manager.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        UserAddressAddActivity add = start(UserAddressAddActivity.class, nextStarted(manager));
        // With no clearance name or ID card, only the region is still needed after fill().
        fill(add, "Bea", "", "");
        chooseRegion(add);
        add.findViewById(R.id.tv_address_add_sure).performClick();
        waitForCall("addreceiveaddress");

        assertEquals("Bea", params("addreceiveaddress").get("consignee"));
        assertEquals("1", params("addreceiveaddress").get("country_id"));
        assertEquals("3", params("addreceiveaddress").get("city_id"));
        // With the three ids 1,2,3, the form sends country_id 1 and city_id 3, and district_id
        // goes out as 0.
        assertEquals("0", params("addreceiveaddress").get("district_id"));
        assertEquals("210000", params("addreceiveaddress").get("zip_code"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void clearanceNameMustMatchAndAreaIsRequired() throws Exception {
        // The form is started with no region chosen, so once the clearance fields pass, the area
        // check is the one that fails.
        UserAddressAddActivity add = start(UserAddressAddActivity.class);
        fill(add, "Bea", "Ann", "");
        add.findViewById(R.id.tv_address_add_sure).performClick();
        assertEquals(add.getString(R.string.user_address_idcard_input), ShadowToast.getTextOfLatestToast());
        // The ID card is now given, but the clearance name Ann does not match the consignee Bea,
        // so the name error shows next.
        fill(add, "Bea", "Ann", "110101199001011234");
        add.findViewById(R.id.tv_address_add_sure).performClick();
        assertEquals(add.getString(R.string.user_address_clearance_name_error), ShadowToast.getTextOfLatestToast());
        fill(add, "Bea", "", "");
        add.findViewById(R.id.tv_address_add_sure).performClick();
        assertEquals(add.getString(R.string.please_select_area), ShadowToast.getTextOfLatestToast());
        // idle() runs any pending work before the test checks that no add request was ever made.
        idle();
        assertNull(api.server.lastParams("addreceiveaddress"));
    }
}
