package com.jinlin.zxing.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.jinlin.zxing.example.utils.QRCodeUtils;

/**
 * Plain stand-in for the zxing example module's CaptureActivity. The real one scans with the
 * camera, a device not to be had here: this one takes as its scan result the text of the intent
 * extra "huachat.scan" (a test passes it), else of the system property "huachat.scan", hands it to
 * QRCodeUtils.qrCodeOper as a scan does, and closes. With no text nothing is scanned.
 */
public class CaptureActivity extends Activity {
    public static final String SCAN = "huachat.scan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(SCAN);
        if (TextUtils.isEmpty(text)) {
            text = System.getProperty(SCAN);
        }
        if (!TextUtils.isEmpty(text)) {
            QRCodeUtils.qrCodeOper(this, text);
        }
        finish();
    }
}
