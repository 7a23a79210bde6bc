/*
 * Tests the shortcut-words screens for a user logged in as 42: folders are listed and added, words
 * in a folder are listed, searched and added, a received folder is saved under a name, and an
 * empty folder is kept from a menu action. The before-method stubs userchatwordslist with one word
 * in folder 5 for every test. nameDialog fills the shared name dialog, and clickText finds a view
 * by its text where no id is used. Each screen is started from the intent the previous one fires,
 * so folder ids travel as extras.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatShortcutWordsFolderListActivityTest extends AppTest {

    @Before
    public void user() throws Exception {
        loginAs("42");
        // Every test gets this same one-word list in folder 5, whatever folder or key it asks for.
        reply("userchatwordslist", "[{\"chat_words_id\":\"" + b64("31") + "\",\"chat_words_content\":\"" + b64("See you soon")
                + "\",\"folder_id\":\"" + b64("5") + "\"}]");
    }

    /**
     * Types the name into the latest dialog's et_lock_pwd field and confirms. The folder-add
     * dialog and the download dialog both go through this.
     */
    private static void nameDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText(name);
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
    }

    @Test
    public void folderIsAddedAndAWordAddedToIt() throws Exception {
        reply("userchatwordsfolderlist", "[{\"folder_id\":\"" + b64("5") + "\",\"folder_name\":\"" + b64("Work")
                + "\",\"words_count\":\"" + b64("1") + "\"}]");
        reply("adduserchatwordsfolder", "{\"folder_id\":\"" + b64("6") + "\"}");
        reply("adduserchatwordsinfo", "\"\"");
        ChatShortcutWordsFolderListActivity folders = start(ChatShortcutWordsFolderListActivity.class);
        waitForCall("userchatwordsfolderlist");
        assertTrue(texts(folders).contains("Work"));

        // The add button has no id of its own, so it is taken as the last child of the parent that
        // holds hh_tv_top_more.
        ViewGroup more = (ViewGroup) folders.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).getParent();
        more.getChildAt(more.getChildCount() - 1).performClick();
        nameDialog("Family");
        waitForCall("adduserchatwordsfolder");
        assertEquals("Family", params("adduserchatwordsfolder").get("folder_name"));
        // The new folder's text is polled because it appears after the add call returns.
        waitFor(() -> texts(folders).contains("Family"));
        assertTrue(texts(folders).contains("Family"));

        // Row 0 is the Work folder, and its id 5 reaches the word list as the id extra.
        Screens.tapRow(folders, 0);
        Intent folder = nextStarted(folders);
        assertEquals("5", folder.getStringExtra("id"));
        ChatShortcutWordsSearchActivity words = start(ChatShortcutWordsSearchActivity.class, folder);
        waitForCall("userchatwordslist");
        // The word list asks for folder 5, taken from that extra.
        assertEquals("5", params("userchatwordslist").get("folder_id"));
        assertTrue(texts(words).contains("See you soon"));
        // The more button on the word list opens the add screen, which sends folder 5 along with
        // the new word.
        words.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        Intent addIntent = nextStarted(words);
        ChatShortcutWordsAddActivity add = start(ChatShortcutWordsAddActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.et_content)).setText("On my way");
        add.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("adduserchatwordsinfo");
        assertEquals("On my way", params("adduserchatwordsinfo").get("chat_words_content"));
        assertEquals("5", params("adduserchatwordsinfo").get("folder_id"));
        // After the add succeeds, the add screen sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void wordsAreSearchedByTheTypedKey() throws Exception {
        ChatShortcutWordsSearchActivity words = start(ChatShortcutWordsSearchActivity.class);
        waitForCall("userchatwordslist");
        tap(words.findViewById(R.id.ll_base_search));
        Intent keyIntent = nextStarted(words);
        // The search-key screen is never run. Its OK result carrying key soon is fed straight back
        // to the word list.
        shadowOf(words).receiveResult(keyIntent, Activity.RESULT_OK, new Intent().putExtra("key", "soon"));
        // params can throw before a request is recorded. The poll treats a throw as not yet and
        // waits until key_word reads soon.
        waitFor(() -> {
            try {
                return "soon".equals(params("userchatwordslist").get("key_word"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("soon", params("userchatwordslist").get("key_word"));
    }

    @Test
    public void receivedFolderIsDownloadedUnderAName() throws Exception {
        reply("copyuserchatwords", "\"\"");
        // Opened with folder_id 5 and from 1, the download list loads that folder's words and
        // shows the shortcut_words_download_free button.
        ChatShortcutWordsDownloadListActivity download = start(ChatShortcutWordsDownloadListActivity.class,
                new Intent().putExtra("folder_id", "5").putExtra("from", 1));
        waitForCall("userchatwordslist");
        assertEquals("5", params("userchatwordslist").get("folder_id"));
        assertTrue(texts(download).contains("See you soon"));
        clickText(download, download.getString(R.string.shortcut_words_download_free));
        nameDialog("Saved");
        waitForCall("copyuserchatwords");
        assertEquals("5", params("copyuserchatwords").get("folder_id"));
        assertEquals("Saved", params("copyuserchatwords").get("folder_name"));
        // The list finishes only after copyuserchatwords returns, so the test polls for that.
        waitFor(download::isFinishing);
        assertTrue(download.isFinishing());
    }

    @Test
    public void emptyFolderIsNotShared() throws Exception {
        reply("userchatwordsfolderlist", "[{\"folder_id\":\"" + b64("5") + "\",\"folder_name\":\"" + b64("Work")
                + "\",\"words_count\":\"" + b64("1") + "\"},{\"folder_id\":\"" + b64("6") + "\",\"folder_name\":\""
                + b64("Empty") + "\",\"words_count\":\"" + b64("0") + "\"}]");
        ChatShortcutWordsFolderListActivity folders = start(ChatShortcutWordsFolderListActivity.class);
        waitForCall("userchatwordsfolderlist");
        ListView list = (ListView) Screens.list(folders);
        // The long-click position adds the header views to list row 1, which is the Empty folder
        // with words_count 0.
        int row = list.getHeaderViewsCount() + 1;
        list.getOnItemLongClickListener().onItemLongClick(list, Screens.row(list, 1), row, row);
        // Picking the first row of the long-click dialog's list for an empty folder toasts
        // shortcut_words_set and starts nothing.
        Screens.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
        assertEquals(folders.getString(R.string.shortcut_words_set), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(folders));
    }

    /**
     * Searches the window's views breadth-first from the decor view and clicks the first TextView
     * whose text equals text. Because the search is breadth-first, a match nearer the root wins
     * over a deeper one.
     */
    static void clickText(Activity activity, String text) {
        java.util.ArrayDeque<android.view.View> queue = new java.util.ArrayDeque<>();
        queue.add(activity.getWindow().getDecorView());
        while (!queue.isEmpty()) {
            android.view.View view = queue.poll();
            // contentEquals compares text with the CharSequence from getText directly, so styled
            // text matches too.
            if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
                view.performClick();
                return;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Getting here means no TextView in the tree had that text, so the test fails and names
        // the missing text.
        throw new AssertionError("no " + text);
    }
}
