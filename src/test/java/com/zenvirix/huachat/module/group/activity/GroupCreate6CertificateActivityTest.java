/*
 * creating opens the page with a GroupCreateReq carrying a name and description, as the earlier
 * steps hand it over. certificateAndPhotos picks a licence through its image view and group photos
 * through the grid's first cell, and choose answers each picture selector. On sure, a new group
 * goes to createmsggroup with its files. When the page is opened from the edit page, it instead
 * returns the photos as a result, and the edit page sends editmsggroupispublish.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.GridView;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.group.param.GroupCreateReq;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicPublishActivityTest;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The certificate step: it creates the group the earlier steps describe, or hands the photos back to a
 * group going public.
 */
public class GroupCreate6CertificateActivityTest extends AppTest {

    /**
     * Chooses the pictures in the selector the tapped view opened.
     */
    private static void choose(Activity activity, String... names) throws Exception {
        // Answers the intent the preceding tap just started, so it must run right after that tap.
        Intent selector = nextStarted(activity);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (String name : names) {
            chosen.add(new LocalMedia(MomentsDynamicPublishActivityTest.picture(name).getPath(), "image/png", 40, 30));
        }
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
    }

    private static void certificateAndPhotos(GroupCreate6CertificateActivity activity, String... photos)
            throws Exception {
        tap(activity.findViewById(R.id.iv_group_create_cert_business_license));
        choose(activity, "license.png");
        GridView grid = activity.findViewById(R.id.gv_group_create_cert_image);
        // The tests treat grid item 0 as the cell that opens the selector for group photos.
        grid.performItemClick(null, 0, 0);
        choose(activity, photos);
    }

    private static GroupCreate6CertificateActivity creating() {
        loginAs("7");
        GroupCreateReq req = new GroupCreateReq();
        req.setGroup_name("Hikers");
        req.setGroup_desc("Weekend walks");
        return start(GroupCreate6CertificateActivity.class, new Intent().putExtra("model", req));
    }

    @Test
    public void groupIsCreatedWithItsCertificate() throws Exception {
        GroupCreate6CertificateActivity activity = creating();
        certificateAndPhotos(activity, "p1.png", "p2.png", "p3.png");
        // The new group's id is given as "30", though the test asserts nothing about it.
        reply("createmsggroup", "{\"group_id\":\"" + b64("30") + "\"}");
        activity.findViewById(R.id.tv_group_create_cert_sure).performClick();
        waitForCall("createmsggroup");

        Map<String, String> sent = api.server.lastParams("createmsggroup");
        // msgcertificate, read raw, holds the licence file's name.
        assertEquals("license.png", sent.get("msgcertificate"));
        assertEquals("p3.png", sent.get("path0"));
        // Photos go out in reverse order of choosing: p3 is path0 and p1 is path2.
        assertEquals("p1.png", sent.get("path2"));
        assertEquals("Hikers", params("createmsggroup").get("group_name"));
        // group_host_id is the logged-in user from creating, not a field of the request model.
        assertEquals("7", params("createmsggroup").get("group_host_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fewerThanThreePhotosAreRefused() throws Exception {
        GroupCreate6CertificateActivity activity = creating();
        activity.findViewById(R.id.tv_group_create_cert_sure).performClick();
        // With nothing chosen, the licence check fails first.
        assertEquals(activity.getString(R.string.group_create_cert_business_lincense_empty),
                ShadowToast.getTextOfLatestToast());
        certificateAndPhotos(activity, "p1.png", "p2.png");
        activity.findViewById(R.id.tv_group_create_cert_sure).performClick();
        idle();

        // Two photos are refused because the image check needs three, and no request is made.
        assertEquals(activity.getString(R.string.group_create_cert_image_empty), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("createmsggroup"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUncertifiedGroupGoesPublicWithACertificate() throws Exception {
        loginAs("7");
        GroupInfo group = new GroupInfo();
        group.setGroupID("12");
        group.setGroupName("Hikers");
        // Not certified, not special and not public: in this state the edit page's publish row
        // leads to the certificate page.
        group.setIsCertificate("0");
        group.setIsSpecial("0");
        group.setIsPublish("0");
        GroupInfoEditActivity edit = start(GroupInfoEditActivity.class, new Intent().putExtra("model", group));
        tap(edit.findViewById(R.id.ll_group_publish));
        Intent opened = nextStarted(edit);
        GroupCreate6CertificateActivity cert = start(GroupCreate6CertificateActivity.class, opened);
        // When opened from the edit page, the licence view already shows a drawable, and the first
        // grid cell has no Gif label.
        assertNotNull(((ImageView) cert.findViewById(R.id.iv_group_create_cert_business_license)).getDrawable());
        assertFalse(texts(((GridView) cert.findViewById(R.id.gv_group_create_cert_image)).getChildAt(0)).contains("Gif"));
        certificateAndPhotos(cert, "p1.png", "p2.png", "p3.png");
        reply("editmsggroupispublish", "{}");
        cert.findViewById(R.id.tv_group_create_cert_sure).performClick();
        // Here sure only finishes the page with a result; the edit page makes the request once it
        // receives that result.
        assertTrue(cert.isFinishing());

        shadowOf(edit).receiveResult(opened, Activity.RESULT_OK, shadowOf(cert).getResultIntent());
        waitForCall("editmsggroupispublish");
        Map<String, String> sent = api.server.lastParams("editmsggroupispublish");
        assertEquals("license.png", sent.get("msgcertificate"));
        // Group photos travel as groupcertificate_N on this path, again newest first, with p3 at
        // index 0.
        assertEquals("p3.png", sent.get("groupcertificate_0"));
        assertEquals("1", params("editmsggroupispublish").get("is_publish"));
        // No group is created on this path.
        assertNull(api.server.lastParams("createmsggroup"));
    }
}
