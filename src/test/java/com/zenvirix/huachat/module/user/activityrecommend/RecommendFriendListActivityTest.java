/*
 * Walks the recommendation chain: from the contacts main screen to the contact friend list, then
 * follow-all with confirmation, then on to recommended groups and opening one. Each screen is
 * started from the intent the previous one launched. Canned replies supply contacts 7 and 8 and
 * group 90.
 */
package com.zenvirix.huachat.module.user.activityrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RecommendFriendListActivityTest extends AppTest {

    /**
     * Builds one contact who is not yet followed, with login name "u" plus the id.
     */
    private static String friend(String id, String name) {
        return "{\"user_id\":\"" + b64(id) + "\",\"nick_name\":\"" + b64(name) + "\",\"login_name\":\"" + b64("u" + id)
                + "\",\"is_follow\":\"" + b64("0") + "\",\"sex\":\"" + b64("1") + "\"}";
    }

    @Test
    public void contactsAreAllFollowedThenGroupsRecommended() throws Exception {
        loginAs("42");
        reply("usercontactlist", "[" + friend("7", "Bob") + "," + friend("8", "Cid") + "]");
        reply("onekeyfollowforcontact", "\"\"");
        reply("recommendmsggroupslist", "[{\"group_id\":\"" + b64("90") + "\",\"group_name\":\"" + b64("Hikers")
                + "\",\"group_desc\":\"" + b64("Weekend walks") + "\"}]");
        RecommendContactsMainActivity contacts = start(RecommendContactsMainActivity.class);
        contacts.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        RecommendFriendListActivity friends = start(RecommendFriendListActivity.class, nextStarted(contacts));
        waitForCall("usercontactlist");
        assertTrue(texts(friends).contains("Cid"));

        // The follow-all control sits in the first row of the list; confirming the dialog sends
        // every listed contact.
        Screens.row(Screens.list(friends), 0).findViewById(R.id.tv_recommend_friend_follow_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        waitForCall("onekeyfollowforcontact");
        // Ids are joined with ^: contacts 7 and 8 give "7^8".
        assertEquals("7^8", params("onekeyfollowforcontact").get("user_ids"));

        friends.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        RecommendGroupListActivity groups = start(RecommendGroupListActivity.class, nextStarted(friends));
        waitForCall("recommendmsggroupslist");
        assertTrue(texts(groups).contains("Hikers"));
        Screens.tapRow(groups, 0);
        Intent group = nextStarted(groups);
        // Tapping a group opens it with the group's id, 90.
        assertEquals("90", group.getStringExtra("group_id"));
    }
}
