/*
 * Renders group 12's QR card and reads the image back. The code must hold a link with a q
 * parameter whose URL-decoded JSON gives type "group" and values "12", each Base64-encoded.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.jinlin.zxing.example.utils.QRCodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.JsonParse;

import java.net.URLDecoder;

import org.junit.Test;

public class GroupBarCodeActivityTest extends AppTest {

    @Test
    public void theGroupsQrCodeReadsBackToTheGroup() throws Exception {
        loginAs("7");
        GroupBarCodeActivity card = start(GroupBarCodeActivity.class,
                new Intent().putExtra("group_id", "12").putExtra("group_name", "Hikers"));
        ImageView code = card.findViewById(R.id.img_user_barcode);
        // The code image is not drawn at once, so the test waits until the view has a drawable.
        waitFor(() -> code.getDrawable() != null);

        assertTrue(texts(card).contains("Hikers"));
        String text = QRCodeUtils.identificationQRCodeByImageView(card, code);
        assertTrue(text, text.contains("h.group?q="));
        // Everything after "?q=" (three characters, hence + 3) is URL-decoded to the JSON.
        String json = URLDecoder.decode(text.substring(text.indexOf("?q=") + 3), "UTF-8");
        assertEquals("group", HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(json, "type")));
        assertEquals("12", HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(json, "values")));
    }
}
