/*
 * Checks a domain's article list. Started with a DomainInfo, it requests territoryarticlelist by
 * territory id and shows the titles. Its send button opens DomainConversationInitActivity with a
 * TransferParaModel carrying the domain's name. No login is set up for this screen.
 */
package com.zenvirix.huachat.module.domain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.smack.model.TransferParaModel;

import org.junit.Test;

public class DomainMsgListActivityTest extends AppTest {

    @Test
    public void listsArticlesAndOpensTheConversation() throws Exception {
        reply("territoryarticlelist", "[{\"article_id\":\"" + b64("5") + "\",\"article_title\":\"" + b64("Green tea")
                + "\",\"add_time\":\"" + b64("2024-01-02") + "\"}]");
        // Only the id and name are set: the request uses the id, and the next screen's model uses
        // the name.
        DomainInfo domain = new DomainInfo();
        domain.setTerritoryId("11");
        domain.setTerritoryName("Tea Circle");
        DomainMsgListActivity activity = start(DomainMsgListActivity.class, new Intent().putExtra("model", domain));
        waitForCall("territoryarticlelist");

        assertEquals("11", params("territoryarticlelist").get("territory_id"));
        assertTrue(texts(activity).contains("Green tea"));
        activity.findViewById(R.id.tv_domain_msg_send).performClick();
        Intent next = nextStarted(activity);
        assertEquals(DomainConversationInitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tea Circle", ((TransferParaModel) next.getSerializableExtra("model")).getName());
    }
}
