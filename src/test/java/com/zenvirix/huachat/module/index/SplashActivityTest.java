package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.database.DatabaseClient;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class SplashActivityTest extends AppTest {

    /** Lets the splash's timers run for the given time. */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the stored advert to be read on the database thread and the countdown to start. */
    private static void waitForCountdown(Activity splash) throws InterruptedException {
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
        runFor(2500);

        assertEquals(View.GONE, splash.findViewById(R.id.tv_jump_over).getVisibility());
        assertNull(nextStarted(splash));
        waitFor(() -> {
            runFor(500);
            return splash.isFinishing();
        });
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertNull(api.server.lastParams("startupadvertlist"));
    }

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
        assertEquals("7", params("startupadvertlist").get("user_id"));

        SplashActivity splash = start(SplashActivity.class);
        waitForCountdown(splash);
        String shown = texts(splash);
        assertTrue(shown, shown.contains(splash.getString(R.string.jump_over) + "4"));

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

        SplashActivity splash = start(SplashActivity.class);
        waitForCountdown(splash);
        splash.findViewById(R.id.img_splash).performClick();

        Intent web = nextStarted(splash);
        assertEquals(UserWebUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example/sale", web.getStringExtra("url"));
    }
}
