/*
 * Tests sharing a coupon to moments with a claim limit. The limit is typed on
 * FCPublishShortcutWordsMoneyActivity, started from the coupon screen. Its result intent is handed
 * back by hand. The share then sends the coupon's user coupon id as key_id, with type 4 and the
 * limit.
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
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FCPublishCouponActivityTest extends AppTest {

    @Test
    public void couponIsSharedWithTheClaimLimitSet() throws Exception {
        loginAs("7");
        reply("sharetomoment", "{}");
        CouponCouponInfo coupon = new CouponCouponInfo();
        coupon.setCouponName("Ten off");
        coupon.setUserCouponID("44");
        FCPublishCouponActivity activity = start(FCPublishCouponActivity.class, new Intent().putExtra("model", coupon));
        assertTrue(texts(activity).contains("Ten off"));

        tap(activity.findViewById(R.id.ll_circle_publish_money));
        // The started intent is kept because receiveResult must be given that same intent for the
        // result to reach the coupon screen's request.
        Intent limit = nextStarted(activity);
        FCPublishShortcutWordsMoneyActivity money = start(FCPublishShortcutWordsMoneyActivity.class, limit);
        EditText input = money.findViewById(R.id.et_circle_publish_shortcut_words_money);
        // A limit of 0 is refused with the limit message and the money screen stays open; 3 is
        // then accepted and closes it.
        input.setText("0");
        money.findViewById(R.id.tv_sure).performClick();
        assertEquals(money.getString(R.string.moment_coupon_share_limit_input), ShadowToast.getTextOfLatestToast());
        assertFalse(money.isFinishing());
        input.setText("3");
        money.findViewById(R.id.tv_sure).performClick();
        assertTrue(money.isFinishing());
        // Robolectric does not pass one activity's result to another, so the money screen's result
        // intent is fed back here before sharing.
        shadowOf(activity).receiveResult(limit, Activity.RESULT_OK, shadowOf(money).getResultIntent());

        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("sharetomoment");
        assertEquals("44", params("sharetomoment").get("key_id"));
        assertEquals("4", params("sharetomoment").get("share_type"));
        assertEquals("3", params("sharetomoment").get("limit"));
        assertTrue(activity.isFinishing());
    }
}
