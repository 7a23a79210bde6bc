/*
 * Tests ContactMobileBindActivity against a stubbed simpleuserinfo reply. A user with a phone
 * number sees it, consents in a dialog and then reaches the phone contacts list. A user whose
 * phone is empty sees the bind hint and is sent on with is_load false.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactMobileBindActivityTest extends AppTest {

    @Test
    public void consentingToUploadLeadsToTheContactsList() throws Exception {
        loginAs("42");
        reply("simpleuserinfo", "{\"user_id\":\"" + b64("42") + "\",\"user_phone\":\"" + b64("5550100") + "\"}");
        ContactMobileBindActivity activity = start(ContactMobileBindActivity.class);
        waitForCall("simpleuserinfo");
        TextView sure = activity.findViewById(R.id.tv_sure);
        assertTrue(((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString().contains("5550100"));

        // The first tap opens a consent dialog, and its positive button changes the label to
        // look_phone_contacts; the second tap launches ContactMobileFriendListActivity.
        sure.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        assertEquals(activity.getString(R.string.look_phone_contacts), sure.getText().toString());
        sure.performClick();
        assertEquals(ContactMobileFriendListActivity.class.getName(),
                nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void userWithoutPhoneIsSentToBindIt() throws Exception {
        loginAs("42");
        reply("simpleuserinfo", "{\"user_id\":\"" + b64("42") + "\",\"user_phone\":\"\"}");
        ContactMobileBindActivity activity = start(ContactMobileBindActivity.class);
        waitForCall("simpleuserinfo");
        assertEquals(activity.getString(R.string.hint_user_phone_bind),
                ((TextView) activity.findViewById(R.id.tv_phone_num)).getText().toString());
        // No tap comes before this dialog, which here appears because user_phone is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        // The default is true, so the check also fails if is_load is missing.
        assertEquals(false, nextStarted(activity).getBooleanExtra("is_load", true));
    }
}
