/*
 * Checks the goods class picker one level at a time. It first loads goodsclasslist with
 * parent_class_id 0. Tapping a row that has children loads those children, with the row's id as
 * parent. Tapping a row whose child_count is 0 finishes with a DdmSelfHelpPublishReq under param.
 * Back from a deeper level returns to the first level instead of closing the screen.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.ddm.param.DdmSelfHelpPublishReq;

import org.junit.Test;

public class DdmGoodsClassListActivityTest extends AppTest {

    private String clazz(String id, String name, String children) {
        return "{\"goods_class_id\":\"" + b64(id) + "\",\"goods_class_name\":\"" + b64(name) + "\",\"child_count\":\""
                + b64(children) + "\"}";
    }

    @Test
    public void classIsPickedLevelByLevel() throws Exception {
        loginAs("42");
        // A token reply is served before start, together with the first class list.
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("goodsclasslist", "[" + clazz("11", "Women", "2") + "," + clazz("21", "Men", "1") + "]");
        DdmGoodsClassListActivity activity = start(DdmGoodsClassListActivity.class,
                new Intent().putExtra("mark", 2).putExtra("source", "1"));
        waitForCall("goodsclasslist");
        assertEquals("0", params("goodsclasslist").get("parent_class_id"));
        assertTrue(texts(activity).contains("Men"));

        reply("goodsclasslist", "[" + clazz("12", "Scarves", "0") + "]");
        Screens.tapRow(activity, 0);
        waitFor(() -> texts(activity).contains("Scarves"));
        // The second load's parent id is the tapped row's class id, 11.
        assertEquals("11", params("goodsclasslist").get("parent_class_id"));

        // back from the second level shows the first again
        tap(activity.findViewById(R.id.hh_tv_top_back));
        // idle lets the back handling run before the first level is checked.
        idle();
        assertTrue(texts(activity).contains("Men"));
        assertFalse(activity.isFinishing());
        // Tapping Women again reaches Scarves once more, because the served reply is still the
        // Scarves list.
        Screens.tapRow(activity, 0);
        waitFor(() -> texts(activity).contains("Scarves"));
        Screens.tapRow(activity, 0);
        // Scarves has no children, so this tap ends the choice and finishes with the result.
        assertTrue(activity.isFinishing());
        DdmSelfHelpPublishReq picked = (DdmSelfHelpPublishReq) shadowOf(activity).getResultIntent()
                .getSerializableExtra("param");
        assertEquals("11", picked.getFirst_class_id());
        // The result carries the first level's id, 11, together with the second level's name.
        assertEquals("Scarves", picked.getSecond_class_name());
    }

    @Test
    public void aFirstLevelClassWithoutChildrenIsHandedBackWithItsWeight() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // Gifts has child_count 0 and a default_weight, unlike Women.
        reply("goodsclasslist", "[" + clazz("11", "Women", "2") + ",{\"goods_class_id\":\"" + b64("31")
                + "\",\"goods_class_name\":\"" + b64("Gifts") + "\",\"child_count\":\"" + b64("0")
                + "\",\"default_weight\":\"" + b64("1500") + "\"}]");
        DdmGoodsClassListActivity activity = start(DdmGoodsClassListActivity.class,
                new Intent().putExtra("mark", 1).putExtra("source", "1"));
        waitForCall("goodsclasslist");
        // Row 1 is Gifts; since it has no children, a first-level tap ends the choice at once.
        Screens.tapRow(activity, 1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("31", ((DdmSelfHelpPublishReq) result.getSerializableExtra("param")).getFirst_class_id());
        // The chosen class's default_weight comes back as a separate weight string extra next to
        // param.
        assertEquals("1500", result.getStringExtra("weight"));
    }
}
