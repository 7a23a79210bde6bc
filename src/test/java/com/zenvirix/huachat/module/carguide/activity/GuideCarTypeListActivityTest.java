/*
 * Tests the two-level car type picker. The first vehicletypelist call asks for parent_id "0", and
 * tapping a brand asks for that brand's id. A tapped model returns the brand and model joined by a
 * space, and a brand with no models is returned on its own. A failed model request keeps the brand
 * list so the brand can be tapped again.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

public class GuideCarTypeListActivityTest extends AppTest {

    /**
     * Builds one list entry with id and name Base64 encoded, as the server sends them.
     */
    private static String type(String id, String name) {
        return "{\"vehicle_type_id\":\"" + b64(id) + "\",\"vehicle_type_name\":\"" + b64(name) + "\"}";
    }

    @Test
    public void aBrandAndItsModelAreReturnedTogether() throws Exception {
        reply("vehicletypelist", "[" + type("1", "Audi") + "," + type("2", "Ford") + "]");
        GuideCarTypeListActivity activity = start(GuideCarTypeListActivity.class);
        waitForCall("vehicletypelist");
        assertEquals("0", params("vehicletypelist").get("parent_id"));
        assertTrue(texts(activity).contains("Ford"));

        // The model reply is queued before the tap that asks for it.
        reply("vehicletypelist", "[" + type("21", "Focus") + "]");
        ListView list = GuideCarListActivityTest.find(activity.getWindow().getDecorView(), ListView.class);
        // Row 1 is Ford with id 2, so the next request must carry parent_id "2".
        list.performItemClick(null, 1, 0);
        waitFor(() -> texts(activity).contains("Focus"));
        assertEquals("2", params("vehicletypelist").get("parent_id"));
        list.performItemClick(null, 0, 0);

        assertEquals("21", shadowOf(activity).getResultIntent().getStringExtra("typeId"));
        // The result name is brand, a space, then model: "Ford" and "Focus" give "Ford Focus",
        // while typeId is the model's id alone.
        assertEquals("Ford Focus", shadowOf(activity).getResultIntent().getStringExtra("typeName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBrandWithoutModelsIsReturnedAlone() throws Exception {
        reply("vehicletypelist", "[" + type("1", "Audi") + "]");
        GuideCarTypeListActivity activity = start(GuideCarTypeListActivity.class);
        waitForCall("vehicletypelist");
        // The raw envelope is used so that the reply can carry code 101 with an empty result.
        api.server.reply("vehicletypelist", "{\"code\":101,\"msg\":\"none\",\"result\":[]}");
        ListView list = GuideCarListActivityTest.find(activity.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 0, 0);
        // The screen ends by itself once the empty model list comes back, so the test waits for it
        // to finish rather than tapping again.
        waitFor(activity::isFinishing);

        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("typeId"));
        assertEquals("Audi", shadowOf(activity).getResultIntent().getStringExtra("typeName"));
    }

    @Test
    public void aFailedModelListLeavesTheBrandsToTapAgain() throws Exception {
        reply("vehicletypelist", "[" + type("1", "Audi") + "," + type("2", "Ford") + "]");
        GuideCarTypeListActivity activity = start(GuideCarTypeListActivity.class);
        waitForCall("vehicletypelist");
        // Code 102 makes the model request fail.
        api.server.reply("vehicletypelist", "{\"code\":102,\"msg\":\"busy\",\"result\":\"\"}");
        ListView list = GuideCarListActivityTest.find(activity.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 1, 0);
        waitForCall("vehicletypelist");
        // After the failure the brands stay on screen, and the same row can be tapped again.
        assertTrue(texts(activity).contains("Audi"));

        reply("vehicletypelist", "[" + type("21", "Focus") + "]");
        list.performItemClick(null, 1, 0);
        waitFor(() -> texts(activity).contains("Focus"));
        assertEquals("2", params("vehicletypelist").get("parent_id"));
        // Row 0 is now the Focus model from the retried request, so the result again names "Ford
        // Focus".
        list.performItemClick(null, 0, 0);
        assertEquals("Ford Focus", shadowOf(activity).getResultIntent().getStringExtra("typeName"));
    }
}
