/*
 * Walks a translator, started with mark 2, through the guide application form, from an empty
 * submit to a sent request. Each section is filled by the screen it starts, and that screen's
 * result is fed back through helpers from the car apply test. Photos come from a real temporary
 * file returned as the picker's selection. The test checks the form's ordering rules, such as
 * needing an area before attractions. It then submits, reads the posted JSON back field by field,
 * and expects the main screen to open.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;
import com.zenvirix.huachat.module.index.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GuidePeopleApplyActivityTest extends AppTest {

    /**
     * Wraps a single note with id 0 in the list form that the note screens' result carries under
     * the list extra.
     */
    private static ArrayList<GuideNoteInfoModel> notes(String text) {
        GuideNoteInfoModel note = new GuideNoteInfoModel();
        note.setNoteId("0");
        note.setNoteContent(text);
        ArrayList<GuideNoteInfoModel> list = new ArrayList<>();
        list.add(note);
        return list;
    }

    /**
     * Takes ids and names in pairs, so spots("5", "Xian", "6", "Hangzhou") gives two spots; the
     * arguments must come in pairs.
     */
    private static ArrayList<GuideServiceAreaAttractionInfoModel> spots(String... idsAndNames) {
        ArrayList<GuideServiceAreaAttractionInfoModel> list = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            GuideServiceAreaAttractionInfoModel spot = new GuideServiceAreaAttractionInfoModel();
            spot.setId(idsAndNames[i]);
            spot.setName(idsAndNames[i + 1]);
            list.add(spot);
        }
        return list;
    }

    @Test
    public void aTranslatorSendsPhotosPriceAreasAttractionsFeaturesTimeAndNotes() throws Exception {
        loginAs("7");
        GuidePeopleApplyActivity activity = start(GuidePeopleApplyActivity.class, new Intent().putExtra("mark", 2));
        // Submitting with nothing filled in stops at the first check, the missing photo.
        activity.findViewById(R.id.tv_guide_people_apply_sure).performClick();
        assertEquals(activity.getString(R.string.hint_select_image), ShadowToast.getTextOfLatestToast());

        // The chosen image path points at a real temporary file holding three bytes.
        File image = File.createTempFile("guide", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 10, 10));
        // Tapping the first image view inside the upload grid starts the photo picker, and that
        // intent is then answered with the file as the selection.
        GuideCarListActivityTest.find(activity.findViewById(R.id.uv_guide_people_apply), ImageView.class).performClick();
        shadowOf(activity).receiveResult(nextStarted(activity), android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        ((EditText) activity.findViewById(R.id.et_guide_people_apply_service_name)).setText("Old town walk");
        ((EditText) activity.findViewById(R.id.et_guide_people_apply_translate_price)).setText("200");
        // With mark 2 the guide price field is hidden, and guide_price is sent as 0 below.
        assertFalse(activity.findViewById(R.id.et_guide_people_apply_guide_price).isShown());
        GuideCarApplyActivityTest.result(activity, R.id.ll_guide_people_apply_advantage, GuideBaseNoteListActivity.class,
                new Intent().putExtra("list", notes("Fluent English")));
        // Asking for attractions before any area is chosen only toasts the hint to pick a service
        // area.
        tap(activity.findViewById(R.id.ll_guide_people_apply_service_attraction));
        assertEquals(activity.getString(R.string.guide_select_service_area), ShadowToast.getTextOfLatestToast());
        GuideCarApplyActivityTest.result(activity, R.id.ll_guide_people_apply_service_area,
                GuidePeopleApplyServiceAreaListActivity.class, new Intent().putExtra("list", spots("5", "Xian", "6", "Hangzhou")));
        // The chosen area names are shown joined with a slash.
        assertTrue(texts(activity).contains("Xian/Hangzhou"));
        // The attraction ids are later sent joined with a caret, as 51^61.
        GuideCarApplyActivityTest.result(activity, R.id.ll_guide_people_apply_service_attraction,
                GuidePeopleApplyServiceAttractionListActivity.class, new Intent().putExtra("list", spots("51", "Wall", "61", "Lake")));
        GuideCarApplyActivityTest.result(activity, R.id.ll_guide_people_apply_service_features,
                GuidePeopleApplyServiceFeaturesIndexActivity.class, new Intent().putExtra("features", "<b>Tea</b>")
                        .putExtra("trip", "Day one").putExtra("attraction", "Lake"));
        // The service time is chosen in a popup window rather than a screen, so the popup's
        // confirm button is pressed directly.
        tap(activity.findViewById(R.id.ll_guide_people_apply_service_time));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        reply("addtranslateguide", "{}");
        window.getContentView().findViewById(R.id.tv_reserve_sure).performClick();
        GuideCarApplyActivityTest.result(activity, R.id.ll_guide_people_apply_notes, GuideBaseNoteListActivity.class,
                new Intent().putExtra("list", notes("Be on time")));
        // The upload reply carries a big_img path, which must end up inside files_json; the form
        // request is awaited only after the upload.
        api.server.reply("receivemixfile", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"big_img\":\"b.png\"}]}");
        activity.findViewById(R.id.tv_guide_people_apply_sure).performClick();
        waitForCall("addtranslateguide");

        JSONObject sent = GuideCarApplyActivityTest.sent(this, "addtranslateguide");
        // Each field is read back with the plain helper, so the expected values are compared as
        // readable text.
        assertEquals("2", GuideCarApplyActivityTest.plain(sent, "guide_type"));
        assertEquals("200", GuideCarApplyActivityTest.plain(sent, "translate_price"));
        assertEquals("0", GuideCarApplyActivityTest.plain(sent, "guide_price"));
        assertEquals("51^61", GuideCarApplyActivityTest.plain(sent, "joint_scenic_spot_id"));
        assertEquals("Day one", GuideCarApplyActivityTest.plain(sent, "rec_itinerary"));
        assertTrue(GuideCarApplyActivityTest.plain(sent, "files_json").contains("b.png"));
        assertEquals("Fluent English", GuideCarApplyActivityTest.plain(
                sent.getJSONArray("advantage_json").getJSONObject(0), "advantage_text"));
        // After a successful apply the form starts the main screen.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
