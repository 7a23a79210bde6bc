/*
 * Covers the note list page. It shows the notes passed in as "list", adds notes through a dialog
 * and deletes them through a confirm dialog. On submit it returns the list it holds. With isEdit
 * false it hides the add control and the submit. add drives the add dialog and button finds a
 * labelled view inside a row. The tests read dialogs through ShadowDialog.getLatestDialog, so each
 * step acts on the last dialog shown.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuideBaseNoteListActivityTest extends AppTest {

    /**
     * Types into the latest dialog and confirms it. idle lets the list update before the next
     * check.
     */
    private static void add(GuideBaseNoteListActivity activity, String text) {
        activity.findViewById(R.id.tv_guide_note_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        idle();
    }

    /**
     * Depth-first, returning the first TextView whose text equals the label. Unlike Screens.find
     * it ignores visibility, so it also finds a button in a row menu that is not showing.
     */
    private static TextView button(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void notesAreAddedSwipedAwayAndSubmitted() throws Exception {
        GuideNoteInfoModel kept = new GuideNoteInfoModel();
        kept.setNoteId("5");
        kept.setNoteContent("No smoking");
        List<GuideNoteInfoModel> notes = new ArrayList<>();
        notes.add(kept);
        GuideBaseNoteListActivity activity = start(GuideBaseNoteListActivity.class,
                new Intent().putExtra("list", (Serializable) notes).putExtra("isEdit", true));
        assertTrue(texts(activity).contains("No smoking"));

        // Whitespace-only text is refused with an empty-content toast and the dialog stays up, so
        // the test cancels it before the next add.
        add(activity, "   ");
        assertEquals(activity.getString(R.string.hh_empty_content), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        add(activity, "Child seat");
        assertTrue(texts(activity).contains("Child seat"));

        View list = activity.findViewById(R.id.listview);
        // getChildAt(0) is the first row on screen, the note passed in. Its delete is confirmed in
        // a second dialog.
        button(((ViewGroup) list).getChildAt(0), activity.getString(R.string.del)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        idle();
        assertFalse(texts(activity).contains("No smoking"));

        activity.findViewById(R.id.hh_tv_top_more).performClick();
        List<GuideNoteInfoModel> result = (List<GuideNoteInfoModel>) shadowOf(activity).getResultIntent().getSerializableExtra("list");
        assertEquals(1, result.size());
        assertEquals("Child seat", result.get(0).getNoteContent());
        // A note added on the page comes back with id "0".
        assertEquals("0", result.get(0).getNoteId());
    }

    @Test
    public void aReadOnlyListCannotBeChanged() throws Exception {
        GuideBaseNoteListActivity activity = start(GuideBaseNoteListActivity.class,
                new Intent().putExtra("isEdit", false).putExtra("mark", 1));
        // INVISIBLE rather than GONE, so the hidden control still takes its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_guide_note_add).getVisibility());
        // mark 1 selects this title.
        assertEquals(activity.getString(R.string.guide_my_advantage),
                ((TextView) activity.findViewById(R.id.tv_guide_note_title)).getText().toString());
        assertFalse(texts(activity).contains(activity.getString(R.string.submit)));
    }
}
