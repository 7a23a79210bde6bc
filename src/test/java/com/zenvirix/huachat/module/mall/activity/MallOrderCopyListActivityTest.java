/*
 * Tests MallOrderCopyListActivity: the order_ids extra is sent unchanged, and the nested reply
 * (buyer, then address, then order, then goods) is listed. Each format is picked from a dialog
 * opened by the top-bar more button, and the clipboard text is checked after each copy.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Copies of the chosen orders: listed by buyer and consignee, and copied to the clipboard in either format.
 */
public class MallOrderCopyListActivityTest extends AppTest {

    @Test
    public void ordersAreListedAndCopiedInBothFormats() throws Exception {
        loginAs("7");
        // Real name and id card are empty, so the copied text is checked only for fields that have
        // values.
        reply("ordercopylist", arr(obj("login_name", "bob", "nick_name", "Bob", "sex", "1",
                "address_list", arr(obj("consignee", "Ann", "consignee_phone", "555", "consignee_address", "Main St 1",
                        "consignee_real_name", "", "consignee_idcard", "",
                        "order_list", arr(obj("order_id", "o1", "order_sn", "S1", "order_status", "Paid", "memo", "fast",
                                "goods_list", arr(obj("goods_id", "g1", "goods_name", "Phone",
                                        "goods_price_hxcoin", "12.50", "total_buy_num", "2")))))))));
        MallOrderCopyListActivity activity = start(MallOrderCopyListActivity.class,
                new Intent().putExtra("order_ids", "o1,o2"));
        waitForCall("ordercopylist");
        assertEquals("o1,o2", params("ordercopylist").get("order_ids"));
        assertTrue(texts(activity), texts(activity).contains("Ann") && texts(activity).contains("S1"));

        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mall_order_copy_mode1).performClick();
        String copied = clip(activity);
        // Format 1 writes the buyer as nick(login) and the order as sn, four spaces, then status.
        assertTrue(copied, copied.contains("Bob(bob)") && copied.contains("S1    Paid") && copied.contains("Phone"));

        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mall_order_copy_mode2).performClick();
        copied = clip(activity);
        // Format 2 writes goods name, the total buy number in 【】, then sn, and includes the
        // address.
        assertTrue(copied, copied.contains("Phone  【2】  S1") && copied.contains("Main St 1"));
    }

    /**
     * Reads the first item of the primary clip and throws if nothing has been copied.
     */
    private static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
