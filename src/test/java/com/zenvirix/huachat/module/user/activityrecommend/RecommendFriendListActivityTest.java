/*
 * Tests the contact recommendation screens. One test goes from the contacts main screen to the
 * friend list, follows every listed contact with the follow-all button and a confirm dialog, then
 * opens the group recommendations and a group. Another test registers a contacts provider that
 * returns one phone row. It then decrypts the addusercontact upload and checks that the contact's
 * name is sent with it.
 */
package com.zenvirix.huachat.module.user.activityrecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RecommendFriendListActivityTest extends AppTest {

    /**
     * Builds one friend row as JSON: the user id, the nickname, the login name "u" plus the id,
     * is_follow 0 and sex 1, each passed through b64.
     */
    private static String friend(String id, String name) {
        return "{\"user_id\":\"" + b64(id) + "\",\"nick_name\":\"" + b64(name) + "\",\"login_name\":\"" + b64("u" + id)
                + "\",\"is_follow\":\"" + b64("0") + "\",\"sex\":\"" + b64("1") + "\"}";
    }

    @Test
    public void contactsAreAllFollowedThenGroupsRecommended() throws Exception {
        loginAs("42");
        // Contacts 7 and 8 come back in that order, which fixes the joined ids asserted below.
        reply("usercontactlist", "[" + friend("7", "Bob") + "," + friend("8", "Cid") + "]");
        reply("onekeyfollowforcontact", "\"\"");
        reply("recommendmsggroupslist", "[{\"group_id\":\"" + b64("90") + "\",\"group_name\":\"" + b64("Hikers")
                + "\",\"group_desc\":\"" + b64("Weekend walks") + "\"}]");
        RecommendContactsMainActivity contacts = start(RecommendContactsMainActivity.class);
        contacts.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        RecommendFriendListActivity friends = start(RecommendFriendListActivity.class, nextStarted(contacts));
        waitForCall("usercontactlist");
        assertTrue(texts(friends).contains("Cid"));

        // The follow-all button is found inside row 0 of the list, and the confirm dialog's
        // positive button must be pressed before the call goes out.
        Screens.row(Screens.list(friends), 0).findViewById(R.id.tv_recommend_friend_follow_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        waitForCall("onekeyfollowforcontact");
        // The ids are joined with ^ in list order, so 7 and 8 give "7^8".
        assertEquals("7^8", params("onekeyfollowforcontact").get("user_ids"));

        friends.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        RecommendGroupListActivity groups = start(RecommendGroupListActivity.class, nextStarted(friends));
        waitForCall("recommendmsggroupslist");
        assertTrue(texts(groups).contains("Hikers"));
        Screens.tapRow(groups, 0);
        Intent group = nextStarted(groups);
        // The group row opens a screen with the group id 90 from the answer as the group_id extra.
        assertEquals("90", group.getStringExtra("group_id"));
    }

    @Test
    public void uploadedContactsCarryTheirNames() throws Exception {
        loginAs("42");
        reply("addusercontact", "\"\"");
        // Every query to the contacts authority returns the same single row with id 1, a display
        // name and a number, whatever the URI or selection.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER});
                phones.addRow(new Object[]{"1", "Ann", "555-0101"});
                return phones;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        RecommendContactsMainActivity contacts = start(RecommendContactsMainActivity.class);
        tap(contacts.findViewById(R.id.tv_recommend_start));
        waitForCall("addusercontact");
        // The para parameter is Base64-decoded, decrypted with AES/ECB/PKCS5Padding under the
        // given key bytes, and parsed as JSON.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("your-16-byte-key".getBytes(StandardCharsets.UTF_8), "AES"));
        JSONObject sent = new JSONObject(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(
                api.server.lastParams("addusercontact").get("para"))), StandardCharsets.UTF_8));
        JSONObject phone = sent.getJSONArray("phone_list").getJSONObject(0);
        // The first phone_list entry's contacts field must equal b64 of the provider's display
        // name, which shows that names are uploaded along with numbers.
        assertEquals(b64("Ann"), phone.getString("contacts"));
    }
}
