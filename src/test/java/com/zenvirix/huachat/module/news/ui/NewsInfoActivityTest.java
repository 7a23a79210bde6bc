/*
 * Tests of the news article screen, opened with the same title, url and model extras the news list
 * passes. The collect state is read from pusharticleiscollect when the screen opens and is toggled
 * through collectionaddorcancel. collectButton finds the button as the last child of the top bar's
 * hh_ll_top_more group, and showsCollected compares its left drawable with top_collect_yes. Other
 * tests check the sign button after loading, the title layout against the back and top buttons,
 * and that id "0" skips collecting altogether.
 */
package com.zenvirix.huachat.module.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.news.model.NewsInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsInfoActivityTest extends AppTest {

    /**
     * Every test passes the ten-character title the list would send, plus a model whose id decides
     * whether collecting is offered.
     */
    private NewsInfoActivity open(String newsId) {
        NewsInfo model = new NewsInfo();
        model.setNewsId(newsId);
        model.setNewsTitle("Harbour opens new pier");
        Intent intent = new Intent();
        intent.putExtra("title", "Harbour op");
        intent.putExtra("url", "http://127.0.0.1/news/7.html");
        intent.putExtra("model", model);
        return start(NewsInfoActivity.class, intent);
    }

    private static TextView collectButton(NewsInfoActivity activity) {
        LinearLayout more = activity.findViewById(R.id.hh_ll_top_more);
        return (TextView) more.getChildAt(more.getChildCount() - 1);
    }

    /**
     * Compares ConstantState objects rather than drawables, because each getDrawable call returns
     * a new Drawable, while drawables loaded from one resource normally share their constant
     * state.
     */
    private static boolean showsCollected(NewsInfoActivity activity) {
        return collectButton(activity).getCompoundDrawables()[0].getConstantState()
                == ContextCompat.getDrawable(activity, R.drawable.top_collect_yes).getConstantState();
    }

    @Test
    public void articleIsCollected() throws Exception {
        loginAs("42");
        // is_collect "0" marks the article as not collected, so the tap below must ask to add it.
        reply("pusharticleiscollect", "{\"is_collect\":\"" + b64("0") + "\"}");
        reply("collectionaddorcancel", "\"\"");
        NewsInfoActivity activity = open("7");
        waitForCall("pusharticleiscollect");
        assertEquals("7", params("pusharticleiscollect").get("push_article_id"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hh_ll_top_more).getVisibility());

        collectButton(activity).performClick();
        waitForCall("collectionaddorcancel");
        // oper_type 1 adds the article, keyed by its news id in key_id.
        assertEquals("1", params("collectionaddorcancel").get("oper_type"));
        assertEquals("7", params("collectionaddorcancel").get("key_id"));
        assertEquals(true, showsCollected(activity));
    }

    @Test
    public void collectedArticleIsRemovedAndARefusalKeepsTheIcon() throws Exception {
        loginAs("42");
        reply("pusharticleiscollect", "{\"is_collect\":\"" + b64("1") + "\"}");
        // The collect-or-cancel request is refused with code 103, so its message "busy" must
        // appear as a toast and the icon must stay on collected.
        api.server.reply("collectionaddorcancel", "{\"code\":103,\"msg\":\"busy\",\"result\":\"\"}");
        NewsInfoActivity activity = open("7");
        waitForCall("pusharticleiscollect");
        assertEquals(true, showsCollected(activity));

        collectButton(activity).performClick();
        waitForCall("collectionaddorcancel");
        // An article that is already collected sends oper_type 2 on tap.
        assertEquals("2", params("collectionaddorcancel").get("oper_type"));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        assertEquals(true, showsCollected(activity));
    }

    @Test
    public void aLoadedPlainArticleShowsNoSignButton() {
        NewsInfoActivity activity = open("7");
        WebView web = activity.findViewById(R.id.wv_news_info);
        // Calls the chrome client's progress callback with 100, as a fully loaded page would.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(activity.findViewById(R.id.tv_news_info_sign).isShown());
    }

    @Test
    public void aLongTitleStandsClearOfBackAndTheTopButtons() {
        NewsInfoActivity activity = open("7"); // a title of ten letters, the most the page shows
        Rect title = new Rect();
        Rect back = new Rect();
        Rect more = new Rect();
        activity.findViewById(R.id.hh_tv_top_title).getHitRect(title);
        activity.findViewById(R.id.hh_tv_top_back).getHitRect(back);
        activity.findViewById(R.id.hh_ll_top_more).getHitRect(more);
        // Hit rects are in each view's parent coordinates, so these checks compare like with like
        // only while title, back and more share one parent.
        assertFalse(title + " " + back, Rect.intersects(title, back));
        assertFalse(title + " " + more, Rect.intersects(title, more));
    }

    @Test
    public void articleWithoutIdHasNoCollect() throws Exception {
        // An id of "0" must not query the collect state at all, and the top bar keeps
        // hh_tv_top_more as its last child, so no collect button was added.
        NewsInfoActivity activity = open("0");
        idle();
        assertNull(api.server.lastParams("pusharticleiscollect"));
        assertSame(activity.findViewById(R.id.hh_tv_top_more), collectButton(activity));
    }
}
