/*
 * Checks that a scan of plain digits goes from the capture screen to the barcode result page,
 * which shows the text after its "Barcode result:" label.
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jinlin.zxing.example.activity.CaptureActivity;
import com.zenvirix.huachat.AppTest;

import org.junit.Test;

public class BarCodeResultActivityTest extends AppTest {

    @Test
    public void aScannedTextTheAppDoesNotKnowIsShownOnTheResultPage() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class,
                new Intent().putExtra(CaptureActivity.SCAN, "6901234567892"));
        Intent next = nextStarted(capture);
        assertEquals(BarCodeResultActivity.class.getName(), next.getComponent().getClassName());

        BarCodeResultActivity page = start(BarCodeResultActivity.class, next);
        String shown = texts(page);
        // All the shown text is the failure message, so a mismatch prints what the page did show.
        assertTrue(shown, shown.contains("Barcode result:6901234567892"));
    }
}
