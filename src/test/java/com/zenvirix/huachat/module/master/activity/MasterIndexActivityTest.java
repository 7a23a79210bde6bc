/*
 * Tests the master list against the celebritylist and edituserrelation calls, whose reply values
 * are each wrapped by b64 here. masters queues one master row with a given is_follow value. A tap
 * on the row opens that master's info by user id, and a tap on its follow button sends a follow
 * request and then shows the state the server answers with. With is_follow 3, the button sends
 * nothing.
 */
package com.zenvirix.huachat.module.master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MasterIndexActivityTest extends AppTest {

    /**
     * Queues a one-row celebritylist reply for user 9 with the given is_follow; call it before
     * starting the page.
     */
    private void masters(String isFollow) throws Exception {
        reply("celebritylist", "[{\"user_id\":\"" + b64("9") + "\",\"nick_name\":\"" + b64("Chef Lin")
                + "\",\"signature\":\"" + b64("Noodles daily") + "\",\"is_follow\":\"" + b64(isFollow)
                + "\",\"mts_gallery\":[]}]");
    }

    /**
     * Returns the follow button of the list's first row; it is looked up anew on every call, so
     * the label read after a change comes from the current row.
     */
    private static TextView followButton(AbsListView list) {
        return Screens.row(list, 0).findViewById(R.id.tv_master_list_attention_state);
    }

    @Test
    public void mastersListOpensTheTappedMaster() throws Exception {
        loginAs("42");
        masters("2");
        MasterIndexActivity activity = start(MasterIndexActivity.class);
        waitForCall("celebritylist");
        // The list requests pages of 15 masters.
        assertEquals("15", params("celebritylist").get("page_size"));
        assertTrue(texts(activity).contains("Chef Lin"));

        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(MasterInfoActivity.class.getName(), next.getComponent().getClassName());
        // The master's user id from the reply reaches the info page as puserId.
        assertEquals("9", next.getStringExtra("puserId"));
    }

    @Test
    public void followFromTheListTakesTheServersState() throws Exception {
        loginAs("42");
        masters("2");
        // The server answers with is_follow 0, and the label shown after the tap follows this
        // answer.
        reply("edituserrelation", "{\"is_follow\":\"" + b64("0") + "\"}");
        MasterIndexActivity activity = start(MasterIndexActivity.class);
        waitForCall("celebritylist");
        AbsListView list = Screens.list(activity);

        followButton(list).performClick();
        waitForCall("edituserrelation");
        // A tap on a master with is_follow 2 sends relation_type 1 for that master's id.
        assertEquals("1", params("edituserrelation").get("relation_type"));
        assertEquals("9", params("edituserrelation").get("puser_id"));
        assertEquals(activity.getString(R.string.attention_yes), followButton(list).getText().toString());
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followedMasterHasNoFollowTap() throws Exception {
        loginAs("42");
        // With is_follow 3, the follow button must send no request.
        masters("3");
        MasterIndexActivity activity = start(MasterIndexActivity.class);
        waitForCall("celebritylist");
        followButton(Screens.list(activity)).performClick();
        idle();
        // idle runs pending work first, so a null lastParams means no request was sent at all.
        assertEquals(null, api.server.lastParams("edituserrelation"));
    }
}
