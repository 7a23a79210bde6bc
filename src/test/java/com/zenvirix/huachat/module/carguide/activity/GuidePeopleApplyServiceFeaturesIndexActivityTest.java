/*
 * Checks the service features screen, which gathers features, trip and attraction text and hands
 * all three back when left with the back key. Tapping product features opens the add screen with
 * mark 0. An empty submit there is refused with a hint, and written content comes back as the
 * result that the features screen keeps.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.view.richeditor.FuEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuidePeopleApplyServiceFeaturesIndexActivityTest extends AppTest {

    @Test
    public void aWrittenFeatureIsKeptAndReturnedWithTheOthers() throws Exception {
        GuidePeopleApplyServiceFeaturesIndexActivity activity = start(GuidePeopleApplyServiceFeaturesIndexActivity.class,
                new Intent().putExtra("trip", "Day one").putExtra("attraction", "Lake"));
        tap(activity.findViewById(R.id.ll_guide_service_product_features));
        Intent add = nextStarted(activity);
        assertEquals(GuidePeopleApplyServiceFeaturesAddActivity.class.getName(), add.getComponent().getClassName());
        // The product features entry is opened with mark 0.
        assertEquals(0, add.getIntExtra("mark", -1));

        GuidePeopleApplyServiceFeaturesAddActivity editor = start(GuidePeopleApplyServiceFeaturesAddActivity.class, add);
        // Submitting before any content is written only toasts the input hint.
        editor.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(editor.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        ((FuEditText) editor.findViewById(R.id.et_guide_people_apply_content)).setContent("<b>Tea</b>");
        editor.findViewById(R.id.hh_tv_top_more).performClick();
        Intent written = shadowOf(editor).getResultIntent();
        assertTrue(editor.isFinishing());

        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, written);
        // The back key, not a confirm button, ends this screen, which then sets its result with
        // the edited features plus the trip and attraction passed in.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("<b>Tea</b>", result.getStringExtra("features"));
        assertEquals("Day one", result.getStringExtra("trip"));
        assertEquals("Lake", result.getStringExtra("attraction"));
    }
}
