/*
 * Books the first photo appointment for merchant m1 from an empty record list. The shop index
 * passes the merchant on to the record list, which loads innerreservephotographlist. The add
 * button shows an appointment fragment. There, next hides the date row, and a start hour of 9
 * gives the 09:00-10:00 slot that addinnerreservephotograph sends. The list then loads again and
 * shows the new record.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class DdmShopAppointmentRecordListActivityTest extends AppTest {

    @Test
    public void firstAppointmentIsBookedFromTheEmptyList() throws Exception {
        loginAs("42");
        DdmShopIndexActivity index = start(DdmShopIndexActivity.class,
                new Intent().putExtra("merchantId", "m1").putExtra("source", "1"));
        index.findViewById(R.id.tv_shop_index_photo_appointment).performClick();
        // The record list is started with the exact intent the shop index started, so merchantId
        // reaches it.
        DdmShopAppointmentRecordListActivity activity = start(DdmShopAppointmentRecordListActivity.class,
                nextStarted(index));
        waitForCall("innerreservephotographlist");
        assertEquals("m1", params("innerreservephotographlist").get("merchant_id"));

        activity.findViewById(R.id.tv_ddm_appointment_add).performClick();
        // The form is a fragment inside the record list, found by its container id, so its views
        // are looked up on the fragment's view.
        View add = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_ddm_appointment).getView();
        add.findViewById(R.id.tv_appointment_next).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.ll_appointment_date).getVisibility());
        ((TimePicker) add.findViewById(R.id.tp_appointment_time_start)).setHour(9);
        reply("addinnerreservephotograph", "\"\"");
        // Served before sure is pressed: after the add, the list loads again and must now get one
        // record in that slot.
        reply("innerreservephotographlist", "[{\"record_id\":\"" + b64("1") + "\",\"reserve_state\":\"" + b64("1")
                + "\",\"reserve_date\":\"" + b64("1781568000") + "\",\"reserve_time_slot\":\"" + b64("09:00-10:00")
                + "\"}]");
        add.findViewById(R.id.tv_appointment_sure).performClick();
        waitForCall("addinnerreservephotograph");
        assertEquals("09:00-10:00", params("addinnerreservephotograph").get("reserve_time_slot"));
        waitFor(() -> texts(activity).contains("09:00-10:00"));
        String shown = texts(activity);
        // reserve_state 1 in the reply is shown as the ddm_appointment_state_ing text.
        assertTrue(shown, shown.contains(activity.getString(R.string.ddm_appointment_state_ing)));
    }
}
