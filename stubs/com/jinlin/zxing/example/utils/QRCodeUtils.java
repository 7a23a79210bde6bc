package com.jinlin.zxing.example.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.albetia.business.im.plugin.constant.PluginConstants;
import com.albetia.business.im.plugin.ui.WebClientLoginUI;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.module.baseui.AdvertWebUrlActivity;
import com.zenvirix.huachat.module.baseui.BarCodeResultActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.ddm.activity.DdmDynamicPublishActivity;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.module.receipt.activity.ReceiptPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Working replacement for the zxing example module's QRCodeUtils: reads a QR code from the picture
 * an ImageView shows (through zxing core), and acts on a code's text. The app's own codes (see
 * QRUtils) open their page: a receipt code the payment page, a user code the user's page, a group
 * code the group's page, a DDM self-help code the DDM publish page; a web client's login code the
 * plug-in's login screen; any other web address opens in the web page; other text opens the bar code
 * result page.
 */
public class QRCodeUtils {

    /**
     * @return the text of the QR code in the image, or null when there is none
     */
    public static String identificationQRCodeByImageView(Context context, ImageView imageView) {
        Bitmap bitmap = bitmapOf(imageView.getDrawable());
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Acts on a scanned or recognised code's text.
     */
    public static void qrCodeOper(Context context, String text) {
        if (text == null) {
            return;
        }
        Intent intent = null;
        int marker = text.indexOf(QRUtils.MARKER);
        if (marker >= 0) {
            String part = text.substring(marker + QRUtils.MARKER.length());
            if (part.startsWith(QRUtils.PREFIX_RECEIPT)) {
                intent = new Intent(context, ReceiptPayActivity.class);
                intent.putExtra("qr_code", text);
            } else if (part.startsWith("h.user?")) {
                String userId = readValues(part);
                if (userId != null) {
                    intent = new Intent(context, UserFriendInfoActivity.class);
                    intent.putExtra("id", userId);
                }
            } else if (part.startsWith("h.group?")) {
                String groupId = readValues(part);
                if (groupId != null) {
                    intent = new Intent(context, GroupInfoActivity.class);
                    intent.putExtra("group_id", groupId);
                }
            } else if (part.startsWith(ConstantParam.QrCodeConstans.PREFIX_QECODE_DDMS_SELF)) {
                // a DDM merchant's self-help code: its publish page asks the server for the bind by the code
                intent = new Intent(context, DdmDynamicPublishActivity.class);
                intent.putExtra("code", text);
            }
        }
        if (intent == null && text.startsWith(PluginConstants.WebClientConstans.METHOD_CONNECT_CONFIRM)) {
            // a web client's login code: confirmed on the plug-in's login screen
            intent = new Intent(context, WebClientLoginUI.class);
            intent.putExtra("url", text);
        }
        if (intent == null && (text.startsWith("http://") || text.startsWith("https://"))) {
            intent = new Intent(context, AdvertWebUrlActivity.class);
            intent.putExtra("url", text);
        }
        if (intent == null) {
            intent = new Intent(context, BarCodeResultActivity.class).putExtra("result", text);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reads the id from a user or group code's "q=" parameter, the URL-encoded
     * {"type": base64, "values": base64} the bar code pages make.
     */
    private static String readValues(String part) {
        int query = part.indexOf("q=");
        if (query < 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(URLDecoder.decode(part.substring(query + 2), "UTF-8"));
            return new String(Base64.decode(object.getString("values"), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
