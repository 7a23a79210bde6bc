/*
 * Tests the feedback screen for a user logged in as 42. A complete form is sent through the
 * top-bar more button, and an empty text or a short phone number is refused locally before any
 * request.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserFeedBackActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    @Test
    public void feedbackIsSentWithItsKind() throws Exception {
        reply("addfeedbackinfo", "\"\"");
        UserFeedBackActivity feedback = start(UserFeedBackActivity.class);
        // Choosing rb_answer_3 gives feed_back_type 3. user_id comes from the login, not from the
        // form.
        feedback.findViewById(R.id.rb_answer_3).performClick();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("Crashes on start");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800000000");
        feedback.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("addfeedbackinfo");
        assertEquals("3", params("addfeedbackinfo").get("feed_back_type"));
        assertEquals("Crashes on start", params("addfeedbackinfo").get("feed_back_content"));
        assertEquals("13800000000", params("addfeedbackinfo").get("tel_phone"));
        assertEquals("42", params("addfeedbackinfo").get("user_id"));
        // The screen finishes only after the reply is handled, so the test polls for that instead
        // of asserting at once.
        waitFor(feedback::isFinishing);
    }

    @Test
    public void emptyTextOrBadPhoneIsRefused() {
        UserFeedBackActivity feedback = start(UserFeedBackActivity.class);
        feedback.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        // The content is checked first: with nothing typed, the toast asks for a description even
        // though the phone is empty too.
        assertEquals(feedback.getString(R.string.input_detail_desc), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("Slow");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("12");
        feedback.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        // A two-digit phone is refused with tel_format_error. Neither refusal sends
        // addfeedbackinfo.
        assertEquals(feedback.getString(R.string.tel_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("addfeedbackinfo"));
    }
}
