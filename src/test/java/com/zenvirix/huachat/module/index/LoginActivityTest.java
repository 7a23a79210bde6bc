package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Test;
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

        assertEquals(activity.getString(R.string.login_pwd_hint), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("login"));
        assertTrue(nextStarted(activity) == null);
    }
}
