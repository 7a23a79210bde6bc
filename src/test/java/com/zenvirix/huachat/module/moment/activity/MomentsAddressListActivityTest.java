/*
 * Tests how a place is chosen for a shared article and sent with it. The article screen starts
 * MomentsAddressListActivity with mark 0 when no place is set and mark 1 once one is. The list can
 * open MomentsAddressSearchActivity with its current fix. Each screen returns the place as a
 * CustomLocationInfo under "model", and the tests pass these results back with receiveResult
 * because Robolectric does not chain them. The search endpoints are answered with PLACES. The list
 * can also clear the place, which puts the article's default address label back.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.moment.model.MomentsShareArticleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MomentsAddressListActivityTest extends AppTest {

    /**
     * The places the Baidu search stand-ins answer with (their reply files' shape).
     */
    public static final String PLACES = "[{\"name\":\"Park Cafe\",\"address\":\"1 Park Road\",\"city\":\"Beijing\","
            + "\"lat\":39.916,\"lng\":116.405},{\"name\":\"Lake Hotel\",\"address\":\"2 Lake Road\","
            + "\"city\":\"Beijing\",\"lat\":39.917,\"lng\":116.406}]";

    /**
     * Logs in as 7 and opens the article share screen with news id 5 and mark 2; every place test
     * starts from it.
     */
    private static FCPublishArticleActivity article() {
        loginAs("7");
        NewsInfo news = new NewsInfo();
        news.setNewsId("5");
        news.setNewsTitle("Rain");
        return start(FCPublishArticleActivity.class, new Intent()
                .putExtra("model", new MomentsShareArticleInfo().obtainMomentsShareInfo(news)).putExtra("mark", 2));
    }

    /**
     * A ready-made result with key 9 and latitude 39.9; the share request later carries these
     * values as location_key_id and lat.
     */
    private static CustomLocationInfo place() {
        CustomLocationInfo place = new CustomLocationInfo();
        place.setCity("Beijing");
        place.setName("Park Cafe");
        place.setKeyID("9");
        place.setSourceType("1");
        place.setLat("39.9");
        place.setLng("116.4");
        place.setShow(true);
        return place;
    }

    @Test
    public void placeFoundBySearchIsSharedWithTheArticle() throws Exception {
        FCPublishArticleActivity publish = article();
        publish.findViewById(R.id.tv_story_adress).performClick();
        Intent pick = nextStarted(publish);
        // Mark 0 is sent while no place has been chosen; the hiding test sees 1 once one has.
        assertEquals(0, pick.getIntExtra("mark", -1));
        MomentsAddressListActivity list = start(MomentsAddressListActivity.class, pick);
        list.findViewById(R.id.hh_tv_top_more).performClick();
        Intent search = nextStarted(list);
        // The list hands its fix to the search as a parcelable under latLng.
        assertNotNull(search.getParcelableExtra("latLng"));

        MomentsAddressSearchActivity searchActivity = start(MomentsAddressSearchActivity.class, search);
        ((EditText) searchActivity.findViewById(R.id.et_top_content)).setText("cafe");
        // No search reply is set in this test, and the screen shows search_error, which is what
        // the test waits for.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(searchActivity.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());

        // The search's result is fed to the list, which passes it on and closes at once.
        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("model", place()));
        assertTrue(list.isFinishing());
        // The list's own result is then handed to the article screen, which shows the place as its
        // city and name.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        String shown = ((TextView) publish.findViewById(R.id.tv_story_adress)).getText().toString();
        assertTrue(shown, shown.contains("Beijing") && shown.contains("Park Cafe"));

        reply("sharetomoment", "{}");
        publish.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("sharetomoment");
        // The address sent is exactly the text shown on the article screen; the key and latitude
        // come from place().
        assertEquals(shown, params("sharetomoment").get("address"));
        assertEquals("9", params("sharetomoment").get("location_key_id"));
        assertEquals("39.9", params("sharetomoment").get("lat"));
    }

    @Test
    public void hidingTheLocationClearsTheChosenPlace() throws Exception {
        FCPublishArticleActivity publish = article();
        publish.findViewById(R.id.tv_story_adress).performClick();
        Intent first = nextStarted(publish);
        // A place is handed straight to the article screen without opening the list, so the next
        // pick starts with mark 1.
        shadowOf(publish).receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("model", place()));
        publish.findViewById(R.id.tv_story_adress).performClick();
        Intent again = nextStarted(publish);
        assertEquals(1, again.getIntExtra("mark", -1));

        MomentsAddressListActivity list = start(MomentsAddressListActivity.class, again);
        assertEquals("Park Cafe", ((TextView) list.findViewById(R.id.tv_story_address)).getText().toString());
        // With a place set, clicking the show button clears it: the list closes, and the article
        // screen goes back to its default label.
        list.findViewById(R.id.rb_story_address_show).performClick();
        assertTrue(list.isFinishing());
        shadowOf(publish).receiveResult(again, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals(publish.getString(R.string.story_address),
                ((TextView) publish.findViewById(R.id.tv_story_adress)).getText().toString());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void placeNearbyIsPickedFromTheList() throws Exception {
        // The list's nearby places come from the reverse geocoder answer; nearbylocation is
        // answered with an empty list, so PLACES are the only places listed.
        api.server.reply("geocoder/reverse", PLACES);
        reply("nearbylocation", "[]");
        FCPublishArticleActivity publish = article();
        publish.findViewById(R.id.tv_story_adress).performClick();
        MomentsAddressListActivity list = start(MomentsAddressListActivity.class, nextStarted(publish));
        waitFor(() -> texts(list).contains("Lake Hotel"));

        ListView places = list.findViewById(R.id.hh_lv_base);
        // The city of the fix comes first, then the places found around it.
        places.performItemClick(null, places.getHeaderViewsCount() + 2, 0);
        CustomLocationInfo picked = (CustomLocationInfo) shadowOf(list).getResultIntent().getSerializableExtra("model");
        assertEquals("Lake Hotel", picked.getName());
        assertEquals("2 Lake Road", picked.getAddress());
        assertEquals("39.917", picked.getLat());
        // The fields come straight from the second entry of PLACES, with the coordinates kept as
        // strings.
        assertTrue(picked.isShow());
        assertTrue(list.isFinishing());
    }

    @Test
    public void placeFoundByKeywordIsPickedFromTheSearch() throws Exception {
        api.server.reply("poi/nearby", PLACES);
        FCPublishArticleActivity publish = article();
        publish.findViewById(R.id.tv_story_adress).performClick();
        MomentsAddressListActivity list = start(MomentsAddressListActivity.class, nextStarted(publish));
        list.findViewById(R.id.hh_tv_top_more).performClick();
        MomentsAddressSearchActivity search = start(MomentsAddressSearchActivity.class, nextStarted(list));

        ((EditText) search.findViewById(R.id.et_top_content)).setText("Hotel");
        // Position 0 then holds Lake Hotel, even though Park Cafe comes first in PLACES.
        waitFor(() -> texts(search).contains("Lake Hotel"));
        ((ListView) search.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        CustomLocationInfo picked = (CustomLocationInfo) shadowOf(search).getResultIntent().getSerializableExtra("model");
        assertEquals("Lake Hotel", picked.getName());
        assertEquals("116.406", picked.getLng());
        assertTrue(search.isFinishing());
    }

    @Test
    public void theSearchIsDeletedAndLeftFromItsTopBar() throws Exception {
        api.server.reply("poi/nearby", PLACES);
        FCPublishArticleActivity publish = article();
        tap(publish.findViewById(R.id.tv_story_adress));
        MomentsAddressListActivity list = start(MomentsAddressListActivity.class, nextStarted(publish));
        tap(list.findViewById(R.id.hh_tv_top_more));
        MomentsAddressSearchActivity search = start(MomentsAddressSearchActivity.class, nextStarted(list));
        ((EditText) search.findViewById(R.id.et_top_content)).setText("Road");
        ListView found = search.findViewById(R.id.listview);
        // Waiting for both rows makes sure the results are in before delete is tapped, so the
        // count of 0 that follows shows that delete emptied them.
        waitFor(() -> found.getCount() == 2);
        tap(search.findViewById(R.id.tv_top_delete));
        assertEquals(0, found.getCount());
        tap(search.findViewById(R.id.tv_top_back));
        assertTrue(search.isFinishing());
    }
}
