package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class MomentsDynamicUnreadListActivityTest extends AppTest {

    @Test
    public void unreadNoticeOpensTheMomentWithItsCommentsAndPraise() throws Exception {
        loginAs("7");
        reply("momentslist", "{\"user_info\":{\"login_name\":\"" + b64("tester") + "\"},\"user_no_read_info\":{"
                + "\"no_read_count\":\"" + b64("1") + "\",\"notice_ids\":\"" + b64("31") + "\"},\"words_list\":[]}");
        MomentsDynamicListActivity feed = start(MomentsDynamicListActivity.class);
        waitForCall("momentslist");
        feed.findViewById(R.id.ll_msg_unread_count).performClick();
        Intent unread = nextStarted(feed);
        assertEquals("31", unread.getStringExtra("notice_ids"));

        reply("momentnoticelist", "[{\"words_id\":\"" + b64("1") + "\",\"share_id\":\"" + b64("0")
                + "\",\"nick_name\":\"" + b64("Bob") + "\",\"notice_content\":\"" + b64("Great") + "\"}]");
        MomentsDynamicUnreadListActivity list = start(MomentsDynamicUnreadListActivity.class, unread);
        waitForCall("momentnoticelist");
        assertEquals("31", params("momentnoticelist").get("notice_ids"));
        assertTrue(texts(list).contains("Bob"));
        ListView listView = MomentsDynamicListActivityTest.listView(list.getWindow().getDecorView());
        int row = listView.getHeaderViewsCount();
        listView.performItemClick(listView.getChildAt(row), row, 0);
        Intent details = nextStarted(list);
        assertEquals("1", details.getStringExtra("wordsId"));

        reply("momentsinfo", "{\"words_id\":\"" + b64("1") + "\",\"content\":\"" + b64("Hello") + "\",\"msg_type\":\""
                + b64("0") + "\",\"user_id\":\"" + b64("7") + "\",\"user_name\":\"" + b64("Tester")
                + "\",\"praise_num\":\"" + b64("1") + "\",\"share_id\":\"" + b64("0") + "\",\"praise\":[{\"user_id\":\"" + b64("8")
                + "\",\"user_name\":\"" + b64("Bob") + "\"}],\"comment\":[{\"msg_comment_id\":\"" + b64("5")
                + "\",\"msg_comment\":\"" + b64("Great") + "\",\"user_id\":\"" + b64("8") + "\",\"user_name\":\""
                + b64("Bob") + "\"}]}");
        MomentsDynamicDetailsActivity detailsActivity = start(MomentsDynamicDetailsActivity.class, details);
        waitForCall("momentsinfo");
        assertEquals("1", params("momentsinfo").get("words_id"));
        waitFor(() -> texts(detailsActivity).contains("Hello"));
        String shown = texts(detailsActivity);
        assertTrue(shown, shown.contains("Hello") && shown.contains("Praise 1") && shown.contains("Bob"));
        ListView comments = detailsActivity.findViewById(R.id.lv_dynamic_comment);
        assertTrue(texts(comments.getAdapter().getView(comments.getCount() - 1, null, comments)).contains("Great"));
    }

    @Test
    public void aNewCommentRaisesTheCountOfTheDetails() throws Exception {
        loginAs("7");
        reply("momentsinfo", "{\"words_id\":\"" + b64("1") + "\",\"content\":\"" + b64("Hello") + "\",\"msg_type\":\""
                + b64("0") + "\",\"user_id\":\"" + b64("8") + "\",\"user_name\":\"" + b64("Bob")
                + "\",\"comment_num\":\"" + b64("1") + "\",\"share_id\":\"" + b64("0") + "\",\"comment\":[]}");
        MomentsDynamicDetailsActivity details = start(MomentsDynamicDetailsActivity.class,
                new Intent().putExtra("wordsId", "1").putExtra("shareId", "0"));
        waitFor(() -> texts(details).contains("Comments 1"));
        reply("addmomentcomment", "{\"msg_comment_id\":\"" + b64("6") + "\",\"msg_comment\":\"" + b64("Nice")
                + "\",\"user_id\":\"" + b64("7") + "\",\"user_name\":\"" + b64("Tester") + "\"}");
        tap(details.findViewById(R.id.iv_comment_bottom_switch));
        GridView grid = (GridView) ((ViewPager) details.findViewById(R.id.vp_emoticon)).getChildAt(0);
        tap(grid.getChildAt(0)); // a cell on screen; the grid takes the touch
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(details.findViewById(R.id.tv_comment_bottem_send));
        waitForCall("addmomentcomment");
        assertEquals(details.getResources().getStringArray(R.array.emotions1)[0], params("addmomentcomment").get("comment"));
        assertTrue(texts(details).contains("Comments 2"));
    }
}
