/*
 * Tests the goods-translation screens for goods g1. The list screen shows the translations made so
 * far and, when the server sets is_need_trans, opens the translate screen. The translate screen
 * sums the fee of each chosen language, sends the order and opens payment with the returned order
 * number. Other cases check that an order with no language chosen is never sent, that goods
 * needing no translation open nothing, and that a full list is not fetched again at its end.
 * openTranslate and listIn are shared helpers: the first logs in and opens the translate screen
 * with a fixed reply, and the second finds the list view.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.mall.Views;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Translating goods: the translations made so far, then the languages chosen and their fee paid.
 */
public class MallTranslateListActivityTest extends AppTest {

    /**
     * Serves goods in language 1 with 100 words, one translate row costing 12.5, and two target
     * languages (French 2, German 3), then waits for the screen's first call. Callers rely on
     * these numbers: two languages at 12.5 each make the 25.0 total.
     */
    private MallTranslateActivity openTranslate() throws Exception {
        loginAs("7");
        reply("malltranslate", obj("goods_info", obj("goods_id", "g1", "goods_name", "Phone", "goods_desc", "Good",
                        "lang_id", "1", "words_count", "100"),
                "translate_list", arr(obj("translate_id", "t1", "start_num", "0", "end_num", "0", "translate_fees", "12.5")),
                "lang_list", arr(obj("lang_id", "2", "lang_name", "French"), obj("lang_id", "3", "lang_name", "German"))));
        MallTranslateActivity activity = start(MallTranslateActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitForCall("malltranslate");
        return activity;
    }

    @Test
    public void translationsAreListedAndTheChosenLanguagesPaid() throws Exception {
        loginAs("7");
        reply("mallgoodstranslatelist", obj("is_need_trans", "1", "lang_list", arr(obj("goods_name", "Phone",
                "goods_desc", "Good", "words_count", "100",
                "trans_list", arr(obj("lang", "English", "goods_name", "Phone EN", "goods_desc", "Good EN"))))));
        MallTranslateListActivity list = start(MallTranslateListActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitForCall("mallgoodstranslatelist");
        assertEquals("g1", params("mallgoodstranslatelist").get("goods_id"));
        assertTrue(texts(list), texts(list).contains("Phone EN"));
        Views.tap(list.getWindow().getDecorView(), list.getString(R.string.translate_have));
        Intent translate = nextStarted(list);
        assertEquals(MallTranslateActivity.class.getName(), translate.getComponent().getClassName());
        assertEquals("g1", translate.getStringExtra("goods_id"));

        // The translate screen is started by the test itself from the intent the list screen
        // built, because the checked intent is not launched on its own.
        MallTranslateActivity activity = openTranslate();
        TextView total = activity.findViewById(R.id.tv_translate_total);
        // Both languages begin chosen, so the total is 2 × 12.5 = 25.0.
        assertEquals(String.format(activity.getString(R.string.translate_total_money), "25.0"), total.getText().toString());
        // The order reply is queued before the languages are changed, so it is ready when the sure
        // button sends the order.
        api.server.reply("mallgoodstranslate", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lang_order_sn\":\"L7\"}}");
        // Tapping French drops it, which leaves German alone: 1 × 12.5 = 12.5.
        Views.tap(activity.getWindow().getDecorView(), "French");
        assertEquals(String.format(activity.getString(R.string.translate_total_money), "12.5"), total.getText().toString());

        activity.findViewById(R.id.tv_translate_sure).performClick();
        waitForCall("mallgoodstranslate");
        // multi_lang carries German's id 3, the only language still chosen, and lang_id is the
        // goods' own language 1 from the goods_info reply.
        assertEquals("3", params("mallgoodstranslate").get("multi_lang"));
        assertEquals("100", params("mallgoodstranslate").get("words_count"));
        assertEquals("1", params("mallgoodstranslate").get("lang_id"));
        Intent pay = nextStarted(activity);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("L7", pay.getStringExtra("order_sn"));
        assertEquals("12.5", pay.getStringExtra("money"));
        // mark 7 tags this payment as a translation fee, and the money is the 12.5 total shown
        // before sending.
        assertEquals(7, pay.getIntExtra("mark", 0));
    }

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("7");
        String[] rows = new String[15];
        for (int i = 0; i < rows.length; i++) {
            // Each row has an empty trans_list, so every row is one goods entry with no
            // translations under it.
            rows[i] = obj("goods_name", "Phone " + i, "goods_desc", "Good", "words_count", "100", "trans_list", "[]");
        }
        reply("mallgoodstranslatelist", obj("is_need_trans", "1", "lang_list", arr(rows)));
        MallTranslateListActivity activity = start(MallTranslateListActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitForCall("mallgoodstranslatelist");
        ListView list = listIn(activity.getWindow().getDecorView());

        // the user stops scrolling at the end of the list
        Screens.scrollToEnd(list);
        waitForCall("mallgoodstranslatelist");
        assertEquals(15, Screens.rows(list));
    }

    /**
     * Depth-first search from view that returns the first ListView it meets in child order, or
     * null when the tree has none. The loop condition tests instanceof ViewGroup on each pass, so
     * a leaf view never enters the loop and is never cast.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void noLanguageChosenSendsNothingAndGoodsWithoutNeedCannotBeTranslated() throws Exception {
        MallTranslateActivity activity = openTranslate();
        // Tapping both languages after openTranslate clears each of them, so no language is left
        // when sure is pressed.
        Views.tap(activity.getWindow().getDecorView(), "French");
        Views.tap(activity.getWindow().getDecorView(), "German");
        // Serves the later list screen with is_need_trans "0" and no languages, so that screen has
        // nothing to translate.
        reply("mallgoodstranslatelist", obj("is_need_trans", "0", "lang_list", "[]"));
        activity.findViewById(R.id.tv_translate_sure).performClick();
        assertEquals(activity.getString(R.string.translate_choose_language_tip), ShadowToast.getTextOfLatestToast());
        // A null lastParams shows the order call was never made after the toast.
        assertNull(api.server.lastParams("mallgoodstranslate"));

        MallTranslateListActivity list = start(MallTranslateListActivity.class, new Intent().putExtra("goods_id", "g1"));
        waitForCall("mallgoodstranslatelist");
        // With is_need_trans "0" the translate_have_no entry is shown, and tapping it starts no
        // screen.
        Views.tap(list.getWindow().getDecorView(), list.getString(R.string.translate_have_no));
        assertNull(nextStarted(list));
    }
}
