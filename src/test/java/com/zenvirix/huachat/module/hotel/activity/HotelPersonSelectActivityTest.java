/*
 * Checks the room, adult and child counter screen: add and reduce buttons change each count, and
 * the counts stay within limits. Submitting returns the counts with one age per child. As the
 * tests' arithmetic shows, the screen starts at one room, one adult and no children.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HotelPersonSelectActivityTest extends AppTest {

    @Test
    public void roomsAdultsAndChildrenAreReturned() {
        HotelPersonSelectActivity activity = start(HotelPersonSelectActivity.class);
        // From 1 room, one add gives 2; adults go 1, 2, 3 and back to 2; children go 0, 1, 2.
        activity.findViewById(R.id.iv_hotel_room_add).performClick();
        activity.findViewById(R.id.iv_hotel_adult_add).performClick();
        activity.findViewById(R.id.iv_hotel_adult_add).performClick();
        activity.findViewById(R.id.iv_hotel_adult_reduce).performClick();
        activity.findViewById(R.id.iv_hotel_child_add).performClick();
        activity.findViewById(R.id.iv_hotel_child_add).performClick();
        // Lets queued view updates run so the child count text is current.
        idle();
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_hotel_child_num)).getText().toString());
        activity.findViewById(R.id.tv_hotel_person_submit).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("roomNum", 0));
        assertEquals(2, result.getIntExtra("adultNum", 0));
        assertEquals(2, result.getIntExtra("childNum", 0));
        // There is one age per child, each starting at 1, joined by commas: two children give 1,1.
        assertEquals("1,1", result.getStringExtra("age"));
    }

    @Test
    public void twoAdultsAndAChildAreChosenWithTheShownAddButtons() {
        HotelPersonSelectActivity activity = start(HotelPersonSelectActivity.class);
        ImageView adultAdd = activity.findViewById(R.id.iv_hotel_adult_add);
        ImageView childAdd = activity.findViewById(R.id.iv_hotel_child_add);
        // Both add buttons must show an image, since the tap targets are image views.
        assertNotNull(adultAdd.getDrawable());
        assertNotNull(childAdd.getDrawable());
        tap(adultAdd);
        tap(childAdd);
        // One tap each takes adults from 1 to 2 and children from 0 to 1.
        tap(activity.findViewById(R.id.tv_hotel_person_submit));

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2, result.getIntExtra("adultNum", 0));
        assertEquals(1, result.getIntExtra("childNum", 0));
    }

    @Test
    public void countsStayWithinTheirBounds() {
        HotelPersonSelectActivity activity = start(HotelPersonSelectActivity.class);
        // At the starting counts, 1 room and 0 children, both reduce buttons are disabled.
        assertFalse(activity.findViewById(R.id.iv_hotel_room_reduce).isEnabled());
        assertFalse(activity.findViewById(R.id.iv_hotel_child_reduce).isEnabled());
        // Four adds take rooms from 1 to 5; the fifth is refused with the max-rooms toast, so the
        // count stays 5.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.iv_hotel_room_add).performClick();
        }
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_hotel_room_num)).getText().toString());
        assertEquals(activity.getString(R.string.hotel_room_num_max_tip), ShadowToast.getTextOfLatestToast());
        // Four reductions bring rooms from 5 back to 1, where reduce is disabled again.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.iv_hotel_room_reduce).performClick();
        }
        assertFalse(activity.findViewById(R.id.iv_hotel_room_reduce).isEnabled());
        activity.findViewById(R.id.iv_hotel_child_add).performClick();
        // A child added and then removed returns the count to 0 and disables reduce.
        activity.findViewById(R.id.iv_hotel_child_reduce).performClick();
        assertFalse(activity.findViewById(R.id.iv_hotel_child_reduce).isEnabled());
    }
}
