/*
 * Tests the kit's list paging through the red packet ranking screen. page builds a JSON array of
 * ranking rows, and reply queues it for the redpacketsrankinglist call. scrollToEnd calls the
 * list's own scroll listener as if the user stopped at the end. findList finds the first ListView
 * in the window. Rows are counted as the adapter count minus header and footer views. A page of 15
 * rows is treated as full and makes the next page load; a page of 3 is short and ends paging.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.packet.activity.PacketRankListActivity;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The kit's list paging, through a list screen of the app (the red packet ranking).
 */
public class HHSoftUIBaseListActivityTest extends AppTest {

    /**
     * page(16, 3) gives user ids 16, 17 and 18 named "User 16" to "User 18", each value passed
     * through b64, with a comma before every row but the first.
     */
    private static String page(int from, int count) {
        StringBuilder rows = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append("{\"user_id\":\"").append(b64("" + i))
                    .append("\",\"nick_name\":\"").append(b64("User " + i)).append("\"}");
        }
        return rows.append("]").toString();
    }

    /** The user stops scrolling at the end of the list. */
    private static void scrollToEnd(ListView list) throws Exception {
        // mOnScrollListener is a private AbsListView field read through reflection; if it is
        // renamed, getDeclaredField throws and both tests fail.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(list);
        int total = list.getAdapter().getCount();
        // Reports the last five items as visible: with total 20, the first visible item is 15,
        // five are visible, and there are 20 items. The listener is then told scrolling is idle. A
        // total below 5 gives a negative first item.
        listener.onScroll(list, total - 5, 5, total);
        listener.onScrollStateChanged(list,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void aFullPageLoadsTheNextAtTheEndAndAShortPageIsTheLast() throws Exception {
        loginAs("7");
        reply("redpacketsrankinglist", page(1, 15));
        PacketRankListActivity ranking = start(PacketRankListActivity.class,
                new Intent().putExtra("time", "2024").putExtra("is_recive", true));
        waitForCall("redpacketsrankinglist");
        ListView list = findList(ranking);
        assertEquals(15, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        reply("redpacketsrankinglist", page(16, 3));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 18);
        // The second request asks for page "2".
        assertEquals("2", params("redpacketsrankinglist").get("page"));
        assertTrue(texts(ranking).contains("User 1"));

        // a short page was the last: scrolling to the end asks for no more
        scrollToEnd(list);
        idle();
        assertEquals("2", params("redpacketsrankinglist").get("page"));
    }

    @Test
    public void aRefreshPulledWhileTheNextPageLoadsKeepsTheRows() throws Exception {
        loginAs("7");
        reply("redpacketsrankinglist", page(1, 15));
        PacketRankListActivity ranking = start(PacketRankListActivity.class,
                new Intent().putExtra("time", "2024").putExtra("is_recive", true));
        waitForCall("redpacketsrankinglist");
        ListView list = findList(ranking);

        reply("redpacketsrankinglist", page(16, 3));
        scrollToEnd(list);
        ((HHSoftRefreshListView) list).onManualRefresh();
        waitForCall("redpacketsrankinglist");
        assertEquals("2", params("redpacketsrankinglist").get("page"));
        assertEquals(18, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The trailing newline tells the row "User 1" apart from "User 10" to "User 18", which
        // also contain "User 1"; this works only if texts ends each text with a newline.
        assertTrue(texts(ranking).contains("User 1\n"));
    }

    private static ListView findList(PacketRankListActivity activity) {
        return findList(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth first and returns the first ListView in child order, or null. The cast to
     * HHSoftRefreshListView in the refresh test needs that first ListView to be the refresh list.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
