/*
 * Checks that each choice made on the hotel home page ends up in the HotelListReq handed to
 * HotelListActivity when search is tapped. open() logs in as user 7 and answers "hotelindex" with
 * Paris (city 12) and region CN, so every test starts from that default. Each test then changes
 * the defaults through sub-screens or popups, faking the user's pick with receiveResult or clicks
 * inside the popup. search() taps search, asserts that the list screen opened and returns its
 * request so that the fields can be compared.
 */
package com.zenvirix.huachat.module.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.activity.HotelIndexActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelListActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelNationalityListActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelPersonSelectActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelRegionSelectActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelVicinityActivity;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HotelIndexFragmentTest extends AppTest {

    private HotelIndexActivity open() throws Exception {
        loginAs("7");
        reply("hotelindex", "{\"city_id\":\"" + b64("12") + "\",\"city_name_chn\":\"" + b64("Paris")
                + "\",\"country_name_chn\":\"" + b64("France") + "\",\"region_name\":\"" + b64("China")
                + "\",\"region_code\":\"" + b64("CN") + "\"}");
        HotelIndexActivity activity = start(HotelIndexActivity.class);
        waitForCall("hotelindex");
        return activity;
    }

    /**
     * The test fails unless the list screen is the next one started, so a caller that gets a
     * request back knows the search was launched.
     */
    private static HotelListReq search(HotelIndexActivity activity) {
        tap(activity.findViewById(R.id.tv_hotel_search));
        Intent next = nextStarted(activity);
        assertEquals(HotelListActivity.class.getName(), next.getComponent().getClassName());
        return (HotelListReq) next.getSerializableExtra("req");
    }

    @Test
    public void regionPersonsNationalityAndDatesGoIntoTheSearch() throws Exception {
        HotelIndexActivity activity = open();

        // The region picker must receive the current city 12. Its result then switches to Rome
        // (city 20) with an empty type and key and zero coordinates, so no nearby place is carried
        // along.
        activity.findViewById(R.id.tv_hotel_region).performClick();
        Intent region = nextStarted(activity);
        assertEquals(HotelRegionSelectActivity.class.getName(), region.getComponent().getClassName());
        assertEquals("12", region.getStringExtra("cityID"));
        shadowOf(activity).receiveResult(region, Activity.RESULT_OK, new Intent().putExtra("cityID", "20")
                .putExtra("cityName", "Rome").putExtra("countryName", "Italy").putExtra("typeId", "")
                .putExtra("lat", "0").putExtra("lng", "0").putExtra("keyId", "").putExtra("keyName", ""));

        activity.findViewById(R.id.tv_hotel_person_select).performClick();
        Intent persons = nextStarted(activity);
        assertEquals(HotelPersonSelectActivity.class.getName(), persons.getComponent().getClassName());
        // Two rooms, three adults and one child aged 1. The request later holds these values as
        // the strings "2", "3" and "1".
        shadowOf(activity).receiveResult(persons, Activity.RESULT_OK, new Intent().putExtra("roomNum", 2)
                .putExtra("adultNum", 3).putExtra("childNum", 1).putExtra("age", "1"));

        tap(activity.findViewById(R.id.ll_hotel_person_country));
        Intent nationality = nextStarted(activity);
        assertEquals(HotelNationalityListActivity.class.getName(), nationality.getComponent().getClassName());
        shadowOf(activity).receiveResult(nationality, Activity.RESULT_OK, new Intent()
                .putExtra("region_code", "JP").putExtra("region_name_chn", "Japan"));

        // The date popup is confirmed without moving any date, so the default stay is kept, and
        // the test expects that default to be five nights.
        tap(activity.findViewById(R.id.ll_hotel_time_select));
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dates.getContentView().findViewById(R.id.tv_tour_date_select_sure).performClick();
        idle();

        // The region label joins city and country with a bare comma, "Rome,Italy". The nationality
        // label shows the region_name_chn value, while the request carries region_code "JP".
        assertTrue(texts(activity).contains("Rome,Italy"));
        assertTrue(texts(activity).contains("Japan"));
        HotelListReq req = search(activity);
        assertEquals("20", req.getCityID());
        assertEquals("JP", req.getNationality());
        assertEquals("2", req.getRoomCount());
        assertEquals("3", req.getNumAdult());
        assertEquals("1", req.getChildrenAge());
        assertEquals("5", req.getTotalNight());
    }

    @Test
    public void priceAndStarFilterGoesIntoTheSearch() throws Exception {
        HotelIndexActivity activity = open();
        activity.findViewById(R.id.tv_hotel_price_star).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup prices = window.getContentView().findViewById(R.id.fl_hotel_price);
        ViewGroup stars = window.getContentView().findViewById(R.id.fl_hotel_star);
        ((ViewGroup) window.getContentView().findViewById(R.id.fl_hotel_price)).getChildAt(2).performClick();
        // The star chips toggle: index 1 on, index 3 on, index 3 off again, then index 2 on. The
        // second click on index 3 cancels the first, so only indices 1 and 2 stay picked, and they
        // give three and four stars, sent as "3|4".
        stars.getChildAt(1).performClick();
        stars.getChildAt(3).performClick();
        stars.getChildAt(3).performClick();
        stars.getChildAt(2).performClick();
        tap(window.getContentView().findViewById(R.id.tv_hotel_select_confirm));
        idle();

        // The label is "CNY" plus the price range, then the picked star names in order, all
        // separated by commas.
        String label = ((TextView) activity.findViewById(R.id.tv_hotel_price_star)).getText().toString();
        assertEquals("CNY400-500," + activity.getString(R.string.hotel_star_three_star) + ","
                + activity.getString(R.string.hotel_star_four_star), label);
        HotelListReq req = search(activity);
        assertEquals("400", req.getMinPrice());
        assertEquals("500", req.getMaxPrice());
        assertEquals("3|4", req.getStars());
        // The price group must hold exactly seven choices.
        assertTrue(prices.getChildCount() == 7);
    }

    @Test
    public void aSearchAfterDeletingTheNearbyPlaceOpensTheCitysList() throws Exception {
        HotelIndexActivity activity = open();
        tap(activity.findViewById(R.id.tv_hotel_vicinity));
        Intent vicinity = nextStarted(activity);
        assertEquals(HotelVicinityActivity.class.getName(), vicinity.getComponent().getClassName());
        // A nearby place (the Louvre, with its own coordinates and key) is picked and then removed
        // with the delete icon, which must clear it from the next search.
        shadowOf(activity).receiveResult(vicinity, Activity.RESULT_OK, new Intent().putExtra("typeId", "2")
                .putExtra("lat", "48.8").putExtra("lng", "2.3").putExtra("keyId", "5").putExtra("keyName", "Louvre"));
        tap(activity.findViewById(R.id.iv_hotel_vicinity_delete));

        HotelListReq req = search(activity);
        // After the delete, the city falls back to 12 from "hotelindex", the place name is empty
        // and lat is "0".
        assertEquals("12", req.getCityID());
        assertEquals("", req.getChoosedLocationName());
        assertEquals("0", req.getLat());
    }
}
