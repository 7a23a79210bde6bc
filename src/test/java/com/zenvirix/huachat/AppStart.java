package com.zenvirix.huachat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.stub.api.ApiStandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; left out of the test run, run by name as the README says): starts the app from its
 * launcher under Robolectric, or the activity named by start.activity with the extras in start.extras
 * (name=value, or name=int:5 / long:5 / bool:true), with the API stand-in answering from the folder
 * start.replies; taps the views named by id in start.taps (one after the other, on whatever screen is in front);
 * prints the texts on screen and writes a PNG of it to start.png. Each screen is given start.wait seconds
 * (default 4) to do its work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStandInServer server = new ApiStandInServer();
        server.start(new File(System.getProperty("start.replies", "target/replies")));
        try {
            // Grants every permission the manifest requests (4096 asks the package manager to fill
            // requestedPermissions), so screens that check a permission find it granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                            RuntimeEnvironment.getApplication().getPackageName(), 4096).requestedPermissions);
            Intent intent = new Intent();
            String name = System.getProperty("start.activity", "");
            // With no start.activity the launcher intent is used as it is, its component gives the
            // class to build, and the extras below are added to that intent.
            if (name.isEmpty()) {
                intent = RuntimeEnvironment.getApplication().getPackageManager()
                        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
                name = intent.getComponent().getClassName();
            }
            // Entries are split at commas and then at their first '=', so a value may hold '=' but
            // no comma; an entry without '=' is skipped, e.g. "id=long:5" puts the long 5 under
            // "id" and "name=Ann" puts the string "Ann".
            for (String extra : System.getProperty("start.extras", "").split(",")) {
                if (!extra.contains("=")) {
                    continue;
                }
                String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                if (value.startsWith("int:")) {
                    intent.putExtra(key, Integer.parseInt(value.substring(4)));
                } else if (value.startsWith("long:")) {
                    intent.putExtra(key, Long.parseLong(value.substring(5)));
                } else if (value.startsWith("bool:")) {
                    intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
                } else {
                    intent.putExtra(key, value);
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            activity = settle(activity);
            // Each id name is resolved in the current activity's package; a name not on screen is
            // reported and skipped, and after a click the screen is settled, so the next tap lands
            // on whatever activity that click started.
            for (String tap : System.getProperty("start.taps", "").split(",")) {
                if (tap.isEmpty()) {
                    continue;
                }
                int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
                View view = activity.findViewById(id);
                System.out.println("tap " + tap + (view == null ? ": not on screen" : ""));
                if (view != null) {
                    view.performClick();
                    activity = settle(activity);
                }
            }
            System.out.println("screen " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Measured and laid out at exactly the bitmap's 1080 by 1920 before drawing, so the
            // drawing fills the picture.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect on the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the screen's work run (timers, replies) and follows the activity it starts, if any.
     */
    private static Activity settle(Activity activity) throws Exception {
        // start.wait is read in seconds and stepped in 100 ms; each step moves the main looper's
        // clock 500 ms and sleeps 100 ms of real time for background threads, e.g. the default 4
        // gives 40 steps, 20 s of looper time and about 4 s of real time.
        long wait = Long.getLong("start.wait", 4) * 1000;
        for (long t = 0; t < wait; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // Only the next started activity is followed, and settle recurses on it, so a chain of
        // screens each starting the next ends on the last one; an intent with no component leaves
        // the current activity in front.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return activity;
        }
        System.out.println("started " + next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return settle(Robolectric.buildActivity(cls, next).setup().get());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped with all its children, and empty texts are not
        // printed, so the output lists only what is shown.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
