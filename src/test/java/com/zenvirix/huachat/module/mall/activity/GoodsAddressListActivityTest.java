/*
 * Checks that the address list for goods g1, given fifteen addresses, still shows exactly fifteen
 * rows after it is scrolled to its end and a second list request is awaited.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class GoodsAddressListActivityTest extends AppTest {

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("7");
        String[] rows = new String[15];
        for (int i = 0; i < rows.length; i++) {
            // Rows are built with the Json obj helper, with ids 0 to 14 and is_use 1 on each.
            rows[i] = obj("address_id", "" + i, "consignee", "Ann " + i, "is_use", "1");
        }
        reply("receiveaddresslist", arr(rows));
        GoodsAddressListActivity activity = start(GoodsAddressListActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitForCall("receiveaddresslist");
        Screens.scrollToEnd(Screens.list(activity));
        waitForCall("receiveaddresslist");
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
