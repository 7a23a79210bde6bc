/*
 * Drives the region chooser: its load of "getregioncode", the retry after a failed load, picking a
 * row, and the search page it opens. Setting the reply before or after start decides whether the
 * first load succeeds or fails. Results travel back in the chooser's result intent. The search
 * page's result is handed to the chooser by receiveResult, as the system would deliver it.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class BaseChooseRegionActivityTest extends AppTest {

    /**
     * Two regions, each value passed through b64. China comes first in this reply.
     */
    private static final String REGIONS = "[{\"region_id\":\"" + b64("86") + "\",\"region_name\":\"" + b64("China")
            + "\",\"country_code\":\"" + b64("+86") + "\",\"initial_letter\":\"" + b64("C") + "\"},"
            + "{\"region_id\":\"" + b64("376") + "\",\"region_name\":\"" + b64("Andorra")
            + "\",\"country_code\":\"" + b64("+376") + "\",\"initial_letter\":\"" + b64("A") + "\"}]";

    @Test
    public void aFailedLoadIsRetriedByATapAndTheChosenRegionIsReturned() throws Exception {
        BaseChooseRegionActivity page = start(BaseChooseRegionActivity.class);
        // No reply is set yet, so this first call fails and the page shows its failed-load text.
        waitForCall("getregioncode");
        assertTrue(texts(page).contains(page.getString(R.string.zenvirix_load_state_failed)));

        reply("getregioncode", REGIONS);
        View load = page.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_load_state);
        // The click listener may sit on a parent of the state text, so the walk climbs until it
        // reaches a view that has one.
        while (!load.hasOnClickListeners()) {
            load = (View) load.getParent();
        }
        load.performClick();
        waitFor(() -> texts(page).contains("Andorra"));
        assertTrue(texts(page).contains("China"));

        ListView list = page.findViewById(R.id.listview);
        // The first data row past the headers gives Andorra, though the reply lists China first,
        // so the page does not keep reply order. A null view is enough for this listener.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Andorra", result.getStringExtra("name"));
        assertEquals("+376", result.getStringExtra("code"));
    }

    @Test
    public void theSearchPageFiltersTheLoadedRegions() throws Exception {
        reply("getregioncode", REGIONS);
        BaseChooseRegionActivity page = start(BaseChooseRegionActivity.class);
        waitForCall("getregioncode");
        page.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        Intent searchIntent = nextStarted(page);

        BaseRegionSearchActivity search = start(BaseRegionSearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.et_region_search)).setText("Chi");
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);

        // The search page's result goes back with the same intent that started it, as
        // onActivityResult would get it. The chooser then finishes with China as its own result.
        shadowOf(page).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("China", shadowOf(page).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void theSearchPageIsLeftByItsCancel() throws Exception {
        reply("getregioncode", REGIONS);
        BaseChooseRegionActivity page = start(BaseChooseRegionActivity.class);
        waitForCall("getregioncode");
        tap(page.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        BaseRegionSearchActivity search = start(BaseRegionSearchActivity.class, nextStarted(page));
        ((EditText) search.findViewById(R.id.et_region_search)).setText("a");
        // "a" occurs in both names, so the filter keeps 2 rows.
        assertEquals(2, ((ListView) search.findViewById(R.id.listview)).getCount());
        // Leaving through tv_region_search finishes the page with RESULT_CANCELED and no region
        // chosen.
        tap(search.findViewById(R.id.tv_region_search));
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }
}
