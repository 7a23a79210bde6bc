/*
 * Covers the moment details screen reached from the feed's unread notices, and what that screen
 * shows and does. openDetails walks from the feed to the notice list to the details, and at each
 * hop checks that the notice ids and the moment id are carried forward. It returns the details
 * screen loaded with whatever moment JSON the caller passes. The tests then check praise and
 * comments, sending a comment built from emoticons, playing a voice moment, and opening the goods
 * of a cart moment.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;

import org.junit.Test;

public class MomentsDynamicUnreadListActivityTest extends AppTest {

    /** The feed's unread notices, then the notice of moment 1: its details, which show the moment given. */
    private MomentsDynamicDetailsActivity openDetails(String moment) throws Exception {
        loginAs("7");
        // The feed reply announces one unread notice with notice_ids 31 and lists two moments. The
        // second is a copy of the first with b64("1") replaced by b64("2"), giving a moment 2
        // beside moment 1.
        reply("momentslist", "{\"user_info\":{\"login_name\":\"" + b64("tester") + "\"},\"user_no_read_info\":{"
                + "\"no_read_count\":\"" + b64("1") + "\",\"notice_ids\":\"" + b64("31") + "\"},\"words_list\":[" + moment("0", "") + ","
                + moment("0", "").replace(b64("1"), b64("2")) + "]}");
        MomentsDynamicListActivity feed = start(MomentsDynamicListActivity.class);
        waitForCall("momentslist");
        tap(feed.findViewById(R.id.ll_msg_unread_count));
        Intent unread = nextStarted(feed);
        assertEquals("31", unread.getStringExtra("notice_ids"));

        // Two notices are queued: Bob's on moment 1 with the comment Great, then Carl's on moment
        // 2. Only Bob's notice, the first data row, is opened below.
        reply("momentnoticelist", "[{\"words_id\":\"" + b64("1") + "\",\"share_id\":\"" + b64("0")
                + "\",\"nick_name\":\"" + b64("Bob") + "\",\"notice_content\":\"" + b64("Great") + "\"},{\"words_id\":\""
                + b64("2") + "\",\"share_id\":\"" + b64("0") + "\",\"nick_name\":\"" + b64("Carl") + "\"}]");
        MomentsDynamicUnreadListActivity list = start(MomentsDynamicUnreadListActivity.class, unread);
        waitForCall("momentnoticelist");
        assertEquals("31", params("momentnoticelist").get("notice_ids"));
        assertTrue(texts(list).contains("Bob"));
        ListView listView = MomentsDynamicListActivityTest.listView(list.getWindow().getDecorView());
        // The first data row comes right after any header views, so its position equals the header
        // count.
        int row = listView.getHeaderViewsCount();
        // Queued before the tap, because the details screen asks for momentsinfo as soon as it
        // starts.
        reply("momentsinfo", moment);
        tap(listView.getChildAt(row));
        listView.performItemClick(listView.getChildAt(row), row, 0);
        Intent details = nextStarted(list);
        assertEquals("1", details.getStringExtra("wordsId"));

        MomentsDynamicDetailsActivity detailsActivity = start(MomentsDynamicDetailsActivity.class, details);
        waitForCall("momentsinfo");
        assertEquals("1", params("momentsinfo").get("words_id"));
        return detailsActivity;
    }

    @Test
    public void unreadNoticeOpensTheMomentWithItsCommentsAndPraise() throws Exception {
        // Moment 1 is posted by the logged-in user 7, praised by Bob and carrying one comment from
        // him. The screen should show the text, a praise count of 1 and Bob's name, with the
        // comment as the list's last row.
        MomentsDynamicDetailsActivity detailsActivity = openDetails("{\"words_id\":\"" + b64("1") + "\",\"content\":\"" + b64("Hello") + "\",\"msg_type\":\""
                + b64("0") + "\",\"user_id\":\"" + b64("7") + "\",\"user_name\":\"" + b64("Tester")
                + "\",\"praise_num\":\"" + b64("1") + "\",\"share_id\":\"" + b64("0") + "\",\"praise\":[{\"user_id\":\"" + b64("8")
                + "\",\"user_name\":\"" + b64("Bob") + "\"}],\"comment\":[{\"msg_comment_id\":\"" + b64("5")
                + "\",\"msg_comment\":\"" + b64("Great") + "\",\"user_id\":\"" + b64("8") + "\",\"user_name\":\""
                + b64("Bob") + "\"}]}");
        waitFor(() -> texts(detailsActivity).contains("Hello"));
        String shown = texts(detailsActivity);
        assertTrue(shown, shown.contains("Hello") && shown.contains("Praise 1") && shown.contains("Bob"));
        ListView comments = detailsActivity.findViewById(R.id.lv_dynamic_comment);
        // The comment row is built straight from the adapter, so it is checked even if it lies off
        // screen.
        assertTrue(texts(comments.getAdapter().getView(comments.getCount() - 1, null, comments)).contains("Great"));
    }

    @Test
    public void aCommentWithEmoticonsRaisesTheCountOfTheDetailsAndShowsTheirPictures() throws Exception {
        loginAs("7");
        // Opened directly rather than through openDetails. The moment starts with one comment, so
        // the header should read Comments 1.
        reply("momentsinfo", "{\"words_id\":\"" + b64("1") + "\",\"content\":\"" + b64("Hello") + "\",\"msg_type\":\""
                + b64("0") + "\",\"user_id\":\"" + b64("8") + "\",\"user_name\":\"" + b64("Bob")
                + "\",\"comment_num\":\"" + b64("1") + "\",\"share_id\":\"" + b64("0") + "\",\"comment\":[{\"msg_comment_id\":\""
                + b64("5") + "\",\"msg_comment\":\"" + b64("Great") + "\",\"user_id\":\"" + b64("8") + "\",\"user_name\":\""
                + b64("Bob") + "\"}]}");
        MomentsDynamicDetailsActivity details = start(MomentsDynamicDetailsActivity.class,
                new Intent().putExtra("wordsId", "1").putExtra("shareId", "0"));
        waitFor(() -> texts(details).contains("Comments 1"));
        String[] page1 = details.getResources().getStringArray(R.array.emotions1);
        // The expected comment is "Nice " followed by entries 0 and 9 of the first emoticon page
        // and entry 19 of the second. tapEmoticons must insert exactly these, and the reply echoes
        // the same text back as comment 6.
        String sent = "Nice " + page1[0] + page1[9] + details.getResources().getStringArray(R.array.emotions2)[19];
        reply("addmomentcomment", "{\"msg_comment_id\":\"" + b64("6") + "\",\"msg_comment\":\"" + b64(sent)
                + "\",\"user_id\":\"" + b64("7") + "\",\"user_name\":\"" + b64("Tester") + "\"}");
        ((EditText) details.findViewById(R.id.et_comment_bottem_content)).setText("Nice ");
        ((EditText) details.findViewById(R.id.et_comment_bottem_content)).setSelection(5);
        // The cursor sits after the 5 characters of "Nice ", so the emoticons go after the prefix.
        // The switch icon must have a drawable before it is tapped to open the emoticon pager.
        assertNotNull(((ImageView) details.findViewById(R.id.iv_comment_bottom_switch)).getDrawable());
        tap(details.findViewById(R.id.iv_comment_bottom_switch));
        MomentsDynamicListActivityTest.tapEmoticons(details.findViewById(R.id.vp_emoticon));
        tap(details.findViewById(R.id.tv_comment_bottem_send));
        waitForCall("addmomentcomment");
        assertEquals(sent, params("addmomentcomment").get("comment"));
        assertTrue(texts(details).contains("Comments 2"));
        ListView comments = details.findViewById(R.id.lv_dynamic_comment);
        comments.setSelection(comments.getCount() - 1); // scrolled down to the new row
        idle();
        // After scrolling, the last visible child is the new comment row. Its first child is the
        // TextView whose pictures are compared with EMOTICONS.
        ViewGroup row = (ViewGroup) comments.getChildAt(comments.getChildCount() - 1);
        assertEquals(MomentsDynamicListActivityTest.EMOTICONS, MomentsDynamicListActivityTest.pictures((TextView) row.getChildAt(0)));
    }

    /** Bob's moment 1 of the type, with the content object given. */
    private static String moment(String type, String txtJson) {
        // The txt_json object goes through b64 like every other field, so type-specific data such
        // as a voice url or a goods id travels inside the moment.
        return "{\"words_id\":\"" + b64("1") + "\",\"content\":\"" + b64("Hi") + "\",\"msg_type\":\"" + b64(type)
                + "\",\"txt_json\":\"" + b64(txtJson) + "\",\"user_id\":\"" + b64("8") + "\",\"user_name\":\""
                + b64("Bob") + "\",\"share_id\":\"" + b64("0") + "\"}";
    }

    @Test
    public void aVoiceMomentPlaysFromItsDetails() throws Exception {
        // voiceClip takes the server and a file name and returns the url that becomes voice_url of
        // a type 3 moment.
        String url = MomentsDynamicListActivityTest.voiceClip(api.server, "details_1.amr");
        MomentsDynamicDetailsActivity details = openDetails(moment("3", "{\"title\":\"Listen\",\"voice_url\":\"" + url + "\"}"));
        // The window is shown before the voice row is tapped. A running frame animation on the
        // voice icon is the sign that playback started.
        MomentsDynamicListActivityTest.showWindow(details);
        tap(details.findViewById(R.id.ll_voice_msg));
        ImageView voice = details.findViewById(R.id.iv_voice);
        waitFor(() -> ((AnimationDrawable) voice.getDrawable()).isRunning());

        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
    }

    /** The feed shows a self-help moment's cart when it names a goods id (MomentsDynamicListAdapter): so do its details. */
    @Test
    public void theDetailsCartShowsAsTheFeedsAndOpensTheGoods() throws Exception {
        MomentsDynamicDetailsActivity details = openDetails(moment("7", "{\"title\":\"Shoes\",\"hx_goods_id\":\"12\"}"));
        tap(details.findViewById(R.id.iv_fc_shop_cart));

        Intent goods = nextStarted(details);
        assertEquals(MallGoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("12", goods.getStringExtra("id"));
    }
}
