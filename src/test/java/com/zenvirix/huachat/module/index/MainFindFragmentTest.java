/*
 * Checks that each entry of one tab in the main screen starts the expected page. The test logs in
 * as user 7, answers the login-status call, starts the main activity, clicks the radio button with
 * id 3, and then taps the entries one after another. The helper tap first drains every start
 * already recorded, so the intent it returns belongs to that one tap; checking the entries in
 * sequence relies on this.
 */
package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;

import com.jinlin.zxing.example.activity.CaptureActivity;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.activity.FindFriendsMayKnowActivity;
import com.zenvirix.huachat.module.mallluxury.activity.MallLuxuryIndexActivity;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivity;
import com.zenvirix.huachat.module.news.ui.MainPushArticleListActivity;
import com.zenvirix.huachat.module.packet.activity.PacketMainActivity;

import org.junit.Test;

public class MainFindFragmentTest extends AppTest {

    /**
     * Returns the intent recorded for the tapped view, or null if the tap started nothing; a null
     * then fails the caller at getComponent.
     */
    private static Intent tap(MainActivity main, int id) {
        // other pages main opened on its start
        while (nextStarted(main) != null) {
        }
        tap(main.findViewById(id));
        return nextStarted(main);
    }

    @Test
    public void eachEntryOfTheFindTabOpensItsPage() throws Exception {
        loginAs("7");
        reply("judgeloginstatus", "\"\"");
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(3)).performClick();
        idle();

        assertEquals(MomentsDynamicListActivity.class.getName(),
                tap(main, R.id.tv_find_index_circle).getComponent().getClassName());
        assertEquals(MallLuxuryIndexActivity.class.getName(),
                tap(main, R.id.tv_find_index_mall).getComponent().getClassName());
        // Two entries lead to FindFriendsMayKnowActivity; this test checks only the class, not any
        // extra that tells them apart.
        assertEquals(FindFriendsMayKnowActivity.class.getName(),
                tap(main, R.id.tv_find_index_group).getComponent().getClassName());
        assertEquals(CaptureActivity.class.getName(),
                tap(main, R.id.tv_find_index_scan).getComponent().getClassName());
        assertEquals(PacketMainActivity.class.getName(),
                tap(main, R.id.tv_find_index_packet).getComponent().getClassName());
        assertEquals(MainPushArticleListActivity.class.getName(),
                tap(main, R.id.tv_find_index_article).getComponent().getClassName());
        assertEquals(FindFriendsMayKnowActivity.class.getName(),
                tap(main, R.id.tv_find_index_mayknow).getComponent().getClassName());
        // The nearby entry opens the same moments list as the circle entry, and only the extra
        // sets it apart.
        Intent nearby = tap(main, R.id.tv_find_index_near_dynamic);
        assertEquals(MomentsDynamicListActivity.class.getName(), nearby.getComponent().getClassName());
        // The default of 0 is what getIntExtra returns when the extra is missing, so a missing
        // mark fails this check.
        assertEquals(1, nearby.getIntExtra("mark", 0));
    }
}
