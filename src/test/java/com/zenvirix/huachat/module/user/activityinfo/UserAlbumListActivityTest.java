/*
 * Drives the personal album screens under Robolectric against canned server replies. The list
 * screen loads posts and edits one post's memo, the upload screen sends picked images with a
 * caption, and the manager screen deletes images in batch. Each test registers replies first, then
 * starts the activity and clicks through its views and dialogs. It then checks the parameters the
 * app sent to each endpoint. Every case runs as user 42, logged in before each test.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.user.model.AlbumInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserAlbumListActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    /**
     * Builds one gallery entry with only its id encoded by b64; the image fields are left empty,
     * so no picture has to load.
     */
    private static String gallery(String id) {
        return "{\"thumb_img\":\"\",\"big_img\":\"\",\"source_img\":\"\",\"id\":\"" + b64(id) + "\"}";
    }

    @Test
    public void albumsAreListedAndAMemoEdited() throws Exception {
        // One day group holding one post: substance 5 by user 42, with memo "Trip" and a single
        // image 9. The memo edit later must send this 5 back.
        reply("msguseralbumsubstancelist", "[{\"split_time\":\"" + b64("Today") + "\",\"user_album_substance_list\":[{"
                + "\"add_time\":\"" + b64("10:00") + "\",\"memo\":\"" + b64("Trip") + "\",\"user_id\":\"" + b64("42")
                + "\",\"substance_id\":\"" + b64("5") + "\",\"gallery_list\":[" + gallery("9") + "]}]}]");
        reply("editmsguseralbumsubstancememo", "\"\"");
        // isCanEdit is set so the post's operation control is offered; userId must match the
        // user_id the list request is checked for.
        UserAlbumListActivity albums = start(UserAlbumListActivity.class,
                new Intent().putExtra("userId", "42").putExtra("isCanEdit", true));
        waitForCall("msguseralbumsubstancelist");
        assertEquals("42", params("msguseralbumsubstancelist").get("user_id"));
        assertTrue(texts(albums).contains("Trip"));

        albums.findViewById(R.id.tv_iua_del).performClick();
        ListView operations = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The control opens a dialog of operations in a ListView; index 2 is the entry that leads
        // to the memo dialog picked up next.
        operations.performItemClick(operations.getChildAt(2), 2, 2);
        // The memo dialog's text field has the id et_lock_pwd.
        Dialog memo = ShadowDialog.getLatestDialog();
        ((EditText) memo.findViewById(R.id.et_lock_pwd)).setText("Beach");
        memo.findViewById(R.id.tv_dialog_sure).performClick();
        waitForCall("editmsguseralbumsubstancememo");
        assertEquals("5", params("editmsguseralbumsubstancememo").get("substance_id"));
        assertEquals("Beach", params("editmsguseralbumsubstancememo").get("memo"));
        // The list refreshes only after the reply is handled, so the test waits until the new memo
        // appears before asserting it.
        waitFor(() -> texts(albums).contains("Beach"));
        assertTrue(texts(albums).contains("Beach"));
    }

    @Test
    public void chosenImagesAreUploaded() throws Exception {
        reply("addmsguseralbumsubstance", "\"\"");
        UserAlbumUploadActivity upload = start(UserAlbumUploadActivity.class);
        // With nothing chosen, saving is refused with a toast.
        upload.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        assertEquals(upload.getString(R.string.please_choose_imgs), ShadowToast.getTextOfLatestToast());

        // A real 4×4 PNG is written to a temp file so the upload has an existing file to read.
        File image = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 4, 4));
        upload.findViewById(R.id.iv_gallery_upload_image).performClick();
        // The image control starts a picker; its result is faked by answering that very intent
        // with RESULT_OK and the chosen media list.
        shadowOf(upload).receiveResult(nextStarted(upload), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        ((EditText) upload.findViewById(R.id.et_gau_content)).setText("Sea");
        upload.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("addmsguseralbumsubstance");
        assertEquals("Sea", params("addmsguseralbumsubstance").get("memo"));
        // The first image travels as img_0 and carries the file's name, read through
        // api.server.lastParams.
        assertEquals(image.getName(), api.server.lastParams("addmsguseralbumsubstance").get("img_0"));
        // On success the screen closes itself and reports RESULT_OK to its caller.
        waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
    }

    @Test
    public void allImagesDeletedEmptyTheAlbum() throws Exception {
        reply("batchdelmsguseralbum", "[]");
        // Album 5 with images 9 and 10 is handed to the manager as a serialized model at position
        // 0.
        AlbumInfo album = new AlbumInfo();
        album.setSubstanceID("5");
        List<GalleryInfo> images = new ArrayList<>();
        for (String id : new String[]{"9", "10"}) {
            GalleryInfo image = new GalleryInfo();
            image.setGalleryID(id);
            images.add(image);
        }
        album.setGalleryInfos(images);
        UserAlbumManagerActivity manager = start(UserAlbumManagerActivity.class,
                new Intent().putExtra("posi", 0).putExtra("model", album));
        // The top-right control switches to managing mode; select marks every image, and delete
        // asks for confirmation.
        manager.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        tap(manager.findViewById(R.id.tv_album_select));
        tap(manager.findViewById(R.id.tv_album_del));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        waitForCall("batchdelmsguseralbum");
        // Selected ids are joined with ^, so two images give "9^10".
        assertEquals("9^10", params("batchdelmsguseralbum").get("gallery_ids"));
        assertEquals("5", params("batchdelmsguseralbum").get("substance_id"));

        // Going back returns RESULT_OK with the remaining images under "list", here empty after
        // both were removed.
        tap(manager.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals(0, ((List<?>) shadowOf(manager).getResultIntent().getSerializableExtra("list")).size());
    }

    @Test
    public void theOnlyImageOfAnAlbumCanBeDeleted() throws Exception {
        reply("batchdelmsguseralbum", "[]");
        AlbumInfo album = new AlbumInfo();
        album.setSubstanceID("5");
        GalleryInfo image = new GalleryInfo();
        image.setGalleryID("9");
        // List.of is immutable, so it is copied into an ArrayList that the screen can shrink as
        // images are deleted.
        album.setGalleryInfos(new ArrayList<>(List.of(image)));
        UserAlbumManagerActivity manager = start(UserAlbumManagerActivity.class,
                new Intent().putExtra("posi", 0).putExtra("model", album));
        tap(manager.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        tap(manager.findViewById(R.id.tv_album_select));
        tap(manager.findViewById(R.id.tv_album_del));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive).performClick();
        waitForCall("batchdelmsguseralbum");
        // A single id is sent alone, with no ^ separator.
        assertEquals("9", params("batchdelmsguseralbum").get("gallery_ids"));
    }
}
