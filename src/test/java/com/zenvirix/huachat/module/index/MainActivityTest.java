/*
 * Covers the main screen: home content loaded from the server, the bottom tabs, the server's
 * login-state check, the privacy dialog, the top-bar plus menu, the home entries into other
 * modules and the grade badges. Nearly every test logs in as 7 and calls stateOk() first, so
 * "judgeloginstatus" gets a plain answer and the screen stays put. The refusal test sends a code
 * 101 answer instead and expects the notice screen. graded(), assertShowsImage() and assertBadge()
 * are shared helpers for building answers and checking icons.
 */
package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.carguide.activity.GuideIndexActivity;
import com.zenvirix.huachat.module.hotel.activity.HotelIndexActivity;
import com.zenvirix.huachat.module.receipt.activity.ReceiptIndexActivity;
import com.zenvirix.huachat.module.receipt.activity.UserReceiptListActivity;
import com.zenvirix.huachat.module.tour.activity.TourIndexActivity;
import com.zenvirix.huachat.module.tradeddm.activity.TradeDdmIndexActivity;
import com.zenvirix.huachat.module.user.activitycoupon.CouponCountryListActivity;
import com.zenvirix.huachat.module.user.activitysetting.UserSettingIndexActivity;
import com.zenvirix.huachat.utils.getui.PermissionSharedPreferences;
import com.jinlin.zxing.example.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    private void stateOk() throws Exception {
        // Only the result part is given here, an empty JSON string. The refusal test below instead
        // sends the whole body, with code and message, through api.server.reply.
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

        // The home requests carry the logged-in user's id.
        assertEquals("7", params("advertlist").get("user_id"));
        String shown = texts(main);
        assertTrue(shown, shown.contains("Rain in town"));
        // the shop and the trailing "more" entry
        RecyclerView ddm = main.findViewById(R.id.rv_main_index_trade_dongdamen);
        assertEquals(2, ddm.getAdapter().getItemCount());
        // The first item is the shop, and tapping it opens TradeDdmIndexActivity.
        tap(ddm.getChildAt(0).findViewById(R.id.ll_main_ddm_item));
        assertEquals(TradeDdmIndexActivity.class.getName(), nextStarted(main).getComponent().getClassName());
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
        // The messages text shown by tab 2 must be gone once the Me tab is open, so the earlier
        // tab's page no longer shows.
        assertTrue(shown, !shown.contains(main.getString(R.string.my_msg)));
        // The counts 12 and 34 from "simpleuserinfo" only need to appear inside the counter text,
        // which may hold more than the bare number.
        assertTrue(((TextView) main.findViewById(R.id.tv_user_index_attention)).getText().toString().contains("12"));
        assertTrue(((TextView) main.findViewById(R.id.tv_user_index_fans)).getText().toString().contains("34"));
        // a lower entry of the Me tab is scrolled to and opens its screen
        tap(main.findViewById(R.id.tv_user_index_receipt));
        assertEquals(UserReceiptListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // the top bar holds its icons: settings opens from it
        View set = main.findViewById(R.id.iv_user_index_top_set);
        // Settings must sit directly in the top bar, not further down the page.
        assertSame(main.findViewById(R.id.rl_user_index_top), set.getParent());
        tap(set);
        assertEquals(UserSettingIndexActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aLoginStateRefusedByTheServerOpensItsNotice() throws Exception {
        loginAs("7");
        api.server.reply("judgeloginstatus", "{\"code\":101,\"msg\":\"Logged in elsewhere\",\"result\":\"\"}");
        MainActivity main = start(MainActivity.class);
        waitForCall("judgeloginstatus");

        // A code 101 answer must start DialogActivity, and the server's msg must arrive as the
        // PushInfo content. That is the same shape DialogActivityTest builds for this notice.
        Intent notice = nextStarted(main);
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("Logged in elsewhere", ((PushInfo) notice.getSerializableExtra("model")).getContent());
    }

    @Test
    public void agreeingToThePrivacyDialogSavesItAndGoesOn() throws Exception {
        loginAs("7");
        stateOk();
        // Location is denied so that, after the privacy dialog, the permission explanation appears
        // and can be checked.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // shown once the login state is answered
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(privacy.isShowing());
        // The agreement is stored under "alerted" in PermissionSharedPreferences, read back with
        // false as the default.
        assertTrue((boolean) PermissionSharedPreferences.getParam(main, "alerted", false));
        // then the location step: without the permission it asks for it
        String next = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(next, next.contains(main.getString(R.string.permissions_location_tips)));
    }

    @Test
    public void thePlusMenuOpensScanAndReceipt() throws Exception {
        loginAs("7");
        stateOk();
        MainActivity main = start(MainActivity.class);
        assertShowsImage(main, R.id.iv_main_index_top_unread);
        assertShowsImage(main, R.id.iv_main_index_top_more);
        tap(main.findViewById(R.id.iv_main_index_top_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_main_top_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The menu is reopened from the same icon, and the same PopupWindow object is used again.
        // The screen is therefore expected to keep one menu window across openings.
        main.findViewById(R.id.iv_main_index_top_more).performClick();
        menu.getContentView().findViewById(R.id.tv_main_top_receipt).performClick();
        assertEquals(ReceiptIndexActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** At rest, before the page scrolls, the top-bar icon shows its image. */
    private static void assertShowsImage(MainActivity main, int id) {
        ImageView icon = main.findViewById(id);
        assertTrue(icon.isShown() && icon.getDrawable() != null);
    }

    @Test
    public void theHomeOpensHotelGuideAndTour() throws Exception {
        loginAs("7");
        stateOk();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_main_index_hotel).performClick();
        assertEquals(HotelIndexActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.tv_main_index_vehicle_guide).performClick();
        assertEquals(GuideIndexActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.tv_main_index_tour_around).performClick();
        assertEquals(TourIndexActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void theMeTabOpensTheFreeShopCountries() throws Exception {
        loginAs("7");
        stateOk();
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(5)).performClick();
        idle();
        for (int id : new int[]{R.id.iv_user_index_top_qrcode, R.id.iv_user_index_top_notice, R.id.iv_user_index_top_set}) {
            assertShowsImage(main, id);
        }
        main.findViewById(R.id.tv_user_index_international_tour).performClick();
        Intent countries = nextStarted(main);
        assertEquals(CouponCountryListActivity.class.getName(), countries.getComponent().getClassName());
        // The free-shop countries list is opened with mark 1, and 0 would mean the extra is
        // missing.
        assertEquals(1, countries.getIntExtra("mark", 0));
    }

    private static String graded(String id, String grade) {
        // Builds a JSON item with only a user id and a grade, plus empty gallery and list arrays.
        // The same shape serves the master list, the ddm list and the user info answers.
        return "{\"user_id\":\"" + b64(id) + "\",\"grade_id\":\"" + b64(grade) + "\",\"mts_gallery\":[],\"mts_list\":[]}";
    }

    /** The badge draws the picture of its grade. */
    private static void assertBadge(View badge, int grade) {
        Drawable shown = ((ImageView) badge).getDrawable();
        // The drawable's level must equal the grade and getCurrent() must be non-null, so a
        // picture is actually picked for that level. The badge must also be shown.
        assertTrue(badge.isShown() && shown.getLevel() == grade && shown.getCurrent() != null);
    }

    @Test
    public void gradeBadgesShowOnMasterTilesDdmRowsAndTheMeTab() throws Exception {
        loginAs("7");
        stateOk();
        // Master grades are 4 and 2, ddm grades 4 and 1, and the user grade is 3.
        // "ddmdistrictlist" is answered empty.
        reply("celebritylist", "[" + graded("8", "4") + "," + graded("9", "2") + "]");
        reply("ddmdistrictwithfivegoodslist", "[" + graded("8", "4") + "," + graded("9", "1") + "]");
        reply("simpleuserinfo", graded("7", "3"));
        reply("ddmdistrictlist", "[]");
        MainActivity main = start(MainActivity.class);
        waitForCall("celebritylist");
        waitForCall("ddmdistrictlist");
        RecyclerView masters = main.findViewById(R.id.rv_main_index_master_recommend);
        assertBadge(masters.getChildAt(0).findViewById(R.id.iv_master_list_level), 4);
        assertBadge(masters.getChildAt(1).findViewById(R.id.iv_master_list_level), 2);

        tap(main.findViewById(R.id.ll_main_index_trade_dongdamen));
        // The intent that the home page started is launched as a real activity, so the ddm screen
        // makes its own list request.
        TradeDdmIndexActivity ddm = start(TradeDdmIndexActivity.class, nextStarted(main));
        waitForCall("ddmdistrictwithfivegoodslist");
        assertBadge(Screens.list(ddm).getChildAt(0).findViewById(R.id.iv_trade_ddm_list_grade), 4);
        assertBadge(Screens.list(ddm).getChildAt(1).findViewById(R.id.iv_trade_ddm_list_grade), 1);

        // Tapping the view with id 5 opens the Me tab, which loads "simpleuserinfo" and shows the
        // user's grade 3.
        tap(main.findViewById(5));
        waitForCall("simpleuserinfo");
        assertBadge(main.findViewById(R.id.iv_user_index_grade), 3);
    }
}
