/*
 * Tests MallGoodsPublishActivity and its sub-screens. Pictures, language and region come back as
 * results fed straight to the first page. Class, description and delivery are run as real screens
 * through through(). The next page picks a recommend set, uploads the picture, sends addmallgoods
 * and opens payment. The sent goods are read back by decrypting the request's para field and
 * Base64-decoding each value.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.mall.Views;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing goods step by step: pictures, language, region, class, description and delivery on the first
 * page, the recommend set on the next, then the goods are sent and the fees paid.
 */
public class MallGoodsPublishActivityTest extends AppTest {

    /**
     * The library's top-bar "more" button, which the sub-screens use as their confirm action.
     */
    private static final int MORE = com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more;

    /** Runs the screen the caller started, lets the test act on it, and hands its result back to the caller. */
    private interface Step<T extends Activity> {
        void on(T screen) throws Exception;
    }

    /**
     * Takes the caller's next started intent, checks its target class and starts that screen. It
     * lets the step act, then requires the screen to be finishing. Its result code and intent are
     * passed back to the caller, and the main looper is idled so the caller applies them. A step
     * that does not finish the screen fails the assertion.
     */
    private static <T extends Activity> void through(Activity caller, Class<T> cls, Step<T> step) throws Exception {
        Intent started = nextStarted(caller);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        T screen = start(cls, started);
        step.on(screen);
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * The init reply offers one recommend set, s1, with 30 times for a fee of 5. The screen starts
     * with edit false.
     */
    private MallGoodsPublishActivity open() throws Exception {
        loginAs("7");
        reply("mallinitdata", obj("top_rec_fees", "3", "quota_is_full", "0",
                "rec_list", arr(obj("set_id", "s1", "recommend_times", "30", "recommend_fees", "5")),
                "translate_list", "[]"));
        MallGoodsPublishActivity activity = start(MallGoodsPublishActivity.class, new Intent().putExtra("edit", false));
        waitForCall("mallinitdata");
        return activity;
    }

    private void fillFirstPage(MallGoodsPublishActivity activity) throws Exception {
        // A real temp file with three bytes gives the picture chooser's result a path that exists.
        File image = File.createTempFile("goods", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 10, 10));
        activity.findViewById(R.id.iv_gallery_upload_image).performClick();
        // The picker is bypassed: the started intent is answered directly with one selected image.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));

        activity.findViewById(R.id.tv_add_goods_lang).performClick();
        LangInfo english = new LangInfo();
        english.setLangId("1");
        english.setLangName("English");
        english.setReg_ex("\\s+");
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<>(Arrays.asList(english))).putExtra("posi", 0));
        activity.findViewById(R.id.tv_add_goods_country).performClick();
        CountryInfo country = new CountryInfo();
        country.setCountryID("86");
        country.setCountryName("China");
        country.setCurrencyUnit("CNY");
        country.setCurrencyPercent("8");
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putExtra("model", country));

        reply("goodsclasslist", arr(obj("goods_class_id", "3", "goods_class_name", "Shoes", "child_count", "0")));
        activity.findViewById(R.id.tv_add_goods_clazz).performClick();
        through(activity, MallGoodsClassListActivity.class, screen -> {
            waitForCall("goodsclasslist");
            // The class screen loads its list from goodsclasslist, so the tap waits for that call.
            Views.tapRow(screen.getWindow().getDecorView(), "Shoes");
        });
        tap(activity.findViewById(R.id.ll_add_goods_desc));
        through(activity, MallGoodsPublishDescActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_add_goods_info)).setText(" Red running shoes ");
            screen.findViewById(MORE).performClick();
        });
        tap(activity.findViewById(R.id.ll_add_goods_delivery));
        through(activity, MallGoodsPublishDeliveryActivity.class, screen -> {
            ((CheckBox) screen.findViewById(R.id.cb_add_goods_free)).setChecked(true);
            screen.findViewById(MORE).performClick();
        });
        ((EditText) activity.findViewById(R.id.et_add_goods_name)).setText("Runner");
        ((EditText) activity.findViewById(R.id.et_add_goods_lo_price)).setText("80");
        ((EditText) activity.findViewById(R.id.et_add_goods_have)).setText("9");
    }

    /**
     * The request's para field is Base64 text of AES/ECB/PKCS5 ciphertext. The key string's UTF-8
     * bytes are copied to exactly 16 bytes, truncated or zero-padded. The decrypted UTF-8 text is
     * parsed as a JSON object.
     */
    private JSONObject sentGoods() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                Arrays.copyOf("AES_KEY_16_CHARS".getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return new JSONObject(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(
                api.server.lastParams("addmallgoods").get("para"))), StandardCharsets.UTF_8));
    }

    /**
     * Each field in the sent JSON is Base64 (NO_WRAP) of UTF-8 text, so it is decoded before
     * comparing.
     */
    private static String plain(JSONObject json, String key) {
        return new String(android.util.Base64.decode(json.optString(key), android.util.Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    @Test
    public void goodsArePublishedStepByStepAndTheRecommendFeePaid() throws Exception {
        MallGoodsPublishActivity activity = open();
        fillFirstPage(activity);
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Shoes") && shown.contains("Red running shoes") && shown.contains("China")
                && shown.contains(activity.getString(R.string.delivery_free)) && shown.contains("10"));

        activity.findViewById(R.id.tv_publish_goods_publish).performClick();
        Intent nextIntent = nextStarted(activity);
        assertEquals(MallGoodsPublishNextActivity.class.getName(), nextIntent.getComponent().getClassName());
        MallGoodsPublishNextActivity next = start(MallGoodsPublishNextActivity.class, nextIntent);

        // The reply is registered before publishing, and its rl_sn "R5" becomes the pay screen's
        // order_sn.
        reply("addmallgoods", obj("rl_sn", "R5"));
        tap(next.findViewById(R.id.ll_add_goods_recommend));
        through(next, MallGoodsPublishRecommendSetActivity.class, screen -> {
            ((CheckBox) screen.findViewById(R.id.cb_add_goods_recommend)).setChecked(true);
            // The recommend row shows the set's times and fee formatted into recommend_kind.
            assertTrue(texts(screen), texts(screen).contains(String.format(screen.getString(R.string.recommend_kind), "30", "5")));
            screen.findViewById(MORE).performClick();
        });
        // The upload reply's result "i9" is what the sent goods carry as gallery_json.
        api.server.reply("receivemixfile", "{\"code\":100,\"msg\":\"ok\",\"result\":\"i9\"}");
        next.findViewById(R.id.tv_publish_goods_publish).performClick();
        waitForCall("addmallgoods");

        JSONObject sent = sentGoods();
        assertEquals("i9", plain(sent, "gallery_json"));
        assertEquals("3", plain(sent, "goods_class_id"));
        assertEquals("86", plain(sent, "country_id"));
        assertEquals("1", plain(sent, "is_free_shipping"));
        assertEquals("0", plain(sent, "is_international_direct_mail"));
        assertEquals("7", plain(sent, "publish_user_id"));
        assertEquals("s1", plain(sent, "set_id"));
        // Per-language text sits in goods_array, one entry for each chosen language; here only
        // English.
        JSONObject lang = sent.getJSONArray("goods_array").getJSONObject(0);
        assertEquals("Runner", plain(lang, "goods_name"));
        assertEquals("Red running shoes", plain(lang, "goods_desc"));
        Intent pay = nextStarted(next);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("R5", pay.getStringExtra("order_sn"));
        // The money is the chosen set's fee of 5, formatted as "5.0".
        assertEquals("5.0", pay.getStringExtra("money"));
        assertEquals(5, pay.getIntExtra("mark", 0));
    }

    @Test
    public void theFirstPageNeedsPicturesAndThePriceAndTheNextPageWithoutFeesEndsThePublish() throws Exception {
        MallGoodsPublishActivity activity = open();
        activity.findViewById(R.id.tv_publish_goods_publish).performClick();
        // Publishing with no picture is stopped first with the img_empty toast.
        assertEquals(activity.getString(R.string.img_empty), ShadowToast.getTextOfLatestToast());
        fillFirstPage(activity);
        ((EditText) activity.findViewById(R.id.et_add_goods_lo_price)).setText("");
        activity.findViewById(R.id.tv_publish_goods_publish).performClick();
        assertEquals(activity.getString(R.string.mall_goods_price_local_input), ShadowToast.getTextOfLatestToast());
        // An empty local price stops the first page before the next page starts.
        assertNull(nextStarted(activity));

        ((EditText) activity.findViewById(R.id.et_add_goods_lo_price)).setText("80");
        reply("addmallgoods", obj("rl_sn", "R5"));
        activity.findViewById(R.id.tv_publish_goods_publish).performClick();
        Intent nextIntent = nextStarted(activity);
        MallGoodsPublishNextActivity next = start(MallGoodsPublishNextActivity.class, nextIntent);
        api.server.reply("receivemixfile", "{\"code\":100,\"msg\":\"ok\",\"result\":\"i9\"}");
        next.findViewById(R.id.tv_publish_goods_publish).performClick();
        waitForCall("addmallgoods");
        // With no recommend set chosen, nothing is started after addmallgoods. The next page only
        // sets RESULT_OK, and the first page finishes on receiving it.
        assertNull(nextStarted(next));
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
        shadowOf(activity).receiveResult(nextIntent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
