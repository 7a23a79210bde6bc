/*
 * Hosts the near tab in a plain AppCompatActivity and checks its user page. The usernearby call
 * must be made for page 1 with sex -1. The first row must show the returned user, and tapping it
 * must start UserFriendInfoActivity with that user's id. openNearTab and listOf are shared with
 * NearBusinessFragmentTest, which reaches its own page through them.
 */
package com.zenvirix.huachat.module.near.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.index.MainNearFragment;

import org.robolectric.Robolectric;

import org.junit.Test;

public class NearUserFragmentTest extends AppTest {

    /**
     * The near tab of the main screen (MainActivity adds it under the tag "4"). The main screen itself does
     * not start yet under Robolectric (its layout lacks fl_main and the message list's views), so the tab is
     * held here by a plain activity, as MainActivity.checkItemFragment adds it.
     */
    static AppCompatActivity openNearTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainNearFragment(), "4").commitNow();
        // Runs the work left by the commit, so the tab's pages exist when a caller looks for their
        // lists.
        idle();
        return activity;
    }

    /**
     * The list of the near tab's page of the given class.
     */
    static AbsListView listOf(AppCompatActivity activity, Class<?> page) {
        // The pages are child fragments of the tab added under tag "4", so the search walks that
        // fragment's child manager. The first fragment of the given class wins, and null is
        // returned when none matches.
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentByTag("4")
                .getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return Screens.find(fragment.getView(), AbsListView.class);
            }
        }
        return null;
    }

    @Test
    public void usersNearbyOpenTheTappedOne() throws Exception {
        loginAs("42");
        reply("usernearby", "[{\"user_id\":\"" + b64("8") + "\",\"nick_name\":\"" + b64("Mei") + "\",\"distance\":\""
                + b64("0.3") + "\",\"sex\":\"" + b64("2") + "\"}]");
        AppCompatActivity activity = openNearTab();
        waitForCall("usernearby");
        assertEquals("-1", params("usernearby").get("sex"));
        assertEquals("1", params("usernearby").get("page"));

        AbsListView list = listOf(activity, NearUserFragment.class);
        assertTrue(texts(Screens.row(list, 0)).contains("Mei"));
        Screens.tapRow(list, 0);
        Intent next = nextStarted(activity);
        // Other intents started by the tap are skipped until the friend info one, which must carry
        // user id 8.
        while (next != null && !UserFriendInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(activity);
        }
        assertEquals("8", next.getStringExtra("id"));
    }
}
