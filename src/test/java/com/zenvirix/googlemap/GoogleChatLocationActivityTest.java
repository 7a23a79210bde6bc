/*
 * Tests the chat location picker, which lists places near the user and sends the chosen one back.
 * The `nearbylocation` reply is queued first. `open` then logs in as user 7, starts the activity
 * and waits for that call. Each test presses the view tagged "send" and reads the activity's
 * result or toast. One test checks that the listed place comes back as a CustomLocationInfo with a
 * map picture on disk. The other checks that an error reply leaves nothing to send.
 */
package com.zenvirix.googlemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GoogleChatLocationActivityTest extends AppTest {

    /**
     * Replies must be queued before calling this, because starting the activity makes the
     * nearbylocation call and waitForCall only waits for it to go out.
     */
    private GoogleChatLocationActivity open() throws Exception {
        loginAs("7");
        GoogleChatLocationActivity activity = start(GoogleChatLocationActivity.class);
        waitForCall("nearbylocation");
        return activity;
    }

    @Test
    public void theChosenPlaceIsSentWithAPictureOfTheMap() throws Exception {
        // Every value is passed through b64, yet the list shows "Tea House", so the activity
        // decodes the fields before it shows them.
        reply("nearbylocation", "[{\"name\":\"" + b64("Tea House") + "\",\"address\":\"" + b64("1 Main St")
                + "\",\"lat\":\"" + b64("39.9") + "\",\"lng\":\"" + b64("116.4") + "\",\"source_type\":\"" + b64("1")
                + "\",\"key_id\":\"" + b64("3") + "\"}]");
        GoogleChatLocationActivity activity = open();
        waitFor(() -> texts(activity).contains("Tea House"));
        assertTrue(texts(activity).contains("Tea House"));

        findSend(activity).performClick();
        // The result is polled for rather than read straight after the click, because it is set
        // later, alongside the thumbnail file checked below.
        waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);

        CustomLocationInfo sent = (CustomLocationInfo) shadowOf(activity).getResultIntent().getSerializableExtra("model");
        assertEquals("Tea House", sent.getName());
        assertEquals("1 Main St", sent.getAddress());
        assertTrue(new File(sent.getThumbImg()).isFile());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingFoundAroundLeavesNothingToSend() throws Exception {
        // Code 101 with an empty result is sent through api.server directly, so the list stays
        // empty and nothing is selected.
        api.server.reply("nearbylocation", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        GoogleChatLocationActivity activity = open();
        findSend(activity).performClick();
        idle();

        // With no place in the list, send only shows empty_choose_location as a toast and sets no
        // result intent.
        assertEquals(activity.getString(R.string.empty_choose_location), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /**
     * The button is looked up by its tag "send" anywhere in the decor view; if no view carries
     * that tag this returns null and the caller's performClick throws.
     */
    private static android.view.View findSend(Activity activity) {
        return activity.getWindow().getDecorView().findViewWithTag("send");
    }
}
