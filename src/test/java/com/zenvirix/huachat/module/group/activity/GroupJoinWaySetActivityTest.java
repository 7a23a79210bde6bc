/*
 * Checks how GroupJoinWaySetActivity handles join choices for group 12. With auth 1, choosing
 * verification saves join_type 1 at price 0. With auth 0, choosing fees only shows a toast asking
 * for real-name auth first and opens nothing. open passes the current type and auth as extras.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.smack.model.TransferParaModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GroupJoinWaySetActivityTest extends AppTest {

    private static GroupJoinWaySetActivity open(String type, String auth) {
        loginAs("7");
        return start(GroupJoinWaySetActivity.class, new Intent().putExtra("model", new TransferParaModel("12", "Hikers"))
                .putExtra("type", type).putExtra("auth", auth));
    }

    @Test
    public void verificationJoinWayIsSaved() throws Exception {
        // Set before the tap, which sends the save at once with no confirm step.
        reply("setmsggroupinfoprice", "{}");
        GroupJoinWaySetActivity activity = open("2", "1");
        tap(activity.findViewById(R.id.ll_group_join_verify));
        waitForCall("setmsggroupinfoprice");

        assertEquals("12", params("setmsggroupinfoprice").get("group_id"));
        assertEquals("1", params("setmsggroupinfoprice").get("join_type"));
        assertEquals("0", params("setmsggroupinfoprice").get("join_price"));
    }

    @Test
    public void feesNeedRealNameAuthFirst() throws Exception {
        GroupJoinWaySetActivity activity = open("1", "0");
        tap(activity.findViewById(R.id.ll_group_join_fees));
        idle();

        assertEquals(activity.getString(R.string.join_group_fees_before), ShadowToast.getTextOfLatestToast());
        // nextStarted returning null shows the fee screen was never opened.
        assertNull(nextStarted(activity));
    }
}
