package com.zenvirix.smack.imlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.imlib.SmackIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.Test;

public class SmackIMClientTest extends ChatTest {

    @Test
    public void mainScreenLogsInToTheChatServer() throws Exception {
        loginChat("11", "ann");

        assertTrue(SmackIMClient.getInstance().getConnection().isAuthenticated());
        assertEquals("ann@sx/app", SmackIMClient.getInstance().getConnection().getUser().toString());
    }
}
