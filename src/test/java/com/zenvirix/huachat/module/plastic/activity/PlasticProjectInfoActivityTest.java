/*
 * Tests of the plastic project detail screen. open queues one plasticproject reply with a customer
 * and one comment, then starts the screen with projectId 9 added to whatever intent the test
 * builds. The tests follow the links to comments and the hospital, and reserve through a confirm
 * popup and the pay password dialog. They also use the bottom bar to collect, chat and share, and
 * cancel an existing reservation. typePayPassword fills the first field of the latest dialog's
 * password grid, which sends the request with no further tap.
 */
package com.zenvirix.huachat.module.plastic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.window.HHSoftShareWindow;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.chat.activity.ConversationActivity;
import com.zenvirix.huachat.utils.MD5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PlasticProjectInfoActivityTest extends AppTest {

    private PlasticProjectInfoActivity open(Intent intent) throws Exception {
        loginAs("7");
        reply("plasticproject", "{\"project_id\":\"" + b64("9") + "\",\"project_name\":\"" + b64("Nose lift")
                + "\",\"project_price\":\"" + b64("3000") + "\",\"scheduled_price\":\"" + b64("500")
                + "\",\"hospital_name\":\"" + b64("Star Clinic") + "\",\"comment_count\":\"" + b64("1")
                + "\",\"is_collect\":\"" + b64("0") + "\",\"customer\":{\"user_id\":\"" + b64("8") + "\",\"nick_name\":\""
                + b64("Mia") + "\",\"login_name\":\"" + b64("mia") + "\",\"sex\":\"" + b64("1") + "\"},\"gallery\":[],\"comment_list\":[{"
                + "\"comment_id\":\"" + b64("3") + "\",\"nick_name\":\"" + b64("Ann") + "\",\"comment_content\":\""
                + b64("Very good") + "\",\"score\":\"" + b64("5") + "\",\"praise_count\":\"" + b64("2")
                + "\",\"gallery\":[]}]}");
        // projectId is added to the given intent, so a caller passes in only extras such as
        // isReserve and reserveId.
        PlasticProjectInfoActivity activity = start(PlasticProjectInfoActivity.class, intent.putExtra("projectId", "9"));
        waitForCall("plasticproject");
        return activity;
    }

    private static void typePayPassword(String pwd) {
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText(pwd);
    }

    @Test
    public void showsTheProjectAndReservesWithThePayPassword() throws Exception {
        PlasticProjectInfoActivity activity = open(new Intent());
        assertEquals("9", params("plasticproject").get("project_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Nose lift") && shown.contains("Star Clinic") && shown.contains("Very good"));

        tap(activity.findViewById(R.id.ll_plastic_project_info_comment));
        Intent comments = nextStarted(activity);
        assertEquals(PlasticProjectCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("9", comments.getStringExtra("projectId"));
        tap(activity.findViewById(R.id.tv_plastic_project_info_hospital));
        // The hospital link passes hospital_name as the next screen's title.
        assertEquals("Star Clinic", nextStarted(activity).getStringExtra("title"));

        reply("addscheduledinfo", "\"\"");
        activity.findViewById(R.id.tv_info_bottom_reserve).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The confirm popup shows scheduled_price 500, not project_price 3000.
        assertTrue(texts(window.getContentView()).contains("500"));
        window.getContentView().findViewById(R.id.tv_reserve_sure).performClick();
        // idle lets the popup's confirm open the pay password dialog before typePayPassword reads
        // the latest dialog.
        idle();
        typePayPassword("135792");
        waitForCall("addscheduledinfo");
        assertEquals("9", params("addscheduledinfo").get("project_id"));
        // The password is sent hashed twice with MD5.getMD5, never as typed.
        assertEquals(MD5.getMD5(MD5.getMD5("135792")), params("addscheduledinfo").get("pay_pwd"));
        assertTrue(Long.parseLong(params("addscheduledinfo").get("scheduled_time"))
                > System.currentTimeMillis() / 1000 - 2 * 86400);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A completed reservation sets RESULT_OK and closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBottomBarCollectsChatsAndShares() throws Exception {
        PlasticProjectInfoActivity activity = open(new Intent());
        // Screens.inRowBefore is given the bottom bar views in the order reserve, collect,
        // customer service, share.
        assertTrue(Screens.inRowBefore(activity.findViewById(R.id.tv_info_bottom_reserve),
                activity.findViewById(R.id.iv_info_bottom_collect), activity.findViewById(R.id.iv_info_bottom_customer),
                activity.findViewById(R.id.iv_info_bottom_share)));
        reply("modifyprojectcollection", "\"\"");
        tap(activity.findViewById(R.id.iv_info_bottom_collect));
        waitForCall("modifyprojectcollection");
        // is_collect "0" in the reply makes the first collect tap send oper_type 1, and its
        // success sets RESULT_OK.
        assertEquals("1", params("modifyprojectcollection").get("oper_type"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        tap(activity.findViewById(R.id.iv_info_bottom_customer));
        Intent chat = nextStarted(activity);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        tap(activity.findViewById(R.id.iv_info_bottom_share));
        // The share button must open the library's HHSoftShareWindow as the latest popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof HHSoftShareWindow);
    }

    @Test
    public void aReservedProjectCancelsByItsReserveId() throws Exception {
        // With isReserve true, the bottom button cancels reservation 77 after a confirm dialog and
        // the pay password.
        PlasticProjectInfoActivity activity = open(new Intent().putExtra("isReserve", true).putExtra("reserveId", "77"));
        // The cancel is refused with code 103, so the screen must handle a failed cancel.
        api.server.reply("cancelscheduled", "{\"code\":103,\"msg\":\"wrong password\",\"result\":\"\"}");
        activity.findViewById(R.id.tv_info_bottom_reserve).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        idle();
        typePayPassword("135792");
        waitForCall("cancelscheduled");
        assertEquals("77", params("cancelscheduled").get("scheduled_id"));
        // The refused cancel leaves the screen open.
        assertTrue(!activity.isFinishing());
    }
}
