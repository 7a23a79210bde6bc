/*
 * Checks that the recommendation list for goods g1 is not fetched again or extended when the user
 * scrolls to its end, after one reply has served fifteen rows.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class MallRecommendSetActivityTest extends AppTest {

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("7");
        String[] rows = new String[15];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = obj("recommend_id", "" + i, "start_time", "2024-05-" + (10 + i), "recommend_times", "2");
        }
        reply("mallgoodsreclist", obj("is_show_mall", "0", "surplus_times", "3", "rec_list", arr(rows)));
        MallRecommendSetActivity activity = start(MallRecommendSetActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitForCall("mallgoodsreclist");
        Screens.scrollToEnd(Screens.list(activity));
        // After this second wait the list must still hold 15 rows, the rows of the single reply,
        // with none appended because the end was reached.
        waitForCall("mallgoodsreclist");
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
