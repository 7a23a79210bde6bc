/*
 * Loads the DDM district list, where each shop row carries its posts' galleries. It checks that
 * tapping the first picture of a shop's post opens the browser with that post, and that the
 * browser then shows the post's content. The row is measured and laid out by hand, and the first
 * clickable view inside the gallery item is found by a depth-first search.
 */
package com.zenvirix.huachat.module.tradeddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmMomentsInfo;

import org.junit.Test;

public class TradeDdmIndexActivityTest extends AppTest {

    @Test
    public void shopsPostOpensInTheBrowser() throws Exception {
        loginAs("42");
        reply("ddmdistrictwithfivegoodslist", "[{\"user_id\":\"" + b64("8") + "\",\"nick_name\":\"" + b64("Silk Stall")
                + "\",\"is_follow\":\"" + b64("1") + "\",\"mts_list\":[{\"words_id\":\"" + b64("81") + "\",\"content\":\""
                + b64("New scarves") + "\",\"gallery\":[{\"thumb_img\":\"" + b64("http://127.0.0.1/s.png")
                + "\",\"big_img\":\"" + b64("http://127.0.0.1/b.png") + "\"}]}]}]");
        TradeDdmIndexActivity activity = start(TradeDdmIndexActivity.class);
        waitForCall("ddmdistrictwithfivegoodslist");
        assertTrue(texts(activity).contains("Silk Stall"));

        View row = Screens.row(Screens.list(activity), 0);
        // A 720 pixel exact width and a free height give the row a real size. Laying it out then
        // lets the RecyclerView create its item views, so getChildAt(0) has a child to return.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
        RecyclerView gallery = row.findViewById(R.id.rv_trade_ddm_list_gallery);
        View first = gallery.getChildAt(0);
        clickFirstClickable(first);
        Intent next = nextStarted(activity);
        assertEquals(TradeDdmBrowerActivity.class.getName(), next.getComponent().getClassName());
        // The post is passed as a serializable model extra, and the browser is started from that
        // same intent.
        TradeDdmMomentsInfo post = (TradeDdmMomentsInfo) next.getSerializableExtra("model");
        assertEquals("New scarves", post.getContent());

        TradeDdmBrowerActivity browser = start(TradeDdmBrowerActivity.class, next);
        assertTrue(texts(browser).contains("New scarves"));
    }

    /**
     * Walks the view tree depth first and clicks the first view that has a click listener. It
     * returns performClick's result for that view, or false if no view in the tree has a listener.
     */
    private static boolean clickFirstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
