/*
 * Tests the login screen. A filled form sends login_name, stores the returned user id and opens
 * MainActivity. An empty password is refused with a toast before any request. Accounts saved on
 * the device appear in the saved-accounts popup, and a device with none leaves no cursor open. The
 * last two tests clear the account table and close the database before the screen opens.
 */
package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.module.index.window.LoginAccountPopupWindow;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.db.DBUserManager;
import com.zenvirix.smack.dbtable.TableUserAccountInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        reply("login", "{\"user_id\":\"" + b64("42") + "\",\"nick_name\":\"" + b64("Ann") + "\",\"login_name\":\""
                + b64("ann") + "\"}");
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_login_name)).setText("ann");
        ((EditText) activity.findViewById(R.id.et_login_psw)).setText("secret");
        activity.findViewById(R.id.tv_login).performClick();
        waitForCall("login");

        assertEquals("ann", params("login").get("login_name"));
        // The stored user id is 42 from the reply, not the typed name.
        assertEquals("42", UserInfoUtils.getUserID(activity));
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyCall() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_login_name)).setText("ann");
        activity.findViewById(R.id.tv_login).performClick();
        idle();

        // The toast text is the login_pwd_hint string, so changing that string also changes the
        // message.
        assertEquals(activity.getString(R.string.login_pwd_hint), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("login"));
        assertTrue(nextStarted(activity) == null);
    }

    @Test
    public void theSavedAccountsControlListsTheSavedAccounts() throws Exception {
        // a phone on which just these three have logged in: the account table lies under a fixed path that
        // outlives the test run, and each login saves its account with the user id the server gave
        DBUserManager db = DBUserManager.getInstance();
        TableUserAccountInfo.getInstance().clearUserAccountInfo(db.getSQLiteDataBase());
        db.closeSQLiteDataBase();
        for (String name : new String[]{"ann", "bob", "cat"}) {
            LoginConfig account = new LoginConfig();
            account.setUsername(name);
            account.setPassword("secret");
            // Each account gets its own user id: id-ann, id-bob and id-cat.
            account.setUserid("id-" + name);
            UserInfoUtils.saveUserAccountInfo(RuntimeEnvironment.getApplication(), account);
        }
        LoginActivity activity = start(LoginActivity.class);
        ImageView accounts = activity.findViewById(R.id.img_login_name_account);
        // The account toggle must have an image once saved accounts exist.
        assertNotNull(accounts.getDrawable());
        tap(accounts);
        // The test polls the type of the latest popup, so that an earlier popup of another kind
        // does not pass the check.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof LoginAccountPopupWindow);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String shown = texts(window.getContentView());
        assertTrue(shown, window.isShowing() && shown.contains("ann") && shown.contains("bob") && shown.contains("cat"));
    }

    @Test
    public void aPhoneWithNoSavedAccountLeavesNoCursorOpen() throws Exception {
        DBUserManager db = DBUserManager.getInstance();
        TableUserAccountInfo.getInstance().clearUserAccountInfo(db.getSQLiteDataBase());
        db.closeSQLiteDataBase();
        // Starting the screen reads the empty account table, and any cursor left open by that read
        // shows up in ShadowCloseGuard's errors.
        start(LoginActivity.class);

        assertTrue(ShadowCloseGuard.getErrors().stream()
                .noneMatch(open -> String.valueOf(open.getMessage()).contains("Cursor")));
    }
}
