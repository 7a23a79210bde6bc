/*
 * Covers the opening of a domain conversation and holds the IM setup the other domain tests reuse.
 * connect logs in as user 7, stores an IM account and brings NettyIMClient up against the
 * NettyStandIn server. The init test scripts the server's answers: a type-1 TitMPMsg gets an init
 * frame plus a type-4 article frame, and a type-2 question gets its answer list. The
 * empty-question test checks that a toast replaces any send. rows, sent and quote let tests read
 * every list row, filter sent messages by type and nest JSON bodies.
 */
package com.zenvirix.huachat.module.domain.activity;

import static com.zenvirix.stub.netty.NettyStandInServer.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.NettyStandIn;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatRequestMessage;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatResponseMessageHeader.ResponseTypes;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DomainConversationInitActivityTest extends AppTest {

    @Rule
    public NettyStandIn im = new NettyStandIn();

    /** Logs in and connects to the IM server as MainActivity does. */
    @Before
    public void connect() throws Exception {
        // Delegates to the shared static connect so that each test starts logged in and connected.
        connect(im);
    }

    /** Signs in as the login screen does and connects to the IM server as MainActivity.nettyConnect does. */
    static void connect(NettyStandIn im) throws Exception {
        // The LoginConfig is stored before getNettyLoginInfo is first called below, so both logout
        // and connect run after the account is in place.
        loginAs("7");
        LoginConfig account = new LoginConfig();
        account.setUsername("tester");
        account.setPassword("secret");
        account.setUserid("7");
        UserInfoUtils.saveUserAccountInfo(RuntimeEnvironment.getApplication(), account);
        // a connection an earlier test left (the main screen connects too) is closed first
        NettyIMClient.getInstance().logout(UserInfoUtils.getNettyLoginInfo(RuntimeEnvironment.getApplication()));
        // Waiting until the status leaves CONNECTED ensures that the connect below starts from a
        // closed connection, and that the Login request it produces is the one this test's server
        // records.
        waitFor(() -> NettyIMClient.getInstance().getConnectionStatus()
                != NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        NettyIMClient.getInstance().connect(UserInfoUtils.getNettyLoginInfo(RuntimeEnvironment.getApplication()), null);
        // Only the arrival of the Login request is awaited, not the handling of its answer.
        // Callers that need later steps, such as offline requests or receipts, wait for those
        // separately.
        waitFor(() -> !im.server.requests(RequestTypes.Login).isEmpty());
    }

    /**
     * The app keeps the domain database at a fixed path (/data/data/...), which outlives a test run: each run
     * talks to a domain of its own.
     */
    static final String DOMAIN = "d" + System.currentTimeMillis();
    /**
     * The name also embeds DOMAIN, so searches for NAME in the conversation list cannot match a
     * row left by an earlier run.
     */
    static final String NAME = "Tea Circle " + DOMAIN;

    /**
     * Builds the model extra that every conversation screen here is started with. Only its id and
     * name are set.
     */
    static TransferParaModel teaCircle() {
        TransferParaModel model = new TransferParaModel();
        model.setId(DOMAIN);
        model.setName(NAME);
        return model;
    }

    /**
     * Filters the recorded TitMPMsg requests by header msgType. The tests use 1 for the init
     * request, 2 for a question and 3 for a service message. It returns an empty list until a
     * matching request exists, and the waits rely on that.
     */
    static List<HuaChatRequestMessage> sent(NettyStandIn im, int msgType) {
        return im.server.requests(RequestTypes.TitMPMsg).stream()
                .filter(r -> r.getReqHeader().getMsgType() == msgType).collect(Collectors.toList());
    }

    @Test
    public void initShowsServiceChoicesAndArticlesThenAnswersAQuestion() throws Exception {
        String init = "{\"article\":{\"article_id\":\"5\",\"article_title\":\"Green tea\"},"
                + "\"custom_service_list\":[{\"title\":\"Opening hours\",\"reply_content\":\"Nine to five\"}],"
                + "\"label_list\":[{\"label_name\":\"Prices\"}]}";
        // Scripts the server's reply to a type-1 request as two frames. The first is the init body
        // with one article, one service choice and one label. The second is a type-4 frame whose
        // body is a further article list containing "Oolong notes".
        im.server.answer(RequestTypes.TitMPMsg, 1,
                frame(ResponseTypes.TitMPMsg, 100, 1, "tester", DOMAIN, "{\"key_id\":\"" + DOMAIN + "\",\"body\":" + quote(init) + "}"),
                frame(ResponseTypes.TitMPMsg, 100, 4, "tester", DOMAIN,
                        "{\"key_id\":\"" + DOMAIN + "\",\"body\":" + quote("[{\"article_id\":\"6\",\"article_title\":\"Oolong notes\"}]") + "}"));
        // A type-2 question is answered with a list whose title "Cup prices" is what the screen
        // must show after the send.
        im.server.answer(RequestTypes.TitMPMsg, 2, frame(ResponseTypes.TitMPMsg, 100, 2, "tester", DOMAIN,
                "{\"key_id\":\"" + DOMAIN + "\",\"body\":" + quote("[{\"title\":\"Cup prices\",\"reply_content\":\"Ten yuan a cup\"}]") + "}"));

        DomainConversationInitActivity activity = start(DomainConversationInitActivity.class,
                new Intent().putExtra("model", teaCircle()));
        // "Oolong notes" comes only from the second frame, so once it shows, both scripted frames
        // have been handled and the init request has been recorded.
        waitFor(() -> rows(activity).contains("Oolong notes"));
        // The init request is addressed to the domain through its to-session id.
        assertEquals(DOMAIN, sent(im, 1).get(0).getReqHeader().getToSessionId());
        String shown = rows(activity);
        assertTrue(shown, shown.contains("Opening hours") && shown.contains("Prices") && shown.contains("Green tea"));

        ((EditText) activity.findViewById(R.id.et_content)).setText("How much?");
        tap(activity.findViewById(R.id.tv_send));
        waitFor(() -> rows(activity).contains("Cup prices"));
        // The question must carry the signed-in username "tester" as its session id and the typed
        // text as msg_body.
        HuaChatRequestMessage question = sent(im, 2).get(0);
        assertEquals("tester", question.getReqHeader().getSessionId());
        assertTrue(question.getReqBody().getBody().contains("\"msg_body\":\"How much?\""));
        String answered = rows(activity);
        assertTrue(answered, answered.contains("How much?") && answered.contains("Cup prices"));
    }

    @Test
    public void emptyQuestionIsNotSent() throws Exception {
        DomainConversationInitActivity activity = start(DomainConversationInitActivity.class,
                new Intent().putExtra("model", teaCircle()));
        tap(activity.findViewById(R.id.tv_send));
        idle();
        // With no text entered, the send shows the input_content string as a toast.
        assertEquals(activity.getString(R.string.input_content), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Neither a question (type 2) nor a service message (type 3) may reach the server for
        // empty input.
        assertTrue(sent(im, 2).isEmpty() && sent(im, 3).isEmpty());
    }

    /** The texts of every row of the conversation's list, on screen or scrolled away. */
    static String rows(android.app.Activity activity) {
        // getView is called with a null convertView for every position up to getCount, so rows
        // that are never laid out on screen are read too.
        android.widget.ListView list = activity.findViewById(R.id.listview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    static String quote(String text) {
        // JSONObject.quote escapes the text and adds the surrounding quotes, giving a JSON string
        // literal that can be dropped into a body as a value.
        return org.json.JSONObject.quote(text);
    }
}
