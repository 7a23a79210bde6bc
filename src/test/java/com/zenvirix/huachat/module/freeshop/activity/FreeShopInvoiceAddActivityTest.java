/*
 * Drives the invoice form of a duty-free trip: a brand from the brand page, an image from the
 * picture selector, a date from a dialog, then typed goods and the title-bar button. On the happy
 * path the image goes to receivemixfile first, and the invoice then goes to adduserdutyinvoice
 * carrying the uploaded source image name. The second test shows that the form's checks stop both
 * requests. sentInvoice reads the encrypted request body back so its fields can be compared.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FreeShopInvoiceAddActivityTest extends AppTest {

    private FreeShopInvoiceAddActivity open() {
        // The trip id "5" given as dutyFreeId comes back Base64-encoded as duty_free_id inside the
        // encrypted invoice.
        return start(FreeShopInvoiceAddActivity.class, new Intent().putExtra("dutyFreeId", "5"));
    }

    private static void chooseBrand(FreeShopInvoiceAddActivity activity) {
        activity.findViewById(R.id.tv_fs_invoice_brand).performClick();
        Intent brand = nextStarted(activity);
        assertEquals(FreeShopBrandActivity.class.getName(), brand.getComponent().getClassName());
        // Answers the brand page as if a row were picked; the names become the "Shilla · Hera"
        // label and brandId "21" becomes the sent brand_id.
        shadowOf(activity).receiveResult(brand, Activity.RESULT_OK, new Intent().putExtra("shopId", "2")
                .putExtra("shopName", "Shilla").putExtra("brandId", "21").putExtra("brandName", "Hera"));
    }

    private static void pickImageAndToday(FreeShopInvoiceAddActivity activity) throws Exception {
        File image = File.createTempFile("invoice", ".png");
        // No assertion reads these bytes; what matters downstream is the source_img name from the
        // canned upload reply.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        tap(activity.findViewById(R.id.fl_fs_invoice_image));
        Intent picker = nextStarted(activity);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 10, 10));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        // The date dialog is accepted with the date it opened on, and idle runs the queued click
        // work before the caller goes on.
        tap(activity.findViewById(R.id.ll_fs_invoice_time));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The invoice body is the AES text of a JSON object whose invoice_list is a plain array. */
    private JSONObject sentInvoice() throws Exception {
        // Arrays.copyOf fixes the key at 16 bytes, padding the literal's UTF-8 bytes with zeros or
        // cutting them, which gives an AES-128 key for ECB with PKCS5 padding.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                Arrays.copyOf("YOUR_AES_KEY_HERE".getBytes(StandardCharsets.UTF_8), 16), "AES"));
        // The para field is read raw through lastParams because it is Base64 of the ciphertext; it
        // is decoded, decrypted and parsed as the invoice JSON.
        return new JSONObject(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(
                api.server.lastParams("adduserdutyinvoice").get("para"))), StandardCharsets.UTF_8));
    }

    @Test
    public void anInvoiceIsUploadedThenSentWithItsGoods() throws Exception {
        // This reply gives the whole envelope, code 100 included, and its image names are not
        // Base64, unlike the replies built with reply.
        api.server.reply("receivemixfile", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"thumb_img\":\"t.png\","
                + "\"big_img\":\"b.png\",\"source_img\":\"s.png\"}]}");
        // An empty-string result is enough for the page to treat the send as done and finish with
        // RESULT_OK.
        reply("adduserdutyinvoice", "\"\"");
        FreeShopInvoiceAddActivity activity = open();
        chooseBrand(activity);
        assertEquals("Shilla · Hera", ((TextView) activity.findViewById(R.id.tv_fs_invoice_brand)).getText().toString());
        pickImageAndToday(activity);
        ((EditText) activity.findViewById(R.id.et_fs_invoice_goods_name)).setText("Cream");
        ((EditText) activity.findViewById(R.id.et_fs_invoice_goods_price)).setText("50.5");

        // The library title bar's more button submits the form.
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("adduserdutyinvoice");
        JSONObject sent = sentInvoice();
        // Each field inside the decrypted JSON is still Base64 on its own, so it is compared with
        // b64 of the expected text.
        assertEquals(b64("21"), sent.getString("brand_id"));
        assertEquals(b64("5"), sent.getString("duty_free_id"));
        JSONArray invoices = sent.getJSONArray("invoice_list");
        assertEquals(1, invoices.length());
        String invoice = invoices.getJSONObject(0).toString();
        // The single invoice must hold the typed name and price and the source_img name returned
        // by the upload.
        assertTrue(invoice, invoice.contains(b64("Cream")) && invoice.contains(b64("50.5")) && invoice.contains(b64("s.png")));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noBrandOrAnIncompleteInvoiceSendsNothing() throws Exception {
        FreeShopInvoiceAddActivity activity = open();
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        idle();
        // With no brand chosen, the brand check fails first and its toast shows.
        assertEquals(activity.getString(R.string.select_brand), ShadowToast.getTextOfLatestToast());

        chooseBrand(activity);
        pickImageAndToday(activity);
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        idle();
        // Brand, image and date are set but the goods name and price are empty, so the
        // incomplete-information toast shows.
        assertEquals(activity.getString(R.string.please_improve_information), ShadowToast.getTextOfLatestToast());
        // A null here means the image upload never started: validation runs before any request.
        assertNull(api.server.lastParams("receivemixfile"));
    }
}
