/*
 * Tests the custom location form and the location page. The form is opened with a
 * CustomLocationCreatePeq holding a fix and its area. Saving checks the name, then the detail, and
 * sends addusermarkerlocation. It then hands the created place back as its result and closes. The
 * page is opened with a marker id and shows what usermarkerlocation answers.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.param.CustomLocationCreatePeq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A custom location, opened as the address list opens it (the fix and its area), and its page as a moment opens it.
 */
public class CustomLocationAddActivityTest extends AppTest {

    /**
     * Shared start for both form tests: it logs in as 7 and passes latitude 39.915, longitude
     * 116.404 and area "ChinaBeijing"; that area later begins the saved address.
     */
    private static CustomLocationAddActivity open() {
        loginAs("7");
        CustomLocationCreatePeq peq = new CustomLocationCreatePeq("39.915", "116.404");
        peq.setAreaInfo("ChinaBeijing");
        return start(CustomLocationAddActivity.class, new Intent().putExtra("model", peq));
    }

    @Test
    public void newLocationIsCreatedAndHandedBack() throws Exception {
        // The reply's marker_id, 21, becomes the key of the place handed back.
        reply("addusermarkerlocation", "{\"marker_id\":\"" + b64("21") + "\"}");
        CustomLocationAddActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_location_name)).setText("My shop");
        ((EditText) activity.findViewById(R.id.et_location_detail)).setText("No. 3");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("addusermarkerlocation");

        assertEquals("My shop", params("addusermarkerlocation").get("marker_location_name"));
        // The address is the area followed directly by the detail, with nothing between:
        // "ChinaBeijing" + "No. 3" gives "ChinaBeijingNo. 3".
        assertEquals("ChinaBeijingNo. 3", params("addusermarkerlocation").get("marker_location_address"));
        assertTrue(activity.isFinishing());
        CustomLocationInfo made = (CustomLocationInfo) shadowOf(activity).getResultIntent().getSerializableExtra("model");
        assertEquals("21", made.getKeyID());
        assertEquals("My shop", made.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void nameAndDetailAreRequired() throws Exception {
        CustomLocationAddActivity activity = open();
        // Both fields are empty here and the name's message is the one shown, so the name is
        // checked before the detail.
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(activity.getString(R.string.input_location_name), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_location_name)).setText("My shop");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        idle();

        assertEquals(activity.getString(R.string.input_address_detail), ShadowToast.getTextOfLatestToast());
        // A null from lastParams means the form never sent the request at all.
        assertNull(api.server.lastParams("addusermarkerlocation"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationPageShowsThePlace() throws Exception {
        loginAs("7");
        reply("usermarkerlocation", "{\"marker_id\":\"" + b64("21") + "\",\"marker_location_name\":\"" + b64("My shop")
                + "\",\"marker_location_address\":\"" + b64("No. 3") + "\",\"contact_tel\":\"" + b64("555")
                + "\",\"gallery\":[]}");
        // The extra is named market_id, while the request carries the value as marker_id.
        CustomLocationInfoActivity activity = start(CustomLocationInfoActivity.class,
                new Intent().putExtra("market_id", "21"));
        waitForCall("usermarkerlocation");

        assertEquals("21", params("usermarkerlocation").get("marker_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("My shop") && shown.contains("No. 3") && shown.contains("555"));
    }
}
