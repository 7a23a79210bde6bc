/*
 * Tests the size measurement screen. It is started with the chosen sizes as a JSON string plus a
 * class id, and requests goodssizeattributelist for that class. It shows the explanation list and
 * input rows only for the chosen sizes, each prefilled with its default value. Submitting returns
 * goods_size_detail, a JSON array with one object per size. Each object holds goods_size_id and a
 * goods_size_attribute array of the entered attribute_value strings. The second test checks that
 * an attribute with an empty default can be typed into, cleared and retyped, and that the typed
 * value is returned.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DdmShopSizeInfoActivityTest extends AppTest {

    @Test
    public void measuresOfTheChosenSizesAreReturned() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // The reply lists sizes S and M, but only M is chosen, so S must not get an input row. M's
        // Chest attribute has a default of 50.
        reply("goodssizeattributelist", "{\"goods_size_img\":\"" + b64("http://127.0.0.1/size.png")
                + "\",\"attribute_explain_list\":[{\"goods_sizeattribute_no\":\"" + b64("1")
                + "\",\"goods_sizeattribute_name\":\"" + b64("Chest") + "\",\"attribute_explain\":\""
                + b64("Round the chest") + "\"}],\"size_attribute_list\":[{\"goods_size_id\":\"" + b64("4")
                + "\",\"goods_size_name\":\"" + b64("S") + "\",\"goods_sizeattribute_list\":[]},{\"goods_size_id\":\""
                + b64("5") + "\",\"goods_size_name\":\"" + b64("M") + "\",\"goods_sizeattribute_list\":[{"
                + "\"goods_sizeattribute_id\":\"" + b64("a1") + "\",\"goods_sizeattribute_name\":\"" + b64("Chest")
                + "\",\"default_value\":\"" + b64("50") + "\"}]}]}");
        DdmShopSizeInfoActivity activity = start(DdmShopSizeInfoActivity.class, new Intent()
                .putExtra("size_json_str", "[{\"goods_size_id\":\"5\",\"goods_size_name\":\"M\"}]")
                .putExtra("goods_class_id", "12").putExtra("source", "1"));
        waitForCall("goodssizeattributelist");
        assertEquals("12", params("goodssizeattributelist").get("goods_class_id"));
        String shown = texts(activity);
        // Looking for S followed by a line break matches S as a whole line, not any S inside other
        // shown text.
        assertTrue(shown, shown.contains("Round the chest") && shown.contains("M") && !shown.contains("S\n"));

        // Screens.find returns the first EditText in the size block, which is M's Chest field.
        EditText value = Screens.find(activity.findViewById(R.id.ll_ddm_size_info_size), EditText.class);
        assertEquals("50", value.getText().toString());
        // The edited value replaces the default in the returned detail.
        value.setText("52");
        tap(activity.findViewById(R.id.tv_ddm_size_info_submit));
        JSONObject size = new JSONArray(shadowOf(activity).getResultIntent().getStringExtra("goods_size_detail"))
                .getJSONObject(0);
        assertEquals("5", size.getString("goods_size_id"));
        assertEquals("52", size.getJSONArray("goods_size_attribute").getJSONObject(0).getString("attribute_value"));
    }

    @Test
    public void aMeasureWithoutDefaultCanBeCleared() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // Chest's default is an empty string, while Waist's default is 40. The empty default must
        // leave the Chest field blank and editable.
        reply("goodssizeattributelist", "{\"attribute_explain_list\":[],\"size_attribute_list\":[{\"goods_size_id\":\""
                + b64("5") + "\",\"goods_size_name\":\"" + b64("M") + "\",\"goods_sizeattribute_list\":[{"
                + "\"goods_sizeattribute_id\":\"" + b64("a1") + "\",\"goods_sizeattribute_name\":\"" + b64("Chest")
                + "\",\"default_value\":\"\"},{\"goods_sizeattribute_id\":\"" + b64("a2")
                + "\",\"goods_sizeattribute_name\":\"" + b64("Waist") + "\",\"default_value\":\"" + b64("40") + "\"}]}]}");
        DdmShopSizeInfoActivity activity = start(DdmShopSizeInfoActivity.class, new Intent()
                .putExtra("size_json_str", "[{\"goods_size_id\":\"5\",\"goods_size_name\":\"M\"}]")
                .putExtra("goods_class_id", "12").putExtra("source", "1"));
        waitForCall("goodssizeattributelist");

        // The first EditText here is Chest, the attribute without a default.
        EditText chest = Screens.find(activity.findViewById(R.id.ll_ddm_size_info_size), EditText.class);
        chest.setText("52");
        // Clearing must leave the field empty and must not bring back a default.
        chest.setText("");
        assertEquals("", chest.getText().toString());
        chest.setText("48");
        tap(activity.findViewById(R.id.tv_ddm_size_info_submit));
        JSONObject size = new JSONArray(shadowOf(activity).getResultIntent().getStringExtra("goods_size_detail"))
                .getJSONObject(0);
        // The returned value for the first attribute is the last text typed, 48.
        assertEquals("48", size.getJSONArray("goods_size_attribute").getJSONObject(0).getString("attribute_value"));
    }
}
