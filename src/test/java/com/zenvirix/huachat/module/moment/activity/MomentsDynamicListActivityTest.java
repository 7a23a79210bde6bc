/*
 * Tests the friends' moments feed. It loads momentslist for the logged-in user and shows each
 * moment. A row's buttons open popups for praise, comments and deletion; each sends its request
 * and updates the row. The helpers build b64-wrapped moments, find a row's view after forcing the
 * list to lay out, and read the latest popup. Others pick emoticon cells, read the pictures a text
 * shows, and serve a voice clip from ApiStandInServer; several are public static for other tests
 * to share.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.picture.HHSoftPictureVideoPlayActivity;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.CommentDialogFragment;
import com.zenvirix.huachat.module.picture.activity.PictureBrowserActivity;
import com.zenvirix.huachat.utils.MediaManager;
import com.zenvirix.stub.api.ApiStandInServer;

import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MomentsDynamicListActivityTest extends AppTest {

    /**
     * Builds one moment by user 8, Bob, with no praises or comments; only the id, content and
     * praised flag vary, and other tests edit its JSON by string replace.
     */
    private static String moment(String id, String content, String isPraise) {
        return "{\"words_id\":\"" + b64(id) + "\",\"content\":\"" + b64(content) + "\",\"msg_type\":\"" + b64("0")
                + "\",\"user_id\":\"" + b64("8") + "\",\"user_name\":\"" + b64("Bob") + "\",\"praise_num\":\""
                + b64("0") + "\",\"comment_num\":\"" + b64("0") + "\",\"is_praise\":\"" + b64(isPraise)
                + "\",\"share_id\":\"" + b64("0") + "\"}";
    }

    /**
     * Logs in as 7 and answers momentslist with the given moments joined into words_list; it then
     * opens the feed and waits for its request. The reply comes first because the feed asks as it
     * opens.
     */
    private MomentsDynamicListActivity openFeed(String... moments) throws Exception {
        loginAs("7");
        reply("momentslist", "{\"user_info\":{\"login_name\":\"" + b64("tester") + "\"},\"words_list\":["
                + String.join(",", moments) + "]}");
        MomentsDynamicListActivity activity = start(MomentsDynamicListActivity.class, new Intent());
        waitForCall("momentslist");
        return activity;
    }

    @Test
    public void feedShowsFriendsMoments() throws Exception {
        MomentsDynamicListActivity activity = openFeed(moment("1", "Hello world", "0"));

        assertEquals("7", params("momentslist").get("auser_id"));
        assertTrue(texts(activity).contains("Hello world"));
        assertTrue(texts(activity).contains("Bob"));
    }

    @Test
    public void theNextUserIsNotShownTheLastUsersCachedFeed() throws Exception {
        // The first user's feed is loaded and the screen closed, so any cache of it is what the
        // second user could see; its params object is kept to tell that request from the next.
        openFeed(moment("1", "Only for Tester", "0")).finish();
        Object first = api.server.lastParams("momentslist");
        loginAs("19");
        // The second user's request gets a failure code, so no new feed can replace what is shown;
        // only a cached one could show "Only for Tester".
        api.server.reply("momentslist", "{\"code\":102,\"msg\":\"busy\",\"result\":\"\"}");
        MomentsDynamicListActivity activity = start(MomentsDynamicListActivity.class, new Intent());
        // Compared by reference: it waits until the server holds a different params object,
        // meaning the second user's request was made.
        waitFor(() -> api.server.lastParams("momentslist") != first);
        waitForCall("momentslist");

        assertFalse(texts(activity).contains("Only for Tester"));
    }

    /**
     * Finds the view with the given id in the first row that has one. It scrolls to the first item
     * past the headers and lays the list out again, so the rows exist as children. It returns null
     * when no laid-out row has the view.
     */
    private static View row(MomentsDynamicListActivity activity, int id) {
        ListView list = listView(activity.getWindow().getDecorView());
        list.setSelection(list.getHeaderViewsCount());
        list.layout(0, 0, list.getWidth(), list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for the first ListView; it returns null when there is
     * none.
     */
    static ListView listView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = listView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks up a view in the popup the app showed most recently, as Robolectric records it for the
     * application.
     */
    static View popup(int id) {
        PopupWindow window = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(id);
    }

    @Test
    public void praiseAddsTheUserToTheMoment() throws Exception {
        MomentsDynamicListActivity activity = openFeed(moment("1", "Hello", "0"));
        reply("momentpraisemodify", "{}");
        row(activity, R.id.tv_fc_comment).performClick();
        popup(R.id.tv_window_praise).performClick();
        waitForCall("momentpraisemodify");

        assertEquals("1", params("momentpraisemodify").get("oper_type"));
        assertEquals("1", params("momentpraisemodify").get("words_id"));
        assertTrue(texts(activity).contains("Tester"));
    }

    @Test
    public void commentWithEmoticonsIsSentAndShownWithTheirPictures() throws Exception {
        MomentsDynamicListActivity activity = openFeed(moment("1", "Hello", "0"), moment("2", "Later", "0"));
        String[] page1 = activity.getResources().getStringArray(R.array.emotions1);
        // The text sent is "Nice " followed by the names of cells 1 and 10 of page one and cell 20
        // of page two, the cells tapEmoticons picks.
        String sent = "Nice " + page1[0] + page1[9] + activity.getResources().getStringArray(R.array.emotions2)[19];
        // The reply echoes that text back as the comment, so the row shows the emoticon names that
        // must appear as pictures.
        reply("addmomentcomment", "{\"msg_comment_id\":\"" + b64("5") + "\",\"msg_comment\":\"" + b64(sent)
                + "\",\"user_id\":\"" + b64("7") + "\",\"user_name\":\"" + b64("Tester") + "\"}");
        row(activity, R.id.tv_fc_comment).performClick();
        popup(R.id.tv_window_comment).performClick();
        idle();
        View dialog = CommentDialogFragment.newInstance().getView();
        ((EditText) dialog.findViewById(R.id.et_comment_bottem_content)).setText("Nice ");
        ((EditText) dialog.findViewById(R.id.et_comment_bottem_content)).setSelection(5);
        tap(dialog.findViewById(R.id.iv_comment_bottom_switch));
        tapEmoticons(dialog.findViewById(R.id.vp_emoticon));
        tap(dialog.findViewById(R.id.tv_comment_bottem_send));
        waitForCall("addmomentcomment");

        assertEquals(sent, params("addmomentcomment").get("comment"));
        assertEquals("0", params("addmomentcomment").get("pid"));
        ViewGroup comments = (ViewGroup) row(activity, R.id.ll_moments_dynamic_comment);
        // The first comment's first text view must show three pictures, in the order EMOTICONS
        // lists them.
        assertEquals(EMOTICONS, pictures((TextView) ((ViewGroup) comments.getChildAt(0)).getChildAt(0)));
    }

    /** The pictures of cells 1 and 10 of the panel's first page and of cell 20 of its second. */
    public static final List<Integer> EMOTICONS = Arrays.asList(R.drawable.f000, R.drawable.f009, R.drawable.f039);

    /**
     * Picks cells 1 and 10 of the emoticon panel's first page, turns to the second and picks its cell 20.
     */
    public static void tapEmoticons(ViewPager pager) {
        for (int[] pick : new int[][]{{0, 0}, {0, 9}, {1, 19}}) {
            // Switching without smooth scrolling and then idling puts the page on screen at once,
            // so its grid's left edge equals the pager's scroll.
            pager.setCurrentItem(pick[0], false);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView grid = (GridView) pager.getChildAt(i);
                if (grid.getLeft() == pager.getScrollX()) { // the page on screen
                    tap(grid.getChildAt(pick[1])); // a cell on screen; the grid takes the touch
                    grid.performItemClick(grid.getChildAt(pick[1]), pick[1], 0);
                }
            }
        }
    }

    /** The pictures a text shows in place of emoticon names: its image spans' drawables. */
    public static List<Integer> pictures(TextView view) {
        Spanned text = (Spanned) view.getText();
        List<Integer> out = new ArrayList<>();
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            // Each span's drawable is traced back to the resource it was made from through
            // Robolectric's shadow.
            out.add(shadowOf(span.getDrawable()).getCreatedFromResId());
        }
        return out;
    }

    @Test
    public void aMomentsVoicePlaysByTouch() throws Exception {
        String url = voiceClip(api.server, "moment_1.amr");
        // Turns the text moment into a voice one: txt_json with the title and clip URL is inserted
        // before msg_type, and the type goes from "0" to "3".
        MomentsDynamicListActivity activity = openFeed(moment("1", "Listen", "0").replace("\"msg_type\":\"" + b64("0"),
                "\"txt_json\":\"" + b64("{\"title\":\"Listen\",\"voice_url\":\"" + url + "\"}") + "\",\"msg_type\":\"" + b64("3")),
                moment("2", "Later", "0"));
        // Needed because row() lays the rows out again, and in a hidden window that would stop the
        // voice icon's animation.
        showWindow(activity);
        tap(row(activity, R.id.ll_voice_msg));
        ImageView voice = (ImageView) row(activity, R.id.iv_voice);
        // the clip is fetched first, then played
        waitFor(() -> ((AnimationDrawable) voice.getDrawable()).isRunning());

        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());
        // The cached file holds all 656 bytes of the clip (6 + 50 × 13), so it was fetched in full
        // before it played.
        assertEquals(AMR.length, new File(MediaManager.getSoundPath(url)).length());
    }

    /**
     * Shows the screen's window as a device does: Robolectric leaves it hidden, and a hidden window stops the
     * animations of its images when their rows are laid out again.
     */
    public static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
    }

    /** One second of voice as the app records it: AMR, fifty 20 ms frames of the 4.75 kbit/s mode. */
    public static final byte[] AMR = new byte[6 + 50 * 13];

    static {
        // The six-byte header "#!AMR\n" fills bytes 0 to 5.
        System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, AMR, 0, 6);
        // Each of the 50 frames is 13 bytes long; the loop sets the first byte of each, at offsets
        // 6, 19, 32 and on up to 643, and leaves the rest zero.
        for (int i = 6; i < AMR.length; i += 13) {
            AMR[i] = 0x04;
        }
    }

    /**
     * Serves the clip from the stand-in (it answers a GET from the file at its path) and gives its URL; the cached
     * copy of an earlier run is dropped, and the player is told the clip's length (Robolectric's player reads no file).
     */
    public static String voiceClip(ApiStandInServer server, String name) throws Exception {
        // ApiStandInServer's replies directory is private, so it is read through reflection; the
        // clip is written under its voice folder.
        Field dir = ApiStandInServer.class.getDeclaredField("repliesDir");
        dir.setAccessible(true);
        File file = new File((File) dir.get(server), "voice/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), AMR);
        String url = "http://downloads.example/voice/" + name;
        // Deleting an earlier run's cached copy makes the test check this run's download rather
        // than a leftover file.
        new File(MediaManager.getSoundPath(url)).delete();
        // Robolectric's player must be told the clip lasts 1000 ms with no preparation delay
        // before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaManager.getSoundPath(url)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return url;
    }

    /**
     * One gallery entry with the same path as thumbnail and big image; this file uses pic_type "1"
     * for the picture and "2" for the video.
     */
    private static String media(String type, String path) {
        return "{\"thumb_img\":\"" + b64(path) + "\",\"big_img\":\"" + b64(path) + "\",\"pic_type\":\"" + b64(type) + "\"}";
    }

    /** The view of that id on the pager's page on screen. */
    private static View onScreen(ViewPager pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge matches the pager's scroll.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void aMomentsPictureShowsNoPlayMarkAndItsVideoPlays() throws Exception {
        // The gallery is inserted just before msg_type, so the moment keeps type "0" while holding
        // a picture and a video.
        String gallery = "\"gallery\":[" + media("1", "/sdcard/sun.png") + "," + media("2", "/sdcard/walk.mp4") + "],";
        MomentsDynamicListActivity activity = openFeed(moment("1", "Look", "0").replace("\"msg_type\"", gallery + "\"msg_type\""),
                moment("2", "Later", "0"));
        tap(row(activity, R.id.fl_mulit));
        PictureBrowserActivity browser = start(PictureBrowserActivity.class, nextStarted(activity));
        ViewPager pager = browser.findViewById(R.id.viewpage);
        assertFalse(onScreen(pager, R.id.iv_video_play).isShown());
        pager.setCurrentItem(1, false);
        idle();
        // After moving to page 1, the video, the play mark on that page opens the player.
        tap(onScreen(pager, R.id.iv_video_play));

        Intent player = nextStarted(browser);
        assertEquals(HHSoftPictureVideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("/sdcard/walk.mp4", player.getStringExtra("video_path"));
    }

    @Test
    public void ownMomentIsDeleted() throws Exception {
        // Swapping the author id 8 for 7 makes the moment belong to the logged-in user.
        MomentsDynamicListActivity activity = openFeed(moment("1", "Hello", "0").replace(b64("8"), b64("7")));
        reply("delmoment", "{}");
        row(activity, R.id.tv_fc_operation).performClick();
        ListView menu = (ListView) popup(R.id.listview);
        // Position 2, the menu's third entry, is the delete entry here.
        menu.performItemClick(null, 2, 2);
        waitForCall("delmoment");

        assertEquals("1", params("delmoment").get("words_id"));
        assertTrue(!texts(activity).contains("Hello"));
    }
}
