/*
 * Exercises the entry rows of ContactAddIndexActivity, using nextStarted to check which activity
 * each tap launches. The scan row is followed two steps: the Intent it produced gets a scan result
 * and is started as CaptureActivity, whose own launch is then checked. Both tests log in as "42"
 * before starting the page.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jinlin.zxing.example.activity.CaptureActivity;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.activityinfo.UserBarCodeActivity;

import java.net.URLEncoder;

import org.junit.Test;

public class ContactAddIndexActivityTest extends AppTest {

    @Test
    public void scanningAUsersCodeOpensTheirPage() throws Exception {
        loginAs("42");
        ContactAddIndexActivity activity = start(ContactAddIndexActivity.class);
        tap(activity.findViewById(R.id.ll_scan));
        Intent scan = nextStarted(activity);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanned text is a URL whose q parameter is URL-encoded JSON with type and values
        // fields, each passed through b64; with type "user" and values "77" the capture screen
        // should open UserFriendInfoActivity with id "77".
        String query = URLEncoder.encode("{\"type\":\"" + b64("user") + "\",\"values\":\"" + b64("77") + "\"}", "UTF-8");
        // The result goes onto the same Intent the scan tap produced, so CaptureActivity starts
        // with whatever else that entry put there.
        scan.putExtra(CaptureActivity.SCAN, "https://127.0.0.1/hxqrcode/h.user?q=" + query);
        CaptureActivity capture = start(CaptureActivity.class, scan);
        Intent next = nextStarted(capture);
        assertEquals(UserFriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("id"));
    }

    @Test
    public void plainTextCodeIsOnlyShownAndTheEntriesOpenTheirScreens() throws Exception {
        loginAs("42");
        ContactAddIndexActivity activity = start(ContactAddIndexActivity.class);
        tap(activity.findViewById(R.id.ll_scan));
        // A result that is not such a URL, here "hello", is expected to be handed on as the
        // "result" extra instead of opening a profile.
        CaptureActivity capture = start(CaptureActivity.class, nextStarted(activity).putExtra(CaptureActivity.SCAN, "hello"));
        assertEquals("hello", nextStarted(capture).getStringExtra("result"));

        // The other rows are tapped on the same activity, and each assertion reads the launch that
        // follows its own tap.
        tap(activity.findViewById(R.id.ll_search_friend));
        assertEquals(ContactNearbyFriendListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        tap(activity.findViewById(R.id.ll_phone_contact));
        assertEquals(ContactMobileBindActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        tap(activity.findViewById(R.id.ll_user_qrcode));
        assertEquals(UserBarCodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
