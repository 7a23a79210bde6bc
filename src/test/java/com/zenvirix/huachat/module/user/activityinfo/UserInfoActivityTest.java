/*
 * Covers the profile screen and its single-field editor. The tests show the loaded data, edit the
 * nickname through a result round trip, toggle sex only on server approval, refuse blank names,
 * and route the certification, code, album and details rows. Before each test the user is 42, and
 * the userinfo reply holds nickname Ann, sex 0, a birthday, a signature, certificate state 0 and
 * three album thumbnails. open() starts the screen and waits until that profile request has gone
 * out.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends AppTest {

    @Before
    public void user() throws Exception {
        loginAs("42");
        reply("userinfo", "{\"user_id\":\"" + b64("42") + "\",\"login_name\":\"" + b64("hx42") + "\",\"nick_name\":\""
                + b64("Ann") + "\",\"sex\":\"" + b64("0") + "\",\"birthday\":\"" + b64("1990-01-02")
                + "\",\"signature\":\"" + b64("Hello") + "\",\"certificate_state\":\"" + b64("0")
                + "\",\"album_result\":[" + album("a.jpg") + "," + album("b.jpg") + "," + album("c.jpg") + "]}");
    }

    /**
     * Album entries only need a thumbnail, encoded like every other value.
     */
    private static String album(String thumb) {
        return "{\"thumb_img\":\"" + b64(thumb) + "\"}";
    }

    private UserInfoActivity open() throws Exception {
        UserInfoActivity info = start(UserInfoActivity.class);
        waitForCall("userinfo");
        return info;
    }

    @Test
    public void infoIsShownAndTheNicknameEdited() throws Exception {
        reply("singleedituser", "\"\"");
        UserInfoActivity info = open();
        String shown = texts(info);
        // Sex "0" from the reply is shown as the man label.
        assertTrue(shown, shown.contains("hx42") && shown.contains("Ann") && shown.contains("1990-01-02")
                && shown.contains("Hello") && shown.contains(info.getString(R.string.man)));

        tap(info.findViewById(R.id.ll_user_nick_name));
        Intent intent = nextStarted(info);
        // flag_mark 1 selects the nickname field; the same value comes back as type "1" in the
        // save request.
        assertEquals(1, intent.getIntExtra("flag_mark", 0));
        // The started intent is reused to launch the editor, so it opens prefilled with the
        // current name "Ann".
        UserInfoEditActivity edit = start(UserInfoEditActivity.class, intent);
        assertEquals("Ann", ((EditText) edit.findViewById(R.id.et_user_info)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_user_info)).setText("Bea");
        edit.findViewById(R.id.tv_sure).performClick();
        waitForCall("singleedituser");
        assertEquals("Bea", params("singleedituser").get("key_words"));
        assertEquals("1", params("singleedituser").get("type"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The editor's result is fed back on the original intent, which is how the profile label
        // picks up "Bea".
        shadowOf(info).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("Bea", ((TextView) info.findViewById(R.id.tv_user_nick_name)).getText().toString());
    }

    @Test
    public void sexIsSwitchedOnlyWhenTheServerAgrees() throws Exception {
        // The first save is answered with code 102 and the message "Not now", so the label must
        // stay on man.
        api.server.reply("singleedituser", "{\"code\":102,\"msg\":\"Not now\",\"result\":\"\"}");
        UserInfoActivity info = open();
        tap(info.findViewById(R.id.ll_user_sex));
        waitForCall("singleedituser");
        // A user shown as 0 is switched by sending key_words "1" with type "2".
        assertEquals("1", params("singleedituser").get("key_words"));
        assertEquals("2", params("singleedituser").get("type"));
        assertEquals(info.getString(R.string.man), ((TextView) info.findViewById(R.id.tv_user_info_sex)).getText().toString());

        // Once the server agrees, the label flips to woman after the reply is handled.
        reply("singleedituser", "\"\"");
        tap(info.findViewById(R.id.ll_user_sex));
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_user_info_sex)).getText().toString()
                .equals(info.getString(R.string.woman)));
        assertEquals(info.getString(R.string.woman), ((TextView) info.findViewById(R.id.tv_user_info_sex)).getText().toString());
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        UserInfoEditActivity edit = start(UserInfoEditActivity.class,
                new Intent().putExtra("flag_mark", 1).putExtra("flag_content", "Ann"));
        ((EditText) edit.findViewById(R.id.et_user_info)).setText(" ");
        edit.findViewById(R.id.tv_sure).performClick();
        assertEquals(edit.getString(R.string.hint_nick_name), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("singleedituser"));
    }

    @Test
    public void aFullNicknameCanBeTypedOverWhenSelected() {
        UserInfoEditActivity edit = start(UserInfoEditActivity.class,
                new Intent().putExtra("flag_mark", 1).putExtra("flag_content", "Annabelle Richardson"));
        EditText name = edit.findViewById(R.id.et_user_info);
        // Selecting all and replacing the selection must leave only the typed text, even over a
        // long prefilled name.
        name.selectAll();
        name.getText().replace(name.getSelectionStart(), name.getSelectionEnd(), "Bea");
        assertEquals("Bea", name.getText().toString());
    }

    @Test
    public void certificationOpensByState() throws Exception {
        UserInfoActivity info = open();
        // Certificate state 0 from the reply leads to the plain certification screen.
        tap(info.findViewById(R.id.ll_user_certification));
        assertEquals(UserRealNameAuthenActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        tap(info.findViewById(R.id.ll_user_qrcode));
        assertEquals(UserBarCodeActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        tap(info.findViewById(R.id.ll_user_album));
        Intent album = nextStarted(info);
        assertEquals(UserAlbumListActivity.class.getName(), album.getComponent().getClassName());
        // The album screen receives the profile owner's id, 42.
        assertEquals("42", album.getStringExtra("userId"));
    }

    @Test
    public void moreBelowTheAlbumOpensTheDetails() throws Exception {
        UserInfoActivity info = open();
        tap(info.findViewById(R.id.tv_user_info_more));
        Intent details = nextStarted(info);
        assertEquals(UserInfoDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the whole loaded profile as a serialized UserInfo.
        assertEquals("hx42", ((UserInfo) details.getSerializableExtra("model")).getLoginName());
    }
}
