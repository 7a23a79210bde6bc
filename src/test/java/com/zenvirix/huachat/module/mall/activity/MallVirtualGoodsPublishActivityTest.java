/*
 * Checks publishing virtual goods, which are cards that each have a number and a key. addSingle
 * and batch open the single-add or batch-add screen from the publish screen, fill it in and
 * confirm. They then hand the result back to the publish screen by hand. A new goods passes its
 * cards on to the goods publish screen without saving them. A stored goods loads its cards and
 * sends only the new ones in an encrypted request.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsVirtualInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Virtual goods: cards added one by one or in a batch, then the goods published with them; a stored goods'
 * new cards are saved.
 */
public class MallVirtualGoodsPublishActivityTest extends AppTest {

    /**
     * The result code and Intent are handed back whatever they are. idle() then lets the publish
     * screen finish handling them before anything is checked.
     */
    private static void addSingle(MallVirtualGoodsPublishActivity activity, String sn, String key) {
        activity.findViewById(R.id.tv_mvgp_single_add).performClick();
        Intent started = nextStarted(activity);
        MallVirtualGoodsSingleAddActivity single = start(MallVirtualGoodsSingleAddActivity.class, started);
        ((EditText) single.findViewById(R.id.et_mvgsa_card_no)).setText(sn);
        ((EditText) single.findViewById(R.id.et_mvgsa_card_pwd)).setText(key);
        single.findViewById(R.id.tv_mvgsa_sure).performClick();
        // The started Intent is passed back so the publish screen can match the result to its
        // request.
        shadowOf(activity).receiveResult(started, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        idle();
    }

    /**
     * Each line of text is one card: a number and a key separated by a space. The batch screen is
     * returned so callers can check whether it refused the input.
     */
    private static MallVirtualGoodsBatchAddActivity batch(MallVirtualGoodsPublishActivity activity, String lines) {
        activity.findViewById(R.id.tv_mvgp_batch_add).performClick();
        Intent started = nextStarted(activity);
        MallVirtualGoodsBatchAddActivity batch = start(MallVirtualGoodsBatchAddActivity.class, started);
        ((EditText) batch.findViewById(R.id.et_mvgba_content)).setText(lines);
        batch.findViewById(R.id.tv_mvgba_sure).performClick();
        // Only a batch screen that finished has a result to hand back. A rejected batch stays open
        // and the publish screen gets nothing.
        if (batch.isFinishing()) {
            shadowOf(activity).receiveResult(started, shadowOf(batch).getResultCode(), shadowOf(batch).getResultIntent());
            idle();
        }
        return batch;
    }

    @Test
    public void cardsAddedSinglyAndInABatchGoOnToThePublishPage() throws Exception {
        loginAs("7");
        MallVirtualGoodsPublishActivity activity = start(MallVirtualGoodsPublishActivity.class,
                new Intent().putExtra("edit", false));
        addSingle(activity, "A001", "K1");
        // One card added singly plus two in a batch make three cards, in the order they were
        // added.
        batch(activity, "A002 K2\nA003 K3");
        String shown = texts(activity);
        assertTrue(shown, shown.contains("A001") && shown.contains("K2") && shown.contains("A003"));

        activity.findViewById(R.id.tv_mvgp_next).performClick();
        Intent publish = nextStarted(activity);
        assertEquals(MallGoodsPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("virtual", false));
        // The cards go on as a serializable list under "list". Index 1 is the first card of the
        // batch.
        List<MallGoodsVirtualInfo> cards = (List<MallGoodsVirtualInfo>) publish.getSerializableExtra("list");
        assertEquals(3, cards.size());
        assertEquals("A002", cards.get(1).getVirtualSn());
        assertEquals("K2", cards.get(1).getVirtualKey());
        // Creating a new goods saves no cards at this step.
        assertNull(api.server.lastParams("addgoodsextendvirtual"));
    }

    @Test
    public void aBadBatchOrNoCardsGoNowhereAndStoredGoodsSaveOnlyTheirNewCards() throws Exception {
        loginAs("7");
        MallVirtualGoodsPublishActivity create = start(MallVirtualGoodsPublishActivity.class, new Intent());
        // The second line has a number but no key, so the whole batch is rejected with
        // input_format_error.
        MallVirtualGoodsBatchAddActivity bad = batch(create, "A002 K2\nA003");
        assertFalse(bad.isFinishing());
        assertEquals(bad.getString(R.string.input_format_error), ShadowToast.getTextOfLatestToast());
        // With no cards added, next starts nothing and shows please_add_virtual_goods.
        create.findViewById(R.id.tv_mvgp_next).performClick();
        assertNull(nextStarted(create));
        assertEquals(create.getString(R.string.please_add_virtual_goods), ShadowToast.getTextOfLatestToast());

        reply("goodsextendvirtuallist", arr(obj("virtual_id", "v1", "virtual_sn", "A001", "virtual_key", "K1",
                "is_sold", "0")));
        // With edit set and a goods_id, the screen first loads the stored cards for g1.
        MallVirtualGoodsPublishActivity edit = start(MallVirtualGoodsPublishActivity.class,
                new Intent().putExtra("edit", true).putExtra("goods_id", "g1").putExtra("virtual", true));
        waitForCall("goodsextendvirtuallist");
        assertEquals("g1", params("goodsextendvirtuallist").get("goods_id"));
        assertTrue(texts(edit).contains("A001"));
        addSingle(edit, "B002", "K9");
        reply("addgoodsextendvirtual", "{}");
        // Save-and-return sends addgoodsextendvirtual. The test then checks that the screen
        // finishes.
        edit.findViewById(R.id.tv_mvgp_save_return).performClick();
        waitForCall("addgoodsextendvirtual");

        // The request is sent as one "para" value: AES in ECB mode with PKCS5 padding, then
        // Base64. The test undoes both steps to read the JSON.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                Arrays.copyOf("AES_KEY_16_CHARS".getBytes(StandardCharsets.UTF_8), 16), "AES"));
        JSONObject sent = new JSONObject(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(
                api.server.lastParams("addgoodsextendvirtual").get("para"))), StandardCharsets.UTF_8));
        // Each field inside the JSON is also Base64-encoded, so it is compared with b64 of the
        // plain value.
        assertEquals(b64("g1"), sent.getString("goods_id"));
        JSONArray cards = sent.getJSONArray("virtual_array");
        // Only the new card B002 is sent. The stored A001 is not sent again.
        assertEquals(1, cards.length());
        assertEquals(b64("B002"), cards.getJSONObject(0).getString("virtual_sn"));
        assertEquals(b64("K9"), cards.getJSONObject(0).getString("virtual_key"));
        assertTrue(edit.isFinishing());
    }
}
