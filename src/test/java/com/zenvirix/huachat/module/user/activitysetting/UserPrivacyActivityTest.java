/*
 * Tests three privacy pages reached from UserPrivacyActivity for a user logged in as 42: the
 * blocked list, the common-friends switch and the circle setting. Each page is started from the
 * intent the privacy screen fires. The test then waits for the page's load call and checks the
 * request fields and what is shown. Failures and custom success messages are set through
 * api.server.reply, which takes the full code and msg envelope.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserPrivacyActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    @Test
    public void blockedUserIsListedAndLetBack() throws Exception {
        // One blocked user is returned, with id 7 and every field passed through b64.
        reply("userrelationlist", "[{\"id\":\"" + b64("7") + "\",\"nick_name\":\"" + b64("Blocked Bob") + "\",\"login_name\":\""
                + b64("bob") + "\",\"sex\":\"" + b64("1") + "\"}]");
        // Setting the whole envelope lets the success msg Let back be checked as the toast.
        api.server.reply("edituserrelation", "{\"code\":100,\"msg\":\"Let back\",\"result\":\"\"}");
        UserPrivacyActivity privacy = start(UserPrivacyActivity.class);
        privacy.findViewById(R.id.tv_user_set_defriend).performClick();
        Intent intent = nextStarted(privacy);
        UserDefriendListActivity blocked = start(UserDefriendListActivity.class, intent);
        waitForCall("userrelationlist");
        // The blocked list is requested with data_type 4, and unblocking below sends relation_type
        // 4 as well.
        assertEquals("4", params("userrelationlist").get("data_type"));
        assertTrue(texts(blocked).contains("Blocked Bob"));

        ListView list = (ListView) Screens.list(blocked);
        // The long-click position counts header views, so the first user row sits at
        // getHeaderViewsCount rather than 0. Screens.row(list, 0) supplies the matching view.
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, Screens.row(list, 0), row, row);
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        waitForCall("edituserrelation");
        assertEquals("7", params("edituserrelation").get("puser_id"));
        assertEquals("4", params("edituserrelation").get("relation_type"));
        assertEquals("Let back", ShadowToast.getTextOfLatestToast());
        // After unblocking, the adapter holds only headers and footers, so the single user row was
        // removed.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void commonFriendsAreSwitchedOff() throws Exception {
        // The load returns is_open_city_friend 1, so tapping tv_cfs_open flips it and sends 0.
        reply("getuseropencityfriend", "{\"is_open_city_friend\":\"" + b64("1") + "\"}");
        api.server.reply("setopencityfriend", "{\"code\":100,\"msg\":\"Saved\",\"result\":\"\"}");
        UserPrivacyActivity privacy = start(UserPrivacyActivity.class);
        privacy.findViewById(R.id.tv_user_set_common_friend).performClick();
        UserCommonFriendsSetActivity common = start(UserCommonFriendsSetActivity.class, nextStarted(privacy));
        waitForCall("getuseropencityfriend");
        TextView open = common.findViewById(R.id.tv_cfs_open);
        open.performClick();
        waitForCall("setopencityfriend");
        assertEquals("0", params("setopencityfriend").get("is_open_city_friend"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleSettingRefusedByTheServerShowsFailed() throws Exception {
        // A code 101 reply to usermomentsauthority must leave zenvirix_load_state_failed visible
        // on the circle page.
        api.server.reply("usermomentsauthority", "{\"code\":101,\"msg\":\"No data\",\"result\":\"\"}");
        UserPrivacyActivity privacy = start(UserPrivacyActivity.class);
        tap(privacy.findViewById(R.id.tv_user_set_circle));
        UserCircleSetActivity circle = start(UserCircleSetActivity.class, nextStarted(privacy));
        waitForCall("usermomentsauthority");
        assertTrue(texts(circle).contains(circle.getString(R.string.zenvirix_load_state_failed)));
    }
}
