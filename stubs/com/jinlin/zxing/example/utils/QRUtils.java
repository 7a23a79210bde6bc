package com.jinlin.zxing.example.utils;

import com.zenvirix.huachat.constant.ConstantParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Working replacement for the zxing example module's QRUtils: the texts the app's QR codes carry.
 * A code is an address ".../hxqrcode/h.&lt;type&gt;?&lt;parameters&gt;" (the part after hxqrcode/
 * starting with one of the prefixes in ConstantParam.QrCodeConstans); a receipt code's part is
 * "h.receipt?q=" and the URL-encoded JSON {"qr_code": id, "user_id": payee}.
 */
public class QRUtils {
    static final String MARKER = "/hxqrcode/";
    static final String PREFIX_RECEIPT = "h.receipt";
    /**
     * The address part in front of every prefix, taken from the bargain code's address.
     */
    private static final String BASE_URL = ConstantParam.QrCodeConstans.QRCODE_BARGAIN.substring(0,
            ConstantParam.QrCodeConstans.QRCODE_BARGAIN.length()
                    - ConstantParam.QrCodeConstans.PREFIX_QECODE_BARGAIN.length());

    /**
     * @param type  the code's type, e.g. "user" or "group"
     * @param param its query, e.g. "q=..."
     */
    public static String createQrCodeUrl(String type, String param) {
        return BASE_URL + "h." + type + "?" + param;
    }

    /**
     * The part after hxqrcode/ of a receipt code for the payee's code id.
     */
    public static String createQrCodeId(String qrCodeId, String userId) {
        Map<String, String> values = new HashMap<>();
        values.put("qr_code", qrCodeId);
        values.put("user_id", userId);
        try {
            return PREFIX_RECEIPT + "?q=" + URLEncoder.encode(new JSONObject(values).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a receipt code (the whole scanned text or the part made by createQrCodeId).
     *
     * @return "qr_code" and "user_id", or null when the text holds no receipt code
     */
    public static Map<String, String> parseQrCodeId(String text) {
        if (text == null || !text.contains(PREFIX_RECEIPT + "?q=")) {
            return null;
        }
        try {
            String query = text.substring(text.indexOf(PREFIX_RECEIPT + "?q=") + PREFIX_RECEIPT.length() + 3);
            JSONObject object = new JSONObject(URLDecoder.decode(query, "UTF-8"));
            Map<String, String> map = new HashMap<>();
            map.put("qr_code", object.getString("qr_code"));
            map.put("user_id", object.getString("user_id"));
            return map;
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
