/*
 * Checks that comment text from the hotel's comment page is parsed out of an HTML fragment and
 * shown. The test writes the page reply as a file under the server's replies directory, found by
 * reflection. It then starts the screen and waits for the comment text to appear.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.stub.api.ApiStandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class HotelCommentActivityTest extends AppTest {

    @Test
    public void commentsOfTheHotelPageAreShown() throws Exception {
        // The comments come from the booking site's page (a GET the stand-in answers from a file at its path).
        Field dir = ApiStandInServer.class.getDeclaredField("repliesDir");
        // The field is read by reflection, so setAccessible lifts the access check; renaming the
        // field makes getDeclaredField throw.
        dir.setAccessible(true);
        File page = new File((File) dir.get(api.server), "ajax/get_comment");
        // The ajax directory may not exist yet under the replies directory.
        page.getParentFile().mkdirs();
        // Each \\\" in the Java literal becomes \" in the JSON and a plain quote in the HTML, so
        // the class attributes arrive intact.
        Files.write(page.toPath(), ("{\"html\":\"<ul><li><div class=\\\"hotel-d-c-cont\\\">Clean and calm</div>"
                + "<div class=\\\"hotel-d-c-title\\\">Anna<br />2030</div></li></ul>\"}")
                .getBytes(StandardCharsets.UTF_8));
        HotelCommentActivity activity = start(HotelCommentActivity.class, new Intent().putExtra("hotel_id", "55")
                .putExtra("city_id", "12").putExtra("hotel_name_chn", "Grand").putExtra("hotel_name_eng", "Grand Hotel"));
        // No request name is awaited here, so the test polls the shown texts instead.
        waitFor(() -> texts(activity).contains("Clean and calm"));

        assertTrue(texts(activity).contains("Clean and calm"));
        // Only the part of the title before the br is checked.
        assertTrue(texts(activity).contains("Anna"));
    }
}
