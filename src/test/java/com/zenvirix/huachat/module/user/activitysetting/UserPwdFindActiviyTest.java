/*
 * Tests UserPwdFindActiviy, which the login screen opens for two jobs: resetting a lost password
 * with a phone code and recovering the login name. openFrom clicks an entry on LoginActivity and
 * starts the screen with the resulting intent, so that entry decides which job runs. The reset
 * path requests a code, then sends the phone, the code and the MD5 of the new password. The name
 * path hands the name back to the login screen as a result.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.utils.MD5;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserPwdFindActiviyTest extends AppTest {

    /**
     * entry is a view id on the login screen. The assert fails the test if that click opens
     * anything other than this screen.
     */
    private UserPwdFindActiviy openFrom(int entry) {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(entry).performClick();
        Intent intent = nextStarted(login);
        assertEquals(UserPwdFindActiviy.class.getName(), intent.getComponent().getClassName());
        return start(UserPwdFindActiviy.class, intent);
    }

    @Test
    public void lostPasswordIsResetWithTheCode() throws Exception {
        reply("getverifycodebyusertel", "\"\"");
        reply("finduserpwd", "\"\"");
        UserPwdFindActiviy find = openFrom(R.id.tv_login_forget_psw);
        ((EditText) find.findViewById(R.id.et_fp_tel)).setText("13800000000");
        find.findViewById(R.id.tv_fp_get_code).performClick();
        waitForCall("getverifycodebyusertel");
        // On the reset path, the code request carries oper_type 23.
        assertEquals("23", params("getverifycodebyusertel").get("oper_type"));

        ((EditText) find.findViewById(R.id.et_fp_code)).setText("5678");
        ((EditText) find.findViewById(R.id.et_fp_psw)).setText("newpass1");
        find.findViewById(R.id.tv_fp_sure).performClick();
        waitForCall("finduserpwd");

        assertEquals("13800000000", params("finduserpwd").get("user_tel"));
        assertEquals("5678", params("finduserpwd").get("verify_code"));
        assertEquals(MD5.getMD5("newpass1"), params("finduserpwd").get("new_pwd"));
        // A successful reset finishes the screen right after finduserpwd.
        assertTrue(find.isFinishing());
    }

    @Test
    public void lostLoginNameComesBackToTheLoginScreen() throws Exception {
        reply("finduserloginname", "{\"user_login_name\":\"" + b64("hx1001") + "\"}");
        UserPwdFindActiviy find = openFrom(R.id.tv_login_find);
        ((EditText) find.findViewById(R.id.et_fp_tel)).setText("13800000000");
        // On the name path, a single click on the sure button sends finduserloginname with only
        // the phone; no code or password is typed.
        find.findViewById(R.id.tv_fp_sure).performClick();
        waitForCall("finduserloginname");

        // The recovered name comes back as RESULT_OK with a name extra, for the login screen to
        // use.
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        assertEquals("hx1001", shadowOf(find).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void resetNeedsCodeAndPasswordAndKeepsTheScreenOnRefusal() throws Exception {
        // The code 102 envelope lets the server's refusal message be checked later.
        api.server.reply("finduserpwd", "{\"code\":102,\"msg\":\"Wrong code\",\"result\":\"\"}");
        UserPwdFindActiviy find = openFrom(R.id.tv_login_forget_psw);
        ((EditText) find.findViewById(R.id.et_fp_tel)).setText("13800000000");
        find.findViewById(R.id.tv_fp_sure).performClick();
        // Fields are checked in order, code first and then password. Each refusal toasts its own
        // hint and sends nothing.
        assertEquals(find.getString(R.string.hint_input_code), ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(R.id.et_fp_code)).setText("5678");
        find.findViewById(R.id.tv_fp_sure).performClick();
        assertEquals(find.getString(R.string.hint_input_new_psw), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("finduserpwd"));

        ((EditText) find.findViewById(R.id.et_fp_psw)).setText("newpass1");
        find.findViewById(R.id.tv_fp_sure).performClick();
        waitForCall("finduserpwd");
        assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
        // A server refusal toasts its msg and leaves the screen open.
        assertTrue(!find.isFinishing());
    }
}
