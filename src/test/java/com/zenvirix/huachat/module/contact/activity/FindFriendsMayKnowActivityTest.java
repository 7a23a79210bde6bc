/*
 * Covers the may-know list in two ways: following one person through the confirm dialog, and
 * following everyone at once. Each test logs in as 42 and serves two people from
 * maybeknowuserlist. It then follows either the second row or everyone through the attention_all
 * label. clickText finds that label by its text because the test uses no view id for it.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FindFriendsMayKnowActivityTest extends AppTest {

    /**
     * Builds one list entry with every value passed through b64. common_user_count 2 and is_follow
     * 1 are fixed, so only the id and name differ between rows.
     */
    private static String person(String id, String name) {
        return "{\"user_id\":\"" + b64(id) + "\",\"nick_name\":\"" + b64(name) + "\",\"common_user_count\":\""
                + b64("2") + "\",\"is_follow\":\"" + b64("1") + "\"}";
    }

    @Test
    public void followingSomeoneTakesThemOffTheList() throws Exception {
        loginAs("42");
        reply("maybeknowuserlist", "[" + person("21", "Eve") + "," + person("22", "Fay") + "]");
        reply("edituserrelation", "{\"is_follow\":\"" + b64("0") + "\"}");
        FindFriendsMayKnowActivity activity = start(FindFriendsMayKnowActivity.class);
        waitForCall("maybeknowuserlist");
        AbsListView list = Screens.list(activity);
        assertTrue(texts(activity).contains("Fay"));

        Screens.row(list, 1).findViewById(R.id.tv_ifcf_add_friend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("edituserrelation");
        assertEquals("22", params("edituserrelation").get("puser_id"));
        assertEquals("42", params("edituserrelation").get("auser_id"));
        // Rows are counted as the adapter count minus the list's header and footer views; two
        // people minus the one followed leaves 1.
        assertEquals(1, list.getAdapter().getCount() - ((android.widget.ListView) list).getHeaderViewsCount()
                - ((android.widget.ListView) list).getFooterViewsCount());
        // Eve has moved up to row 0, which shows that the removed row was Fay's.
        assertTrue(texts(Screens.row(list, 0)).contains("Eve"));
    }

    @Test
    public void followAllSendsEveryoneListed() throws Exception {
        loginAs("42");
        reply("maybeknowuserlist", "[" + person("21", "Eve") + "," + person("22", "Fay") + "]");
        reply("onekeyfollowforcontact", "\"\"");
        FindFriendsMayKnowActivity activity = start(FindFriendsMayKnowActivity.class);
        waitForCall("maybeknowuserlist");
        assertTrue(clickText(activity.getWindow().getDecorView(), activity.getString(R.string.attention_all)));
        waitForCall("onekeyfollowforcontact");
        // The listed ids are joined in list order with a caret, so 21 and 22 become "21^22".
        assertEquals("21^22", params("onekeyfollowforcontact").get("user_ids"));
    }

    /**
     * Walks the view tree depth first and clicks the first TextView whose text equals text
     * exactly, returning performClick's result; it returns false when nothing under view matches.
     */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
