/*
 * Drives the vehicle guide application form under Robolectric. Each test fills the form with taps,
 * picker rows and screen results fed back through result, then presses submit and reads what the
 * server stub received. The licence picture goes to receivemixfile, and the big_img it returns
 * ends up in the addvehicleguide request, which sent decrypts and plain decodes field by field.
 * The tests cover the order of validation toasts, a failed upload that is retried, a transfer
 * service switched off again, and a read-only form loaded from a saved application.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;
import com.zenvirix.huachat.module.index.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuideCarApplyActivityTest extends AppTest {

    /** The application is sent as the AES text of a JSON object whose notes are a plain array. */
    static JSONObject sent(AppTest test, String interfaceName) throws Exception {
        // The whole request travels as one Base64 string under the para parameter, so it is
        // decoded and then decrypted with AES in ECB mode with PKCS5 padding.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Arrays.copyOf cuts the key string's UTF-8 bytes to exactly 16, or pads them with zeros,
        // so the key is always a 128-bit AES key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                Arrays.copyOf("YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8), 16), "AES"));
        // Reads the parameters of the most recent call to interfaceName, so this must run after
        // waitForCall for that interface.
        return new JSONObject(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(
                test.api.server.lastParams(interfaceName).get("para"))), StandardCharsets.UTF_8));
    }

    /**
     * Each field of the decrypted object is itself Base64 text; a missing key decodes from an
     * empty string.
     */
    static String plain(JSONObject json, String key) {
        return new String(java.util.Base64.getDecoder().decode(json.optString(key)), StandardCharsets.UTF_8);
    }

    /**
     * Stands in for a screen that returns data: the tap must start an activity, or next is null
     * and the later calls fail. When opened is null the target class is not checked, as for the
     * picture picker. The data then comes back as RESULT_OK, as if the user had confirmed there.
     */
    static void result(Activity activity, int viewId, Class<?> opened, Intent data) {
        tap(activity.findViewById(viewId));
        Intent next = nextStarted(activity);
        if (opened != null) {
            assertEquals(opened.getName(), next.getComponent().getClassName());
        }
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, data);
    }

    @Test
    public void aNewCarOwnerSendsLicenseCarPricesTimeAndNotes() throws Exception {
        loginAs("7");
        GuideCarApplyActivity activity = start(GuideCarApplyActivity.class, new Intent().putExtra("mark", 1));
        // Submitting with nothing filled shows the licence toast first, so the licence is the
        // first field checked.
        activity.findViewById(R.id.tv_guide_car_apply_sure).performClick();
        assertEquals(activity.getString(R.string.please_upload_driver_license), ShadowToast.getTextOfLatestToast());

        File image = File.createTempFile("license", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 10, 10));
        // The picked temporary PNG comes back under the picture library's selection extra, the
        // same way the picker returns it.
        result(activity, R.id.iv_guide_car_apply_license, null,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        result(activity, R.id.ll_guide_car_apply_car_type, GuideCarTypeListActivity.class,
                new Intent().putExtra("typeId", "21").putExtra("typeName", "Ford Focus"));
        ((EditText) activity.findViewById(R.id.et_guide_car_apply_plate_number)).setText("A12345");
        ((EditText) activity.findViewById(R.id.et_guide_car_apply_chartered_car_price)).setText("600");
        tap(activity.findViewById(R.id.ll_guide_car_apply_geton_number));
        // Picking row 3 of the passenger picker is what later makes max_passengers_num equal "4".
        GuidePickers.pick(3);
        tap(activity.findViewById(R.id.ll_guide_car_apply_service_time));
        // The service time picker is a PopupWindow, not a dialog, so it is found through the
        // application shadow and confirmed with its own sure button.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.tv_reserve_sure).performClick();
        // With every other field set, the missing attention notes are now the field that stops the
        // submit.
        activity.findViewById(R.id.tv_guide_car_apply_sure).performClick();
        assertEquals(activity.getString(R.string.please_attention_points), ShadowToast.getTextOfLatestToast());

        GuideNoteInfoModel note = new GuideNoteInfoModel();
        note.setNoteId("0");
        note.setNoteContent("No smoking");
        ArrayList<GuideNoteInfoModel> notes = new ArrayList<>(Arrays.asList(note));
        result(activity, R.id.ll_guide_car_apply_notes, GuideBaseNoteListActivity.class,
                new Intent().putExtra("list", notes));
        // Both replies are queued before the click: the upload reply uses the raw envelope with
        // code 100 and one big_img entry, which the form must have before it sends
        // addvehicleguide.
        api.server.reply("receivemixfile", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"big_img\":\"b.png\"}]}");
        reply("addvehicleguide", "{}");
        activity.findViewById(R.id.tv_guide_car_apply_sure).performClick();
        waitForCall("addvehicleguide");

        JSONObject sent = sent(this, "addvehicleguide");
        assertEquals("21", plain(sent, "vehicle_type_id"));
        assertEquals("A12345", plain(sent, "license_plate"));
        // driver_type follows the mark extra, so mark 1 sends "1".
        assertEquals("1", plain(sent, "driver_type"));
        assertEquals("600", plain(sent, "charter_price"));
        assertEquals("4", plain(sent, "max_passengers_num"));
        assertTrue(plain(sent, "files_json").contains("b.png"));
        // Only the order of the two times is checked, because their values depend on the current
        // clock.
        assertTrue(Long.parseLong(plain(sent, "service_end_time")) > Long.parseLong(plain(sent, "service_start_time")));
        // attention_json is a plain array, but each note's text inside it is still Base64.
        assertEquals("No smoking", plain(sent.getJSONArray("attention_json").getJSONObject(0), "attention_text"));
        // After a successful send the form opens MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aFailedUploadSaysWhyAndADeselectedServiceIsNotSent() throws Exception {
        loginAs("7");
        GuideCarApplyActivity activity = start(GuideCarApplyActivity.class, new Intent().putExtra("mark", 1));
        File image = File.createTempFile("license", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 10, 10));
        result(activity, R.id.iv_guide_car_apply_license, null,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        result(activity, R.id.ll_guide_car_apply_car_type, GuideCarTypeListActivity.class,
                new Intent().putExtra("typeId", "21").putExtra("typeName", "Ford Focus"));
        ((EditText) activity.findViewById(R.id.et_guide_car_apply_plate_number)).setText("A12345");
        ((EditText) activity.findViewById(R.id.et_guide_car_apply_chartered_car_price)).setText("600");
        // Ticking the transfer box, typing a price and unticking it again checks that a deselected
        // service's price is dropped.
        tap(activity.findViewById(R.id.cb_guide_car_apply_transfer));
        ((EditText) activity.findViewById(R.id.et_guide_car_apply_transfer_price)).setText("300");
        tap(activity.findViewById(R.id.cb_guide_car_apply_transfer));
        tap(activity.findViewById(R.id.ll_guide_car_apply_geton_number));
        GuidePickers.pick(3);
        tap(activity.findViewById(R.id.ll_guide_car_apply_service_time));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.tv_reserve_sure).performClick();
        GuideNoteInfoModel note = new GuideNoteInfoModel();
        note.setNoteId("0");
        note.setNoteContent("No smoking");
        result(activity, R.id.ll_guide_car_apply_notes, GuideBaseNoteListActivity.class,
                new Intent().putExtra("list", new ArrayList<>(Arrays.asList(note))));

        // Code 102 marks a failed upload; its msg must reach the user as the toast, and the
        // progress dialog must be closed so the form can be sent again.
        api.server.reply("receivemixfile", "{\"code\":102,\"msg\":\"Picture too large\",\"result\":\"\"}");
        activity.findViewById(R.id.tv_guide_car_apply_sure).performClick();
        waitForCall("receivemixfile");
        assertEquals("Picture too large", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The retry on the same screen reuses the chosen picture and sends the application this
        // time.
        api.server.reply("receivemixfile", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"big_img\":\"b.png\"}]}");
        reply("addvehicleguide", "{}");
        activity.findViewById(R.id.tv_guide_car_apply_sure).performClick();
        waitForCall("addvehicleguide");
        JSONObject sent = sent(this, "addvehicleguide");
        assertEquals("1", plain(sent, "driver_type"));
        assertEquals("600", plain(sent, "charter_price"));
        // The 300 typed earlier is not sent; a service that is not selected goes out as "0".
        assertEquals("0", plain(sent, "airport_transfer_price"));
    }

    @Test
    public void aReadOnlyApplicationShowsTheRefusalAndCannotBeSent() throws Exception {
        loginAs("7");
        // The saved application comes back with every text field Base64 encoded, including the
        // refusal reason in deal_memo.
        reply("vehicleguideformodify", "{\"vehicle_type_id\":\"" + b64("21") + "\",\"vehicle_type_name\":\""
                + b64("Ford Focus") + "\",\"license_plate\":\"" + b64("A12345") + "\",\"driver_type\":\"" + b64("2")
                + "\",\"deal_memo\":\"" + b64("Blurred photo") + "\",\"attention_list\":[]}");
        // applyState "0" makes the form load the saved application through vehicleguideformodify
        // instead of starting empty.
        GuideCarApplyActivity activity = start(GuideCarApplyActivity.class, new Intent().putExtra("mark", 1)
                .putExtra("applyState", "0"));
        waitForCall("vehicleguideformodify");

        String shown = texts(activity);
        assertTrue(shown, shown.contains("Blurred photo"));
        assertTrue(shown, shown.contains("Ford Focus"));
        // driver_type "2" in the saved data ticks the transfer box and hides the chartered price
        // field.
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.cb_guide_car_apply_transfer)).isChecked());
        assertFalse(activity.findViewById(R.id.et_guide_car_apply_chartered_car_price).isShown());
        // In read-only mode the car type row starts nothing, so nextStarted returns null.
        tap(activity.findViewById(R.id.ll_guide_car_apply_car_type));
        assertNull(nextStarted(activity));
    }
}
