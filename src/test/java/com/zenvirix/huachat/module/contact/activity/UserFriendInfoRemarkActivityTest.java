/*
 * Edits a friend's remark. The screen loads usernotes for the puser 77 set in the passed
 * UserRemarkEditParam and fills the name field. The top-bar action sends editusernotes and returns
 * the new remark to the caller as flag_content with RESULT_OK.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.param.UserRemarkEditParam;

import org.junit.Test;

public class UserFriendInfoRemarkActivityTest extends AppTest {

    @Test
    public void remarkIsSavedAndHandedBack() throws Exception {
        loginAs("42");
        reply("usernotes", "{\"remarks\":\"" + b64("Old name") + "\",\"company\":\"" + b64("Acme") + "\"}");
        reply("editusernotes", "\"\"");
        UserRemarkEditParam param = new UserRemarkEditParam();
        param.setPuserID("77");
        UserFriendInfoRemarkActivity activity = start(UserFriendInfoRemarkActivity.class,
                new Intent().putExtra("param", param));
        waitForCall("usernotes");
        EditText name = activity.findViewById(R.id.et_user_remark_name);
        assertEquals("Old name", name.getText().toString());

        // The surrounding spaces are typed on purpose; both the sent remark and the result are
        // expected trimmed.
        name.setText("  Gus from work ");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("editusernotes");
        assertEquals("Gus from work", params("editusernotes").get("remarks"));
        // The company loaded from usernotes is sent back unchanged, so saving the name keeps the
        // other notes.
        assertEquals("Acme", params("editusernotes").get("company"));
        assertEquals("77", params("editusernotes").get("puser_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The caller gets the trimmed remark, the same value that went to the server.
        assertEquals("Gus from work", shadowOf(activity).getResultIntent().getStringExtra("flag_content"));
    }
}
