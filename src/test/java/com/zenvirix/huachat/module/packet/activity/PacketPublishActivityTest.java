/*
 * Tests of publishing a red packet from the home's hand-out button. open logs in a user whose
 * stored user_certificate_state is "2" and is_have_pay_pwd is "1", so the home opens the publish
 * screen. choose drives a BaseStringLocalListActivity picker and hands its result back, and fill
 * types the amount and count. The tests cover a full publish confirmed by the six-digit pay
 * password, the checks that stop a packet before any dialog, and the real-name prompt shown when
 * the certificate state is "1".
 */
package com.zenvirix.huachat.module.packet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.BaseStringLocalListActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PacketPublishActivityTest extends AppTest {

    /**
     * The publish screen as the red packet home opens it for a user with real name and pay password.
     */
    private PacketPublishActivity open() {
        loginAs("7");
        // Both flags must be saved before the hand-out button is pressed, because with state "1"
        // that same press opens a dialog instead of the publish screen.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "user_certificate_state", "2");
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "is_have_pay_pwd", "1");
        PacketMainActivity main = start(PacketMainActivity.class);
        main.findViewById(R.id.tv_packet_hand).performClick();
        return start(PacketPublishActivity.class, nextStarted(main));
    }

    /**
     * Taps the row, then the row of the chooser it opens, and hands the choice back.
     */
    private static void choose(PacketPublishActivity publish, int rowId, int row) {
        tap(publish.findViewById(rowId));
        Intent opened = nextStarted(publish);
        assertEquals(BaseStringLocalListActivity.class.getName(), opened.getComponent().getClassName());
        // The chooser is started from the very intent the publish screen sent, so it gets whatever
        // list data the publish screen put there.
        BaseStringLocalListActivity chooser = start(BaseStringLocalListActivity.class, opened);
        shadowOf((ListView) chooser.findViewById(R.id.listview)).performItemClick(row);
        // receiveResult delivers the chooser's result to the publish screen as if the chooser had
        // returned, matched to the intent it was started with.
        shadowOf(publish).receiveResult(opened, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    private static void fill(PacketPublishActivity publish, String money, String count) {
        ((EditText) publish.findViewById(R.id.et_packet_money)).setText(money);
        ((EditText) publish.findViewById(R.id.et_packet_num)).setText(count);
    }

    @Test
    public void publishesANearbyPacketOfEqualSharesWithThePayPassword() throws Exception {
        PacketPublishActivity publish = open();
        // Source row 1 is nearby, sent as red_packets_source "2", and range row 0 is sent as
        // distance "1".
        choose(publish, R.id.ll_packet_clazz, 1);
        choose(publish, R.id.ll_packet_select, 0);
        // Clicking tv_packet_type selects the type sent as red_packets_type "2".
        publish.findViewById(R.id.tv_packet_type).performClick();
        fill(publish, "2.5", "5");
        // The total shown is amount times count: 2.5 × 5 shows as coins12.50, while the request
        // below still carries 2.5 and 5 separately.
        assertTrue(texts(publish).contains("coins12.50"));

        reply("addredpackets", "{}");
        tap(publish.findViewById(R.id.tv_sure));
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
        waitForCall("addredpackets");
        assertEquals("2", params("addredpackets").get("red_packets_source"));
        assertEquals("1", params("addredpackets").get("distance"));
        assertEquals("2", params("addredpackets").get("red_packets_type"));
        assertEquals("2.5", params("addredpackets").get("red_packets_amount"));
        assertEquals("5", params("addredpackets").get("package_size"));
        // With no memo typed, the hint text is sent as red_packets_desc.
        assertEquals(publish.getString(R.string.hint_packet_memo), params("addredpackets").get("red_packets_desc"));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void packetsOutsideTheRulesAreNotPublished() throws Exception {
        PacketPublishActivity publish = open();
        fill(publish, "1", "200");
        // With no source chosen yet, the source check runs first and its toast is the one shown.
        publish.findViewById(R.id.tv_sure).performClick();
        assertEquals(publish.getString(R.string.empty_packet_source), ShadowToast.getTextOfLatestToast());

        // friends: under 0.01 a packet
        choose(publish, R.id.ll_packet_clazz, 0);
        // Keeps the amount 1 and count 200 typed above, which is 1 ÷ 200 = 0.005 a packet.
        publish.findViewById(R.id.tv_sure).performClick();
        assertEquals(publish.getString(R.string.hint_packet_money_limit), ShadowToast.getTextOfLatestToast());

        // nearby in the third range needs 30 in all
        choose(publish, R.id.ll_packet_clazz, 1);
        choose(publish, R.id.ll_packet_select, 2);
        fill(publish, "20", "5");
        publish.findViewById(R.id.tv_sure).performClick();
        assertEquals(publish.getString(R.string.error_packet_near_limit), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts opened the pay password dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void publishingWithoutRealNameAsksForIt() {
        loginAs("7");
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "user_certificate_state", "1");
        PacketMainActivity main = start(PacketMainActivity.class);
        main.findViewById(R.id.tv_packet_hand).performClick();
        // With certificate state "1", the home starts no screen and asks first.
        assertNull(nextStarted(main));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        Intent authen = nextStarted(main);
        assertEquals(UserRealNameAuthenActivity.class.getName(), authen.getComponent().getClassName());
        // The real-name screen must be opened with is_load false, since the default passed here is
        // true.
        assertTrue(!authen.getBooleanExtra("is_load", true));
    }
}
