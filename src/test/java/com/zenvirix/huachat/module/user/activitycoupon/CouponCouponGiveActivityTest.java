package com.zenvirix.huachat.module.user.activitycoupon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.GridView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponCouponGiveActivityTest extends AppTest {

    private static String plain(String b64) {
        return new String(Base64.decode(b64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The give list goes out as one AES-encrypted JSON body under its own key. */
    private JSONObject sentGive() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_HEX".getBytes(StandardCharsets.UTF_8), "AES"));
        return new JSONObject(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(
                api.server.lastParams("givecoupon").get("para"))), StandardCharsets.UTF_8));
    }

    @Test
    public void couponsAreGivenWithinTheCount() throws Exception {
        loginAs("42");
        api.server.reply("givecoupon", "{\"code\":100,\"msg\":\"Given\",\"result\":\"\"}");
        ArrayList<MomentsRemindInfo> contacts = new ArrayList<>();
        for (String id : new String[]{"7", "8"}) {
            MomentsRemindInfo contact = new MomentsRemindInfo();
            contact.setUserID(id);
            contact.setUserName("User " + id);
            contacts.add(contact);
        }
        CouponCouponGiveActivity give = start(CouponCouponGiveActivity.class, new Intent().putExtra("list", contacts)
                .putExtra("maxCount", 3).putExtra("userCouponID", "55"));
        give.findViewById(R.id.tv_give).performClick();
        assertEquals(give.getString(R.string.give_empty), ShadowToast.getTextOfLatestToast());

        GridView grid = give.findViewById(R.id.gridview);
        ((EditText) grid.getChildAt(0).findViewById(R.id.et_coupon_give_num)).setText("2");
        idle();
        ((EditText) grid.getChildAt(1).findViewById(R.id.et_coupon_give_num)).setText("2");
        assertEquals(give.getString(R.string.give_count_over), ShadowToast.getTextOfLatestToast());
        idle();
        give.findViewById(R.id.tv_give).performClick();
        waitForCall("givecoupon");
        JSONObject sent = sentGive();
        assertEquals("55", plain(sent.getString("user_coupon_id")));
        JSONArray list = sent.getJSONArray("give_list");
        assertEquals("7", plain(list.getJSONObject(0).getString("give_user_id")));
        assertEquals("2", plain(list.getJSONObject(0).getString("give_num")));
        assertEquals(CouponCouponIndexActivity.class.getName(), nextStarted(give).getComponent().getClassName());
    }
}
