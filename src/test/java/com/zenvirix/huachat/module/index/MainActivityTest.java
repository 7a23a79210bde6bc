package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.PushInfo;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    private void stateOk() throws Exception {
        reply("judgeloginstatus", "\"\"");
    }

    @Test
    public void homeShowsAdvertsShopsAndNewsFromTheServer() throws Exception {
        loginAs("7");
        stateOk();
        reply("advertlist", "[{\"advert_id\":\"" + b64("1") + "\",\"advert_img\":\"" + b64("/none/a.png") + "\"}]");
        reply("ddmdistrictlist", "[{\"goods_id\":\"" + b64("3") + "\",\"goods_img\":\"" + b64("/none/g.png") + "\"}]");
        reply("informationlist", "[{\"information_id\":\"" + b64("5") + "\",\"information_title\":\""
                + b64("Rain in town") + "\"}]");
        MainActivity main = start(MainActivity.class);
        waitForCall("advertlist");
        waitForCall("ddmdistrictlist");
        waitForCall("informationlist");

        assertEquals("7", params("advertlist").get("user_id"));
        String shown = texts(main);
        assertTrue(shown, shown.contains("Rain in town"));
        // the shop and the trailing "more" entry
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_main_index_trade_dongdamen)).getAdapter()
                .getItemCount());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        loginAs("7");
        stateOk();
        reply("simpleuserinfo", "{\"user_id\":\"" + b64("7") + "\",\"nick_name\":\"" + b64("Ann Lee")
                + "\",\"attention_count\":\"" + b64("12") + "\",\"fans_count\":\"" + b64("34") + "\"}");
        MainActivity main = start(MainActivity.class);

        ((RadioButton) main.findViewById(2)).performClick();
        idle();
        assertTrue(texts(main).contains(main.getString(R.string.my_msg)));
        ((RadioButton) main.findViewById(4)).performClick();
        idle();
        assertTrue(texts(main).contains(main.getString(R.string.near_business)));
        ((RadioButton) main.findViewById(5)).performClick();
        waitForCall("simpleuserinfo");
        String shown = texts(main);
        assertTrue(shown, shown.contains("Ann Lee"));
        assertTrue(shown, !shown.contains(main.getString(R.string.my_msg)));
        assertTrue(((TextView) main.findViewById(R.id.tv_user_index_attention)).getText().toString().contains("12"));
        assertTrue(((TextView) main.findViewById(R.id.tv_user_index_fans)).getText().toString().contains("34"));
    }

    @Test
    public void aLoginStateRefusedByTheServerOpensItsNotice() throws Exception {
        loginAs("7");
        api.server.reply("judgeloginstatus", "{\"code\":101,\"msg\":\"Logged in elsewhere\",\"result\":\"\"}");
        MainActivity main = start(MainActivity.class);
        waitForCall("judgeloginstatus");

        Intent notice = nextStarted(main);
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("Logged in elsewhere", ((PushInfo) notice.getSerializableExtra("model")).getContent());
    }
}
