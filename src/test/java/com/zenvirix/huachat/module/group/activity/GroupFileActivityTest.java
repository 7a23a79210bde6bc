/*
 * Drives GroupFileActivity for folder 4 of group 12 through two flows against scripted server
 * answers. In the first, a manager (userType 1) picks a file through the system chooser, names it
 * in a dialog and uploads it. In the second, a member (userType 3) downloads a listed file and
 * sees its download count go up. open logs in, sets the file-list answer, starts the activity and
 * waits for the list request. file builds one list entry. Each later answer is set before the
 * click that sends its request.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicPublishActivityTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A folder's files: a manager uploads one, a member downloads one to the device.
 */
public class GroupFileActivityTest extends AppTest {

    /**
     * Builds one file-list entry as JSON where only the id, name and download URL vary; the size
     * is always 2048, the uploader is user 9 Ann in group 12 with zero downloads, and every value
     * passes through b64.
     */
    private static String file(String id, String name, String url) {
        return "{\"file_id\":\"" + b64(id) + "\",\"file_name\":\"" + b64(name) + "\",\"file_size\":\"" + b64("2048")
                + "\",\"user_id\":\"" + b64("9") + "\",\"user_name\":\"" + b64("Ann") + "\",\"group_id\":\""
                + b64("12") + "\",\"down_load_times\":\"" + b64("0") + "\",\"down_load_url\":\"" + b64(url) + "\"}";
    }

    /**
     * The list answer is set before start because the activity asks for msggroupfilelist as it
     * opens; the folderId extra 4 is what the first test checks arrives as folder_id.
     */
    private GroupFileActivity open(String user, String userType, String files) throws Exception {
        loginAs(user);
        reply("msggroupfilelist", files);
        GroupFileActivity activity = start(GroupFileActivity.class, new Intent().putExtra("groupId", "12")
                .putExtra("folderId", "4").putExtra("userType", userType));
        waitForCall("msggroupfilelist");
        return activity;
    }

    @Test
    public void managerUploadsAFileUnderAName() throws Exception {
        // userType 1 opens the list as a manager, for whom the top-right more button leads to file
        // upload.
        GroupFileActivity activity = open("7", "1", "[" + file("3", "map.pdf", "") + "]");
        assertEquals("4", params("msggroupfilelist").get("folder_id"));
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        // The more button launches a chooser rather than a direct picker, so the started intent
        // must carry ACTION_CHOOSER.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File chosen = MomentsDynamicPublishActivityTest.picture("route.png");
        // Feeding the chooser's result back with the file's URI is what opens the naming dialog
        // read next.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText("Route map");
        // Both answers are set before the sure click: first the upload, then the refreshed list
        // with the new file placed first so row 0 shows it.
        reply("addmsggroupfilenew", "{\"file_id\":\"" + b64("5") + "\"}");
        reply("msggroupfilelist", "[" + file("5", "Route map", "") + "," + file("3", "map.pdf", "") + "]");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        waitForCall("addmsggroupfilenew");

        // The chosen file goes up under the key msggroup with its own name route.png, while the
        // name typed in the dialog travels separately as file_name.
        assertEquals("route.png", api.server.lastParams("addmsggroupfilenew").get("msggroup"));
        assertEquals("Route map", params("addmsggroupfilenew").get("file_name"));
        assertEquals("4", params("addmsggroupfilenew").get("folder_id"));
        // file_size is the chosen file's byte length as a decimal string, so the expected value is
        // read from the same file rather than fixed.
        assertEquals(String.valueOf(chosen.length()), params("addmsggroupfilenew").get("file_size"));
        // The list only reloads after the upload completes, so the test waits until row 0 holds
        // the new name.
        waitFor(() -> texts(Screens.row(Screens.list(activity), 0)).contains("Route map"));
        assertTrue(texts(Screens.row(Screens.list(activity), 0)).contains("Route map"));
    }

    @Test
    public void memberDownloadsAFileToTheDevice() throws Exception {
        // The listed file's download URL points at the local server, and this answer supplies the
        // body the download receives.
        api.server.reply("guide", "Trail guide text");
        // The save path is the cache root plus the user id 74 and the file name; deleting first
        // stops a file left by an earlier run from passing the isFile check.
        File saved = new File(ConstantParam.GROUP_FILE_DB_SAVE_CACHE + "74/guide.txt");
        saved.delete();
        // userType 3 opens the list as a plain member holding one downloadable file, id 61.
        GroupFileActivity activity = open("74", "3",
                "[" + file("61", "guide.txt", "http://127.0.0.1/guide.json") + "]");
        View down = Screens.list(activity).findViewById(R.id.ll_gf_down_layout);
        // The row is kept as the down layout's parent so its text can be read again after the
        // count changes.
        View row = (View) down.getParent();
        // Set before the tap, because choosing the download entry in the menu sends
        // uploaddownloadtimes.
        reply("uploaddownloadtimes", "{}");
        tap(down);
        // The tap opens a bottom menu in a popup window, and its first child is the download
        // entry.
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_ll_bottom_menu);
        menu.getChildAt(0).performClick();
        waitForCall("uploaddownloadtimes");

        assertEquals("61", params("uploaddownloadtimes").get("file_id"));
        // The download lands at the save path; without external storage the copy for the gallery goes to the
        // same path (see the report), so its content is not checked here.
        assertTrue(saved.isFile());
        // The row's count text goes from the listed 0 to 1 once the download has been counted.
        assertTrue(texts(row).contains(activity.getString(R.string.gf_have_down, "1")));
    }
}
