/*
 * Starts the comment screen with an order that holds only its id o1 and the isInfo flag, then
 * presses add twice: first with no text, then with text and four stars.
 */
package com.zenvirix.huachat.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Commenting on the goods of an order, opened from the order's details: empty text is refused, a comment is sent
 * with its stars and the screen closes.
 */
public class GoodsCommentAddActivityTest extends AppTest {

    @Test
    public void aCommentNeedsTextAndIsSentWithItsStars() throws Exception {
        loginAs("7");
        MallOrderInfo order = new MallOrderInfo();
        order.setOrderID("o1");
        GoodsCommentAddActivity activity = start(GoodsCommentAddActivity.class,
                new Intent().putExtra("model", order).putExtra("isInfo", true));

        // No reply is set yet, and the empty comment is refused on the spot with a toast, so no
        // call is made.
        activity.findViewById(R.id.tv_comment_add).performClick();
        assertEquals(activity.getString(R.string.input_comm_content), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("addordergoodscomment"));

        // The reply is set before sending so that the call succeeds and the screen can close.
        reply("addordergoodscomment", "{}");
        ((EditText) activity.findViewById(R.id.et_comm_content)).setText("Good phone");
        ((RatingBar) activity.findViewById(R.id.rt_comment)).setRating(4);
        activity.findViewById(R.id.tv_comment_add).performClick();
        waitForCall("addordergoodscomment");
        assertEquals("Good phone", params("addordergoodscomment").get("content"));
        // The rating is sent as the float's text, so 4 stars go as "4.0".
        assertEquals("4.0", params("addordergoodscomment").get("level"));
        assertEquals("7", params("addordergoodscomment").get("user_id"));
        // A successful send closes the screen.
        assertTrue(activity.isFinishing());
    }
}
