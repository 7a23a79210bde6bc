/*
 * Exercises the collect toggle and the comment button on the district detail screen.
 * open(isCollect) queues a detail reply in the given collected state and checks that the tradeId
 * extra is sent as business_district_id. When is_collect is 0, a tap sends collection_type 1, and
 * when it is 1 a tap sends 2. A success sets RESULT_OK so the opener can reload, while a refused
 * change shows the server's msg and leaves the result unset.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TradeInfoActivityTest extends AppTest {

    /**
     * isCollect is Base64-encoded like every other field, and comment_list is empty so no comment
     * rows are built.
     */
    private TradeInfoActivity open(String isCollect) throws Exception {
        loginAs("42");
        reply("businessdistrict", "{\"business_district_id\":\"" + b64("12") + "\",\"business_district_name\":\""
                + b64("Old Town") + "\",\"is_collect\":\"" + b64(isCollect) + "\",\"comment_count\":\"" + b64("0")
                + "\",\"district_url\":\"" + b64("http://127.0.0.1/d/12") + "\",\"comment_list\":[]}");
        TradeInfoActivity activity = start(TradeInfoActivity.class, new Intent().putExtra("tradeId", "12"));
        waitForCall("businessdistrict");
        assertEquals("12", params("businessdistrict").get("business_district_id"));
        return activity;
    }

    @Test
    public void districtIsCollectedAndCommentOpens() throws Exception {
        reply("modifydistrictcollection", "\"\"");
        TradeInfoActivity activity = open("0");

        activity.findViewById(R.id.iv_info_bottom_collect).performClick();
        waitForCall("modifydistrictcollection");
        assertEquals("1", params("modifydistrictcollection").get("collection_type"));
        // RESULT_OK is what makes the collect list reload when this screen returns to it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        activity.findViewById(R.id.tv_trade_info_bottom_comment).performClick();
        Intent next = nextStarted(activity);
        assertEquals(TradeCommentAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("tradeId"));
    }

    @Test
    public void refusedUncollectKeepsTheState() throws Exception {
        api.server.reply("modifydistrictcollection", "{\"code\":103,\"msg\":\"busy\",\"result\":\"\"}");
        TradeInfoActivity activity = open("1");

        activity.findViewById(R.id.iv_info_bottom_collect).performClick();
        waitForCall("modifydistrictcollection");
        assertEquals("2", params("modifydistrictcollection").get("collection_type"));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        // RESULT_CANCELED is an activity's default result, so this shows that a refused change is
        // never reported back as a change.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
