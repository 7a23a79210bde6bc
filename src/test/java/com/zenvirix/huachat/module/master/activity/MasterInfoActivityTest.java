/*
 * Tests a master's page from start to finish. It opens with the master's id in the intent and asks
 * celebrityinfo for that master on behalf of the logged-in user. It then shows the name. A tap on
 * follow sends edituserrelation and switches the follow label to the followed text.
 */
package com.zenvirix.huachat.module.master.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class MasterInfoActivityTest extends AppTest {

    @Test
    public void masterPageShowsTheMasterAndFollows() throws Exception {
        loginAs("42");
        // Every value in the canned reply goes through b64, as in all the replies these tests
        // give; the reply is set before start because the page asks for it as it opens.
        reply("celebrityinfo", "{\"user_info\":{\"user_id\":\"" + b64("9") + "\",\"user_name\":\"" + b64("Chef Lin")
                + "\",\"is_follow\":\"" + b64("2") + "\",\"fans_count\":\"" + b64("12") + "\"},\"words_list\":[{\"words_id\":\"" + b64("61") + "\",\"msg_type\":\"" + b64("0")
                + "\",\"content\":\"" + b64("Fresh noodles today") + "\",\"gallery\":[],\"praise\":[],\"remind\":[],\"comment\":[]}]}");
        reply("edituserrelation", "{\"is_follow\":\"" + b64("0") + "\"}");
        Intent intent = new Intent();
        intent.putExtra("puserId", "9");
        MasterInfoActivity activity = start(MasterInfoActivity.class, intent);
        waitForCall("celebrityinfo");
        assertEquals("9", params("celebrityinfo").get("puser_id"));
        assertEquals("42", params("celebrityinfo").get("auser_id"));
        String name = ((TextView) activity.findViewById(R.id.tv_master_info_name)).getText().toString();
        // Only the start of the name is checked, so text the page adds after the name does not
        // fail the test.
        assertTrue(name, name.startsWith("Chef Lin"));

        tap(activity.findViewById(R.id.ll_master_info_follow));
        waitForCall("edituserrelation");
        assertEquals("1", params("edituserrelation").get("relation_type"));
        assertEquals(activity.getString(R.string.attention_yes),
                ((TextView) activity.findViewById(R.id.tv_master_info_follow)).getText().toString());
    }
}
