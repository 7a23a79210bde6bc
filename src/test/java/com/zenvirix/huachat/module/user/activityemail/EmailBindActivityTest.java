/*
 * Covers binding, unbinding and verifying an email address across EmailBindActivity,
 * EmailInfoActivity and EmailBindStateInfoActivity. Each test stubs the server first, starts a
 * screen and drives its views. It then checks the parameters the server recorded, the next intent
 * or the latest toast. The int extra mark changes what the screens do: with mark 2 the info screen
 * offers unbind, and the bind screen sends a verification instead of binding.
 */
package com.zenvirix.huachat.module.user.activityemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EmailBindActivityTest extends AppTest {

    /**
     * Every test here runs as user 42, the value expected in user_id and verify_key.
     */
    @Before
    public void user() {
        loginAs("42");
    }

    @Test
    public void emailIsBoundThenShownForVerification() throws Exception {
        reply("useremailbind", "\"\"");
        EmailBindActivity bind = start(EmailBindActivity.class);
        ((EditText) bind.findViewById(R.id.et_register_assist_content)).setText(" ann@example.org ");
        bind.findViewById(R.id.tv_register_next).performClick();
        waitForCall("useremailbind");
        assertEquals("ann@example.org", params("useremailbind").get("email"));
        assertEquals("42", params("useremailbind").get("user_id"));

        Intent next = nextStarted(bind);
        assertEquals(EmailInfoActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen finishes itself once the info screen is started, so going back does not
        // return to the filled form.
        assertTrue(bind.isFinishing());
        EmailInfoActivity info = start(EmailInfoActivity.class, next);
        assertEquals("ann@example.org", ((TextView) info.findViewById(R.id.tv_email_content)).getText().toString());
        // Reached from the bind flow, the info screen shows the entered address and a resend
        // button.
        assertEquals(info.getString(R.string.resend_email), ((TextView) info.findViewById(R.id.tv_email_sure)).getText().toString());
    }

    @Test
    public void boundEmailIsUnbound() throws Exception {
        // api.server.reply takes the whole envelope with its own code and msg. This lets the test
        // check that the msg "Unbound" is what the toast shows.
        api.server.reply("useremailunbind", "{\"code\":100,\"msg\":\"Unbound\",\"result\":\"\"}");
        EmailInfoActivity info = start(EmailInfoActivity.class,
                new Intent().putExtra("mark", 2).putExtra("email", "ann@example.org"));
        assertEquals(info.getString(R.string.unbind), ((TextView) info.findViewById(R.id.tv_email_sure)).getText().toString());
        info.findViewById(R.id.tv_email_sure).performClick();
        waitForCall("useremailunbind");
        assertEquals("42", params("useremailunbind").get("user_id"));
        assertEquals("Unbound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyEmailIsRefused() {
        EmailBindActivity bind = start(EmailBindActivity.class);
        bind.findViewById(R.id.tv_register_next).performClick();
        assertEquals(bind.getString(R.string.hint_user_register_assist_mail), ShadowToast.getTextOfLatestToast());
        // No recorded parameters means the empty field is refused before any request is made.
        assertNull(api.server.lastParams("useremailbind"));
    }

    @Test
    public void verifiedEmailGoesStraightToSendingTheVerification() throws Exception {
        // With this state value the state screen does not stop on its own page: it starts the next
        // screen with mark 2.
        reply("useremailverify", "{\"email\":\"" + b64("ann@example.org") + "\",\"state\":\"" + b64("3") + "\"}");
        reply("auxiliaryverify", "\"\"");
        EmailBindStateInfoActivity state = start(EmailBindStateInfoActivity.class,
                new Intent().putExtra("phone", "13800000000").putExtra("verify_type", "22"));
        waitForCall("useremailverify");
        // source_type 1 is sent, with the logged-in id as verify_key rather than as user_id.
        assertEquals("1", params("useremailverify").get("source_type"));
        assertEquals("42", params("useremailverify").get("verify_key"));
        Intent verify = nextStarted(state);
        assertEquals(2, verify.getIntExtra("mark", 0));

        // Given the mark 2 intent, the bind screen's next button sends auxiliaryverify. That
        // request carries the phone and verify_type passed to the state screen and the fetched
        // address, and useremailbind is never called.
        EmailBindActivity send = start(EmailBindActivity.class, verify);
        send.findViewById(R.id.tv_register_next).performClick();
        waitForCall("auxiliaryverify");
        assertEquals("13800000000", params("auxiliaryverify").get("user_tel"));
        assertEquals("22", params("auxiliaryverify").get("verify_code_type"));
        assertEquals("ann@example.org", params("auxiliaryverify").get("account"));
        assertNull(api.server.lastParams("useremailbind"));
    }
}
