/*
 * Checks paying a scanned receipt code. open() readies a channel on the service queue, logs in as
 * payer 21 and starts the pay screen with a code for payee 30 and code 88. states() then drains
 * and checks every pay-state message the screen publishes. Because sent keeps all messages in
 * order, the state at index 1 is always the second one sent since open. The tests cover a paid
 * amount ending the screen, a missing amount being refused, a refused pay keeping the screen open,
 * and leaving the screen sending its own state.
 */
package com.zenvirix.huachat.module.receipt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jinlin.zxing.example.utils.QRUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.GetResponse;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.RabbitBroker;
import com.zenvirix.rabbitmq.constant.ConstantParam;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a scanned receipt code: each pay state goes to the payee over AMQP (type 6, through the service
 * exchange to the real broker), where the server's side reads it.
 */
public class ReceiptPayActivityTest extends AppTest {

    @Rule
    public RabbitBroker broker = new RabbitBroker();

    /**
     * Opened in open() and closed in closeServer(), one connection per test.
     */
    private Connection connection;
    private Channel server;
    /**
     * Every message read from the service queue, in arrival order, kept across calls to states().
     */
    private final List<GetResponse> sent = new ArrayList<>();

    /**
     * Declares the exchange and queue as not durable and purges the queue, so messages left by
     * earlier tests are never counted.
     */
    private ReceiptPayActivity open() throws Exception {
        connection = RabbitBroker.connection();
        server = connection.createChannel();
        server.exchangeDeclare(ConstantParam.ExchangeName.EXCHANGE_SERVICE, ConstantParam.ExchangeType.DIRECT, false);
        server.queueDeclare(ConstantParam.QueueName.QUEUE_SERVICE, false, false, false, null);
        server.queuePurge(ConstantParam.QueueName.QUEUE_SERVICE);

        loginAs("21");
        reply("userreceiptqrcoderecord", "{\"user_id\":\"" + b64("30") + "\",\"nick_name\":\"" + b64("Shop Wang")
                + "\",\"is_defualt\":\"" + b64("1") + "\",\"currency_percent\":\"" + b64("4")
                + "\",\"currency_unit\":\"" + b64("CNY") + "\",\"vip_discount\":\"" + b64("0")
                + "\",\"coupon_type\":\"" + b64("0") + "\"}");
        // the scanned payee's code as the collect-money screen draws it
        ReceiptPayActivity activity = start(ReceiptPayActivity.class, new Intent().putExtra("qr_code",
                "https://mweb.receipt-host.example/hxqrcode/" + QRUtils.createQrCodeId("88", "30")));
        waitForCall("userreceiptqrcoderecord");
        // The screen sends back the code id 88 that QRUtils put into the scanned code.
        assertEquals("88", params("userreceiptqrcoderecord").get("qr_code_id"));
        return activity;
    }

    @After
    public void closeServer() throws Exception {
        if (connection != null) {
            connection.close();
        }
    }

    /**
     * The pay states the server has been sent so far, waiting until there are the given number.
     */
    private List<JSONObject> states(int count) throws Exception {
        // basicGet with auto-ack drains everything now queued on each poll. Broker errors become
        // an IllegalStateException rather than a false, so a broken channel fails the test instead
        // of waiting.
        waitFor(() -> {
            try {
                for (GetResponse got; (got = server.basicGet(ConstantParam.QueueName.QUEUE_SERVICE, true)) != null; ) {
                    sent.add(got);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return sent.size() >= count;
        });
        List<JSONObject> out = new ArrayList<>();
        for (GetResponse got : sent) {
            // Each message must use the receipt route and be headed to payee 30 from payer 21, and
            // its body is parsed as JSON.
            assertEquals(ConstantParam.RouteName.ROUTE_RECEIPT, got.getEnvelope().getRoutingKey());
            assertEquals("30", got.getProps().getHeaders().get("toUserId").toString());
            assertEquals("21", got.getProps().getHeaders().get("fromUserId").toString());
            out.add(new JSONObject(new String(got.getBody(), StandardCharsets.UTF_8)));
        }
        return out;
    }

    /**
     * Fills the first child of the latest dialog's password view with six digits. The tests then
     * wait for the pay request that this entry sends.
     */
    private static void typePayPassword() {
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
    }

    @Test
    public void paysTheTypedAmountAndTellsThePayee() throws Exception {
        ReceiptPayActivity activity = open();
        assertTrue(texts(activity).contains("Shop Wang"));
        // Opening the screen sends a first state of type 1.
        assertEquals("1", states(1).get(0).getString("type"));

        ((EditText) activity.findViewById(R.id.et_receipt_pay_amount)).setText("100");
        // 100 at a currency_percent of 4, with no vip discount and no coupon, gives 25.0 on the
        // pay button.
        assertEquals("Pay25.0", ((TextView) activity.findViewById(R.id.tv_receipt_pay_sure)).getText().toString());
        reply("addusermultiareareceiptrecord", "{}");
        activity.findViewById(R.id.tv_receipt_pay_sure).performClick();
        typePayPassword();
        waitForCall("addusermultiareareceiptrecord");
        assertEquals("30", params("addusermultiareareceiptrecord").get("qr_user_id"));
        assertEquals("88", params("addusermultiareareceiptrecord").get("qr_code_id"));
        assertEquals("100", params("addusermultiareareceiptrecord").get("pay_price"));
        assertTrue(activity.isFinishing());

        // After paying, the second state is type 2 and carries the typed amount, payer 21 and
        // payee 30.
        JSONObject paid = states(2).get(1);
        assertEquals("2", paid.getString("type"));
        assertEquals("100", paid.getString("amount"));
        assertEquals("21", paid.getString("user_id"));
        assertEquals("30", paid.getString("receipt_user_id"));
    }

    @Test
    public void noAmountOrARefusedPayKeepsThePayer() throws Exception {
        ReceiptPayActivity activity = open();
        states(1);
        // With no amount the click only shows the hint_money toast and opens no password dialog.
        activity.findViewById(R.id.tv_receipt_pay_sure).performClick();
        assertEquals(activity.getString(R.string.hint_money), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.et_receipt_pay_amount)).setText("100");
        // The raw reply sets code 101 in the full envelope, so the message from the server is
        // shown as a toast and the screen stays open.
        api.server.reply("addusermultiareareceiptrecord", "{\"code\":101,\"msg\":\"Wrong password\",\"result\":{}}");
        activity.findViewById(R.id.tv_receipt_pay_sure).performClick();
        typePayPassword();
        waitForCall("addusermultiareareceiptrecord");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // leaving tells the payee
        tap(activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        // Leaving the screen sends type 3 as the second state, after the type 1 that open
        // produced.
        List<JSONObject> states = states(2);
        assertEquals("3", states.get(1).getString("type"));
    }
}
