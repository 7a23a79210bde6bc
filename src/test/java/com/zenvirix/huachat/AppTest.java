package com.zenvirix.huachat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Interpolator;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.smack.imlib.SmackIMClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * What the app's tests share: the API stand-in around each test, the base permissions granted, a stored user
 * where a test needs one, and waiting for the replies to reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public ApiStandIn api = new ApiStandIn();

    @Before
    public void grantPermissions() throws Exception {
        // The app keeps its bearer tokens in files under its fixed data folder, which under Robolectric is this
        // machine's own: each test starts without one.
        File[] tokens = new File("/data/data/com.albetia.business.im").listFiles((dir, name) -> name.endsWith("_access_token.json"));
        // listFiles gives null when the folder does not exist, as on a first run, hence the empty
        // array.
        for (File token : tokens == null ? new File[0] : tokens) {
            token.delete();
        }
        // Granted again before every test, so a test that revokes a permission does not affect the
        // next one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                        RuntimeEnvironment.getApplication().getPackageName(), 4096).requestedPermissions);
    }

    /**
     * The app's clients are one per process and outlive a test in this JVM, with the threads they start: each
     * test ends logged out as the app's own logout leaves it (UserInfoUtils.exitLogin), the chat and IM
     * connections closed, the threads that would log in again or read the broker's queue ended, and the kit's
     * work threads idle.
     */
    @After
    public void logOutAndCloseConnections() throws Exception {
        // Logs out first, so the loops waited on below find the user logged out and stop rather
        // than connect again.
        UserInfoUtils.exitLogin(RuntimeEnvironment.getApplication(), false);
        // Runs the work the logout queued on that thread before the Smack status is checked.
        idleThread("SmackUserInfoManager");
        // These waits give up after ten seconds without failing; Netty counts as closed in any
        // state but connected or connecting.
        waitFor(() -> SmackIMClient.getInstance().getConnectionStatus()
                == SmackIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        waitFor(() -> NettyIMClient.getInstance().getConnectionStatus()
                != NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && NettyIMClient.getInstance().getConnectionStatus()
                != NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING);
        // The chat service's reconnect loop and the broker's reader end once they find the user logged out,
        // after their three-second sleep or a wait for the next delivery: an interrupt cuts that short.
        String reader = "com.zenvirix.rabbitmq.manager.ConnectionManager$1";
        String closer = "com.zenvirix.rabbitmq.manager.ConnectionManager$2";
        // Read before the interrupt, since afterwards the reader is gone and nothing would show
        // that it may have opened a connection again.
        boolean readerRan = !threadsRunning(reader).isEmpty();
        // Interrupted so that they leave their sleep or wait at once and see the logged-out user.
        endThreads(true, "com.zenvirix.smack.service.SmackServiceJobIntentService$ReConnectRunnable", reader);
        if (readerRan) {
            // a reader woken from its sleep may have opened the connection again before it ended
            endThreads(false, closer);
            // The closer is waited for, without interrupting it, both before and after dispose, so
            // a close running at either point has finished before the next test.
            com.zenvirix.rabbitmq.manager.ConnectionManager.getInstance().dispose();
            endThreads(false, closer);
        }
        // Idled last, so work queued by the closing steps above still runs; SmackUserInfoManager
        // is idled again for that reason.
        for (String name : new String[]{"IMSMACK_WORK", "IMDATABASE_WORK", "NETTYIM_WORK", "SmackUserInfoManager"}) {
            idleThread(name);
        }
    }

    /**
     * Read once when the class loads, so it keeps the setting from before any test changed it;
     * null means it was not set.
     */
    private static final String LOCATION = System.getProperty(LocationClient.PROPERTY);

    /**
     * Places the device for this test: the location stand-ins' setting huachat.location (lat,lng,country,province,
     * city,district, or none), given back after the test.
     */
    protected static void locatedAt(String setting) {
        System.setProperty(LocationClient.PROPERTY, setting);
    }

    @After
    public void restoreLocation() {
        // Runs after every test, whether or not it called locatedAt; an unset setting is cleared,
        // because System.setProperty rejects a null value.
        if (LOCATION == null) {
            System.clearProperty(LocationClient.PROPERTY);
        } else {
            System.setProperty(LocationClient.PROPERTY, LOCATION);
        }
    }

    /** Runs what is queued on the app's work thread of that name, if there is one. */
    private static void idleThread(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Every live HandlerThread with that name whose looper exists is idled, not just the
            // first.
            if (thread instanceof HandlerThread && name.equals(thread.getName()) && thread.isAlive()
                    && ((HandlerThread) thread).getLooper() != null) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }

    /** The threads running code of one of the classes. */
    private static List<Thread> threadsRunning(String... classNames) {
        List<Thread> out = new ArrayList<>();
        // A thread counts when any frame of its current stack is in one of the classes, so a call
        // nested deep inside such a class counts too; the stacks are a snapshot, and a listed
        // thread may already have ended.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (Arrays.asList(classNames).contains(frame.getClassName())) {
                    out.add(thread.getKey());
                    break;
                }
            }
        }
        return out;
    }

    /** Waits, interrupting them or not, until the threads running the classes have ended, ten seconds at most. */
    private static void endThreads(boolean interrupt, String... classNames) throws InterruptedException {
        // The deadline only bounds the loop: threads still running at its end raise no error.
        long end = System.currentTimeMillis() + 10_000;
        // The list is taken again each round, so ended threads drop out and newly started ones
        // join; with interrupt on, every thread left is interrupted again each round.
        for (List<Thread> left; !(left = threadsRunning(classNames)).isEmpty() && System.currentTimeMillis() < end; ) {
            for (Thread thread : left) {
                if (interrupt) {
                    thread.interrupt();
                }
            }
            for (Thread thread : left) {
                // A 50 ms join per thread paces the loop, e.g. three threads left make a round of
                // at most about 150 ms.
                thread.join(50);
            }
        }
    }

    /**
     * Robolectric's legacy graphics has no interpolator, so a scroll bar that starts to fade never ends its fade: the
     * list draws again at every frame, each frame moves the clock on, and the main looper never idles. Here each fade
     * has ended (robolectric.properties).
     */
    @Implements(Interpolator.class)
    public static class EndedFade {
        @Implementation
        protected static int nativeTimeToValues(long nativeInstance, int msec, float[] values) {
            // FREEZE_END reports the animation as held at its end value, so the fade is over at
            // once and the main looper can idle.
            return Interpolator.Result.FREEZE_END.ordinal();
        }
    }

    /**
     * The server sends each string field Base64-encoded.
     */
    protected static String b64(String text) {
        // NO_WRAP keeps the result on one line, without the line breaks Base64.DEFAULT inserts.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * A reply {code:100, msg, result} with the given result (a JSON object or array as text).
     */
    protected void reply(String interfaceName, String result) throws Exception {
        api.server.reply(interfaceName, "{\"code\":100,\"msg\":\"ok\",\"result\":" + result + "}");
    }

    /**
     * Stores a logged-in user as the login screen does.
     */
    protected static void loginAs(String userId) {
        // Only the user id, nickname and login name are set; every other field keeps the value a
        // new LoginInfo has.
        LoginInfo info = new LoginInfo();
        info.setUserID(userId);
        info.setNickName("Tester");
        info.setLoginName("tester");
        UserInfoUtils.saveUserLoginInfo(RuntimeEnvironment.getApplication(), info);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then runs the
        // main-thread work those posted before the activity is returned.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        // An empty intent, so the activity finds no extras.
        return start(cls, new Intent());
    }

    protected static void idle() {
        // Runs only the tasks due at the looper's current time; delayed tasks need idleFor, as
        // waitFor uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds (a reply arrived and was shown), for at most ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each moving the looper clock 20 ms and sleeping 20 ms, so about ten
        // seconds at most; it returns without failing when the condition never holds, leaving the
        // assertion that follows to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        idle();
    }

    /**
     * Waits until the stand-in has been sent the interface and the app's HTTP client has ended its calls (Retrofit
     * posts each reply to the main thread before its call ends), then lets the reply reach the main thread.
     */
    protected void waitForCall(String interfaceName) throws InterruptedException {
        // Both parts are needed: lastParams shows that the request arrived, but the reply has only
        // been posted to the main thread once the client has no running calls.
        waitFor(() -> api.server.lastParams(interfaceName) != null && httpCallsRunning() == 0);
        // Ten more rounds of 20 ms give work posted while the reply is handled 200 ms of looper
        // and real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        idle();
    }

    private static int httpCallsRunning() {
        try {
            // client is a private field read by reflection; without it every waitForCall throws
            // IllegalStateException.
            Field client = HHSoftRetrofitManager.class.getDeclaredField("client");
            client.setAccessible(true);
            // The dispatcher's running count includes both synchronous and asynchronous calls.
            return ((OkHttpClient) client.get(HHSoftRetrofitManager.getInstance())).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parameters the app sent to the interface: the form field "para" is the AES-encrypted JSON of the
     * Base64-encoded values (HHSoftNetworkUtils), with the key the area's manager passes.
     */
    private static final String[] KEYS = {"YOUR_SIGN_KEY", "YOUR_AES_KEY", "YOUR_APP_KEY", "YOUR_16_BYTE_KEY",
            "YOUR_MD5_KEY", "YOUR_TOKEN_AES_KEY", "YOUR_AES_KEY_16B", "YOUR_AES_DEFAULT_KEY", "YOUR_AES_KEY_HERE"};

    protected Map<String, String> params(String interfaceName) throws Exception {
        Map<String, String> sent = api.server.lastParams(interfaceName);
        if (sent == null || !sent.containsKey("para")) {
            return sent;
        }
        JSONObject json = null;
        // Keys are tried in order, each as its UTF-8 bytes cut or zero-padded to 16 for AES-128;
        // the first key whose result decrypts and parses as JSON is kept, since a wrong key fails
        // the padding check or the parse.
        for (String key : KEYS) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE,
                        new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
                json = new JSONObject(new String(cipher.doFinal(
                        java.util.Base64.getDecoder().decode(sent.get("para"))), StandardCharsets.UTF_8));
                break;
            } catch (Exception wrongKey) {
                // the next area's key
            }
        }
        Map<String, String> out = new HashMap<>();
        // Each field value is Base64 of UTF-8 text and is decoded here, so a value the app sent as
        // b64("7") comes back as "7".
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            out.put(key, new String(Base64.decode(json.getString(key), Base64.NO_WRAP), StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * All the visible texts under a view, one a line.
     */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Unlike AppStart's printTexts, empty texts are kept as empty lines, and TextView
        // subclasses such as buttons and edit fields count too.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static String texts(Activity activity) {
        // The decor view holds the whole window, so bars drawn outside the content view are
        // included.
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * Taps a view as a user would: scrolled to where it stands, it must be shown with a size and inside its
     * parents (a view laid out 0 px high, or outside its row, can't be seen or tapped).
     */
    protected static void tap(View view) {
        for (int i = 0; i < 2; i++) { // twice: a page may move its bars as it scrolls
            // The rectangle is the view's own bounds in its own coordinates, and true asks the
            // parents that scroll to move at once, without animation.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            idle();
        }
        // getGlobalVisibleRect is false when the parents clip the view away entirely, which
        // catches a view scrolled out of reach or placed outside its row.
        assertTrue("can't be seen or tapped: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect()));
        // performClick calls the click handling directly without touch events, so the checks above
        // are what stands for a user being able to reach the view.
        view.performClick();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so a second call gives the next started one, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
