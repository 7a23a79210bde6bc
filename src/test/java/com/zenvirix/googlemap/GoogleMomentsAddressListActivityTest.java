/*
 * Tests the moments place picker used abroad, and the keyword search it opens. Each test sets the
 * device position with locatedAt, writes the map place service's answer to a file with places, and
 * queues the app's own nearbylocation answer with reply. It then starts the list or search
 * activity and reads the rows, toasts or result intent. The answer file lives in the replies
 * directory of api.server and stays there, so rewriting it mid-test changes what the next query
 * returns.
 */
package com.zenvirix.googlemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.libraries.maps.model.LatLng;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.stub.api.ApiStandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking the place of a moment abroad: the places around the device's last position from the map
 * place service, and a keyword search among them.
 */
public class GoogleMomentsAddressListActivityTest extends AppTest {

    /**
     * Writes the answer of the place service: the stand-in answers a GET from the file at its path.
     */
    void places(String json) throws Exception {
        // repliesDir is private, so it is read through reflection; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test that calls places fails.
        Field dir = ApiStandInServer.class.getDeclaredField("repliesDir");
        dir.setAccessible(true);
        // The relative path mirrors the URL path of the nearby-search request; mkdirs creates the
        // folders on first use, and Files.write replaces any earlier answer.
        File file = new File((File) dir.get(api.server), "maps/api/place/nearbysearch/json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds an answer with status OK and one result, with a fixed place_id "p1" and fixed
     * coordinates 48.85, 2.35; name and vicinity are inserted unescaped, so a quote in either
     * would break the JSON.
     */
    static String place(String name, String vicinity) {
        return "{\"status\":\"OK\",\"results\":[{\"name\":\"" + name + "\",\"place_id\":\"p1\",\"vicinity\":\""
                + vicinity + "\",\"geometry\":{\"location\":{\"lat\":48.85,\"lng\":2.35}}}]}";
    }

    /**
     * The first two fields are the latitude and longitude that later show up in the request and in
     * the search intent, as the checks against 48.8566 prove.
     */
    private static final String PARIS = "48.8566,2.3522,France,Ile-de-France,Paris,Louvre";

    @Test
    public void aNearbyPlaceIsPicked() throws Exception {
        locatedAt(PARIS);
        loginAs("7");
        places(place("Cafe Flore", "Saint-Germain"));
        reply("nearbylocation", "[{\"name\":\"" + b64("My Studio") + "\",\"address\":\"" + b64("Rue 5")
                + "\",\"lat\":\"" + b64("48.8") + "\",\"lng\":\"" + b64("2.3") + "\",\"source_type\":\"" + b64("2")
                + "\",\"key_id\":\"" + b64("9") + "\"}]");
        // The screen is opened and closed twice (open = 1, then 2), each time waiting for the
        // place-service rows; only the third start, with mark 0, has its request and click
        // checked.
        for (int open = 1; open < 3; open++) {
            GoogleMomentsAddressListActivity earlier = start(GoogleMomentsAddressListActivity.class);
            waitFor(() -> texts(earlier).contains("Cafe Flore"));
            assertTrue(texts(earlier).contains("Cafe Flore"));
            earlier.finish();
        }
        GoogleMomentsAddressListActivity activity = start(GoogleMomentsAddressListActivity.class, new Intent().putExtra("mark", 0));
        waitFor(() -> texts(activity).contains("Cafe Flore"));
        // The nearbylocation request carries the latitude from locatedAt as the string "48.8566".
        assertEquals("48.8566", params("nearbylocation").get("lat"));
        assertTrue(texts(activity).contains("My Studio"));

        ListView list = activity.findViewById(R.id.hh_lv_base);
        // The position counts header views, so header count + 1 is the second row; the test
        // expects that row to be Cafe Flore, with its vicinity as the address and isShow set.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        CustomLocationInfo picked = (CustomLocationInfo) shadowOf(activity).getResultIntent().getSerializableExtra("model");
        assertEquals("Cafe Flore", picked.getName());
        assertEquals("Saint-Germain", picked.getAddress());
        assertTrue(picked.isShow());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlaceFoundByKeywordIsHandedBack() throws Exception {
        locatedAt(PARIS);
        loginAs("7");
        places(place("Cafe Flore", "Saint-Germain"));
        GoogleMomentsAddressListActivity activity = start(GoogleMomentsAddressListActivity.class);
        waitFor(() -> texts(activity).contains("Cafe Flore"));
        // The top-right action opens the search screen, and the intent it starts must carry the
        // position as a LatLng under "latLng".
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        Intent search = nextStarted(activity);
        assertEquals(GoogleMomentsAddressSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(48.8566, ((LatLng) search.getParcelableExtra("latLng")).latitude, 1e-6);

        // The search activity is started from that same intent so it gets the latLng; places is
        // rewritten afterwards so the keyword query sees Boulangerie rather than Cafe Flore.
        GoogleMomentsAddressSearchActivity searching = start(GoogleMomentsAddressSearchActivity.class, search);
        places(place("Boulangerie", "Rue Bac"));
        ((EditText) searching.findViewById(R.id.et_top_content)).setText("boul");
        waitFor(() -> texts(searching).contains("Boulangerie"));
        ((ListView) searching.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Intent found = shadowOf(searching).getResultIntent();
        assertEquals("Boulangerie", ((CustomLocationInfo) found.getSerializableExtra("model")).getName());

        // receiveResult hands the search result to the list screen by hand; the list screen must
        // pass the same model on as its own result and finish.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, found);
        assertEquals("Boulangerie", ((CustomLocationInfo) shadowOf(activity).getResultIntent().getSerializableExtra("model")).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPlaceAroundShowsNoData() throws Exception {
        locatedAt(PARIS);
        loginAs("7");
        // Both sources come back empty, an OK answer with no results and an empty nearbylocation
        // array, so the screen must show the no-data text.
        places("{\"status\":\"OK\",\"results\":[]}");
        reply("nearbylocation", "[]");
        GoogleMomentsAddressListActivity activity = start(GoogleMomentsAddressListActivity.class);
        waitFor(() -> texts(activity).contains(activity.getString(R.string.zenvirix_load_state_no_data)));
        assertTrue(texts(activity).contains(activity.getString(R.string.zenvirix_load_state_no_data)));
    }

    @Test
    public void withoutAPositionOrResultsNothingIsOffered() throws Exception {
        // With the position "none" the screen shows location_permission_open, and the search
        // action only repeats that text as a toast instead of opening search.
        locatedAt("none");
        GoogleMomentsAddressListActivity activity = start(GoogleMomentsAddressListActivity.class);
        waitFor(() -> texts(activity).contains(activity.getString(R.string.location_permission_open)));
        assertTrue(texts(activity).contains(activity.getString(R.string.location_permission_open)));
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(activity.getString(R.string.location_permission_open), ShadowToast.getTextOfLatestToast());

        // The search screen is started directly with a LatLng, since the list screen does not open
        // it without a position.
        GoogleMomentsAddressSearchActivity searching = start(GoogleMomentsAddressSearchActivity.class,
                new Intent().putExtra("latLng", new LatLng(48.8566, 2.3522)));
        // A ZERO_RESULTS answer must lead to the search_error toast; the test polls for it because
        // the query runs only after the text changes.
        places("{\"status\":\"ZERO_RESULTS\",\"results\":[]}");
        ((EditText) searching.findViewById(R.id.et_top_content)).setText("zzz");
        waitFor(() -> searching.getString(R.string.search_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(searching.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
        tap(searching.findViewById(R.id.tv_top_back));
        assertTrue(searching.isFinishing());
    }
}
