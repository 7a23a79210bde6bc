/*
 * Tests the hotel search history. A search from the hotel index is stored for user 7, and picking
 * it from the region screen's history opens the hotel list with that search. An empty history for
 * user 8 loads an empty list, and no cursor is reported as left open.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.table.TableHotelSearchRecord;
import com.zenvirix.huachat.module.hotel.activity.HotelIndexActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelListActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelRegionSelectActivity;
import com.zenvirix.huachat.module.hotel.model.HotelSearchRecordInfo;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

public class HotelSearchHistoryFragmentTest extends AppTest {

    @Test
    public void aSearchIsKeptAndRunsAgainFromTheHistory() throws Exception {
        loginAs("7");
        reply("hotelindex", "{\"city_id\":\"" + b64("77") + "\",\"city_name_chn\":\"" + b64("Lyon")
                + "\",\"country_name_chn\":\"" + b64("France") + "\",\"region_code\":\"" + b64("CN") + "\"}");
        HotelIndexActivity index = start(HotelIndexActivity.class);
        waitForCall("hotelindex");
        index.findViewById(R.id.tv_hotel_search).performClick();
        // The test polls user 7's stored records until one has city 77.
        waitFor(() -> TableHotelSearchRecord.getInstance().getSearchRecords("7").stream()
                .anyMatch(record -> "77".equals(record.getCityID())));

        // cityID 12 differs from the stored city 77, so the list opened later must take its city
        // from the record and not from this extra.
        HotelRegionSelectActivity activity = start(HotelRegionSelectActivity.class,
                new Intent().putExtra("cityID", "12"));
        ListView history = activity.findViewById(R.id.lv_hotel_search_history);
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        // Other records may be stored for user 7, so the row with city 77 is searched for; the
        // loop has no bound and relies on that row being present.
        int row = 0;
        while (!"77".equals(((HotelSearchRecordInfo) history.getAdapter().getItem(row)).getCityID())) {
            row++;
        }
        history.performItemClick(null, row, 0);

        Intent next = nextStarted(activity);
        assertEquals(HotelListActivity.class.getName(), next.getComponent().getClassName());
        HotelListReq req = (HotelListReq) next.getSerializableExtra("req");
        assertEquals("77", req.getCityID());
        // Nationality comes from the index reply's region_code CN. The 5 nights appear in no reply
        // or extra here.
        assertEquals("CN", req.getNationality());
        assertEquals("5", req.getTotalNight());
    }

    @Test
    public void anEmptyHistoryLeavesNoCursorOpen() throws Exception {
        loginAs("8");
        HotelRegionSelectActivity activity = start(HotelRegionSelectActivity.class,
                new Intent().putExtra("cityID", "12"));
        // Taps the second option of the region radio group before the history list is read.
        tap(((RadioGroup) activity.findViewById(R.id.rg_hotel_region_select)).getChildAt(1));
        ListView history = activity.findViewById(R.id.lv_hotel_search_history);
        // Waits for the adapter's list to be set, even if empty, because a zero count alone cannot
        // tell an empty load from no load yet.
        waitFor(() -> ((HHSoftBaseAdapter<?>) history.getAdapter()).getList() != null);

        assertEquals(0, history.getAdapter().getCount());
        // ShadowCloseGuard records objects that were never closed; none of its messages may
        // mention a Cursor.
        assertTrue(ShadowCloseGuard.getErrors().stream()
                .noneMatch(open -> String.valueOf(open.getMessage()).contains("Cursor")));
    }
}
