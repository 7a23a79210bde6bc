/*
 * Exercises the invitation screens. UserExtendMainActivity loads recommenduserlist with
 * source_type 1 and shows the profits, the invite code and the invited users. Its copy button puts
 * the invite code on the clipboard. A row's ll_extend area opens UserExtendListActivity for that
 * user, which asks for the same list with source_type 2 and that user's id.
 */
package com.zenvirix.huachat.module.user.activityextend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class UserExtendMainActivityTest extends AppTest {

    /**
     * Builds one invited user with every field b64-encoded. The login name is "u" plus the id, and
     * children fills child_count.
     */
    private static String member(String id, String name, String children) {
        return "{\"user_id\":\"" + b64(id) + "\",\"nick_name\":\"" + b64(name) + "\",\"login_name\":\"" + b64("u" + id)
                + "\",\"sex\":\"" + b64("1") + "\",\"child_count\":\"" + b64(children) + "\"}";
    }

    @Test
    public void invitedUsersAreListedAndTheirOwnOpened() throws Exception {
        loginAs("42");
        reply("recommenduserlist", "{\"total_profit\":\"" + b64("12.00") + "\",\"first_profit\":\"" + b64("10.00")
                + "\",\"second_profit\":\"" + b64("2.00") + "\",\"first_count\":\"" + b64("1") + "\",\"invite_code\":\""
                + b64("HX42") + "\",\"user_list\":[" + member("7", "Bob", "3") + "]}");
        UserExtendMainActivity extend = start(UserExtendMainActivity.class);
        waitForCall("recommenduserlist");
        assertEquals("1", params("recommenduserlist").get("source_type"));
        String shown = texts(extend);
        // The combined screen text is passed as the failure message, so a failed check shows what
        // was actually displayed.
        assertTrue(shown, shown.contains("12.00") && shown.contains("HX42") && shown.contains("Bob"));

        extend.findViewById(R.id.tv_extend_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) extend.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("HX42"));

        ListView list = (ListView) Screens.list(extend);
        // The tap goes to the row's inner ll_extend view, not the row itself, since that view
        // starts the second-level list.
        tap(list.getChildAt(0).findViewById(R.id.ll_extend));
        Intent own = nextStarted(extend);
        assertEquals(UserExtendListActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("7", own.getStringExtra("user_id"));

        // The stub is replaced before the second screen starts, so its request gets a different
        // list. Only total_profit and user_list are set.
        reply("recommenduserlist", "{\"total_profit\":\"" + b64("0") + "\",\"user_list\":[" + member("8", "Cid", "0") + "]}");
        UserExtendListActivity second = start(UserExtendListActivity.class, own);
        // The first screen has already made a recommenduserlist call, so the test waits for the
        // new name to appear instead.
        waitFor(() -> texts(second).contains("Cid"));
        assertEquals("2", params("recommenduserlist").get("source_type"));
        assertEquals("7", params("recommenduserlist").get("user_id"));
        assertTrue(texts(second).contains("Cid"));
    }
}
