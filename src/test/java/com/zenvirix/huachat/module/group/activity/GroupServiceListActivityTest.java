/*
 * Drives the group service-answer screens through whole add, edit and delete flows against canned
 * server replies. Each test starts the list screen through open, which logs in, registers the list
 * reply and waits for the list request. The test then either opens GroupServiceAddActivity from
 * the intent the list started, or acts on a list row. Checks cover the parameters each request
 * carried and what the list or add screen shows or does afterwards. Each reply is registered
 * before the step that triggers its request.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group's service answers: added, edited and deleted by the manager.
 */
public class GroupServiceListActivityTest extends AppTest {

    /**
     * One service answer with service_id 5, key word Fee and group 12, each value passed through
     * b64. The edit and delete tests read these back as the sent service_id and as shown texts.
     */
    private static final String ONE = "[{\"service_id\":\"" + b64("5") + "\",\"key_word\":\"" + b64("Fee")
            + "\",\"reply_content\":\"" + b64("Ten yuan") + "\",\"msg_group_id\":\"" + b64("12") + "\"}]";

    /**
     * Returns the list screen only after its first list request has gone out, so callers can read
     * that request's parameters at once.
     */
    private GroupServiceListActivity open(String result) throws Exception {
        loginAs("7");
        reply("msggroupcustomservicelist", result);
        GroupServiceListActivity list = start(GroupServiceListActivity.class, new Intent().putExtra("group_id", "12"));
        waitForCall("msggroupcustomservicelist");
        return list;
    }

    /**
     * Enters a key word and reply text, then presses the top-bar more button, which on this screen
     * submits the form. The tests then wait for the add or edit request it sends.
     */
    private static void fill(GroupServiceAddActivity add, String key, String content) {
        ((EditText) add.findViewById(R.id.et_key)).setText(key);
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        add.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
    }

    @Test
    public void managerAddsAServiceAnswer() throws Exception {
        // An empty list has no rows, so the top-bar button is the only way in.
        GroupServiceListActivity list = open("[]");
        // The list request names the group from the intent's group_id, sent as msg_group_id.
        assertEquals("12", params("msggroupcustomservicelist").get("msg_group_id"));
        reply("addmsggroupcustomserviceinfo", "{}");
        // On the list screen the same top-bar button opens the add screen instead of submitting.
        list.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        Intent opened = nextStarted(list);
        // The add screen is started by hand from the captured intent, which is how group 12
        // reaches it.
        GroupServiceAddActivity add = start(GroupServiceAddActivity.class, opened);
        fill(add, "Fee", "Ten yuan");
        waitForCall("addmsggroupcustomserviceinfo");

        assertEquals("12", params("addmsggroupcustomserviceinfo").get("msg_group_id"));
        // The key word travels under the name title, not key_word as in the list reply.
        assertEquals("Fee", params("addmsggroupcustomserviceinfo").get("title"));
        assertEquals("Ten yuan", params("addmsggroupcustomserviceinfo").get("reply_content"));
        // The reload reply is switched to ONE before the result arrives, so the refresh that the
        // OK result triggers returns the new row.
        reply("msggroupcustomservicelist", ONE);
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> texts(list).contains("Fee"));
        assertTrue(texts(list).contains("Fee"));
    }

    @Test
    public void anAnswerIsEditedUnderItsServiceId() throws Exception {
        GroupServiceListActivity list = open(ONE);
        // Tapping the first row opens the add screen in edit mode, prefilled from that row.
        Screens.tapRow(list, 0);
        GroupServiceAddActivity edit = start(GroupServiceAddActivity.class, nextStarted(list));
        assertEquals("Ten yuan", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        reply("editmsggroupcustomserviceinfo", "{}");
        fill(edit, "Fee", "Free");
        waitForCall("editmsggroupcustomserviceinfo");

        // Editing sends the row's service_id, 5 from ONE, so the existing answer is changed rather
        // than a new one created.
        assertEquals("5", params("editmsggroupcustomserviceinfo").get("service_id"));
        assertEquals("Free", params("editmsggroupcustomserviceinfo").get("reply_content"));
        // A successful edit closes the edit screen.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void deletingTheLastAnswerLeavesTheEmptyPage() throws Exception {
        GroupServiceListActivity list = open(ONE);
        reply("deletemsggroupcustomservice", "{}");
        tap(Screens.list(list).findViewById(R.id.tv_service_del));
        // Deleting asks for confirmation first; the request goes out only after the dialog's
        // positive button.
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        waitForCall("deletemsggroupcustomservice");

        assertEquals("5", params("deletemsggroupcustomservice").get("service_id"));
        // With its only row gone, the list falls back to the library's no-data text.
        assertTrue(texts(list).contains(list.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_no_data)));
    }
}
