/*
 * Tests the luxury keyword search. Typed text is sent as key_words with the screen's goods type,
 * and tapping a match opens the goods list for that brand. Each pick is stored per user in the
 * search-record table, which a new search screen reads back as history tags. Clearing through the
 * confirm dialog empties both the screen and the table. Other tests check that ten tags fit whole
 * on screen, that the search table and the filter table can be read at the same time from two
 * threads, and that an empty history leaves no cursor open.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.table.TableLuxuryFilterRecord;
import com.zenvirix.huachat.database.table.TableLuxurySearchRecord;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryFilterInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySearchRecordInfo;
import com.zenvirix.huachat.module.mall.Views;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

/**
 * The luxury keyword search: matches for the typed text open the goods list and are kept as history, which
 * opens the list again and is cleared.
 */
public class LuxuryKeywordSearchActivityTest extends AppTest {

    @Test
    public void aMatchOpensTheListAndStaysInTheHistory() throws Exception {
        loginAs("7");
        // One match, Gucci with key id b1 and content type 2, is served for the typed text.
        reply("searchmatchlist", arr(obj("key_id", "b1", "key_name", "Gucci", "content_type", "2")));
        LuxuryKeywordSearchActivity activity = start(LuxuryKeywordSearchActivity.class,
                new Intent().putExtra("goodsType", "1"));
        ((EditText) activity.findViewById(R.id.et_mlikst_keyword)).setText("Gu");
        waitForCall("searchmatchlist");
        assertEquals("Gu", params("searchmatchlist").get("key_words"));
        assertEquals("1", params("searchmatchlist").get("goods_type"));
        Views.tapRow(activity.getWindow().getDecorView(), "Gucci");
        Intent list = nextStarted(activity);
        assertEquals(LuxuryGoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The match's key id goes to the list as brandIDs, and the goods type from the search
        // screen goes along with it.
        assertEquals("b1", list.getStringExtra("brandIDs"));
        assertEquals("1", list.getStringExtra("goodsType"));

        // A second search screen for the same user must show Gucci as history, so the earlier pick
        // was saved to the table and not just held in memory.
        LuxuryKeywordSearchActivity again = start(LuxuryKeywordSearchActivity.class,
                new Intent().putExtra("goodsType", "1"));
        waitFor(() -> Views.withText(again.getWindow().getDecorView(), "Gucci") != null);
        Views.tap(again.getWindow().getDecorView(), "Gucci");
        assertEquals("b1", nextStarted(again).getStringExtra("brandIDs"));

        again.findViewById(R.id.tv_mlks_clear_history).performClick();
        // Clearing waits for the dialog's positive button; only after it do the tags vanish and
        // the table empty for user 7.
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        waitFor(() -> !texts(again).contains("Gucci"));
        assertFalse(texts(again).contains("Gucci"));
        assertTrue(TableLuxurySearchRecord.getInstance().getSearchRecords("7").isEmpty());
    }

    @Test
    public void tenSavedSearchesShowAsWholeTags() throws Exception {
        loginAs("7");
        // Ten records for user 7, Brand 1 to Brand 10, are written to the table before the screen
        // opens, so the history comes only from the table.
        for (int i = 1; i <= 10; i++) {
            LuxurySearchRecordInfo record = new LuxurySearchRecordInfo();
            record.setUserID("7");
            record.setRecordID("r" + i);
            record.setKeyName("Brand " + i);
            TableLuxurySearchRecord.getInstance().addSearchRecord(record);
        }
        LuxuryKeywordSearchActivity activity = start(LuxuryKeywordSearchActivity.class,
                new Intent().putExtra("goodsType", "1"));
        waitFor(() -> Views.withText(activity.getWindow().getDecorView(), "Brand 10") != null);
        for (int i = 1; i <= 10; i++) {
            TextView tag = Views.withText(activity.getWindow().getDecorView(), "Brand " + i);
            Rect shown = new Rect();
            // A tag passes only if its visible part is its full width and height and its width
            // minus the left and right padding can hold the measured text. A clipped or wrapped
            // tag fails and names itself in the message.
            assertTrue(tag.getText() + " cut", tag.getGlobalVisibleRect(shown) && shown.width() == tag.getWidth()
                    && shown.height() == tag.getHeight() && tag.getWidth() - tag.getTotalPaddingLeft()
                    - tag.getTotalPaddingRight() >= tag.getPaint().measureText(tag.getText().toString()));
        }
        tap(Views.withText(activity.getWindow().getDecorView(), "Brand 10"));
        // A record saved with a key name but no key id opens the list by keyword, here Brand 10.
        assertEquals("Brand 10", nextStarted(activity).getStringExtra("keyword"));
    }

    @Test
    public void theHistoryAndTheFiltersReadAtOnceBothFindTheirRecords() throws Exception {
        loginAs("7");
        LuxurySearchRecordInfo record = new LuxurySearchRecordInfo();
        record.setUserID("7");
        TableLuxurySearchRecord.getInstance().addSearchRecord(record);
        LuxuryFilterInfo filter = new LuxuryFilterInfo();
        filter.setUserID("7");
        TableLuxuryFilterRecord.getInstance().addFilterRecord(filter);
        CompletableFuture<Boolean> filters = CompletableFuture.supplyAsync(() -> {
            for (int i = 0; i < 300; i++) {
                if (TableLuxuryFilterRecord.getInstance().getFilterRecords("7").isEmpty()) return false;
            }
            return true;
        });
        for (int i = 0; i < 300; i++) {
            assertFalse(TableLuxurySearchRecord.getInstance().getSearchRecords("7").isEmpty());
        }
        // get waits for the background task; false means one of its filter reads found nothing.
        assertTrue(filters.get());
    }

    @Test
    public void anEmptyHistoryAndFilterListLeaveNoCursorOpen() throws Exception {
        // User 8 has no saved searches or filters, so both lists load empty.
        loginAs("8");
        LuxuryKeywordSearchActivity activity = start(LuxuryKeywordSearchActivity.class,
                new Intent().putExtra("goodsType", "1"));
        ListView filters = activity.findViewById(R.id.lv_mlks_filter_record);
        // The load is finished once the filter list has an adapter and the clear-history button is
        // hidden, which happens when the history is empty.
        waitFor(() -> filters.getAdapter() != null
                && activity.findViewById(R.id.tv_mlks_clear_history).getVisibility() == View.INVISIBLE);

        assertEquals(0, filters.getAdapter().getCount());
        // Robolectric's close-guard errors record resources dropped without being closed. None may
        // mention a Cursor, so the empty queries closed theirs.
        assertTrue(ShadowCloseGuard.getErrors().stream()
                .noneMatch(open -> String.valueOf(open.getMessage()).contains("Cursor")));
    }
}
