/*
 * Tests the page of recommended people that the main activity opens once its recommendation call
 * is answered. openFromMain builds that answer for a given number of people with ids u1, u2 and so
 * on, starts main, and reads recorded starts until it finds this page, which it then starts with
 * that same intent. The tests cover following in batches of six, refusing a follow when nobody is
 * chosen, back being ignored, and the close image.
 */
package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainMasterRecommendActivityTest extends AppTest {

    /** Main asks for the recommended people on start and opens the page with them. */
    private MainMasterRecommendActivity openFromMain(int people) throws Exception {
        loginAs("7");
        reply("judgeloginstatus", "\"\"");
        // For example, people = 2 gives [{"user_id":b64("u1"),...},{"user_id":b64("u2"),...}],
        // with every field Base64-encoded; a comma goes only before entries after the first.
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= people; i++) {
            list.append(i == 1 ? "" : ",").append("{\"user_id\":\"").append(b64("u" + i))
                    .append("\",\"nick_name\":\"").append(b64("Person " + i)).append("\",\"sex\":\"")
                    .append(b64("1")).append("\"}");
        }
        reply("userrecommendlist", list.append("]").toString());
        MainActivity main = start(MainActivity.class);
        waitForCall("userrecommendlist");
        Intent intent;
        // Skips the other pages main starts. If main never starts this page, nextStarted returns
        // null and getComponent throws.
        do {
            intent = nextStarted(main);
        } while (!MainMasterRecommendActivity.class.getName().equals(intent.getComponent().getClassName()));
        return start(MainMasterRecommendActivity.class, intent);
    }

    /**
     * Taps the follow button and then confirms with the positive button of the dialog it opens.
     */
    private static void follow(MainMasterRecommendActivity page) {
        tap(page.findViewById(R.id.tv_master_follow));
        tap(ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive));
    }

    @Test
    public void theChosenOfEachBatchAreFollowedAndTheLastBatchClosesThePage() throws Exception {
        reply("onekeyfollowforcontact", "\"\"");
        MainMasterRecommendActivity page = openFromMain(8);
        String shown = texts(page);
        assertTrue(shown, shown.contains("8 people you may like"));
        GridView grid = page.findViewById(R.id.gv_master_user);
        // With 8 people, the grid shows only the first batch of 6.
        assertEquals(6, grid.getAdapter().getCount());

        follow(page);
        waitForCall("onekeyfollowforcontact");
        // All six of the first batch are sent, joined by ^, without any tap, so a batch's people
        // start out chosen; the other 2 make up the next batch.
        assertEquals("u1^u2^u3^u4^u5^u6", params("onekeyfollowforcontact").get("user_ids"));
        assertEquals("7", params("onekeyfollowforcontact").get("user_id"));
        assertEquals(2, grid.getAdapter().getCount());
        // Once only the last batch is left, the change control is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_master_change).getVisibility());

        idle();
        // The second head in the last batch belongs to u8, and tapping it unchooses that person,
        // so only u7 is sent; following the last batch finishes the page.
        tap(grid.getChildAt(1).findViewById(R.id.iv_master_head));
        follow(page);
        waitFor(page::isFinishing);
        assertEquals("u7", params("onekeyfollowforcontact").get("user_ids"));
    }

    @Test
    public void nobodyChosenIsRefusedAndBackDoesNotClose() throws Exception {
        MainMasterRecommendActivity page = openFromMain(1);
        GridView grid = page.findViewById(R.id.gv_master_user);
        // The row is built straight from the adapter, and clicking its head unchooses the only
        // person, as the refusal below shows.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_master_head).performClick();
        page.findViewById(R.id.tv_master_follow).performClick();
        assertEquals(page.getString(R.string.hint_master_follow_select), ShadowToast.getTextOfLatestToast());
        // A full back press is sent as key down and then key up, and the page must still be open
        // after both.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theCloseShowsAnImageAndClosesThePage() throws Exception {
        MainMasterRecommendActivity page = openFromMain(3);
        ImageView close = page.findViewById(R.id.tv_master_recomment_close);
        // The close control must carry an image, not just exist.
        assertNotNull(close.getDrawable());
        tap(close);
        assertTrue(page.isFinishing());
    }
}
