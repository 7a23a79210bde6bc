/*
 * Checks the saved-passport picker: it loads page 1 of the logged-in user's passports, shows each
 * name and number in a row, and a tapped row returns that passport as a Serializable "model" extra
 * with RESULT_OK.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPassportInfo;

import org.junit.Test;

public class FreeShopPassportListActivityTest extends AppTest {

    @Test
    public void aChosenPassportIsHandedBack() throws Exception {
        loginAs("7");
        reply("userpassportlist", "[{\"passport_id\":\"" + b64("4") + "\",\"passport_sn\":\"" + b64("E1234")
                + "\",\"user_name\":\"" + b64("Li Lei") + "\",\"birthday\":\"" + b64("1990-01-02") + "\"}]");
        FreeShopPassportListActivity activity = start(FreeShopPassportListActivity.class);
        waitForCall("userpassportlist");
        // user_id comes from loginAs("7"), and the first load asks for page 1.
        assertEquals("7", params("userpassportlist").get("user_id"));
        assertEquals("1", params("userpassportlist").get("page"));

        String row = texts(Screens.row(Screens.list(activity), 0));
        assertTrue(row, row.contains("Li Lei") && row.contains("E1234"));
        Screens.tapRow(activity, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FreeShopPassportInfo chosen = (FreeShopPassportInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("model");
        // The returned model keeps decoded fields that the row does not show, such as passport_id
        // and birthday, which the publish page later sends.
        assertEquals("4", chosen.getPassportID());
        assertEquals("1990-01-02", chosen.getBirthday());
    }
}
