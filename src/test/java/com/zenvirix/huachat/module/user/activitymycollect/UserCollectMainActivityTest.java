/*
 * Checks that the collection screen lists saved goods from the collectionlist reply and that
 * tapping a row opens the item.
 */
package com.zenvirix.huachat.module.user.activitymycollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class UserCollectMainActivityTest extends AppTest {

    @Test
    public void collectedGoodsAreListedAndOpened() throws Exception {
        loginAs("42");
        // collection_type 1 marks a goods entry; its collection id is 3 and the goods id is 9.
        reply("collectionlist", "[{\"collection_id\":\"" + b64("3") + "\",\"key_id\":\"" + b64("9") + "\",\"key_name\":\""
                + b64("Green tea") + "\",\"collection_type\":\"" + b64("1") + "\",\"show_img\":\"\"}]");
        UserCollectMainActivity collect = start(UserCollectMainActivity.class);
        waitForCall("collectionlist");
        waitFor(() -> texts(collect).contains("Green tea"));
        assertTrue(texts(collect).contains("Green tea"));
        Screens.tapRow(collect, 0);
        Intent goods = nextStarted(collect);
        // The opened screen gets the key_id 9, not the collection id 3.
        assertEquals("9", goods.getStringExtra("id"));
    }
}
