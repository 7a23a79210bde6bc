/*
 * Checks the region picker, opened with the current city 12, Paris, France. open serves one
 * recommended city and one country with two cities, then waits for the list request. A city tapped
 * in a country's grid comes back with its id, name, country and a lat of 0. A place found through
 * HotelSearchActivity comes back with the current city kept.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class HotelRegionSelectActivityTest extends AppTest {

    private HotelRegionSelectActivity open() throws Exception {
        loginAs("7");
        // Tokyo is the recommended city; Italy holds Rome and then Milan.
        reply("commoncitylist", "{\"recommend_city_list\":[{\"city_id\":\"" + b64("30") + "\",\"city_name_chn\":\""
                + b64("Tokyo") + "\",\"country_name_chn\":\"" + b64("Japan") + "\"}],\"country_list\":[{"
                + "\"country_id\":\"" + b64("4") + "\",\"country_name_chn\":\"" + b64("Italy")
                + "\",\"country_name_eng\":\"" + b64("Italy") + "\",\"city_list\":[{\"city_id\":\"" + b64("20")
                + "\",\"city_name_chn\":\"" + b64("Rome") + "\"},{\"city_id\":\"" + b64("21")
                + "\",\"city_name_chn\":\"" + b64("Milan") + "\"}]}]}");
        HotelRegionSelectActivity activity = start(HotelRegionSelectActivity.class, new Intent()
                .putExtra("cityID", "12").putExtra("cityName", "Paris").putExtra("countryName", "France"));
        waitForCall("commoncitylist");
        return activity;
    }

    @Test
    public void aCityOfACountryIsReturnedWithAClearedVicinity() throws Exception {
        HotelRegionSelectActivity activity = open();
        assertTrue(texts(activity).contains("Tokyo"));
        assertTrue(texts(activity).contains("Milan"));
        // The grid is looked up from the country label's parent, so it is the city grid beside
        // that label.
        GridView cities = (GridView) ((android.view.View) activity.findViewById(R.id.tv_hotel_region_country)
                .getParent()).findViewById(R.id.gv_hotel_region_country_city);
        // Position 1 in the grid is Milan, the second city of Italy.
        cities.performItemClick(cities.getChildAt(1), 1, 0);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("21", result.getStringExtra("cityID"));
        assertEquals("Milan", result.getStringExtra("cityName"));
        assertEquals("Italy", result.getStringExtra("countryName"));
        // lat comes back as 0, which is how the cleared vicinity shows in the result.
        assertEquals("0", result.getStringExtra("lat"));
    }

    @Test
    public void aSearchedPlaceComesBackWithThisCity() throws Exception {
        HotelRegionSelectActivity activity = open();
        activity.findViewById(R.id.tv_hirst_search).performClick();
        // The search screen is given the current city id to search within.
        Intent search = nextStarted(activity);
        assertEquals(HotelSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("12", search.getStringExtra("cityID"));
        // The search result is fed back as if HotelSearchActivity had returned OK with type 2 and
        // a place name.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("typeId", "2").putExtra("keyName", "Louvre"));

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Louvre", result.getStringExtra("keyName"));
        // The picker keeps the city it was opened with, 12 and Paris, and adds the place's
        // keyName.
        assertEquals("12", result.getStringExtra("cityID"));
        assertEquals("Paris", result.getStringExtra("cityName"));
        assertTrue(activity.isFinishing());
    }
}
