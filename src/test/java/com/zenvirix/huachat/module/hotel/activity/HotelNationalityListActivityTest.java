/*
 * Checks that the nationality picker requests the list and sorts it by initial letter. The tapped
 * entry's code and Chinese name must come back as the activity's result.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class HotelNationalityListActivityTest extends AppTest {

    @Test
    public void theTappedNationalityOfTheSortedListIsReturned() throws Exception {
        // The reply lists J before C, the reverse of letter order.
        reply("nationalitylist", "[{\"initial_letter\":\"" + b64("J") + "\",\"region_code\":\"" + b64("JP")
                + "\",\"region_name_chn\":\"" + b64("Japan") + "\",\"region_name_eng\":\"" + b64("Japan")
                + "\"},{\"initial_letter\":\"" + b64("C") + "\",\"region_code\":\"" + b64("CN")
                + "\",\"region_name_chn\":\"" + b64("China") + "\",\"region_name_eng\":\"" + b64("China") + "\"}]");
        HotelNationalityListActivity activity = start(HotelNationalityListActivity.class);
        waitForCall("nationalitylist");
        ListView list = activity.findViewById(R.id.lv_hnationality_national);
        // After sorting, China is at position 0 and Japan at 1, so tapping position 1 returns JP;
        // an unsorted list would have returned CN.
        list.performItemClick(null, 1, 0);

        // The result is read from the activity's recorded result intent, not from a started
        // activity.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("JP", result.getStringExtra("region_code"));
        assertEquals("Japan", result.getStringExtra("region_name_chn"));
    }
}
