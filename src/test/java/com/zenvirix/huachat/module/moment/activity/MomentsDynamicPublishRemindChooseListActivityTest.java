/*
 * Follows the remind flow from the publish screen. Two friends are stored locally, the chooser
 * opened from the publish screen lists them, and one is ticked. The chooser's result intent is
 * then fed back to the publish screen by hand, so addmoments should carry only that friend's id.
 * The chooser is started with the very intent the publish screen fired, so it sees the same
 * extras.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.smack.dbtable.TableUserRelationList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MomentsDynamicPublishRemindChooseListActivityTest extends AppTest {

    /**
     * Builds a friend row with the given id and nickname, the nickname in lower case as login
     * name, and follow state "3", the same value passed to batchInsertFriend.
     */
    private static FriendInfo friend(String id, String name) {
        FriendInfo friend = new FriendInfo();
        friend.setUserID(id);
        friend.setNickName(name);
        friend.setLoginName(name.toLowerCase());
        friend.setIsFollow("3");
        return friend;
    }

    @Test
    public void chosenFriendIsRemindedOfTheMoment() throws Exception {
        loginAs("7");
        List<FriendInfo> friends = new ArrayList<>();
        friends.add(friend("8", "Bob"));
        friends.add(friend("9", "Carl"));
        TableUserRelationList.getInstance().batchInsertFriend(friends, "3");
        MomentsDynamicPublishActivity publish = start(MomentsDynamicPublishActivity.class);
        tap(publish.findViewById(R.id.ll_moment_publish_remind));
        Intent choose = nextStarted(publish);
        MomentsDynamicPublishRemindChooseListActivity chooser = start(MomentsDynamicPublishRemindChooseListActivity.class, choose);
        waitFor(() -> texts(chooser).contains("Carl"));
        ListView list = chooser.findViewById(R.id.listview);
        View carl = null;
        // Finds the row whose texts hold Carl by matching its text rather than its position in the
        // list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Carl")) {
                carl = list.getChildAt(i);
            }
        }
        carl.findViewById(R.id.cb_add_member).performClick();
        // Queued before the chooser is confirmed, well ahead of the publish click that makes the
        // call.
        reply("addmoments", "{}");
        chooser.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        ((EditText) publish.findViewById(R.id.et_moment_publish_content)).setText("Look");
        publish.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("addmoments");
        // Only Carl, id 9, was ticked, so Bob's id 8 must not appear in the list.
        assertEquals("9", params("addmoments").get("remind_user_ids"));
    }
}
