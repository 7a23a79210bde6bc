/*
 * Tests the size picker for class 12. It requests goodssizelist, lists the sizes and returns the
 * checked ones through the top-right button. That button does nothing while no size is checked.
 * Once a size is checked it finishes with the size name, a JSON array of goods_size_id and
 * goods_size_name pairs, and an isMust flag. When the server lists no sizes, a single default size
 * is offered and isMust comes back false.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.json.JSONArray;
import org.junit.Test;

public class DdmShopGoodsSizeActivityTest extends AppTest {

    private static Intent sizes() {
        return new Intent().putExtra("goods_class_id", "12").putExtra("source", "1");
    }

    @Test
    public void checkedSizesAreReturned() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("goodssizelist", "[{\"size_id\":\"" + b64("4") + "\",\"size_name\":\"" + b64("S") + "\"},{\"size_id\":\""
                + b64("5") + "\",\"size_name\":\"" + b64("M") + "\"}]");
        DdmShopGoodsSizeActivity activity = start(DdmShopGoodsSizeActivity.class, sizes());
        waitForCall("goodssizelist");
        assertEquals("12", params("goodssizelist").get("goods_class_id"));

        // No size is checked yet, so confirming is refused and the screen stays open.
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertFalse(activity.isFinishing());
        AbsListView list = Screens.list(activity);
        // Child 1 is M, the second size in the reply; tapping its row checks it.
        tap(list.getChildAt(1).findViewById(R.id.ll_goods_size));
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("M", result.getStringExtra("goodsName"));
        assertEquals("5", new JSONArray(result.getStringExtra("goodsSize")).getJSONObject(0).getString("goods_size_id"));
        // isMust is true for sizes that came from the server list; the next test shows it is false
        // for the default entry.
        assertTrue(result.getBooleanExtra("isMust", false));
    }

    @Test
    public void classWithoutSizesOffersTheDefaultSize() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // No goodssizelist reply is queued, so the list comes back without sizes and the default
        // size is used.
        DdmShopGoodsSizeActivity activity = start(DdmShopGoodsSizeActivity.class, sizes());
        waitForCall("goodssizelist");
        assertTrue(texts(activity).contains(activity.getString(R.string.default_goods_size_name)));
        tap(Screens.list(activity).getChildAt(0).findViewById(R.id.ll_goods_size));
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        // Passing true as the fallback means the check fails if the extra is missing, so it proves
        // an explicit false.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("isMust", true));
    }
}
