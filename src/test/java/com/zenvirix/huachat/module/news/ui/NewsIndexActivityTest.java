/*
 * Tests the news index. The article list is loaded with a category_id, 0 by default or the
 * caller's secondClazzId, and an order_type, 1 by default or 2 after the hot filter. Tapping an
 * article opens it with its title, URL and model. An empty reply shows the no-data text. The class
 * popup shows the served categories in a first list and a chosen category's children in a second
 * list, and reopening the popup must show no children left over from before. article builds one
 * served article.
 */
package com.zenvirix.huachat.module.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.news.model.NewsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewsIndexActivityTest extends AppTest {

    private static String article(String id, String title) {
        return "{\"information_id\":\"" + b64(id) + "\",\"information_title\":\"" + b64(title)
                + "\",\"information_url\":\"" + b64("http://127.0.0.1/news/" + id + ".html") + "\",\"visit_count\":\""
                + b64("3") + "\"}";
    }

    @Test
    public void listShowsArticlesAndOpensOne() throws Exception {
        reply("informationlist", "[" + article("7", "Harbour opens new pier") + "]");
        NewsIndexActivity activity = start(NewsIndexActivity.class);
        waitForCall("informationlist");

        assertEquals("0", params("informationlist").get("category_id"));
        assertEquals("1", params("informationlist").get("order_type"));
        assertTrue(texts(activity).contains("Harbour opens new pier"));
        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(NewsInfoActivity.class.getName(), next.getComponent().getClassName());
        // The title extra is cut to 10 characters: Harbour opens new pier becomes Harbour op.
        assertEquals("Harbour op", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1/news/7.html", next.getStringExtra("url"));
        assertEquals("7", ((NewsInfo) next.getSerializableExtra("model")).getNewsId());
    }

    @Test
    public void classFromTheCallerAndHotOrderAreSent() throws Exception {
        reply("informationlist", "[" + article("7", "Pier") + "]");
        Intent intent = new Intent();
        intent.putExtra("firstClazzId", "2");
        intent.putExtra("secondClazzId", "21");
        intent.putExtra("clazzName", "Food");
        NewsIndexActivity activity = start(NewsIndexActivity.class, intent);
        waitForCall("informationlist");
        assertEquals("21", params("informationlist").get("category_id"));

        // The reference of the first call's parameters is kept so the wait below can tell, by
        // identity, when a new call has been recorded.
        java.util.Map<String, String> first = api.server.lastParams("informationlist");
        tap(activity.findViewById(R.id.tv_info_filter_hot));
        waitFor(() -> api.server.lastParams("informationlist") != first);
        waitForCall("informationlist");
        assertEquals("2", params("informationlist").get("order_type"));
        assertEquals("21", params("informationlist").get("category_id"));
        // Changing the order starts again from page 1 and keeps the caller's category 21.
        assertEquals("1", params("informationlist").get("page"));
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        // A code 101 reply with an empty result stands for an empty list.
        api.server.reply("informationlist", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        NewsIndexActivity activity = start(NewsIndexActivity.class);
        waitForCall("informationlist");
        assertTrue(texts(activity).contains(activity.getString(R.string.zenvirix_load_state_no_data)));
    }

    @Test
    public void browsedSubclassesAreGoneWhenTheWindowOpensAgainOnAll() throws Exception {
        reply("informationlist", "[" + article("7", "Pier") + "]");
        // Two top categories are served: Food with children Noodles and Rice, and Sport with none.
        reply("informationcategory", "[{\"category_id\":\"" + b64("2") + "\",\"category_name\":\"" + b64("Food")
                + "\",\"child_list\":[{\"category_id\":\"" + b64("21") + "\",\"category_name\":\"" + b64("Noodles")
                + "\"},{\"category_id\":\"" + b64("22") + "\",\"category_name\":\"" + b64("Rice") + "\"}]},"
                + "{\"category_id\":\"" + b64("3") + "\",\"category_name\":\"" + b64("Sport") + "\"}]");
        NewsIndexActivity activity = start(NewsIndexActivity.class);
        waitForCall("informationlist");
        tap(activity.findViewById(R.id.ll_info_filter_clazz));
        waitForCall("informationcategory");
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView first = window.findViewById(R.id.listView_first);
        ListView second = window.findViewById(R.id.listView_second);
        // Row 1 is Food, the first served category, so the first list holds one row ahead of the
        // served ones.
        View food = first.getChildAt(1);
        tap(food);
        // Both a tap and an item click are fired on the Food row, and idle lets the second list
        // fill with Food's children before it is read.
        first.performItemClick(food, 1, 1);
        idle();
        assertTrue(texts(second).contains("Noodles"));
        // Tapping rl_pop closes the popup after Food has been browsed.
        tap(window.findViewById(R.id.rl_pop));

        tap(activity.findViewById(R.id.ll_info_filter_clazz));
        assertTrue(texts(first).contains("Food"));
        // On reopening, the first list still shows Food but the second list no longer shows
        // Noodles, so children from the last visit are dropped.
        assertFalse(texts(second).contains("Noodles"));
    }
}
