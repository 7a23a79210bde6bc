package com.zenvirix.huachat.module.domain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.NettyStandIn;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatRequestMessage;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class DomainConversationListActivityTest extends AppTest {

    @Rule
    public NettyStandIn im = new NettyStandIn();

    /** Offline messages of a domain of this test's own (the domain database outlives a run). */
    private static final String DOMAIN = "o" + System.currentTimeMillis();

    /**
     * Builds offline message i, of type 3, with msg_time 1700000000000 + i. Entry 15 therefore has
     * time 1700000000015 and entry 16 has time 1700000000016. The ids and key_id carry DOMAIN, so
     * the messages are unique to this run.
     */
    private static String entry(int i) {
        return "{\"msg_type\":\"3\",\"msg_id\":\"" + DOMAIN + "m" + i + "\",\"msg_time\":\"" + (1700000000000L + i)
                + "\",\"key_id\":\"" + DOMAIN + "\",\"key_name\":\"Offline " + DOMAIN + "\",\"body\":\"[]\"}";
    }

    @Test
    public void offlineMessagesArePagedStoredAndReceipted() throws Exception {
        StringBuilder full = new StringBuilder("[");
        for (int i = 1; i <= 15; i++) {
            full.append(i > 1 ? "," : "").append(entry(i));
        }
        // Both batches are queued before connect, so they are waiting when the client's offline
        // requests arrive.
        im.server.offline(full.append("]").toString());
        im.server.offline("[" + entry(16) + "]");
        DomainConversationInitActivityTest.connect(im);
        // The receipt is awaited because the assertions right after it expect both OfflineMsg
        // requests to be recorded already.
        waitFor(() -> !im.server.requests(RequestTypes.ReceiptMsg).isEmpty());

        // a full batch of 15 asks for the next from its last time; the short one is receipted
        List<HuaChatRequestMessage> offline = im.server.requests(RequestTypes.OfflineMsg);
        assertEquals(2, offline.size());
        assertTrue(offline.get(1).getReqBody().getBody().contains("1700000000015"));
        assertTrue(im.server.requests(RequestTypes.ReceiptMsg).get(0).getReqBody().getBody().contains("1700000000016"));

        DomainConversationListActivity list = start(DomainConversationListActivity.class);
        waitFor(() -> DomainConversationInitActivityTest.rows(list).contains("Offline " + DOMAIN));
        String shown = DomainConversationInitActivityTest.rows(list);
        // The row must show the domain's name with 16 on the following line, once for all sixteen
        // messages across both batches.
        assertTrue(shown, shown.contains("Offline " + DOMAIN + "\n16\n"));
    }

    @Test
    public void refusedLoginAsksForNoOfflineMessages() throws Exception {
        // The login is answered with code 101 here, in contrast to the other tests, and the client
        // must stop at the Login request.
        im.server.loginCode(101);
        DomainConversationInitActivityTest.connect(im);
        waitFor(() -> !im.server.requests(RequestTypes.Login).isEmpty());
        // idle drains pending work, so an OfflineMsg request sent late would still be recorded
        // before the check.
        idle();
        assertTrue(im.server.requests(RequestTypes.OfflineMsg).isEmpty());
    }
}
