/*
 * Tests a group member's page and the settings screen opened from it, using stubbed replies for
 * group 12 and member 8, and checks each request's parameters and the rows left in the locally
 * stored member table. The openSettings helpers log in a viewer, stub the member info, open the
 * page and follow its settings button into GroupMemberSettingActivity. storeMembers fills the
 * member table for group 12, so that remove, leave and dissolve can be checked against the duty
 * read back for each id. A duty of "0" is what each test waits for once a row should be gone. The
 * transfer test works on its own screen.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.smack.dbtable.TableGroupMemberList;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A member's page in a group, its settings (remove, gag time) and handing the group over.
 */
public class GroupMemberInfoActivityTest extends AppTest {

    /**
     * The group passed to every screen as its model extra; requests are checked for group_id 12
     * from it.
     */
    private static final TransferParaModel GROUP = new TransferParaModel("12", "Hikers");

    /**
     * Shorthand for Bob with user_duty 3 and the viewer's auser_duty 1, the case the host tests
     * use.
     */
    private static String member(String isGag) {
        return member(isGag, "3", "1");
    }

    /** Bob (id 8) with his duty in the group and the viewer's. */
    private static String member(String isGag, String userDuty, String auserDuty) {
        // Every field value goes through b64, as in the other replies; only the gag flag and the
        // two duties vary between calls.
        return "{\"user_id\":\"" + b64("8") + "\",\"user_name\":\"" + b64("Bob") + "\",\"login_name\":\"" + b64("bob")
                + "\",\"sex\":\"" + b64("0") + "\",\"age\":\"" + b64("30") + "\",\"is_follow\":\"" + b64("1")
                + "\",\"user_duty\":\"" + b64(userDuty) + "\",\"auser_duty\":\"" + b64(auserDuty) + "\",\"is_gag\":\""
                + b64(isGag) + "\",\"position_name\":\"" + b64("Guide") + "\",\"user_duty_str\":\"" + b64("Member")
                + "\",\"user_certificate_state\":\"" + b64("0") + "\",\"grade_id\":\"" + b64("1") + "\"}";
    }

    /**
     * The host opens Bob's page and from it Bob's settings.
     */
    private GroupMemberSettingActivity openSettings(String isGag) throws Exception {
        // Viewer id 7 is what the removal test later expects back as auser_id.
        return openSettings("7", member(isGag));
    }

    /** The viewer opens Bob's page and from it his settings. */
    private GroupMemberSettingActivity openSettings(String viewer, String member) throws Exception {
        // Login comes first and the reply is stubbed before start, so both are in place when the
        // page sends its first member request.
        loginAs(viewer);
        reply("groupmerberinfo", member);
        GroupMemberInfoActivity info = start(GroupMemberInfoActivity.class,
                new Intent().putExtra("model", GROUP).putExtra("puser_id", "8"));
        waitForCall("groupmerberinfo");
        info.findViewById(com.zenvirix.huachat.R.id.iv_user_set).performClick();
        // The settings screen is built from the intent the info page launched, so it gets the
        // extras the page passed on.
        return start(GroupMemberSettingActivity.class, nextStarted(info));
    }

    @Test
    public void memberPageShowsTheMemberInTheGroup() throws Exception {
        loginAs("7");
        reply("groupmerberinfo", member("0"));
        GroupMemberInfoActivity info = start(GroupMemberInfoActivity.class,
                new Intent().putExtra("model", GROUP).putExtra("puser_id", "8"));
        waitForCall("groupmerberinfo");

        // The request carries the group id from the model extra and the member id from the
        // puser_id extra.
        assertEquals("12", params("groupmerberinfo").get("group_id"));
        assertEquals("8", params("groupmerberinfo").get("puser_id"));
        String shown = texts(info);
        assertTrue(shown, shown.contains("Bob") && shown.contains("Guide") && shown.contains("Member"));
    }

    @Test
    public void hostRemovesAMember() throws Exception {
        GroupMemberSettingActivity settings = openSettings("0");
        assertTrue(texts(settings).contains("Guide"));
        reply("removemsggroupmember", "{}");
        settings.findViewById(com.zenvirix.huachat.R.id.tv_sure).performClick();
        // The tap on tv_sure opens a confirm dialog; the request is awaited after its positive
        // button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("removemsggroupmember");

        assertEquals("8", params("removemsggroupmember").get("puser_id"));
        assertEquals("7", params("removemsggroupmember").get("auser_id"));
        // After the removal reply, the settings screen is finishing.
        assertTrue(settings.isFinishing());
    }

    /** Stores the group's members on this device as the member list page does: id and duty pairs. */
    private static void storeMembers(String... idAndDuty) {
        List<GroupMemberInfo> members = new ArrayList<>();
        // Arguments are read in id and duty pairs, so an odd count would read past the end of the
        // array at idAndDuty[i + 1].
        for (int i = 0; i < idAndDuty.length; i += 2) {
            GroupMemberInfo member = new GroupMemberInfo();
            member.setUserID(idAndDuty[i]);
            member.setUserDuty(idAndDuty[i + 1]);
            members.add(member);
        }
        // All rows go under group 12, the id in GROUP.
        TableGroupMemberList.getInstance().batchInsertGroupMember("12", members);
    }

    @Test
    public void removingAMemberDropsThatMembersStoredRowNotTheHosts() throws Exception {
        GroupMemberSettingActivity settings = openSettings("0");
        // Host 7 with duty 1, and Bob 8 and member 9 with duty 3.
        storeMembers("7", "1", "8", "3", "9", "3");
        reply("removemsggroupmember", "{}");
        tap(settings.findViewById(com.zenvirix.huachat.R.id.tv_sure));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("removemsggroupmember");
        // The stored rows may change after the request is seen, so the test polls until Bob's duty
        // reads 0 before checking that the other two are untouched.
        waitFor(() -> "0".equals(TableGroupMemberList.getInstance().getGroupMemberDuty("8", "12")));

        assertEquals("0", TableGroupMemberList.getInstance().getGroupMemberDuty("8", "12"));
        assertEquals("1", TableGroupMemberList.getInstance().getGroupMemberDuty("7", "12"));
        assertEquals("3", TableGroupMemberList.getInstance().getGroupMemberDuty("9", "12"));
    }

    @Test
    public void leavingTheGroupDropsItsStoredMembers() throws Exception {
        // Viewer 8 opens his own settings with both duties 3; the removal request then carries
        // puser_id 0 rather than his id.
        GroupMemberSettingActivity settings = openSettings("8", member("0", "3", "3"));
        storeMembers("7", "1", "8", "3");
        // The body is given whole, with code 108 and msg left rather than an empty object. The
        // test still expects both stored rows to read 0 and the screen to finish.
        api.server.reply("removemsggroupmember", "{\"code\":108,\"msg\":\"left\"}");
        tap(settings.findViewById(com.zenvirix.huachat.R.id.tv_sure));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("removemsggroupmember");
        waitFor(() -> "0".equals(TableGroupMemberList.getInstance().getGroupMemberDuty("7", "12")));

        assertEquals("0", params("removemsggroupmember").get("puser_id"));
        assertEquals("0", TableGroupMemberList.getInstance().getGroupMemberDuty("7", "12"));
        assertEquals("0", TableGroupMemberList.getInstance().getGroupMemberDuty("8", "12"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void dissolvingTheGroupDropsItsStoredMembers() throws Exception {
        // Viewer 8 with both duties 1 gets delmsggroup from the same sure button instead of
        // removemsggroupmember.
        GroupMemberSettingActivity settings = openSettings("8", member("0", "1", "1"));
        // The duties are swapped from the leave test: 7 holds 3 and 8 holds 1.
        storeMembers("7", "3", "8", "1");
        reply("delmsggroup", "{}");
        tap(settings.findViewById(com.zenvirix.huachat.R.id.tv_sure));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("delmsggroup");
        waitFor(() -> "0".equals(TableGroupMemberList.getInstance().getGroupMemberDuty("8", "12")));

        assertEquals("0", TableGroupMemberList.getInstance().getGroupMemberDuty("8", "12"));
        assertEquals("0", TableGroupMemberList.getInstance().getGroupMemberDuty("7", "12"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void gagTimeIsSetForTheMember() throws Exception {
        GroupMemberSettingActivity settings = openSettings("0");
        reply("msggroupmembersetgag", "{}");
        // With is_gag 0, tapping the gag row opens the gag time screen. Its intent is kept so the
        // result can be handed back to it later.
        tap(settings.findViewById(com.zenvirix.huachat.R.id.ll_member_gag));
        Intent opened = nextStarted(settings);
        GroupGapTimeSettingActivity gag = start(GroupGapTimeSettingActivity.class, opened);
        // The ll_gap_second choice is sent as gag_time 60.
        tap(gag.findViewById(com.zenvirix.huachat.R.id.ll_gap_second));
        gag.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("msggroupmembersetgag");

        assertEquals("60", params("msggroupmembersetgag").get("gag_time"));
        assertEquals("8", params("msggroupmembersetgag").get("puser_id"));
        assertTrue(gag.isFinishing());
        // The gag screen's result is delivered by hand with RESULT_OK and no data, after which the
        // settings must show the gag_in text.
        shadowOf(settings).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(texts(settings).contains(settings.getString(com.zenvirix.huachat.R.string.gag_in)));
    }

    @Test
    public void aGaggedMemberIsUngaggedFromTheSettings() throws Exception {
        // With is_gag 1 the same row asks for confirmation instead of opening the time screen, and
        // confirming sends gag_time 0.
        GroupMemberSettingActivity settings = openSettings("1");
        reply("msggroupmembersetgag", "{}");
        tap(settings.findViewById(com.zenvirix.huachat.R.id.ll_member_gag));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("msggroupmembersetgag");

        assertEquals("0", params("msggroupmembersetgag").get("gag_time"));
        assertFalse(texts(settings).contains(settings.getString(com.zenvirix.huachat.R.string.gag_in)));
    }

    @Test
    public void hostHandsTheGroupToAnotherMember() throws Exception {
        loginAs("7");
        // Two members, host 7 first and Bob 8 second.
        reply("msggroupmemberlist", "[{\"user_id\":\"" + b64("7") + "\",\"nick_name\":\"" + b64("Me")
                + "\"},{\"user_id\":\"" + b64("8") + "\",\"nick_name\":\"" + b64("Bob") + "\",\"login_name\":\""
                + b64("bob") + "\"}]");
        GroupTransferActivity transfer = start(GroupTransferActivity.class, new Intent().putExtra("model", GROUP));
        waitForCall("msggroupmemberlist");
        reply("msggrouptransfer", "{}");
        // Row 1 is Bob, the second entry of the reply; a confirm dialog follows the tap.
        Screens.tapRow(transfer, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("msggrouptransfer");

        assertEquals("8", params("msggrouptransfer").get("puser_id"));
        assertEquals("7", params("msggrouptransfer").get("auser_id"));
        assertEquals("12", params("msggrouptransfer").get("group_id"));
        // A completed transfer leaves RESULT_OK on the screen for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
    }
}
