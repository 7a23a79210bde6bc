/*
 * Tests the join requests a host sees and the invitations a user sees. Both are checked after a
 * pull fetches the server's list, and then a row's agree or refuse button sends an audit with
 * audit_type 1 or 2. pull reaches the SwipeRefreshLayout's private listener and calls onRefresh,
 * as a real drag would. row builds row 0 straight from the list's adapter, so reading it again
 * after an action shows the updated state. requests waits for the loading text to clear before
 * setting the list answer and pulling.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Join requests to the user's groups and invitations to others' groups: both start from the stored list,
 * a pull fetches the server's, and each row is accepted or refused.
 */
public class GroupRequestListActivityTest extends AppTest {

    /**
     * Pulls the list down as a person would.
     */
    static void pull(Activity activity) throws Exception {
        // mListener is private in SwipeRefreshLayout, so reflection is used to reach it; if the
        // field is renamed, getDeclaredField throws NoSuchFieldException.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static View row(Activity activity) {
        ListView list = activity.findViewById(R.id.listview);
        // getView is called with no view to reuse, so each call builds a fresh row from the
        // adapter's current data.
        return list.getAdapter().getView(0, null, list);
    }

    private GroupRequestListActivity requests(String user) throws Exception {
        loginAs(user);
        GroupRequestListActivity activity = start(GroupRequestListActivity.class);
        // The loading text must clear first so the stored list has finished loading before the
        // pull replaces it.
        waitFor(() -> !texts(activity).contains(activity.getString(
                com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_loading)));
        // Set before the pull, which sends getnotauditmsggroupmemberlist.
        reply("getnotauditmsggroupmemberlist", "[{\"user_id\":\"" + b64("8") + "\",\"nick_name\":\"" + b64("Bob")
                + "\",\"login_name\":\"" + b64("bob") + "\",\"group_id\":\"" + b64("12") + "\",\"group_name\":\""
                + b64("Hikers") + "\",\"apply_time\":\"" + b64("2024-05-01") + "\",\"apply_verify_msg\":\""
                + b64("Let me in") + "\"}]");
        pull(activity);
        waitForCall("getnotauditmsggroupmemberlist");
        // The adapter is only present after the fetched list arrives, and row reads through it.
        waitFor(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        return activity;
    }

    @Test
    public void hostAcceptsAJoinRequest() throws Exception {
        GroupRequestListActivity activity = requests("71");
        View row = row(activity);
        assertTrue(texts(row), texts(row).contains("Bob") && texts(row).contains("Let me in"));
        reply("msggroupmemberaudit", "{}");
        // The click goes to the row built earlier, and the state is then read from a freshly built
        // row, since the old view does not change.
        row.findViewById(R.id.tv_request_oper_agree).performClick();
        waitForCall("msggroupmemberaudit");

        assertEquals("8", params("msggroupmemberaudit").get("puser_id"));
        assertEquals("12", params("msggroupmemberaudit").get("group_id"));
        // Agreeing sends audit_type 1 for Bob's request to join group 12.
        assertEquals("1", params("msggroupmemberaudit").get("audit_type"));
        assertTrue(texts(row(activity)).contains(activity.getString(R.string.request_add_already)));
    }

    @Test
    public void hostRefusesAJoinRequestWithAReason() throws Exception {
        GroupRequestListActivity activity = requests("72");
        reply("msggroupmemberaudit", "{}");
        // Refusing first opens a dialog for a reason; nothing is sent until its sure button.
        row(activity).findViewById(R.id.tv_request_refause).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText("Full");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        waitForCall("msggroupmemberaudit");

        // Refusing sends audit_type 2, with the typed reason as nopass_reason.
        assertEquals("2", params("msggroupmemberaudit").get("audit_type"));
        assertEquals("Full", params("msggroupmemberaudit").get("nopass_reason"));
        assertTrue(texts(row(activity)).contains(activity.getString(R.string.request_add_refause)));
    }

    @Test
    public void userAcceptsAnInvitation() throws Exception {
        loginAs("73");
        // Unlike requests, the invitation list is pulled without first waiting for the loading
        // text to clear.
        GroupInviteListActivity activity = start(GroupInviteListActivity.class);
        reply("msggroupmemberinvitationlist", "[{\"msg_group_id\":\"" + b64("12") + "\",\"msg_group_name\":\""
                + b64("Hikers") + "\",\"invitation_user_id\":\"" + b64("8") + "\",\"invitation_user_name\":\""
                + b64("Bob") + "\",\"invitation_huaxin_code\":\"" + b64("bob") + "\"}]");
        pull(activity);
        waitForCall("msggroupmemberinvitationlist");
        waitFor(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        View row = row(activity);
        assertTrue(texts(row), texts(row).contains("Hikers") && texts(row).contains("Bob"));
        reply("groupinvitationagreeorrefuse", "{}");
        row.findViewById(R.id.tv_request_oper_agree).performClick();
        waitForCall("groupinvitationagreeorrefuse");

        // Accepting an invitation sends the group id and the logged-in user, with the same
        // audit_type 1 as agreeing to a request.
        assertEquals("12", params("groupinvitationagreeorrefuse").get("msg_group_id"));
        assertEquals("73", params("groupinvitationagreeorrefuse").get("user_id"));
        assertEquals("1", params("groupinvitationagreeorrefuse").get("audit_type"));
    }
}
