/*
 * Tests the luxury mall's address forms. Adding an address first needs a region: the picker loads
 * one level of regions at a time, each time with the tapped row's id as parent_id. It finishes
 * when the server answers a level with code 101, and it hands its result back to the form, which
 * sends the region ids and names with the typed fields. Editing shows a stored address from the
 * model extra and sends its changes as an update, never as an add. fill writes the four text
 * fields and region builds a one-row region reply; the tests share both helpers.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The luxury mall's addresses: adding one through the region picker, and editing one.
 */
public class LuxuryAddressAddActivityTest extends AppTest {

    /**
     * Sets the consignee, phone, postal code and detail fields, the form values that every add or
     * edit test needs besides the region.
     */
    private static void fill(Activity activity, String user, String phone, String code, String detail) {
        ((EditText) activity.findViewById(R.id.et_address_add_user)).setText(user);
        ((EditText) activity.findViewById(R.id.et_address_add_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_address_add_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_address_detail)).setText(detail);
    }

    /**
     * Builds a one-element JSON array holding a single region, with id and name each passed
     * through b64.
     */
    private static String region(String id, String name) {
        return "[{\"region_id\":\"" + b64(id) + "\",\"region_name\":\"" + b64(name) + "\"}]";
    }

    @Test
    public void addSendsThePickedRegionAndTheForm() throws Exception {
        loginAs("7");
        LuxuryAddressAddActivity activity = start(LuxuryAddressAddActivity.class,
                new Intent().putExtra("address_type", "1"));
        fill(activity, "Ann", "555", "10001", "Main St 1");
        // Queues the first level, Hubei with id 5, for the picker's opening call.
        reply("luxuryregionlist", region("5", "Hubei"));
        tap(activity.findViewById(R.id.tv_address_select));
        Intent picker = nextStarted(activity);
        assertEquals("1", picker.getStringExtra("address_type"));
        // the China list starts at the provinces of country 1
        BaseRegionClassListActivity regions = start(BaseRegionClassListActivity.class, picker);
        waitForCall("luxuryregionlist");
        // Queues the level under Hubei, Wuhan with id 9, which the tap on row 0 requests.
        reply("luxuryregionlist", region("9", "Wuhan"));
        Screens.tapRow(regions, 0);
        waitFor(() -> texts(regions).contains("Wuhan"));
        // The second request names Hubei's id 5 as its parent, so the picker moves down one level
        // per tap.
        assertEquals("5", params("luxuryregionlist").get("parent_id"));
        // A code 101 reply with an empty result for the level under Wuhan makes the picker finish
        // with Wuhan as the last pick, so no district is chosen.
        api.server.reply("luxuryregionlist", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        Screens.tapRow(regions, 0);
        waitFor(regions::isFinishing);
        // Robolectric does not deliver the picker's result by itself, so the test hands it to the
        // form under the picker's own intent.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(regions).getResultIntent());
        // The form shows country, province and city joined without separators: China, Hubei,
        // Wuhan.
        assertTrue(texts(activity).contains("ChinaHubeiWuhan"));
        reply("addluxuryuseraddress", "{}");
        // Tapping the default option turns is_default to 1 in the request.
        activity.findViewById(R.id.tv_address_default).performClick();

        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("addluxuryuseraddress");
        Map<String, String> sent = params("addluxuryuseraddress");
        assertEquals("Ann", sent.get("consignee"));
        assertEquals("1", sent.get("is_default"));
        assertEquals("9", sent.get("city_id"));
        // district_id is 0 because the picker stopped at the city level.
        assertEquals("0", sent.get("district_id"));
        assertEquals("Hubei", sent.get("province_name"));
        assertEquals("China", sent.get("country_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addNeedsTheRegionFirst() throws Exception {
        loginAs("7");
        LuxuryAddressAddActivity activity = start(LuxuryAddressAddActivity.class,
                new Intent().putExtra("address_type", "1"));
        fill(activity, "Ann", "555", "10001", "Main St 1");
        // The save button is pressed with every text field filled but no region picked.
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(activity.getString(R.string.please_select_area), ShadowToast.getTextOfLatestToast());
        // The toast is the only result: no add request was recorded.
        assertNull(api.server.lastParams("addluxuryuseraddress"));
    }

    @Test
    public void editShowsTheAddressAndSendsItsChanges() throws Exception {
        loginAs("7");
        // The model holds a full four-level region, from China down to the Jianghan district with
        // id 12, which the edit screen both shows and sends back.
        UserAddressInfo model = new UserAddressInfo();
        model.setAddressID("a3");
        model.setConsignee("Ann");
        model.setTel("555");
        model.setZipCode("10001");
        model.setAddressDetail("Main St 1");
        model.setIsDefault("0");
        model.setCountryID("1");
        model.setProvinceID("5");
        model.setCityID("9");
        model.setDistrictID("12");
        model.setCountryName("China");
        model.setProvinceName("Hubei");
        model.setCityName("Wuhan");
        model.setDistrictName("Jianghan");
        LuxuryAddressEditActivity activity = start(LuxuryAddressEditActivity.class,
                new Intent().putExtra("model", model));
        assertTrue(texts(activity).contains("ChinaHubeiWuhanJianghan"));
        ((EditText) activity.findViewById(R.id.et_address_add_user)).setText("Bob");

        reply("updateluxuryuseraddress", "{}");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("updateluxuryuseraddress");
        Map<String, String> sent = params("updateluxuryuseraddress");
        // The stored address id a3 identifies which address to update, and fields not changed in
        // the form, such as district 12 and is_default 0, are sent as they were.
        assertEquals("a3", sent.get("user_address_id"));
        assertEquals("Bob", sent.get("consignee"));
        assertEquals("12", sent.get("district_id"));
        assertEquals("0", sent.get("is_default"));
        assertEquals(activity.getString(R.string.edit_su), ShadowToast.getTextOfLatestToast());
        // The edit form sends only an update and never creates an address.
        assertNull(api.server.lastParams("addluxuryuseraddress"));
    }
}
