/*
 * Drives the account-security flows for a user logged in as 42: setting, verifying and resetting
 * the pay password, changing the login password, mail binding and the real-name gate. Each test
 * stubs the endpoints it will hit, clicks through screens, starts each next screen from the intent
 * the previous one fired, and waits for the named call. It then asserts on the sent parameters,
 * the stored user info or the next intent. The oper_id returned by one verification step is
 * checked to reach the next call or intent, so one operation id is carried down the chain of
 * screens.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.activityemail.EmailBindActivity;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.MD5;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserAccountSecurityActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    /**
     * Takes the next intent the given activity started and fails unless it targets cls. It then
     * starts cls with that intent, so the new screen sees the extras the previous one set.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * Types into the first child of the gpv_pwd group. The pay-password tests never click a
     * confirm button, so setting this text alone makes the screens check the entry or send it, as
     * the waitForCall and toast asserts after each call show.
     */
    private static void typePayPwd(Activity activity, String pwd) {
        ((EditText) ((ViewGroup) activity.findViewById(R.id.gpv_pwd)).getChildAt(0)).setText(pwd);
    }

    /**
     * Opens account security the way a user does, from the settings index. useremailverify is
     * stubbed first with the given state and an empty email. Waiting for that call makes sure the
     * bind state has loaded before a test clicks anything.
     */
    private UserAccountSecurityActivity openSecurity(String bindState) throws Exception {
        reply("useremailverify", "{\"state\":\"" + b64(bindState) + "\",\"email\":\"\"}");
        UserSettingIndexActivity settings = start(UserSettingIndexActivity.class,
                new Intent().putExtra("title", "Settings"));
        settings.findViewById(R.id.tv_user_set_account_security).performClick();
        UserAccountSecurityActivity security = next(settings, UserAccountSecurityActivity.class);
        waitForCall("useremailverify");
        return security;
    }

    @Test
    public void payPasswordIsSetAfterTheLoginPassword() throws Exception {
        // With certificate state 2, the pay-password click goes on to login-password verification.
        // With state 0, as in the real-name test, it raises a dialog instead.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "user_certificate_state", "2");
        reply("verifyuserloginpwd", "{\"oper_id\":\"" + b64("op9") + "\"}");
        reply("setuserpaypwd", "\"\"");
        UserAccountSecurityActivity security = openSecurity("1");
        // Because this test does not store is_have_pay_pwd as 1, the entry reads pay_pwd_set and a
        // click goes through login-password verification, not the pay-password main screen.
        assertEquals(security.getString(R.string.pay_pwd_set),
                ((android.widget.TextView) security.findViewById(R.id.tv_user_set_pay_pwd)).getText().toString());
        security.findViewById(R.id.tv_user_set_pay_pwd).performClick();

        UserPwdPayVerifyLoginPwdActivity login = next(security, UserPwdPayVerifyLoginPwdActivity.class);
        ((EditText) login.findViewById(R.id.et_verify_card_num)).setText("secret1");
        login.findViewById(R.id.tv_sure).performClick();
        waitForCall("verifyuserloginpwd");
        // The login password is sent as a single MD5 of the typed text.
        assertEquals(MD5.getMD5("secret1"), params("verifyuserloginpwd").get("login_pwd"));

        UserPwdPaySetActivity set = next(login, UserPwdPaySetActivity.class);
        typePayPwd(set, "135792");
        waitForCall("setuserpaypwd");
        assertEquals("op9", params("setuserpaypwd").get("oper_id"));
        // The pay password is sent as the MD5 of its MD5, together with the oper_id op9 that
        // verifyuserloginpwd returned. The set screen therefore depends on the login screen
        // passing that id on.
        assertEquals(MD5.getMD5(MD5.getMD5("135792")), params("setuserpaypwd").get("pay_pwd"));
        // After success, the set screen stores is_have_pay_pwd as 1 and finishes. A stored 1 is
        // what routes the forgotten-password test to the main screen.
        assertEquals("1", UserInfoUtils.getUserInfo(set, "is_have_pay_pwd"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void forgottenPayPasswordIsResetByCodeAndIdCard() throws Exception {
        reply("getverifycodebyuserid", "\"\"");
        reply("verifymobilecode", "{\"oper_id\":\"" + b64("op1") + "\"}");
        reply("verifyidcard", "{\"oper_id\":\"" + b64("op2") + "\"}");
        // A stored is_have_pay_pwd of 1 sends the pay-password click to UserPwdPayMainActivity
        // instead of login-password verification.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "is_have_pay_pwd", "1");
        UserAccountSecurityActivity security = openSecurity("1");
        security.findViewById(R.id.tv_user_set_pay_pwd).performClick();
        UserPwdPayMainActivity main = next(security, UserPwdPayMainActivity.class);
        main.findViewById(R.id.tv_pwd_remember_no).performClick();

        UserPwdPayVerifyCodeActivity code = next(main, UserPwdPayVerifyCodeActivity.class);
        code.findViewById(R.id.tv_extract_get_code).performClick();
        // The code request has to complete before the code is typed. verifymobilecode then sends
        // the typed 2468 as verify_code.
        waitForCall("getverifycodebyuserid");
        ((EditText) code.findViewById(R.id.et_extract_verify_code)).setText("2468");
        code.findViewById(R.id.tv_extract_add).performClick();
        waitForCall("verifymobilecode");
        assertEquals("2468", params("verifymobilecode").get("verify_code"));

        UserPwdPayVerifyIDCardActivity card = next(code, UserPwdPayVerifyIDCardActivity.class);
        ((EditText) card.findViewById(R.id.et_verify_card_num)).setText("110101199001011234");
        card.findViewById(R.id.tv_sure).performClick();
        waitForCall("verifyidcard");
        // Each step forwards the oper_id from the step before: op1 from the mobile code goes to
        // verifyidcard, and op2 from the ID card goes to the set screen as an extra.
        assertEquals("op1", params("verifyidcard").get("oper_id"));
        assertEquals("110101199001011234", params("verifyidcard").get("id_card"));

        // The set screen itself is not started here; only its intent and the op2 extra are
        // checked.
        Intent set = nextStarted(card);
        assertEquals(UserPwdPaySetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("op2", set.getStringExtra("oper_id"));
    }

    @Test
    public void rememberedPayPasswordLeadsToTheNewOne() throws Exception {
        reply("verifyuserpaypwd", "{\"oper_id\":\"" + b64("op3") + "\"}");
        // The pay main screen is started directly, with no extras, for the remembered branch.
        UserPwdPayMainActivity main = start(UserPwdPayMainActivity.class);
        main.findViewById(R.id.tv_pwd_remember).performClick();
        UserPwdPayVerifyActivity verify = next(main, UserPwdPayVerifyActivity.class);
        typePayPwd(verify, "135792");
        waitForCall("verifyuserpaypwd");

        assertEquals(MD5.getMD5(MD5.getMD5("135792")), params("verifyuserpaypwd").get("pay_pwd"));
        // The oper_id op3 returned by verifyuserpaypwd is put on the intent the verify screen
        // starts next.
        assertEquals("op3", nextStarted(verify).getStringExtra("oper_id"));
    }

    @Test
    public void loginPasswordChangeLogsOut() throws Exception {
        reply("editpwd", "\"\"");
        UserAccountSecurityActivity security = openSecurity("1");
        security.findViewById(R.id.tv_user_set_login_pwd).performClick();
        UserPwdEditActivity edit = next(security, UserPwdEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_old_psw)).setText("secret1");
        ((EditText) edit.findViewById(R.id.et_new_psw)).setText("secret2");
        ((EditText) edit.findViewById(R.id.et_again)).setText("secret2");
        edit.findViewById(R.id.tv_sure).performClick();
        waitForCall("editpwd");

        assertEquals(MD5.getMD5("secret1"), params("editpwd").get("old_pwd"));
        assertEquals(MD5.getMD5("secret2"), params("editpwd").get("new_pwd"));
        // A successful editpwd ends in LoginActivity. In the refused case further down, nothing is
        // started and user id 42 stays stored.
        assertEquals(LoginActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
    }

    @Test
    public void unboundMailOpensBinding() throws Exception {
        UserAccountSecurityActivity security = openSecurity("1");
        security.findViewById(R.id.tv_user_bind_mail).performClick();
        // Bind state 1 passed to openSecurity leaves the mail entry pointing at EmailBindActivity.
        assertEquals(EmailBindActivity.class.getName(), nextStarted(security).getComponent().getClassName());
    }

    @Test
    public void payPasswordWithoutRealNameAsksForAuthentication() throws Exception {
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "user_certificate_state", "0");
        UserAccountSecurityActivity security = openSecurity("1");
        security.findViewById(R.id.tv_user_set_pay_pwd).performClick();
        idle();
        // Certificate state 0 blocks the pay-password flow. Even after idle nothing is started,
        // and only the dialog's positive button opens real-name authentication.
        assertNull(nextStarted(security));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        assertEquals(UserRealNameAuthenActivity.class.getName(), nextStarted(security).getComponent().getClassName());
    }

    @Test
    public void payPasswordOfOneDigitOrARunIsRefused() throws Exception {
        // The set screen is started alone, with oper_id op. Each six-digit entry is judged locally
        // as soon as it is typed.
        UserPwdPaySetActivity set = start(UserPwdPaySetActivity.class, new Intent().putExtra("oper_id", "op"));
        // Six equal digits give error_pay_pwd_re. Runs counting up (123456) or down (654321) give
        // error_pay_pwd_continuous.
        typePayPwd(set, "111111");
        assertEquals(set.getString(R.string.error_pay_pwd_re), ShadowToast.getTextOfLatestToast());
        typePayPwd(set, "123456");
        assertEquals(set.getString(R.string.error_pay_pwd_continuous), ShadowToast.getTextOfLatestToast());
        typePayPwd(set, "654321");
        assertEquals(set.getString(R.string.error_pay_pwd_continuous), ShadowToast.getTextOfLatestToast());
        idle();
        // A null lastParams after idle shows that none of the three refused entries reached
        // setuserpaypwd.
        assertNull(api.server.lastParams("setuserpaypwd"));
    }

    @Test
    public void loginPasswordChangeNeedsTwoEqualEntries() throws Exception {
        // api.server.reply takes the whole envelope with code and msg, so a refusal with code 102
        // can be set. The screen shows that msg as a toast.
        api.server.reply("editpwd", "{\"code\":102,\"msg\":\"Old password wrong\",\"result\":\"\"}");
        UserPwdEditActivity edit = start(UserPwdEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_old_psw)).setText("secret1");
        ((EditText) edit.findViewById(R.id.et_new_psw)).setText("secret2");
        ((EditText) edit.findViewById(R.id.et_again)).setText("secret3");
        edit.findViewById(R.id.tv_sure).performClick();
        // A mismatch between the new entry and the repeated entry is caught before any request, so
        // editpwd has no params yet.
        assertEquals(edit.getString(R.string.psw_not_same), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("editpwd"));

        ((EditText) edit.findViewById(R.id.et_again)).setText("secret2");
        edit.findViewById(R.id.tv_sure).performClick();
        waitForCall("editpwd");
        // Once the entries match, the request is sent and the server's msg is toasted. Nothing is
        // started and the stored user id stays 42, unlike the success case, which opens
        // LoginActivity.
        assertEquals("Old password wrong", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(edit));
        assertEquals("42", UserInfoUtils.getUserID(edit));
    }
}
