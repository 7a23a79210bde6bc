/*
 * Robolectric tests of the WeChat pay callback. A Receiver is registered on the default EventBus
 * before each test and unregistered after it, and collects every ThirdPayEvent. payAnswer builds
 * an intent the way the WeChat SDK delivers a PayResp. Each test starts WXPayEntryActivity with
 * such an intent, then checks the posted result and whether the activity closed.
 */
package com.albetia.business.im.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvirix.hhsoftlibrarykit.third.Event;
import com.zenvirix.huachat.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's pay result reaches WXPayEntryActivity, which hands it on over the EventBus and closes.
 */
public class WXPayEntryActivityTest extends AppTest {

    public static class Receiver {
        /**
         * Events are appended in posting order, so the last one belongs to the most recent start.
         */
        final List<Event.ThirdPayEvent> events = new ArrayList<>();

        @Subscribe
        public void onPay(Event.ThirdPayEvent event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void register() {
        EventBus.getDefault().register(receiver);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(receiver);
    }

    /**
     * The pay response as WeChat sends it back: through the SDK's own message channel, with WeChat's token.
     */
    private static Intent payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into the bundle under the SDK's own keys, so the activity can
        // read it back as a PayResp.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // send starts the activity on the Robolectric application; the test takes the started
        // intent back from the shadow instead of having it delivered.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // WeChat marks its own messages with its token
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void paidCancelledAndFailedAnswersArePostedAndTheScreenCloses() {
        // Each pair is a PayResp errCode and the expected getPayResult: 0 (success) becomes 1, -2
        // (user cancel) becomes 3, and -1 (error) becomes 2.
        int[][] cases = {{0, 1}, {-2, 3}, {-1, 2}};
        for (int[] c : cases) {
            WXPayEntryActivity activity = start(WXPayEntryActivity.class, payAnswer(c[0]));
            assertEquals(c[1], receiver.events.get(receiver.events.size() - 1).getPayResult());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void anIntentNotFromWeChatIsIgnored() {
        // This intent lacks WeChat's token, so nothing is posted and the activity stays open.
        WXPayEntryActivity activity = start(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5));

        assertTrue(receiver.events.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
