/*
 * Tests giving coupons to contacts. CouponContactChooseListActivity lists the friends stored
 * through TableUserRelationList and limits choices to the count extra. It passes the chosen
 * contacts, maxCount and userCouponID on to CouponCouponGiveActivity. The give screen takes a
 * number for each contact, refuses an empty total or one above maxCount, and sends givecoupon as a
 * single encrypted para value. sentGive() and plain() undo that encryption and the Base64-encoded
 * fields inside it. The @After method writes an empty friend list with the same "3" used by the
 * insert.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponCouponGiveActivityTest extends AppTest {

    /**
     * Decodes one Base64 field with no line breaks into UTF-8 text, e.g. the sent user_coupon_id
     * back to 55.
     */
    private static String plain(String b64) {
        return new String(Base64.decode(b64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** The give list goes out as one AES-encrypted JSON body under its own key. */
    private JSONObject sentGive() throws Exception {
        // Takes the para value of the last givecoupon request and decodes it with
        // java.util.Base64. It then decrypts the bytes with AES in ECB mode with PKCS5 padding and
        // parses the UTF-8 text as JSON.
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
        // maxCount 3 limits the sum over all contacts, not each one.
        CouponCouponGiveActivity give = start(CouponCouponGiveActivity.class, new Intent().putExtra("list", contacts)
                .putExtra("maxCount", 3).putExtra("userCouponID", "55"));
        // Tapping give before any number is entered gives the give_empty toast.
        give.findViewById(R.id.tv_give).performClick();
        assertEquals(give.getString(R.string.give_empty), ShadowToast.getTextOfLatestToast());

        GridView grid = give.findViewById(R.id.gridview);
        ((EditText) grid.getChildAt(0).findViewById(R.id.et_coupon_give_num)).setText("2");
        // idle() lets the first number be handled before the second is typed, so the sum is
        // checked against a settled first entry.
        idle();
        ((EditText) grid.getChildAt(1).findViewById(R.id.et_coupon_give_num)).setText("2");
        // 2 plus 2 is 4, which is above maxCount 3, so the second entry is refused with
        // give_count_over. The sent list below shows that entry counted as 0.
        assertEquals(give.getString(R.string.give_count_over), ShadowToast.getTextOfLatestToast());
        idle();
        give.findViewById(R.id.tv_give).performClick();
        waitForCall("givecoupon");
        JSONObject sent = sentGive();
        assertEquals("55", plain(sent.getString("user_coupon_id")));
        JSONArray list = sent.getJSONArray("give_list");
        // the contact left at 0 is not given any
        assertEquals(1, list.length());
        assertEquals("7", plain(list.getJSONObject(0).getString("give_user_id")));
        assertEquals("2", plain(list.getJSONObject(0).getString("give_num")));
        // After a successful send, the screen moves on to the coupon index.
        assertEquals(CouponCouponIndexActivity.class.getName(), nextStarted(give).getComponent().getClassName());
    }

    @Test
    public void contactsAreChosenWithinTheCouponsCount() throws Exception {
        loginAs("42");
        // The chooser lists the friends kept on the phone, as the contacts page stores them.
        List<FriendInfo> friends = new ArrayList<>();
        for (String[] f : new String[][]{{"7", "Amy", "A"}, {"8", "Ben", "B"}}) {
            FriendInfo friend = new FriendInfo();
            friend.setUserID(f[0]);
            friend.setNickName(f[1]);
            friend.setShorthand(f[2]);
            friend.setIsFollow("3");
            friends.add(friend);
        }
        TableUserRelationList.getInstance().batchInsertFriend(friends, "3");
        CouponContactChooseListActivity choose = start(CouponContactChooseListActivity.class,
                new Intent().putExtra("count", 1).putExtra("userCouponID", "55"));
        // The chooser fills its list from the stored friends, which may not be done right after
        // start, so the test waits for both the list and its adapter.
        waitFor(() -> Screens.list(choose) != null && Screens.list(choose).getAdapter() != null);
        TextView sure = choose.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more);
        sure.performClick();
        // Confirming with no one chosen gives the hint_add_member toast.
        assertEquals(choose.getString(R.string.hint_add_member), ShadowToast.getTextOfLatestToast());

        AbsListView list = Screens.list(choose);
        Screens.row(list, 0).findViewById(R.id.cb_add_member).performClick();
        CheckBox second = Screens.row(list, 1).findViewById(R.id.cb_add_member);
        // Ben's box is forced on and then clicked. Because the count of 1 is already used by Amy,
        // the title must still read 1/1 and only Amy may be passed on.
        second.setChecked(true);
        second.performClick();
        assertTrue(sure.getText().toString(), sure.getText().toString().contains("1/1"));
        sure.performClick();
        Intent give = nextStarted(choose);
        // The chosen contacts travel as a serializable list of MomentsRemindInfo, the same type
        // the give test hands in.
        List<?> chosen = (List<?>) give.getSerializableExtra("list");
        assertEquals(1, chosen.size());
        assertEquals("7", ((MomentsRemindInfo) chosen.get(0)).getUserID());
        assertEquals(1, give.getIntExtra("maxCount", 0));
        assertEquals("55", give.getStringExtra("userCouponID"));
    }

    /**
     * Runs after each test and writes an empty friend list under the same "3", so the rows
     * inserted above are not left for later tests.
     */
    @After
    public void noFriendsKept() {
        TableUserRelationList.getInstance().batchInsertFriend(new ArrayList<>(), "3");
    }
}
