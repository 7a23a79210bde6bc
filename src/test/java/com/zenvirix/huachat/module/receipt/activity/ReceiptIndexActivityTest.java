/*
 * Checks the receipt code screen: the code image and currency shown when receiving is open, and
 * the open panel when it is not. It also checks that payers are listed when money arrives, either
 * by a local broadcast or by a real AMQP message. The second path travels from the broker through
 * the main screen's consumer to the code screen, so MainActivity must be started before the code
 * screen for the message to arrive. The broker rule gives each test a broker that
 * RabbitBroker.connection() reaches.
 */
package com.zenvirix.huachat.module.receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.RabbitBroker;
import com.zenvirix.huachat.module.index.MainActivity;
import com.zenvirix.rabbitmq.constant.ConstantParam;
import com.zenvirix.rabbitmq.model.BaseObjectsModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

public class ReceiptIndexActivityTest extends AppTest {

    @Rule
    public RabbitBroker broker = new RabbitBroker();

    /**
     * Sets is_open_receivables to the given value and waits for the first load. It does not log
     * in, so every caller calls loginAs first.
     */
    private ReceiptIndexActivity open(String opened) throws Exception {
        reply("defualtuserreceiptqrcode", "{\"region_id\":\"" + b64("3") + "\",\"currency_name\":\"" + b64("Yuan")
                + "\",\"currency_unit\":\"" + b64("CNY") + "\",\"is_open_receivables\":\"" + b64(opened)
                + "\",\"qr_code_id\":\"" + b64("88") + "\"}");
        ReceiptIndexActivity activity = start(ReceiptIndexActivity.class);
        waitForCall("defualtuserreceiptqrcode");
        return activity;
    }

    @Test
    public void showsTheCollectCodeAndThePayerWhenMoneyArrives() throws Exception {
        loginAs("7");
        ReceiptIndexActivity activity = open("1");
        // With receiving open, a code image is drawn.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_receipt_code)).getDrawable());
        assertTrue(texts(activity).contains("Yuan(CNY)"));

        // what the app's start (MainActivity's handler of the AMQP notices) broadcasts for a receipt notice
        BaseObjectsModel notice = new BaseObjectsModel();
        // The content is plain JSON, not passed through b64. Type 2 carries the payer's name and
        // amount.
        notice.setMsgType(ConstantParam.MsgType.MSG_RECEIPT);
        notice.setContent("{\"user_id\":\"30\",\"nick_name\":\"Payer Li\",\"type\":\"2\",\"amount\":\"12.50\"}");
        // Sent through the local broadcast manager with the model extra. idle() lets the receiver
        // run before the payer list is read.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("com.albetia.business.im_receipt_pay_change_state").putExtra("model", notice));
        idle();
        ListView payers = activity.findViewById(R.id.lv_receipt_user);
        // The payer list, shown once a payer arrives.
        assertEquals(View.VISIBLE, payers.getVisibility());
        String row = texts(payers.getAdapter().getView(0, null, payers));
        assertTrue(row, row.contains("Payer Li") && row.contains("12.50"));
    }

    @Test
    public void notOpenedShowsTheOpenPanel() throws Exception {
        loginAs("7");
        ReceiptIndexActivity activity = open("0");
        // An is_open_receivables of 0 shows the no-open panel and hides the open one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_receipt_no_open).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_receipt_open).getVisibility());
    }

    @Test
    public void aPaidNoticeFromTheBrokerReachesTheOpenCodeThroughTheMainScreen() throws Exception {
        loginAs("63");
        // The main screen's first call is answered so that its start-up completes. Waiting for it
        // means the consumer is running before the code screen opens.
        reply("judgeloginstatus", "\"\"");
        start(MainActivity.class);
        waitForCall("judgeloginstatus");
        ReceiptIndexActivity activity = open("1");

        // the server's side: the payer's paid state to this user's queue
        try (Connection connection = RabbitBroker.connection()) {
            Channel channel = connection.createChannel();
            // The queue name and routing key carry user id 63, the same id given to loginAs, so
            // the message reaches this user's consumer.
            channel.queueDeclare("hx.consumer.63.queue", false, false, false, null);
            channel.queueBind("hx.consumer.63.queue", "amq.direct", "hx.usrmultiareareceivemoney.63.route");
            // The headers name the receiving user 63 and the paying user 30.
            Map<String, Object> headers = new HashMap<>();
            headers.put("toUserId", "63");
            headers.put("fromUserId", "30");
            channel.basicPublish("amq.direct", "hx.usrmultiareareceivemoney.63.route",
                    new AMQP.BasicProperties.Builder().headers(headers).build(),
                    "{\"user_id\":\"30\",\"nick_name\":\"Payer Wu\",\"type\":\"2\",\"amount\":\"8.00\"}"
                            .getBytes(StandardCharsets.UTF_8));
        }
        ListView payers = activity.findViewById(R.id.lv_receipt_user);
        // The adapter stays null until the first payer arrives over the broker, so the wait covers
        // the trip through the main screen.
        waitFor(() -> payers.getAdapter() != null);
        String row = texts(payers.getAdapter().getView(0, null, payers));
        assertTrue(row, row.contains("Payer Wu") && row.contains("8.00"));
    }
}
