/*
 * Checks the guide detail screen. It loads a guide through the translateguide call and shows the
 * service. From its bottom bar it opens a reservation, a chat with the guide or a share window.
 * Every test opens the page through open, which stubs the server reply before the activity starts,
 * so the first request already finds it. The reservation tests then turn the time picker with
 * GuidePickers and read the intent the screen started.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenvirix.hhsoftlibrarykit.window.HHSoftShareWindow;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.carguide.param.GuidePeopleReserveReq;
import com.zenvirix.huachat.module.chat.activity.ConversationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GuidePeopleInfoActivityTest extends AppTest {

    /**
     * Logs in as user 7, stubs a detail reply whose user_id is the given id, and starts the screen
     * with type "2". It returns only once the service name is on screen, so callers always get a
     * loaded page. Calling it with "7" makes the guide the logged-in user.
     */
    private GuidePeopleInfoActivity open(String guideId) throws Exception {
        loginAs("7");
        reply("translateguide", "{\"user_id\":\"" + b64(guideId) + "\",\"service_name\":\"" + b64("Old town walk")
                + "\",\"price\":\"" + b64("300") + "\",\"joint_service_scope\":\"" + b64("Xian")
                + "\",\"comment_list\":[],\"gallery\":[]}");
        GuidePeopleInfoActivity activity = start(GuidePeopleInfoActivity.class,
                new Intent().putExtra("puserId", guideId).putExtra("type", "2"));
        waitFor(() -> texts(activity).contains("Old town walk"));
        return activity;
    }

    @Test
    public void guideDetailOpensTheReservationAtTheChosenTime() throws Exception {
        GuidePeopleInfoActivity activity = open("41");
        // The intent extras puserId and type reach the server as guide_user_id and guide_type.
        assertEquals("41", params("translateguide").get("guide_user_id"));
        assertEquals("2", params("translateguide").get("guide_type"));
        assertTrue(texts(activity).contains("Old town walk"));
        // The stubbed reply carries no score, and the test expects the score view to stay hidden.
        assertFalse(activity.findViewById(R.id.tv_guide_people_info_score).isShown());

        activity.findViewById(R.id.tv_info_bottom_reserve).performClick();
        // One step forward on the first wheel of the time dialog, then confirm, so the chosen time
        // lies after the picker's start value.
        GuidePickers.pick(1);
        Intent next = nextStarted(activity);
        assertEquals(GuidePeopleReserveActivity.class.getName(), next.getComponent().getClassName());
        GuidePeopleReserveReq req = (GuidePeopleReserveReq) next.getSerializableExtra("model");
        assertEquals("41", req.getGuideUserId());
        assertEquals("300", req.getPrice());
        assertEquals("2", req.getGuideType());
        // The reserve time is carried in seconds, so it is multiplied by 1000 before it is
        // compared with the current milliseconds.
        assertTrue(Long.parseLong(req.getReserveTime()) * 1000 > System.currentTimeMillis());
    }

    @Test
    public void theBottomBarChatsWithTheGuideAndShares() throws Exception {
        GuidePeopleInfoActivity activity = open("41");
        // The four bottom controls must sit in one row in this order, with reserve first.
        assertTrue(Screens.inRowBefore(activity.findViewById(R.id.tv_info_bottom_reserve),
                activity.findViewById(R.id.iv_info_bottom_collect), activity.findViewById(R.id.iv_info_bottom_customer),
                activity.findViewById(R.id.iv_info_bottom_share)));
        tap(activity.findViewById(R.id.iv_info_bottom_collect)); // the page handles no collect
        assertNull(nextStarted(activity));
        tap(activity.findViewById(R.id.iv_info_bottom_customer));
        Intent chat = nextStarted(activity);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        tap(activity.findViewById(R.id.iv_info_bottom_share));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof HHSoftShareWindow);
    }

    @Test
    public void aGuideCannotReserveThemselvesNorAPastTime() throws Exception {
        // Here the guide id equals the logged-in id "7", so tapping reserve must show no picker
        // dialog at all.
        GuidePeopleInfoActivity own = open("7");
        own.findViewById(R.id.tv_info_bottom_reserve).performClick();
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog());

        GuidePeopleInfoActivity other = open("41");
        other.findViewById(R.id.tv_info_bottom_reserve).performClick();
        // Zero steps keeps the wheel at its start value, which the test expects to be refused as a
        // past time, so no screen starts.
        GuidePickers.pick(0);
        assertNull(nextStarted(other));
    }
}
