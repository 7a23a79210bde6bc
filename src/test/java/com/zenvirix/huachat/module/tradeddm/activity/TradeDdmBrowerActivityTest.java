/*
 * Tests the browser for a shop post. Paging its pictures updates the title counter. The top bar
 * menu's first item saves the current picture and reports the saved path in a toast. The second
 * item opens the shop's self-help page with the post turned into a moment, and that page is then
 * driven through colour, size and quantity choices. A second test checks that long text is folded
 * to two lines with a toggle, and that short text gets no toggle.
 */
package com.zenvirix.huachat.module.tradeddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.activity.MomentsDdmSelfHelpImgActivity;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.param.MomentsDdmSelfHelpReq;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmMomentsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TradeDdmBrowerActivityTest extends AppTest {

    /**
     * Makes a gallery entry whose first constructor value is empty and whose three later ones are
     * the same URL, then sets the given image type.
     */
    private static GalleryInfo picture(String big, String type) {
        GalleryInfo info = new GalleryInfo("", big, big, big);
        info.setImgType(type);
        return info;
    }

    /**
     * Starts the browser with a post for words id 81, goods data in txtJson, and two gallery
     * items: a picture of type 1 and a video of type 2.
     */
    private static TradeDdmBrowerActivity open(String content) {
        TradeDdmMomentsInfo post = new TradeDdmMomentsInfo();
        post.setWordsId("81");
        post.setContent(content);
        post.setTxtJson("{\"plat\":\"1\",\"goods_id\":\"g1\",\"db_index\":\"2\"}");
        List<GalleryInfo> gallery = new ArrayList<>();
        gallery.add(picture("http://127.0.0.1/scarf.png.json", "1"));
        gallery.add(picture("http://127.0.0.1/clip.mp4.json", "2"));
        post.setGalleryList(gallery);
        return start(TradeDdmBrowerActivity.class, new Intent().putExtra("model", post));
    }

    /**
     * Opens the top bar's more menu, a popup window, and clicks its item at the given index.
     */
    private static void menu(TradeDdmBrowerActivity activity, int item) {
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_ll_bottom_menu);
        menu.getChildAt(item).performClick();
    }

    @Test
    public void pagesThroughThePostSavesItsPictureAndOpensTheShopsPage() throws Exception {
        // The server answers the picture address with the text picture, which the saved file must
        // then hold.
        api.server.reply("scarf.png", "picture");
        TradeDdmBrowerActivity activity = open("New scarves");
        TextView title = activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_title);
        // The title reads the current page over the page count, starting at 1/2.
        assertEquals("1/2", title.getText().toString());
        ViewPager pager = activity.findViewById(R.id.hh_vp_image_brower);
        pager.setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());

        pager.setCurrentItem(0);
        menu(activity, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast is the down_finish_save_to text followed by the file path, so the path is
        // whatever follows that prefix.
        String path = saved.substring(activity.getString(R.string.down_finish_save_to).length());
        assertEquals("picture", new String(java.nio.file.Files.readAllBytes(new File(path).toPath())));

        menu(activity, 1);
        Intent shop = nextStarted(activity);
        assertEquals(MomentsDdmSelfHelpImgActivity.class.getName(), shop.getComponent().getClassName());
        MomentsDynamicInfo moment = (MomentsDynamicInfo) shop.getSerializableExtra("model");
        // The shop page is given a moment of message type 7 that carries both gallery items.
        assertEquals("7", moment.getMsgType());
        assertEquals(2, moment.getGalleryInfos().size());
        // the shop's own goods page fetches its token, then the goods' colours and sizes to choose from
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // Colours and sizes arrive as JSON strings inside the reply, each passed through b64, with
        // a least buy number of 1.
        reply("goodsextendinfo", "{\"least_buy_num\":\"" + b64("1") + "\",\"goods_colors\":\"" + b64("{\"goods_colors\":["
                + "{\"goods_color_id\":\"c1\",\"goods_color_name\":\"Red\"},{\"goods_color_id\":\"c2\",\"goods_color_name\":\"Blue\"}]}")
                + "\",\"goods_sizes\":\"" + b64("{\"goods_sizes\":[{\"goods_size_id\":\"s1\",\"goods_size_name\":\"S\"},"
                + "{\"goods_size_id\":\"s2\",\"goods_size_name\":\"M\"}]}") + "\"}");
        MomentsDdmSelfHelpImgActivity img = start(MomentsDdmSelfHelpImgActivity.class, shop);
        waitForCall("goodsextendinfo");
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picks the second colour, Blue with id c2, then the second size, M with id s2.
        tap(((ViewGroup) window.findViewById(R.id.fl_moment_ddm_color)).getChildAt(1));
        tap(((ViewGroup) window.findViewById(R.id.fl_moment_ddm_size)).getChildAt(1));
        // Adding once raises the count from the least buy number of 1 to 2.
        tap(window.findViewById(R.id.iv_moment_ddm_add));
        tap(window.findViewById(R.id.tv_moment_ddm_sure));
        MomentsDdmSelfHelpReq chosen = (MomentsDdmSelfHelpReq) nextStarted(img).getSerializableExtra("param");
        // The request handed to the next screen carries the picks: c2, s2 and 2.
        assertEquals("c2 s2 2", chosen.getGoodsColorId() + " " + chosen.getGoodsSizeId() + " " + chosen.getBuyNum());
    }

    @Test
    public void longTextFoldsToTwoLinesAndShortTextHasNoToggle() throws Exception {
        TradeDdmBrowerActivity activity = open("Silk\nwool\ncotton\nlinen");
        TextView content = activity.findViewById(R.id.tv_brower_content);
        TextView toggle = activity.findViewById(R.id.tv_brower_expansion);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Four lines of text exceed two, so the toggle shows and the content is folded to two
        // lines.
        assertEquals(2, content.getMaxLines());
        toggle.performClick();
        // Expanding lifts the line limit entirely.
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        content.performClick();
        // Tapping the content itself folds it again and resets the toggle's text.
        assertEquals(2, content.getMaxLines());
        assertEquals(activity.getString(R.string.fc_more), toggle.getText().toString());

        TradeDdmBrowerActivity shortText = open("Silk");
        // A single line needs no toggle, so it is gone.
        assertEquals(View.GONE, shortText.<View>findViewById(R.id.tv_brower_expansion).getVisibility());
    }
}
