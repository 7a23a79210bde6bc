/*
 * open logs in as 7, gives the page group 12 with member duty 1, and waits for the album list
 * request. The page launches the upload and manager pages through intents; the tests start those
 * intents as real activities, then answer the list with receiveResult. After each change the list
 * must show the new state, either from a reload or from the returned result intent.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivity;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicPublishActivityTest;
import com.zenvirix.huachat.module.user.model.AlbumInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group's album: its entries, a manager's upload and managing an entry's photos.
 */
public class GroupAlbumListActivityTest extends AppTest {

    /**
     * One month section "May" holds a single entry, 40 by Ann, with two photos, ids 41 and 42;
     * every value is Base64, while keys and list nesting are not.
     */
    private static final String ALBUM = "[{\"split_time\":\"" + b64("May") + "\",\"album_substance_list\":[{"
            + "\"substance_id\":\"" + b64("40") + "\",\"nick_name\":\"" + b64("Ann") + "\",\"memo\":\""
            + b64("Summit") + "\",\"add_time\":\"" + b64("2024-05-01") + "\",\"gallery_list\":[{\"id\":\"" + b64("41")
            + "\",\"thumb_img\":\"" + b64("/sdcard/a.png") + "\",\"big_img\":\"" + b64("/sdcard/a.png")
            + "\"},{\"id\":\"" + b64("42") + "\",\"thumb_img\":\"" + b64("/sdcard/b.png") + "\",\"big_img\":\""
            + b64("/sdcard/b.png") + "\"}]}]}]";

    private GroupAlbumListActivity open(String result) throws Exception {
        loginAs("7");
        GroupInfo group = new GroupInfo();
        group.setGroupID("12");
        group.setGroupName("Hikers");
        // The tests treat member duty "1" as a manager, the role their upload and delete actions
        // need.
        group.setMemberDuty("1");
        reply("msggroupalbumsubstancelist", result);
        GroupAlbumListActivity list = start(GroupAlbumListActivity.class, new Intent().putExtra("model", group));
        waitForCall("msggroupalbumsubstancelist");
        return list;
    }

    @Test
    public void managerUploadsPhotosToTheAlbum() throws Exception {
        GroupAlbumListActivity list = open("[]");
        assertEquals("12", params("msggroupalbumsubstancelist").get("group_id"));
        // The title bar's more button opens the upload page; the intent is kept so the list can be
        // answered later.
        list.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_ll_top_more).performClick();
        Intent opened = nextStarted(list);
        GroupAlbumUploadActivity upload = start(GroupAlbumUploadActivity.class, opened);
        upload.findViewById(R.id.iv_gallery_upload_image).performClick();
        Intent selector = nextStarted(upload);
        assertEquals(PictureSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        // picture() from another test class supplies a real image file; only its name, peak.png,
        // is checked on the server side.
        chosen.add(new LocalMedia(MomentsDynamicPublishActivityTest.picture("peak.png").getPath(), "image/png", 40, 30));
        shadowOf(upload).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        ((EditText) upload.findViewById(R.id.et_gau_content)).setText("Summit");
        reply("addmsggroupalbumsubstance", "{}");
        upload.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("addmsggroupalbumsubstance");

        // img_0 read raw holds the uploaded file's name, while params gives the decoded text
        // fields.
        assertEquals("peak.png", api.server.lastParams("addmsggroupalbumsubstance").get("img_0"));
        assertEquals("Summit", params("addmsggroupalbumsubstance").get("memo"));
        assertEquals("12", params("addmsggroupalbumsubstance").get("group_id"));
        // The reply is swapped before the result arrives, so the reload that RESULT_OK triggers
        // returns the new entry.
        reply("msggroupalbumsubstancelist", ALBUM);
        // A null data intent is enough: the list reloads on RESULT_OK alone.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> texts(list).contains("Summit"));
        assertTrue(texts(list).contains("Ann"));
    }

    @Test
    public void managerDeletesPhotosOfAnEntry() throws Exception {
        GroupAlbumListActivity list = open(ALBUM);
        // tv_iga_del on the first entry opens a choice dialog, and choice 1 starts the photo
        // manager page.
        Screens.row(Screens.list(list), 0).findViewById(R.id.tv_iga_del).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        choices.performItemClick(null, 1, 0);
        Intent opened = nextStarted(list);
        GroupAlbumManagerActivity manager = start(GroupAlbumManagerActivity.class, opened);
        // The reply names photo 41 alone, matching what is left once 42 is deleted.
        reply("batchdelmsggroupalbum", "[{\"id\":\"" + b64("41") + "\",\"thumb_img\":\"" + b64("/sdcard/a.png") + "\"}]");
        manager.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        GridView grid = manager.findViewById(R.id.gv_image);
        // More is pressed first; this tap then selects grid position 1, which is photo 42.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_image).performClick();
        tap(manager.findViewById(R.id.tv_album_del));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        waitForCall("batchdelmsggroupalbum");

        assertEquals("40", params("batchdelmsggroupalbum").get("substance_id"));
        // Selected ids are joined with a trailing caret, so one photo gives "42^".
        assertEquals("42^", params("batchdelmsggroupalbum").get("gallery_ids"));
        tap(manager.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        // Back is tapped twice before the page is finishing; the result intent it set is what the
        // list then receives.
        tap(manager.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        assertTrue(manager.isFinishing());
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        ListView rows = (ListView) Screens.list(list);
        // The first item after any header rows is entry 40, which must now hold one photo instead
        // of two.
        assertEquals(1, ((AlbumInfo) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getGalleryInfos().size());
    }
}
