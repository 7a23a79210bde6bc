/*
 * Tests the shop home screen. On start it picks the backend host from the source extra: 1 and 2 go
 * to different hosts, and any other value loads nothing. It then fetches a client-credentials
 * token and loads merchantbasicinfo with that token as a Bearer header. The screen shows the name,
 * the building-layer-door address and the published goods count. Name, phone and address changes
 * go through separate editor screens, and their results trigger merchanteditname, merchantedittel
 * and modifymtsinnershopaddress. The token is stored in a file per host and reused until it is
 * close to expiry. A failed token fetch stops the load and shows the failed state.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.base.BaseTokenDataManager;
import com.zenvirix.huachat.module.ddm.model.DdmShopIndexInfo;
import com.zenvirix.huachat.module.user.activityinfo.UserInfoEditActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class DdmShopIndexActivityTest extends AppTest {

    /**
     * The source value chooses which backend the screen talks to.
     */
    private static Intent shop(String source) {
        return new Intent().putExtra("merchantId", "m1").putExtra("source", source);
    }

    private void shopReplies() throws Exception {
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // Building A, layer 3 and door 301 make up the address shown as A-3-301, and 12 is the
        // published goods count.
        reply("merchantbasicinfo", "{\"merchant_id\":\"" + b64("m1") + "\",\"merchant_name\":\"" + b64("Silk Stall")
                + "\",\"merchant_tel\":\"" + b64("5550101") + "\",\"building_id\":\"" + b64("b1")
                + "\",\"building_name\":\"" + b64("A") + "\",\"layer_id\":\"" + b64("l3") + "\",\"layer_name\":\""
                + b64("3") + "\",\"door_name\":\"" + b64("301") + "\",\"total_sell_goods_count\":\"" + b64("7")
                + "\",\"total_publish_goods_count\":\"" + b64("12") + "\"}");
    }

    @Test
    public void ddmShopLoadsWithTokenAndRenames() throws Exception {
        loginAs("42");
        shopReplies();
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("1"));
        waitForCall("merchantbasicinfo");
        assertEquals("client_credentials", api.server.lastParams("token").get("grant_type"));
        assertEquals("Bearer tok1", api.server.lastHeaders("merchantbasicinfo").get("Authorization"));
        // The Host header shows that source 1 is routed to the mall backend.
        assertTrue(api.server.lastHeaders("merchantbasicinfo").get("Host").startsWith("api.mall-backend.example"));
        assertEquals("m1", params("merchantbasicinfo").get("merchant_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Silk Stall") && shown.contains("A-3-301") && shown.contains("12"));

        reply("merchanteditname", "\"\"");
        activity.findViewById(R.id.tv_shop_index_name).performClick();
        Intent edit = nextStarted(activity);
        assertEquals(UserInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Silk Stall", edit.getStringExtra("flag_content"));
        // The editor's result carries the new name under flag_content, the same key used to send
        // it the old name.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("flag_content", "Silk Hall"));
        waitForCall("merchanteditname");
        assertEquals("Silk Hall", params("merchanteditname").get("merchant_name"));
        assertTrue(texts(activity).contains("Silk Hall"));
    }

    @Test
    public void ndmShopMovesItsAddress() throws Exception {
        loginAs("42");
        shopReplies();
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("2"));
        waitForCall("merchantbasicinfo");
        // Source 2 is routed to a different host than source 1.
        assertTrue(api.server.lastHeaders("merchantbasicinfo").get("Host").startsWith("api.shop.example"));

        activity.findViewById(R.id.tv_shop_index_address).performClick();
        Intent edit = nextStarted(activity);
        assertEquals("2", edit.getStringExtra("source"));
        DdmShopAddressEditActivity editor = start(DdmShopAddressEditActivity.class, edit);
        assertTrue(texts(editor).contains("301"));
        ((EditText) editor.findViewById(R.id.et_shop_door)).setText("");
        editor.findViewById(R.id.tv_shop_sure).performClick();
        assertTrue(!editor.isFinishing());
        editor.findViewById(R.id.tv_shop_building).performClick();
        // The building picker returns type_name and type_id. Only the building changes; the layer
        // stays 3.
        shadowOf(editor).receiveResult(nextStarted(editor), Activity.RESULT_OK,
                new Intent().putExtra("type_name", "B").putExtra("type_id", "b2"));
        ((EditText) editor.findViewById(R.id.et_shop_door)).setText("105");
        editor.findViewById(R.id.tv_shop_sure).performClick();
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        // The editor returns the whole DdmShopIndexInfo model in the "model" extra, not single
        // fields.
        assertEquals("b2", ((DdmShopIndexInfo) result.getSerializableExtra("model")).getBuildingId());

        reply("modifymtsinnershopaddress", "\"\"");
        // Handing the editor's result to the index triggers the address update. The door goes out
        // as doorplate, and the shown address becomes B-3-105.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, result);
        waitForCall("modifymtsinnershopaddress");
        assertEquals("105", params("modifymtsinnershopaddress").get("doorplate"));
        assertTrue(texts(activity).contains("B-3-105"));
    }

    @Test
    public void tokenIsReusedUntilItNearlyExpires() throws Exception {
        loginAs("42");
        shopReplies();
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("1"));
        waitForCall("merchantbasicinfo");
        // A fresh token is queued but must not be used while tok1 is still valid.
        api.server.reply("token", "{\"access_token\":\"tok2\",\"expires_in\":7200}");
        activity.findViewById(R.id.tv_shop_index_phone).performClick();
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putExtra("flag_content", "5550102"));
        waitForCall("merchantedittel");
        // tok1 was reused, so no second token fetch took place.
        assertEquals("Bearer tok1", api.server.lastHeaders("merchantedittel").get("Authorization"));

        // a stored token with less than half an hour left is fetched anew
        Files.write(Paths.get(BaseTokenDataManager.getAccessTokenFilePathByIp("https://api.mall-backend.example/")),
                ("{\"access_token\":\"tok1\",\"expires_in\":\"" + (System.currentTimeMillis() + 600000) + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
        // The file stores expires_in as an absolute time in milliseconds. Here it is ten minutes
        // ahead (600000 ms) for the mall host, so the next call has to fetch tok2.
        activity.findViewById(R.id.tv_shop_index_phone).performClick();
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putExtra("flag_content", "5550103"));
        // The wait polls until the request made after the file change carries tok2.
        waitFor(() -> api.server.lastHeaders("merchantedittel").get("Authorization").equals("Bearer tok2"));
        assertEquals("Bearer tok2", api.server.lastHeaders("merchantedittel").get("Authorization"));
    }

    @Test
    public void failedTokenCallShowsFailed() throws Exception {
        loginAs("42");
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("1"));
        // No token reply is queued, so the token fetch fails and merchantbasicinfo is never
        // requested.
        waitForCall("token");
        assertNull(api.server.lastParams("merchantbasicinfo"));
        assertTrue(texts(activity).contains(activity.getString(R.string.zenvirix_load_state_failed)));
    }

    @Test
    public void unknownPlatformShowsNoData() throws Exception {
        loginAs("42");
        // Source 5 matches neither backend, so nothing is requested and the no-data state is
        // shown.
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("5"));
        idle();
        assertNull(api.server.lastParams("merchantbasicinfo"));
        assertTrue(texts(activity).contains(activity.getString(R.string.zenvirix_load_state_no_data)));
    }
}
