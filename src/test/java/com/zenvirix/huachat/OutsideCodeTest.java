/*
 * Checks that the replacement code the app relies on does real work, through the real screens and
 * the chat kit's packets. A user card's QR code must decode back to the logged-in user. A date
 * picked in the order search dialog must reach the screen and the result intent. Smack must parse
 * the server's offline-message answers into their packet types. The first two drive activities
 * through AppTest's start, waitFor and idle; the last needs no screen.
 */
package com.zenvirix.huachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jinlin.zxing.example.utils.QRCodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.module.mall.activity.MallSellerOrderSearchActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserBarCodeActivity;
import com.zenvirix.huachat.utils.JsonParse;

import java.net.URLDecoder;
import java.util.Calendar;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.snyc.packet.OMAmount;
import org.jivesoftware.smackx.snyc.packet.OfflineMessageItems;
import org.jivesoftware.smackx.snyc.packet.OfflineMsgAmount;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The real work of the replacements for outside code, as the app's screens and chat kit use them.
 */
public class OutsideCodeTest extends AppTest {

    @Test
    public void theUserCardsQrCodeReadsBackToTheUser() throws Exception {
        // The card encodes the stored user's id, so the id set here is what the decoded code must
        // give back.
        loginAs("7");
        UserBarCodeActivity card = start(UserBarCodeActivity.class);
        ImageView code = card.findViewById(R.id.img_user_barcode);
        // The code image may appear only after the screen has started, so the test waits for the
        // drawable before reading it.
        waitFor(() -> code.getDrawable() != null);

        String text = QRCodeUtils.identificationQRCodeByImageView(card, code);
        assertTrue(text, text.contains("h.user?q="));
        // The payload follows "?q=" URL-encoded; decoded, it is JSON whose type and values fields
        // are each Base64, and values must decode to the id "7".
        String json = URLDecoder.decode(text.substring(text.indexOf("?q=") + 3), "UTF-8");
        assertEquals("user", HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(json, "type")));
        assertEquals("7", HHSoftEncodeUtils.decodeBase64(JsonParse.parseField(json, "values")));
    }

    @Test
    public void aDateChosenOnThePickerReachesTheScreen() throws Exception {
        MallSellerOrderSearchActivity search = start(MallSellerOrderSearchActivity.class);
        search.findViewById(R.id.tv_mall_order_search_time_start).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A year other than the current one, so the checks below can tell a picked date from one
        // left at today.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // The first NumberPicker found depth-first in the dialog is taken as the year column.
        NumberPicker year = firstPicker(dialog.getWindow().getDecorView());
        year.setValue(lastYear);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        String start = ((TextView) search.findViewById(R.id.tv_mall_order_search_time_start)).getText().toString();
        assertTrue(start, start.startsWith(lastYear + "-"));
        search.findViewById(R.id.tv_mall_order_search_sure).performClick();
        // The result intent is what the screen set when its sure button was clicked; startTime
        // holds seconds as text, hence the multiplication by 1000 before it goes into the
        // Calendar.
        Intent result = shadowOf(search).getResultIntent();
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(Long.parseLong(result.getStringExtra("startTime")) * 1000);
        assertEquals(lastYear, chosen.get(Calendar.YEAR));
    }

    private static NumberPicker firstPicker(View view) {
        // Depth-first in child order, returning null when no picker lies under the view.
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theOfflineMessagePacketsAreReadFromTheServersXml() throws Exception {
        // the chat kit's request, which makes Smack able to read the answers
        new OfflineMsgAmount();
        // parseStanza reads the iq's child through the provider for amount in namespace sx:snyc,
        // giving an OMAmount whose amount is the element's text.
        OMAmount amount = PacketParserUtils.parseStanza(
                "<iq type='result' id='a1' to='7@sx/app'><amount xmlns='sx:snyc'>12</amount></iq>");
        assertEquals("12", amount.getAmount());

        OfflineMessageItems items = PacketParserUtils.parseStanza("<iq type='result' id='a2' to='7@sx/app'>"
                + "<offline xmlns='sx:snyc'><message from='8@sx/app' to='7@sx' type='chat' id='m1'><body>hi</body>"
                + "</message><message from='9@sx/app' to='7@sx' type='chat' id='m2'><body>yo</body></message>"
                + "</offline></iq>");
        // The messages come back in document order, so the first is the one from 8@sx/app.
        assertEquals(2, items.getOfflineMessageItems().size());
        Message first = items.getOfflineMessageItems().get(0);
        assertEquals("hi", first.getBody());
        assertEquals("8@sx/app", first.getFrom().toString());
    }
}
