/*
 * Exercises a domain's service conversation against the NettyStandIn IM server. The screen loads
 * the domain's service members by territory_id and sends the typed text as a TitMPMsg of type 3. A
 * pushed type-3 answer must be drawn as a choice of its question titles. The same message must
 * also make the domain appear in DomainConversationListActivity, which shows the answer is stored
 * and not only drawn. The login, the per-run domain id and the helpers are shared with
 * DomainConversationInitActivityTest.
 */
package com.zenvirix.huachat.module.domain.activity;

import static com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivityTest.DOMAIN;
import static com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivityTest.NAME;
import static com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivityTest.quote;
import static com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivityTest.rows;
import static com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivityTest.sent;
import static com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivityTest.teaCircle;
import static com.zenvirix.stub.netty.NettyStandInServer.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.NettyStandIn;
import com.zenvirix.huachat.R;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatResponseMessageHeader.ResponseTypes;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class DomainConversationActivityTest extends AppTest {

    @Rule
    public NettyStandIn im = new NettyStandIn();

    @Before
    public void connect() throws Exception {
        // Reuses the init test's login and IM connect, which first closes any connection an
        // earlier test left open.
        DomainConversationInitActivityTest.connect(im);
    }

    @Test
    public void messagesTheServiceAndKeepsTheAnswerInTheConversationList() throws Exception {
        reply("customerservicememberlist", "[{\"user_id\":\"" + b64("21") + "\",\"user_name\":\"" + b64("Helper Wu")
                + "\",\"is_follow\":\"" + b64("0") + "\"}]");
        DomainConversationActivity activity = start(DomainConversationActivity.class,
                new Intent().putExtra("model", teaCircle()));
        waitForCall("customerservicememberlist");
        assertEquals(DOMAIN, params("customerservicememberlist").get("territory_id"));
        assertTrue(texts(activity), texts(activity).contains("Helper Wu"));
        ((EditText) activity.findViewById(R.id.et_content)).setText("Hello there");
        tap(activity.findViewById(R.id.tv_send));
        // The send travels through the IM client asynchronously, so the test polls the server's
        // recorded type-3 requests instead of checking right after the tap.
        waitFor(() -> !sent(im, 3).isEmpty());
        assertTrue(sent(im, 3).get(0).getReqBody().getBody().contains("\"msg_body\":\"Hello there\""));

        // quote turns the answer array into a JSON string literal, so it is embedded in the
        // frame's JSON as a string value rather than as nested JSON.
        im.server.push(frame(ResponseTypes.TitMPMsg, 100, 3, "tester", DOMAIN, "{\"msg_id\":\"s1\",\"key_id\":\"" + DOMAIN + "\","
                + "\"key_name\":\"" + NAME + "\",\"body\":" + quote("[{\"title\":\"Hi\",\"reply_content\":\"Welcome in\"}]") + "}"));
        // the answer shows as a choice of its questions
        waitFor(() -> rows(activity).contains("\nHi\n"));
        // rows reads every adapter row, so both the sent text and the answer's title are found
        // even when scrolled off screen.
        assertTrue(rows(activity), rows(activity).contains("\nHi\n") && rows(activity).contains("Hello there"));

        // A new list screen is opened and polled until a row shows NAME, which holds only because
        // the pushed message was kept after the conversation screen drew it.
        DomainConversationListActivity list = start(DomainConversationListActivity.class);
        waitFor(() -> rows(list).contains(NAME));
        assertTrue(rows(list), rows(list).contains(NAME));
    }
}
