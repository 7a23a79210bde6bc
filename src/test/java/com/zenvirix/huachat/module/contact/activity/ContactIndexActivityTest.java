/*
 * Tests ContactIndexActivity's friend list, its search button and the saving of a refreshed friend
 * list. Server replies are set with reply and awaited with waitForCall. The friend helper builds
 * one friend record as JSON with every value passed through b64. The friend list page is reached
 * as the first child of the vp_contact_index pager.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.smack.dbtable.TableUserRelationList;

import java.lang.reflect.Field;

import org.junit.Test;

public class ContactIndexActivityTest extends AppTest {

    /**
     * The id fills both id and user_id, login_name is "hx" plus the id, and shorthand is the first
     * character of name, so name must not be empty or substring throws; friend("7", "Ann") gets
     * shorthand from "A".
     */
    static String friend(String id, String name) {
        return "{\"id\":\"" + b64(id) + "\",\"user_id\":\"" + b64(id) + "\",\"nick_name\":\"" + b64(name)
                + "\",\"login_name\":\"" + b64("hx" + id) + "\",\"shorthand\":\"" + b64(name.substring(0, 1))
                + "\",\"sex\":\"" + b64("1") + "\",\"is_follow\":\"" + b64("0") + "\"}";
    }

    @Test
    public void friendsAreListedAndOpen() throws Exception {
        loginAs("42");
        // The reply is registered before start, so the page's first userrelationlist call is
        // answered with this one friend.
        reply("userrelationlist", "[" + friend("7", "Ann") + "]");
        ContactIndexActivity activity = start(ContactIndexActivity.class);
        waitForCall("userrelationlist");
        // waitFor gives the list time to show the reply before the assertion runs.
        waitFor(() -> texts(activity).contains("Ann"));
        assertTrue(texts(activity).contains("Ann"));

        ViewPager pager = activity.findViewById(R.id.vp_contact_index);
        AbsListView list = Screens.find(pager.getChildAt(0), AbsListView.class);
        // Passing the header count as the position makes the click land on the first data row, not
        // a header; the view argument is null and the id 0.
        list.performItemClick(null, ((android.widget.ListView) list).getHeaderViewsCount(), 0);
        Intent next = nextStarted(activity);
        assertEquals(UserFriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void searchFollowsThePage() throws Exception {
        loginAs("42");
        ContactIndexActivity activity = start(ContactIndexActivity.class);
        // The search target follows the selected tab: tab 0 opens friend search with user_type
        // "1", tab 1 opens group search, and tab 3 opens friend search with user_type "3".
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        Intent friends = nextStarted(activity);
        assertEquals(ContactsSearchFriendActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals("1", friends.getStringExtra("user_type"));

        RadioGroup tabs = activity.findViewById(R.id.rg_contact_index);
        tabs.check(tabs.getChildAt(1).getId());
        // idle lets the tab change take effect before the button is clicked again.
        idle();
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(ContactsSearchGroupActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        tabs.check(tabs.getChildAt(3).getId());
        idle();
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals("3", nextStarted(activity).getStringExtra("user_type"));
    }

    @Test
    public void aPulledFriendsListIsStored() throws Exception {
        loginAs("42");
        ContactIndexActivity activity = start(ContactIndexActivity.class);
        // The reply is set only after the first call has been seen, so the 500-friend list is
        // meant for the refresh fired below.
        waitForCall("userrelationlist");
        StringBuilder friends = new StringBuilder(friend("1", "Ann"));
        // Ids run from 1 to 500 and stay unique while names cycle through 'A' + i % 26, so i = 2
        // gives "Cnn" and i = 26 gives "Ann" again.
        for (int i = 2; i <= 500; i++) {
            friends.append(",").append(friend("" + i, (char) ('A' + i % 26) + "nn"));
        }
        // one page's pull saves alone, and a long list is still being saved while the page sorts it
        reply("userrelationlist", "[" + friends + "]");
        ViewPager pager = activity.findViewById(R.id.vp_contact_index);
        // mListener is private in SwipeRefreshLayout, so it is read by reflection and called
        // directly to fire the page's refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(Screens.find(pager.getChildAt(0), SwipeRefreshLayout.class)))
                .onRefresh();
        // The wait ends once TableUserRelationList holds one entry per id under key "0", 500 in
        // all.
        waitFor(() -> TableUserRelationList.getInstance().getLocalFriendList("0").size() == 500);
        assertEquals(500, TableUserRelationList.getInstance().getLocalFriendList("0").size());
    }
}
