/*
 * Robolectric tests that start each entry activity with a crafted intent through AppTest's
 * helpers. They then assert on the next activity it started, the latest toast, and whether it is
 * finishing. The first test skips loginAs and the others call it, which is what separates the
 * start-screen path from the share paths.
 */
package com.albetia.business.im.plugin.basestub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.albetia.business.im.R;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.chat.activity.ChatHXShareSelectConversationActivity;
import com.zenvirix.huachat.module.index.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The plug-in's entry: another app shares to this one through HXEntryActivity, which sends a user that is not
 * logged in to the start screen, and EntryStubActivity, which hands the share on to the conversation chooser.
 */
public class HXEntryActivityTest extends AppTest {

    @Test
    public void shareWithoutLoginOpensTheStartScreen() {
        // The scene extra and a JSON content carrying app credentials mimic a share request;
        // without login the activity must still ignore the content and go to SplashActivity.
        Intent share = new Intent().putExtra("content", "{\"appId\":\"a1\",\"appSecret\":\"s1\"}")
                .putExtra("_hxapi_sendmessagetohx_req_scene", 0);
        HXEntryActivity activity = start(HXEntryActivity.class, share);

        assertEquals(SplashActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShareWithoutContentFromALoggedInUserIsRefusedWithoutACrash() throws Exception {
        loginAs("7");
        HXEntryActivity activity = start(HXEntryActivity.class,
                new Intent().putExtra("_hxapi_sendmessagetohx_req_scene", 0));
        // The refusal is only known once the activity is finishing, so the test waits for that
        // before reading the toast; checking earlier could find no toast yet.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entryStubHandsTheShareToTheConversationChooser() {
        loginAs("7");
        Intent share = new Intent().putExtra("app_name", "Other").putExtra("app_id", "a1");
        EntryStubActivity activity = start(EntryStubActivity.class, share);

        Intent next = nextStarted(activity);
        assertEquals(ChatHXShareSelectConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Other", next.getStringExtra("app_name"));
        assertEquals("a1", next.getStringExtra("app_id"));
        assertTrue(activity.isFinishing());
    }
}
