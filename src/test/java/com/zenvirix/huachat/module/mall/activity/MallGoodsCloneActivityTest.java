/*
 * open logs in as user 7, answers the goods-detail call and starts the clone screen with the given
 * intent, and both tests go through it. The first test clones goods of agent 5 and checks the
 * fields sent and the result. The second opens with mark 2 as user 7 and checks the edit path: a
 * blank description is refused, and a refusal from the server keeps the screen open.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Cloning another seller's goods into one's own store, and editing a clone from the user's goods list.
 */
public class MallGoodsCloneActivityTest extends AppTest {

    private MallGoodsCloneActivity open(Intent intent) throws Exception {
        loginAs("7");
        // The goods price of 200 and the rebate of 15 feed the figures shown. The empty lists are
        // passed as [] so that they go in raw.
        reply("mallgoodsdetail", obj("goods_id", "g1", "goods_name", "Phone", "goods_desc", "A good phone",
                "goods_price_hxcoin", "200", "agent_rebate", "15", "agent_price", "12.5", "langlist", "[]",
                "goods_gallery", "[]", "commentlist", "[]"));
        MallGoodsCloneActivity activity = start(MallGoodsCloneActivity.class, intent);
        waitForCall("mallgoodsdetail");
        return activity;
    }

    @Test
    public void goodsAreClonedWithTheirDescriptionAndPrice() throws Exception {
        MallGoodsCloneActivity activity = open(new Intent().putExtra("goodsId", "g1").putExtra("agentUserId", "5"));
        assertEquals("5", params("mallgoodsdetail").get("agent_user_id"));
        String shown = texts(activity);
        // 15% of 200 is 30.00, the figure shown next to the rebate.
        assertTrue(shown, shown.contains("15%") && shown.contains("30.00"));
        assertEquals("A good phone", ((EditText) activity.findViewById(R.id.et_clone_detail)).getText().toString());
        // When cloning, the price field starts empty and agent_price is sent as 0.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_clone_withdraw)).getText().toString());

        reply("addgoodscloneinfo", "{}");
        activity.findViewById(R.id.tv_clone_sure).performClick();
        waitForCall("addgoodscloneinfo");
        assertEquals("g1", params("addgoodscloneinfo").get("goods_id"));
        assertEquals("7", params("addgoodscloneinfo").get("user_id"));
        assertEquals("0", params("addgoodscloneinfo").get("agent_price"));
        assertEquals("A good phone", params("addgoodscloneinfo").get("goods_desc"));
        // Success sets RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCloneIsEditedOnlyWithADescriptionAndStaysOpenWhenRefused() throws Exception {
        // With mark 2 the clone is edited, and the price field is filled from agent_price 12.5.
        MallGoodsCloneActivity activity = open(new Intent().putExtra("goodsId", "g1").putExtra("agentUserId", "7")
                .putExtra("mark", 2));
        EditText price = activity.findViewById(R.id.et_clone_withdraw);
        assertEquals("12.5", price.getText().toString());
        ((EditText) activity.findViewById(R.id.et_clone_detail)).setText("  ");
        activity.findViewById(R.id.tv_clone_sure).performClick();
        assertEquals(activity.getString(R.string.goods_info_hint), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("editgoodscloneinfo"));

        ((EditText) activity.findViewById(R.id.et_clone_detail)).setText("Still good");
        // Raw JSON is used here instead of Json.obj, so code 103 and msg stay plain. The msg is
        // shown as a toast and the screen stays open.
        api.server.reply("editgoodscloneinfo", "{\"code\":103,\"msg\":\"too cheap\",\"result\":\"\"}");
        activity.findViewById(R.id.tv_clone_sure).performClick();
        waitForCall("editgoodscloneinfo");
        assertEquals("12.5", params("editgoodscloneinfo").get("agent_price"));
        assertEquals("too cheap", ShadowToast.getTextOfLatestToast());
        // Editing never calls the add endpoint.
        assertNull(api.server.lastParams("addgoodscloneinfo"));
        assertFalse(activity.isFinishing());
    }
}
