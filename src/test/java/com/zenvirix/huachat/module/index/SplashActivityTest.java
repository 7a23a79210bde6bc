/*
 * Tests the splash screen by moving its timers forward, idling the main looper for set spans. An
 * advert takes two starts: the first start asks for the advert list and stores it in the database,
 * and a later start shows the stored advert with a countdown and skip control, or plays it as a
 * video. Before each test, the frame clock is paused and an empty advert list is stored. A link
 * passed in the start intent decides which page follows the splash.
 */
package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.DatabaseClient;
import com.zenvirix.huachat.database.table.TableSplashAdvert;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVideoView;

public class SplashActivityTest extends AppTest {

    /** Lets the splash's timers run for the given time. */
    private static void runFor(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the stored advert to be read on the database thread and the countdown to start. */
    private static void waitForCountdown(Activity splash) throws InterruptedException {
        // The wait ends once the skip text ends in a digit, meaning the countdown has begun, or
        // once the splash has already started another page. The second case stops the wait from
        // hanging when no advert shows.
        waitFor(() -> ((android.widget.TextView) splash.findViewById(R.id.tv_jump_over)).getText().toString()
                .matches(".*\\d") || shadowOf(splash).peekNextStartedActivity() != null);
    }

    /**
     * The app keeps its database under a fixed path that outlives a test: each test starts with no stored advert.
     */
    @Before
    public void clearStoredAdverts() throws Exception {
        // The countdown ring's animation runs frame by frame with the clock, not all at once when the splash shows.
        ShadowChoreographer.setPaused(true);
        DatabaseClient.getInstance().batchInsertAdvert(new ArrayList<>());
    }

    @Test
    public void withNoAdvertAndNoUserTheSplashWaitsThreeSecondsThenOpensLogin() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // At 2.5 seconds the three-second wait is not over, so nothing has started yet, and the
        // skip control stays hidden because there is no advert.
        runFor(2500);

        assertEquals(View.GONE, splash.findViewById(R.id.tv_jump_over).getVisibility());
        assertNull(nextStarted(splash));
        // Moves the clock half a second per check until the splash finishes, since waitFor repeats
        // the check.
        waitFor(() -> {
            runFor(500);
            return splash.isFinishing();
        });
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // With no user logged in, the advert list is never requested.
        assertNull(api.server.lastParams("startupadvertlist"));
    }

    /**
     * One advert whose fields are each Base64-encoded as the server sends them. Its link is the
     * url that the tap test expects the web page to receive.
     */
    private static final String ADVERT = "[{\"advert_id\":\"" + b64("9") + "\",\"img_type\":\"" + b64("1")
            + "\",\"advert_type\":\"" + b64("1") + "\",\"show_time\":\"" + b64("5") + "\",\"expire_time\":\""
            + b64("3600") + "\",\"advert_file\":\"" + b64("/none/advert.png") + "\",\"link_url\":\""
            + b64("https://www.example/sale") + "\"}]";

    @Test
    public void theAdvertFetchedOnOneStartIsShownOnTheNextAndSkipOpensMain() throws Exception {
        loginAs("7");
        reply("startupadvertlist", ADVERT);
        SplashActivity first = start(SplashActivity.class);
        waitForCall("startupadvertlist");
        // The list is stored off the main thread, so the test waits for the table to fill before
        // the second start.
        waitFor(() -> !TableSplashAdvert.getInstance().getSplashAdvertList().isEmpty());
        assertEquals("7", params("startupadvertlist").get("user_id"));

        // This second start reads the stored advert; the first start only fetched it.
        SplashActivity splash = start(SplashActivity.class);
        waitForCountdown(splash);
        String shown = texts(splash);
        // With show_time 5, the text found here is the skip label followed by 4.
        assertTrue(shown, shown.contains(splash.getString(R.string.jump_over) + "4"));

        // A logged-in user goes to main, and skipping finishes the splash at once without waiting
        // for the countdown.
        splash.findViewById(R.id.tv_jump_over).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void tappingTheAdvertOpensItsLinkInAWebPage() throws Exception {
        loginAs("7");
        reply("startupadvertlist", ADVERT);
        start(SplashActivity.class);
        waitForCall("startupadvertlist");
        waitFor(() -> !TableSplashAdvert.getInstance().getSplashAdvertList().isEmpty());

        SplashActivity splash = start(SplashActivity.class);
        waitForCountdown(splash);
        // Tapping the image while the countdown runs opens the advert's link.
        splash.findViewById(R.id.img_splash).performClick();

        Intent web = nextStarted(splash);
        assertEquals(UserWebUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example/sale", web.getStringExtra("url"));
    }

    @Test
    public void aDownloadedVideoAdvertPlaysOnTheNextStartAndItsEndOpensMain() throws Exception {
        loginAs("7");
        // Gives the advert file's download a body, so that a local copy can be written.
        api.server.reply("clip", "video frames");
        reply("startupadvertlist", "[{\"advert_id\":\"" + b64("8") + "\",\"img_type\":\"" + b64("2")
                + "\",\"advert_type\":\"" + b64("1") + "\",\"show_time\":\"" + b64("5") + "\",\"expire_time\":\""
                + b64("3600") + "\",\"advert_file\":\"" + b64("clip.json") + "\"}]");
        start(SplashActivity.class);
        waitForCall("startupadvertlist");
        // The download is done once a stored advert has a non-empty local file; only then can the
        // next start play it.
        waitFor(() -> TableSplashAdvert.getInstance().getSplashAdvertList().stream()
                .anyMatch(advert -> advert.getLocalFile() != null && !advert.getLocalFile().isEmpty()));

        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> splash.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.video_view));
        // The video plays from the local copy, whose path keeps the file's name.
        assertTrue(video.getVideoPath(), video.getVideoPath().endsWith("clip.json"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The skip control is hidden as the video starts and appears after three seconds.
        assertEquals(View.GONE, splash.findViewById(R.id.tv_jump_over).getVisibility());
        runFor(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_jump_over).getVisibility());

        while (nextStarted(splash) != null) {
            // what the first start opened
        }
        // Ending the video finishes the splash and opens main straight away.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aLinkToAUserOpensTheirPageAfterTheSplashAndAnUnknownTypeOpensMain() throws Exception {
        loginAs("7");
        // The q parameter carries JSON with Base64 fields, URL-encoded in GBK. Type user with
        // value 77 should open that user's page.
        String user = java.net.URLEncoder.encode("{\"type\":\"" + b64("user") + "\",\"values\":\"" + b64("77")
                + "\"}", "GBK");
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("huachat://open?q=" + user)));
        waitFor(() -> {
            runFor(500);
            return splash.isFinishing();
        });
        // The user's page opens only after the splash finishes, with 77 as its id extra.
        Intent next = nextStarted(splash);
        assertEquals(UserFriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("id"));

        // A type the splash does not handle falls back to main.
        String other = java.net.URLEncoder.encode("{\"type\":\"" + b64("shop") + "\",\"values\":\"" + b64("5")
                + "\"}", "GBK");
        SplashActivity second = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("huachat://open?q=" + other)));
        waitFor(() -> {
            runFor(500);
            return second.isFinishing();
        });
        assertEquals(MainActivity.class.getName(), nextStarted(second).getComponent().getClassName());
    }
}
