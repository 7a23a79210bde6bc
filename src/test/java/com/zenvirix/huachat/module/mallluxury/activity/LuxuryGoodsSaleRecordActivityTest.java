/*
 * Checks that the sale-record page requests currentbuylist for the goods id from its intent and
 * shows each record's nickname, size and price. The reply is queued before start because the
 * request fires as the page opens.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

/**
 * A luxury goods' recent sale records.
 */
public class LuxuryGoodsSaleRecordActivityTest extends AppTest {

    @Test
    public void recordsOfTheGoodsAreListed() throws Exception {
        loginAs("7");
        reply("currentbuylist", arr(obj("nick_name", "Amy", "size_name", "XL", "goods_price", "99.00",
                "add_time", "2024-01-02")));
        LuxuryGoodsSaleRecordActivity activity = start(LuxuryGoodsSaleRecordActivity.class,
                new Intent().putExtra("goods_id", "lg1"));
        waitForCall("currentbuylist");

        // The goods_id extra goes out unchanged as the request's goods_id parameter.
        assertEquals("lg1", params("currentbuylist").get("goods_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Amy") && shown.contains("XL") && shown.contains("99.00"));
    }
}
