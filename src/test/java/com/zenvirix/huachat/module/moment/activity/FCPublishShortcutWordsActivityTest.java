/*
 * Tests sharing a shortcut words folder with a price. The price is typed on
 * FCPublishShortcutWordsMoneyActivity, started from the share screen, and its result is handed
 * back by hand. The share then sends the folder id as key_id, type 3, the price as need_price and
 * the trimmed reason.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.ShortcutWordsFolderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Shortcut words shared to moments, as the shortcut words folder list opens it, with the price asked for them.
 */
public class FCPublishShortcutWordsActivityTest extends AppTest {

    @Test
    public void folderIsSharedWithItsPrice() throws Exception {
        loginAs("7");
        reply("sharetomoment", "{}");
        ShortcutWordsFolderInfo folder = new ShortcutWordsFolderInfo();
        folder.setFolderID("15");
        folder.setFolderName("Greetings");
        folder.setWordsCount("4");
        FCPublishShortcutWordsActivity activity = start(FCPublishShortcutWordsActivity.class,
                new Intent().putExtra("model", folder));
        assertTrue(texts(activity).contains("Greetings"));

        tap(activity.findViewById(R.id.ll_circle_publish_money));
        Intent price = nextStarted(activity);
        FCPublishShortcutWordsMoneyActivity money = start(FCPublishShortcutWordsMoneyActivity.class, price);
        // The price is still empty, so the money screen shows the price prompt and stays open;
        // this is the same screen the coupon limit uses, with a different message here.
        money.findViewById(R.id.tv_sure).performClick();
        assertEquals(money.getString(R.string.input_shortcut_words_set_share_money), ShadowToast.getTextOfLatestToast());
        assertFalse(money.isFinishing());
        ((EditText) money.findViewById(R.id.et_circle_publish_shortcut_words_money)).setText("2.5");
        money.findViewById(R.id.tv_sure).performClick();
        // The result reaches the share screen only through receiveResult, given the same intent
        // that started the money screen.
        shadowOf(activity).receiveResult(price, Activity.RESULT_OK, shadowOf(money).getResultIntent());
        ((EditText) activity.findViewById(R.id.et_content)).setText("  Useful  ");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("sharetomoment");

        assertEquals("15", params("sharetomoment").get("key_id"));
        assertEquals("3", params("sharetomoment").get("share_type"));
        assertEquals("2.5", params("sharetomoment").get("need_price"));
        assertEquals("Useful", params("sharetomoment").get("share_reason"));
        assertTrue(activity.isFinishing());
    }
}
