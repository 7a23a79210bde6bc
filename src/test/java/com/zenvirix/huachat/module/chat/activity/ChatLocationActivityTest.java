/*
 * Checks the place picker when it is opened with no extras. The reverse geocoder's places fill the
 * list. Tapping the first place and then the send button returns that place, with a map snapshot,
 * as the result's model extra.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.activity.MomentsAddressListActivityTest;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;

import org.junit.Test;

public class ChatLocationActivityTest extends AppTest {

    @Test
    public void pickedPlaceIsSentWithTheMapSnapshot() throws Exception {
        api.server.reply("geocoder/reverse", MomentsAddressListActivityTest.PLACES);
        // Nearby search answers with an empty list, so every place in the list comes from the
        // geocoder reply above.
        reply("nearbylocation", "[]");
        // The conversation's location menu opens it with no extras.
        ChatLocationActivity activity = start(ChatLocationActivity.class, new Intent());
        ListView places = activity.findViewById(R.id.listview);
        // The list counts its headers too. Waiting for more rows than headers means at least one
        // place has arrived, and position getHeaderViewsCount() is then the first place.
        waitFor(() -> places.getCount() > places.getHeaderViewsCount());

        places.performItemClick(null, places.getHeaderViewsCount(), 0);
        activity.getWindow().getDecorView().findViewWithTag("send").performClick();
        waitFor(() -> shadowOf(activity).getResultIntent() != null);

        CustomLocationInfo sent = (CustomLocationInfo) shadowOf(activity).getResultIntent().getSerializableExtra("model");
        assertEquals("Park Cafe", sent.getName());
        assertEquals("1 Park Road", sent.getAddress());
        // It is sent in GPS coordinates, converted from the map's bd09ll.
        assertEquals("39.90831", sent.getLat());
        assertNotNull(sent.getThumbImg());
    }
}
