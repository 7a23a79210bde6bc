/*
 * Exercises the goods publish screen end to end: opening it from a scanned code or through the
 * bind flow, choosing pictures and a class, the form's checks, and the publish request. A request
 * goes out only once there is a merchant id, a picture, a class and an accepted price. The picture
 * row ends with an add tile while it holds fewer than nine pictures, and pickPicture taps that
 * tile to start the selector. Results from the selector and the class screen are fed back through
 * receiveResult against the intents the screen started.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jinlin.zxing.example.activity.CaptureActivity;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivity;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.ddm.param.DdmSelfHelpPublishReq;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicPublishActivityTest;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DdmDynamicPublishActivityTest extends AppTest {

    /**
     * Scanned code text shared by the tests; the screen must send it unchanged as qr_code.
     */
    private static final String CODE = "https://mweb.imservice.example/hxqrcode/h.ddmself?q=m9";

    /**
     * Builds one goodsclasslist entry. child_count decides whether tapping the row opens a further
     * level, and "0" ends the choice there.
     */
    private String clazz(String id, String name, String children) {
        return "{\"goods_class_id\":\"" + b64(id) + "\",\"goods_class_name\":\"" + b64(name) + "\",\"child_count\":\""
                + b64(children) + "\"}";
    }

    /**
     * Measures and lays out the RecyclerView at 720 by 200 so that it has child views; getChildAt
     * is called on the result, so the helper is used again after each change.
     */
    private static RecyclerView pictures(Activity activity) {
        RecyclerView pictures = activity.findViewById(R.id.rv_ddms_img);
        pictures.measure(0, 0);
        pictures.layout(0, 0, 720, 200);
        return pictures;
    }

    /**
     * Taps the last tile, which is the add entry, and checks that the picture selector started. It
     * then returns one LocalMedia for a generated picture as the selection.
     */
    private void pickPicture(Activity activity, String name) throws Exception {
        pictures(activity).getChildAt(pictures(activity).getChildCount() - 1).performClick();
        Intent selector = nextStarted(activity);
        assertEquals(PictureSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(MomentsDynamicPublishActivityTest.picture(name).getPath(), "image/png", 40, 30));
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
    }

    /**
     * Skips the class screen by answering its intent directly with a DdmSelfHelpPublishReq that
     * holds only the first-level id and name.
     */
    private static void pickClass(Activity activity, String id, String name) {
        tap(activity.findViewById(R.id.ll_ddms_goods_type));
        DdmSelfHelpPublishReq picked = new DdmSelfHelpPublishReq();
        picked.setFirst_class_id(id);
        picked.setFirst_class_name(name);
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putExtra("param", picked));
    }

    /**
     * Fills the three text fields the publish request reads: name, price and description.
     */
    private static void fill(Activity activity, String name, String price, String info) {
        ((EditText) activity.findViewById(R.id.et_ddms_goods_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_ddms_goods_price)).setText(price);
        ((EditText) activity.findViewById(R.id.et_ddms_goods_info)).setText(info);
    }

    @Test
    public void scannedMerchantCodePublishesGoods() throws Exception {
        loginAs("42");
        // A CaptureActivity given the code in its SCAN extra must route to the publish screen; the
        // intent it starts is reused below to start that screen.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra(CaptureActivity.SCAN, CODE)).setup().get();
        Intent open = nextStarted(scanner);
        assertEquals(DdmDynamicPublishActivity.class.getName(), open.getComponent().getClassName());

        reply("innermerchantscan", "{\"bind_state\":\"" + b64("2") + "\",\"merchant_id\":\"" + b64("m9")
                + "\",\"plat\":\"" + b64("1") + "\"}");
        DdmDynamicPublishActivity activity = start(DdmDynamicPublishActivity.class, open);
        waitForCall("innermerchantscan");
        assertEquals(CODE, params("innermerchantscan").get("qr_code"));

        pickPicture(activity, "scarf.png");
        // One picture plus the add tile gives 2 items.
        assertEquals(2, pictures(activity).getAdapter().getItemCount());

        fill(activity, "Silk Scarf", "25.50", "Soft and light");
        activity.findViewById(R.id.tv_ddms_sure).performClick();
        // With a picture, name, price and description but no class, the sure button stops at the
        // hint_goods_class toast.
        assertEquals(activity.getString(R.string.hint_goods_class), ShadowToast.getTextOfLatestToast());
        // the class is picked on the DDM class list, two levels deep
        reply("goodsclasslist", "[" + clazz("11", "Women", "1") + "]");
        tap(activity.findViewById(R.id.ll_ddms_goods_type));
        Intent classes = nextStarted(activity);
        // A token reply is served before the class screen starts, as in the class list tests.
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // The class screen is started with the exact intent the publish screen sent, so its result
        // can be handed back against that intent.
        DdmGoodsClassListActivity classList = start(DdmGoodsClassListActivity.class, classes);
        waitForCall("goodsclasslist");
        // Served before the tap, so the second-level load receives the Scarves list rather than
        // Women again.
        reply("goodsclasslist", "[" + clazz("12", "Scarves", "0") + "]");
        Screens.tapRow(classList, 0);
        waitFor(() -> texts(classList).contains("Scarves"));
        // Scarves has child_count 0, so this tap ends the choice and sets the class screen's
        // result.
        Screens.tapRow(classList, 0);
        shadowOf(activity).receiveResult(classes, Activity.RESULT_OK, shadowOf(classList).getResultIntent());
        // Both level names are shown, first then second, joined by a middle dot.
        assertTrue(texts(activity).contains("Women·Scarves"));

        reply("ddmmerchatself", "\"\"");
        activity.findViewById(R.id.tv_ddms_sure).performClick();
        waitForCall("ddmmerchatself");
        assertEquals("Silk Scarf", params("ddmmerchatself").get("goods_name"));
        assertEquals("25.50", params("ddmmerchatself").get("goods_price"));
        assertEquals("m9", params("ddmmerchatself").get("ddm_merchant_id"));
        assertEquals("12", params("ddmmerchatself").get("second_class_id"));
        assertEquals("Soft and light", params("ddmmerchatself").get("content"));
        // containsValue is used because the key the picture is sent under is not checked.
        assertTrue(api.server.lastParams("ddmmerchatself").containsValue("scarf.png"));

        // "continue" empties the form for the next goods
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_ddms_goods_name)).getText().toString());
        // 1 is the add tile alone, so every chosen picture was dropped.
        assertEquals(1, pictures(activity).getAdapter().getItemCount());
        // Continuing keeps the screen open, unlike the mark 1 flow in the next test.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unboundMerchantIsBoundBeforeGoodsAreChecked() throws Exception {
        loginAs("42");
        reply("ddmstylemerchatbindstate", "{\"bind_state\":\"" + b64("1") + "\",\"ddm_merchat_id\":\"" + b64("m5") + "\"}");
        // Given mark 1 and no code, the screen asks ddmstylemerchatbindstate instead of
        // innermerchantscan; bind_state 1 with a merchant id leads to the auth popup.
        DdmDynamicPublishActivity activity = start(DdmDynamicPublishActivity.class, new Intent().putExtra("mark", 1));
        waitForCall("ddmstylemerchatbindstate");
        // The popup is a PopupWindow rather than a dialog, so it is read from the application's
        // shadow.
        PopupWindow auth = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(auth.isShowing());

        reply("innermerchantbind", "\"\"");
        auth.getContentView().findViewById(R.id.tv_ddms_auth_allow).performClick();
        waitForCall("innermerchantbind");
        // The bound id is the ddm_merchat_id from the bind state reply.
        assertEquals("m5", params("innermerchantbind").get("merchant_id"));

        // bound now: the form's own checks come next, no picture and a price under the minimum stop it
        activity.findViewById(R.id.tv_ddms_sure).performClick();
        // Once bound, pressing sure does not bring the popup back.
        assertFalse(auth.isShowing());
        pickPicture(activity, "vase.png");
        fill(activity, "Vase", "0.00", "Blue glaze");
        pickClass(activity, "31", "Home");
        activity.findViewById(R.id.tv_ddms_sure).performClick();
        // idle lets posted work run, so any request that was sent would be recorded before the
        // null check.
        idle();
        // With the price at 0.00 no ddmmerchatself call is made, even though picture, name,
        // description and class are all set.
        assertNull(api.server.lastParams("ddmmerchatself"));

        ((EditText) activity.findViewById(R.id.et_ddms_goods_price)).setText("0.01");
        // With only the price raised to 0.01 the same form is sent, so the price floor lies
        // between 0.00 and 0.01.
        reply("ddmmerchatself", "\"\"");
        activity.findViewById(R.id.tv_ddms_sure).performClick();
        waitForCall("ddmmerchatself");
        assertEquals("m5", params("ddmmerchatself").get("ddm_merchant_id"));
        // pickClass set only the first level, and it goes out as first_class_id.
        assertEquals("31", params("ddmmerchatself").get("first_class_id"));
        // mark 1 hands the result back to its caller and closes
        assertTrue(activity.isFinishing());
        // The mark given at start comes back in the result intent.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("mark", 0));
    }

    @Test
    public void refusedBindClosesAndAnUnknownCodeShowsTheServersWord() throws Exception {
        loginAs("42");
        reply("ddmstylemerchatbindstate", "{\"bind_state\":\"" + b64("1") + "\",\"ddm_merchat_id\":\"" + b64("m5") + "\"}");
        DdmDynamicPublishActivity refused = start(DdmDynamicPublishActivity.class, new Intent().putExtra("mark", 1));
        waitForCall("ddmstylemerchatbindstate");
        // Served ahead of time for the second screen below: a reply with code 103 whose msg that
        // screen must show.
        api.server.reply("innermerchantscan", "{\"code\":103,\"msg\":\"Code expired\",\"result\":\"\"}");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_ddms_auth_refuse).performClick();
        assertTrue(refused.isFinishing());
        // Refusing finishes the screen without calling innermerchantbind.
        assertNull(api.server.lastParams("innermerchantbind"));

        // A code extra without mark goes straight to innermerchantscan.
        DdmDynamicPublishActivity scanned = start(DdmDynamicPublishActivity.class, new Intent().putExtra("code", CODE));
        waitForCall("innermerchantscan");
        assertTrue(texts(scanned).contains("Code expired"));
    }

    @Test
    public void pictureRowHoldsNineAndGetsItsAddBackAfterADelete() throws Exception {
        loginAs("42");
        reply("innermerchantscan", "{\"bind_state\":\"" + b64("2") + "\",\"merchant_id\":\"" + b64("m9") + "\"}");
        DdmDynamicPublishActivity activity = start(DdmDynamicPublishActivity.class, new Intent().putExtra("code", CODE));
        waitForCall("innermerchantscan");
        pickPicture(activity, "p0.png");
        // After one picture, child 1 is the add tile.
        pictures(activity).getChildAt(1).performClick();
        Intent selector = nextStarted(activity);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        // Eight more pictures, p1 to p8, bring the total to nine.
        for (int i = 1; i < 9; i++) {
            chosen.add(new LocalMedia(MomentsDynamicPublishActivityTest.picture("p" + i + ".png").getPath(), "image/png", 40, 30));
        }
        // the first one chosen is a GIF: its tile shows the badge, a PNG's tile doesn't
        java.nio.file.Files.write(java.nio.file.Paths.get(chosen.get(0).getPath()), "GIF89a".getBytes());
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        // Nine pictures fill the row, so no add tile is kept and the count is 9 rather than 10.
        assertEquals(9, pictures(activity).getAdapter().getItemCount());
        // Child 0 is p0, a PNG. Child 1 is p1, whose bytes were overwritten with the GIF
        // signature, so the badge follows the file contents and not the .png name.
        assertEquals(View.GONE, pictures(activity).getChildAt(0).findViewById(R.id.tv_gif).getVisibility());
        assertEquals(View.VISIBLE, pictures(activity).getChildAt(1).findViewById(R.id.tv_gif).getVisibility());

        reply("ddmmerchatself", "\"\"");
        pictures(activity).getChildAt(0).findViewById(R.id.iv_del).performClick();
        // Deleting one of nine leaves eight pictures and brings the add tile back, so the count
        // stays 9.
        assertEquals(9, pictures(activity).getAdapter().getItemCount());
        fill(activity, "Cups", "8", "Set of eight");
        pickClass(activity, "41", "Kitchen");
        activity.findViewById(R.id.tv_ddms_sure).performClick();
        waitForCall("ddmmerchatself");
        // the eight pictures left go up, the deleted one and the add entry don't
        Map<String, String> sent = api.server.lastParams("ddmmerchatself");
        // Counting values that end in .png checks that exactly eight pictures went up; p1 still
        // ends in .png despite its GIF bytes.
        assertEquals(8, sent.values().stream().filter(value -> value.endsWith(".png")).count());
        assertFalse(sent.containsValue("p0.png"));
    }
}
