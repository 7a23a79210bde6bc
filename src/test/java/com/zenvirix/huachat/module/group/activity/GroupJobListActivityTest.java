/*
 * Exercises a group's jobs. GroupJobListActivity loads msggrouppositionlist for group 12,
 * GroupJobAddActivity sends addgroupposition with a trimmed name, a member's settings page picks a
 * job from the list and assigns it, and a long press deletes one. jobs builds the list answer, and
 * open starts the list with a flag_mark that selects its mode. Adding and picking both report back
 * through activity results, which the tests deliver by hand with receiveResult. Every answer is
 * set before the action that sends its request.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.smack.model.TransferParaModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The group's jobs: the manager adds them, the host gives one to a member.
 */
public class GroupJobListActivityTest extends AppTest {

    /**
     * Ids follow argument order starting at 1, so jobs("Guide", "Cook") gives Guide id 1 and Cook
     * id 2; a comma goes before every entry but the first, and no names yield an empty array.
     */
    private static String jobs(String... names) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < names.length; i++) {
            out.append(i == 0 ? "" : ",").append("{\"position_id\":\"").append(b64(String.valueOf(i + 1)))
                    .append("\",\"position_name\":\"").append(b64(names[i])).append("\"}");
        }
        return out.append("]").toString();
    }

    /**
     * flag_mark picks the list's mode; the manage tests pass 2, while the pick test takes whatever
     * mark the settings page's intent carries.
     */
    private GroupJobListActivity open(int mark, String result) throws Exception {
        loginAs("7");
        reply("msggrouppositionlist", result);
        GroupJobListActivity list = start(GroupJobListActivity.class,
                new Intent().putExtra("group_id", "12").putExtra("flag_mark", mark));
        waitForCall("msggrouppositionlist");
        return list;
    }

    @Test
    public void managerAddsAJob() throws Exception {
        GroupJobListActivity list = open(2, jobs("Guide"));
        assertTrue(texts(list).contains("Guide"));
        // Set before the add screen's sure click sends addgroupposition.
        reply("addgroupposition", "{}");
        list.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        Intent opened = nextStarted(list);
        // Started from the intent the list launched, so the add screen receives the group id it
        // sends as group_id.
        GroupJobAddActivity add = start(GroupJobAddActivity.class, opened);
        ((EditText) add.findViewById(R.id.et_user_info)).setText(" Cook ");
        // The name was typed with spaces around it, so the request carrying Cook shows it is
        // trimmed before sending.
        add.findViewById(R.id.tv_sure).performClick();
        waitForCall("addgroupposition");

        assertEquals("12", params("addgroupposition").get("group_id"));
        assertEquals("Cook", params("addgroupposition").get("position_name"));
        // The refreshed answer must be in place before the result is delivered, since the list
        // reloads on that result and only then shows Cook.
        reply("msggrouppositionlist", jobs("Guide", "Cook"));
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitFor(() -> texts(list).contains("Cook"));
        assertTrue(texts(list).contains("Cook"));
    }

    @Test
    public void anEmptyJobNameIsRefused() throws Exception {
        // Started alone with FLAG_MARK 1, since the empty-name check needs no list behind it.
        GroupJobAddActivity add = start(GroupJobAddActivity.class,
                new Intent().putExtra("group_id", "12").putExtra(GroupJobAddActivity.FLAG_MARK, 1));
        ((EditText) add.findViewById(R.id.et_user_info)).setText("   ");
        // Only spaces were typed, which count as empty once trimmed, so a toast appears and no
        // addgroupposition request is recorded.
        add.findViewById(R.id.tv_sure).performClick();
        idle();

        assertEquals(add.getString(R.string.input_group_job_name), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("addgroupposition"));
    }

    @Test
    public void hostGivesAMemberAPickedJob() throws Exception {
        loginAs("7");
        // The viewer, user 7, has auser_duty 1 and Bob has user_duty 3, the host-and-member
        // pairing under which the settings page offers the job entry.
        reply("groupmerberinfo", "{\"user_id\":\"" + b64("8") + "\",\"user_name\":\"" + b64("Bob")
                + "\",\"login_name\":\"" + b64("bob") + "\",\"sex\":\"" + b64("0") + "\",\"is_follow\":\"" + b64("1")
                + "\",\"user_duty\":\"" + b64("3") + "\",\"auser_duty\":\"" + b64("1") + "\",\"is_gag\":\"" + b64("0")
                + "\",\"user_certificate_state\":\"" + b64("0") + "\"}");
        GroupMemberInfoActivity info = start(GroupMemberInfoActivity.class,
                new Intent().putExtra("model", new TransferParaModel("12", "Hikers")).putExtra("puser_id", "8"));
        waitForCall("groupmerberinfo");
        // Set before the settings page opens the job list, which requests msggrouppositionlist as
        // it starts.
        reply("msggrouppositionlist", jobs("Guide", "Cook"));
        info.findViewById(R.id.iv_user_set).performClick();
        GroupMemberSettingActivity settings = start(GroupMemberSettingActivity.class, nextStarted(info));
        tap(settings.findViewById(R.id.ll_member_job));
        Intent opened = nextStarted(settings);
        GroupJobListActivity list = start(GroupJobListActivity.class, opened);
        waitForCall("msggrouppositionlist");
        // Row 1 is Cook with id 2; picking a row finishes the list with the choice in its result
        // intent.
        Screens.tapRow(list, 1);
        assertTrue(list.isFinishing());

        // The assignment is sent only once the settings page gets the list's result, so its answer
        // is set before that result is delivered.
        reply("memberpositionallotorcancel", "{}");
        shadowOf(settings).receiveResult(opened, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        waitForCall("memberpositionallotorcancel");
        assertEquals("2", params("memberpositionallotorcancel").get("position_id"));
        assertEquals("8", params("memberpositionallotorcancel").get("puser_id"));
        // The settings page then shows the picked job's name.
        assertTrue(texts(settings).contains("Cook"));
    }

    @Test
    public void deletingTheLastJobLeavesTheEmptyPage() throws Exception {
        GroupJobListActivity list = open(2, jobs("Guide"));
        ListView view = (ListView) Screens.list(list);
        reply("delposition", "{}");
        // The long-click listener is called directly with a null view; position 0 is Guide with id
        // 1, and the positive button of its confirm dialog sends delposition.
        view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        waitForCall("delposition");

        assertEquals("1", params("delposition").get("position_id"));
        // With the only job deleted, the list falls back to the library's no-data text.
        assertTrue(texts(list).contains(list.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_no_data)));
    }
}
