/*
 * Checks the place search used by the region picker. A keyword of two or more letters, sent with
 * the search IME action, calls hotelsearch, and the grouped results are shown. A tapped place
 * comes back with its group's type id, its key id and its coordinates. A single-letter keyword is
 * refused with a toast and no request.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HotelSearchActivityTest extends AppTest {

    @Test
    public void aFoundPlaceIsReturned() throws Exception {
        // One group, type 2, holding one place with key id 9 and a latitude and longitude.
        reply("hotelsearch", "[{\"type_id\":\"" + b64("2") + "\",\"type_name\":\"" + b64("Sights")
                + "\",\"type_data\":[{\"name\":\"" + b64("Louvre") + "\",\"key_id\":\"" + b64("9")
                + "\",\"lat\":\"" + b64("48.86") + "\",\"lng\":\"" + b64("2.33") + "\"}]}]");
        HotelSearchActivity activity = start(HotelSearchActivity.class, new Intent().putExtra("cityID", "12"));
        EditText keywords = activity.findViewById(R.id.et_hihstop_keywords);
        keywords.setText("Lou");
        // The search runs from the keyboard's search action, with no button press.
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCall("hotelsearch");

        // The typed text goes out as key_word.
        assertEquals("Lou", params("hotelsearch").get("key_word"));
        assertTrue(texts(activity).contains("Louvre"));
        ((ListView) activity.findViewById(R.id.lv_hhsearch_search)).performItemClick(null, 0, 0);
        // The first row is the found place; its result carries the group's type_id alongside the
        // place's own key_id and lat.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("typeId"));
        assertEquals("9", result.getStringExtra("keyId"));
        assertEquals("48.86", result.getStringExtra("lat"));
    }

    @Test
    public void aOneLetterKeywordIsNotSent() {
        HotelSearchActivity activity = start(HotelSearchActivity.class, new Intent().putExtra("cityID", "12"));
        EditText keywords = activity.findViewById(R.id.et_hihstop_keywords);
        // One letter is below the two-letter minimum.
        keywords.setText("L");
        keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets queued work run so that a request, if one were sent, would be seen.
        idle();
        assertEquals(activity.getString(R.string.hotel_please_enter_at_least_two_keywords),
                ShadowToast.getTextOfLatestToast());
        // Null last params here means the search request never went out.
        assertNull(api.server.lastParams("hotelsearch"));
    }
}
