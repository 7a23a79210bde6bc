/*
 * Tests the screen that other apps share text through. It is opened with the extras the plug-in's
 * entry passes on: the caller's app credentials, name and package, scene 1 and a text object.
 * Sending fetches a token, posts the text to sharetomoments and closes. It then starts the
 * caller's entry activity with result "success".
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Another app shares to moments through the plug-in's entry (scene 1), which hands its extras on to this screen.
 */
public class FCPublishShareActivityTest extends AppTest {

    private static FCPublishShareActivity open(String text) {
        loginAs("7");
        return start(FCPublishShareActivity.class, new Intent()
                .putExtra("content", "{\"appId\":\"a1\",\"appSecret\":\"s1\"}").putExtra("app_name", "Other")
                .putExtra("app_package", "com.other").putExtra("_hxapi_sendmessagetohx_req_scene", 1)
                .putExtra("_hxobject_identifier", "com.albetia.hxhk.model.msg.HXTextObject")
                .putExtra("_hxtextobject_text", text));
    }

    @Test
    public void sharedTextIsPostedAndTheCallerToldOfSuccess() throws Exception {
        // Sending asks for a token first; that endpoint is given its whole body rather than only a
        // result.
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("sharetomoments", "{}");
        FCPublishShareActivity activity = open("From another app");
        assertEquals("From another app", ((EditText) activity.findViewById(R.id.et_content)).getText().toString());
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("sharetomoments");
        waitFor(activity::isFinishing);

        assertEquals("From another app", params("sharetomoments").get("share_reason"));
        assertEquals("Other", params("sharetomoments").get("from_source"));
        Intent answer = nextStarted(activity);
        // The caller is reached at its package followed by ".hhapi.HHEntryActivity": "com.other"
        // gives com.other.hhapi.HHEntryActivity.
        assertEquals("com.other.hhapi.HHEntryActivity", answer.getComponent().getClassName());
        assertEquals("success", answer.getStringExtra("result"));
    }

    @Test
    public void emptyTextShareIsRefused() throws Exception {
        FCPublishShareActivity activity = open("");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        idle();

        assertEquals(activity.getString(R.string.story_content), ShadowToast.getTextOfLatestToast());
        // No token request shows the empty text is refused before anything is sent.
        assertNull(api.server.lastParams("token"));
        assertFalse(activity.isFinishing());
    }
}
