/*
 * Exercises the two-level class chooser loaded from "nearbymerchantclassalllist". A class with
 * children opens its child list in the same page, back returns to the top list, and a class with
 * no children ends the page with its id and name. clazz builds one class as JSON with raw child
 * JSON nested in it, and open starts the page as the place page does.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class BaseClassActivityTest extends AppTest {

    private static String clazz(String id, String name, String children) {
        // id and name go through b64, while children is inserted unchanged, so "" gives an empty
        // child_list.
        return "{\"nearby_merchant_class_id\":\"" + b64(id) + "\",\"nearby_merchant_class_name\":\"" + b64(name)
                + "\",\"child_list\":[" + children + "]}";
    }

    /** As the place page opens it to choose a place's type. */
    private static BaseClassActivity open() {
        return start(BaseClassActivity.class, new Intent().putExtra(BaseClassActivity.FLAG_MARK, 4)
                .putExtra("title", "Type"));
    }

    @Test
    public void aClassWithChildrenOpensThemBackReturnsAndAChildIsChosen() throws Exception {
        reply("nearbymerchantclassalllist", "[" + clazz("1", "Food", clazz("11", "Noodles", "") + ","
                + clazz("12", "Tea", "")) + "," + clazz("2", "Hotel", "") + "]");
        BaseClassActivity page = open();
        waitForCall("nearbymerchantclassalllist");
        String shown = texts(page);
        // Checked as one piece, so the assertion also fixes the rows' order.
        assertTrue(shown, shown.contains("Type\n") && shown.contains("Food\nHotel\n"));

        Screens.tapRow(page, 0);
        idle();
        assertTrue(texts(page).contains("Noodles\nTea\n"));
        // Back while the children are shown goes up one level instead of finishing the page.
        tap(page.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        idle();
        assertFalse(page.isFinishing());
        assertTrue(texts(page).contains("Food\nHotel\n"));

        // Tapping Food again opens its children, where row 1 is Tea with id 12.
        Screens.tapRow(page, 0);
        Screens.tapRow(page, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("12", shadowOf(page).getResultIntent().getStringExtra(BaseClassActivity.TYPE_ID));
        assertEquals("Tea", shadowOf(page).getResultIntent().getStringExtra(BaseClassActivity.TYPE_NAME));
    }

    @Test
    public void noClassesShowsNoDataAndAClassWithoutChildrenIsChosenAtOnce() throws Exception {
        // With no reply set, this page shows its no-data text.
        BaseClassActivity empty = open();
        waitForCall("nearbymerchantclassalllist");
        assertTrue(texts(empty).contains(empty.getString(R.string.zenvirix_load_state_no_data)));

        reply("nearbymerchantclassalllist", "[" + clazz("2", "Hotel", "") + "]");
        BaseClassActivity page = open();
        // A second, fresh page. Its load arrives asynchronously, so the test waits for the text to
        // appear.
        waitFor(() -> texts(page).contains("Hotel"));
        Screens.tapRow(page, 0);
        assertEquals("2", shadowOf(page).getResultIntent().getStringExtra(BaseClassActivity.TYPE_ID));
    }
}
