/*
 * Exercises registration as a chain of six screens starting from login: phone, verify code,
 * nickname, password, sex, and the create step that calls userregist. A RegisterParam draft
 * travels in each intent under "param". The helper next() asserts which screen was launched and
 * starts it with that same intent, so each step sees what earlier steps filled in. Other tests
 * start single steps with a hand-built draft to check the refusals: a bad password length, a
 * failed registration and a refused code request.
 */
package com.zenvirix.huachat.module.user.activityregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.param.RegisterParam;
import com.zenvirix.huachat.utils.MD5;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserRegister1PhoneActivityTest extends AppTest {

    /**
     * Starting from the launched intent rather than a fresh one is what carries the draft forward;
     * a wrong target fails the assert before anything starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    @Test
    public void registerStepByStepSendsTheDraftAndReturnsToLogin() throws Exception {
        reply("getverifycodebyusertel", "\"\"");
        reply("userregist", "{\"user_id\":\"" + b64("7") + "\",\"login_name\":\"" + b64("hx1001") + "\"}");
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_login_register).performClick();

        UserRegister1PhoneActivity phone = next(login, UserRegister1PhoneActivity.class);
        ((EditText) phone.findViewById(R.id.et_register_phone)).setText("13800000000");
        phone.findViewById(R.id.tv_register_next_verify_code).performClick();
        waitForCall("getverifycodebyusertel");
        assertEquals("13800000000", params("getverifycodebyusertel").get("user_tel"));
        // oper_type 21 marks a registration code request.
        assertEquals("21", params("getverifycodebyusertel").get("oper_type"));

        UserRegister2VerifyCodeActivity code = next(phone, UserRegister2VerifyCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_register_verify_code)).setText("1234");
        code.findViewById(R.id.tv_register_next).performClick();

        UserRegister3NickNameActivity nick = next(code, UserRegister3NickNameActivity.class);
        ((EditText) nick.findViewById(R.id.et_register_nick_name)).setText("Ann");
        nick.findViewById(R.id.tv_register_next).performClick();

        UserRegister4PwdActivity pwd = next(nick, UserRegister4PwdActivity.class);
        ((EditText) pwd.findViewById(R.id.et_register_pwd)).setText("secret1");
        pwd.findViewById(R.id.tv_register_next).performClick();

        UserRegister5SexActivity sex = next(pwd, UserRegister5SexActivity.class);
        // Choosing woman is sent as sex "1".
        sex.findViewById(R.id.rb_register_sex_woman).performClick();
        sex.findViewById(R.id.tv_register_create).performClick();

        // The create step sends the registration request as it opens, so the test only has to wait
        // for the call.
        UserRsgister6CreateActivity create = next(sex, UserRsgister6CreateActivity.class);
        waitForCall("userregist");
        assertEquals("13800000000", params("userregist").get("user_tel"));
        assertEquals("1234", params("userregist").get("verify_code"));
        assertEquals("Ann", params("userregist").get("nick_name"));
        // The password goes out as its MD5 hash rather than the typed "secret1".
        assertEquals(MD5.getMD5("secret1"), params("userregist").get("login_pwd"));
        assertEquals("1", params("userregist").get("sex"));
        // After a successful registration the user is sent back to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(create).getComponent().getClassName());
    }

    @Test
    public void refusedRegistrationGoesBackToTheFirstStep() throws Exception {
        // Code 103 with "Code expired" makes the create step show the message and restart at step
        // one.
        api.server.reply("userregist", "{\"code\":103,\"msg\":\"Code expired\",\"result\":\"\"}");
        RegisterParam param = new RegisterParam();
        param.setUser_tel("13800000000");
        param.setLogin_pwd("secret1");
        UserRsgister6CreateActivity create = start(UserRsgister6CreateActivity.class,
                new Intent().putExtra("param", param));
        waitForCall("userregist");

        assertEquals("Code expired", ShadowToast.getTextOfLatestToast());
        Intent back = nextStarted(create);
        assertEquals(UserRegister1PhoneActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void passwordOutsideSixToSixteenIsRefused() throws Exception {
        UserRegister4PwdActivity pwd = start(UserRegister4PwdActivity.class,
                new Intent().putExtra("param", new RegisterParam()));
        ((EditText) pwd.findViewById(R.id.et_register_pwd)).setText("12345");
        pwd.findViewById(R.id.tv_register_next).performClick();
        assertEquals(pwd.getString(R.string.login_pwd_short), ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.et_register_pwd)).setText("12345678901234567");
        pwd.findViewById(R.id.tv_register_next).performClick();
        assertEquals(pwd.getString(R.string.login_pwd_more), ShadowToast.getTextOfLatestToast());
        // No next step is started after either refusal.
        assertNull(nextStarted(pwd));
    }

    @Test
    public void aNewCodeCanBeAskedForAgainAfterARefusal() throws Exception {
        api.server.reply("getverifycodebyusertel", "{\"code\":103,\"msg\":\"Busy\",\"result\":\"\"}");
        RegisterParam param = new RegisterParam();
        param.setUser_tel("13800000000");
        param.setVerify_code("1234");
        UserRegister2VerifyCodeActivity code = start(UserRegister2VerifyCodeActivity.class,
                new Intent().putExtra("param", param));
        // The tap asks for a new code for the draft's phone.
        tap(code.findViewById(R.id.tv_register_verify_code));
        waitForCall("getverifycodebyusertel");
        assertEquals("13800000000", params("getverifycodebyusertel").get("user_tel"));
        assertEquals("Busy", ShadowToast.getTextOfLatestToast());
        // After the "Busy" refusal the control stays clickable, so the user can ask again.
        assertTrue(code.findViewById(R.id.tv_register_verify_code).isClickable());
    }
}
