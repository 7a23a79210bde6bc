/*
 * Checks the hotel list: it requests hotels for the city in the passed HotelListReq and shows
 * them. A tap on the first hotel opens HotelInfoActivity with a HotelInfoReq built from that hotel
 * and the search. The ListView is reached by type rather than by id, through a depth-first search
 * in find.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;

import org.junit.Test;

public class HotelListActivityTest extends AppTest {

    /**
     * A search with no star, price or location filter: stars and location name are empty and min
     * and max price are zero. It is package-private and static, so other tests in this package can
     * reuse it.
     */
    static HotelListReq listReq() {
        HotelListReq req = new HotelListReq();
        req.setUserID("7");
        req.setCityID("12");
        req.setNationality("CN");
        req.setCheckInDate("2030-05-01");
        req.setCheckOutDate("2030-05-06");
        req.setRoomCount("1");
        req.setNumAdult("2");
        req.setNumChildren("0");
        req.setChildrenAge("");
        req.setTotalNight("5");
        req.setStars("");
        req.setMinPrice("0");
        req.setMaxPrice("0");
        req.setChoosedLocationName("");
        return req;
    }

    @Test
    public void listShowsHotelsAndOpensTheChosenOne() throws Exception {
        // The hotel's currency is empty in the reply.
        reply("hotellist", "{\"total_count\":\"" + b64("1") + "\",\"hotel_list\":[{\"hotel_id\":\"" + b64("55")
                + "\",\"hotel_name_chn\":\"" + b64("Grand") + "\",\"price\":\"" + b64("300") + "\",\"star\":\""
                + b64("4") + "\",\"currency\":\"\",\"fac_list\":[]}]}");
        HotelListActivity activity = start(HotelListActivity.class,
                new Intent().putExtra("req", listReq()));
        waitForCall("hotellist");

        assertEquals("12", params("hotellist").get("city_id"));
        assertTrue(texts(activity).contains("Grand"));
        // The search starts at the decor view, so the whole window is covered.
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        // List positions count header rows, so the first hotel sits at getHeaderViewsCount(); with
        // one header that is position 1.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent next = nextStarted(activity);
        assertEquals(HotelInfoActivity.class.getName(), next.getComponent().getClassName());
        HotelInfoReq req = (HotelInfoReq) next.getSerializableExtra("req");
        assertEquals("55", req.getHotelID());
        // Neither the reply nor listReq carries CNY, so this pins the currency the activity fills
        // in itself.
        assertEquals("CNY", req.getCurrency());
        // The dates are carried over from the search request.
        assertEquals("2030-05-01", req.getCheckInDate());
    }

    /**
     * Walks the tree depth-first in child order and returns the first view that is an instance of
     * cls and is itself VISIBLE. A match that is not visible is skipped, but if it is a group its
     * children are still searched. Returns null when nothing matches, and the visibility of
     * ancestors is not checked.
     */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
