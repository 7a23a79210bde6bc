/*
 * Registers a handler with ConnectionManager for user 9. The test then plays the server's side
 * over a second AMQP connection: it declares the user's queue, binds routes on the amq.direct
 * exchange and publishes notices with toUserId and fromUserId headers. The first test maps each
 * route to a message type and maps the headers to the model's receiver and sender. The second
 * checks that a notice without fromUserId is not handed on and does not hold back the notice that
 * follows it.
 */
package com.zenvirix.rabbitmq.manager;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.RabbitBroker;
import com.zenvirix.rabbitmq.constant.ConstantParam;
import com.zenvirix.rabbitmq.model.BaseObjectsModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Receipt notices over AMQP from a real broker, as MainActivity.initLogin starts them: the user's queue is read
 * and each notice reaches the handler typed by its routing key.
 */
public class ConnectionManagerTest extends AppTest {

    @Rule
    public RabbitBroker broker = new RabbitBroker();

    @Test
    public void noticesReachTheHandlerTypedByTheirRoute() throws Exception {
        // User 9 gives its name to the queue and to every route the notices are published on.
        loginAs("9");
        List<BaseObjectsModel> received = new ArrayList<>();
        // The handler runs on the main looper and keeps only messages whose what is RABBITMQ_SU;
        // each one carries the model built from a single notice.
        ConnectionManager.dealMsgHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ConstantParam.Handler.RABBITMQ_SU) {
                    received.add((BaseObjectsModel) msg.obj);
                }
            }
        }, RuntimeEnvironment.getApplication());

        // the server's side: a paid notice and a voucher notice to this user's queue
        try (Connection connection = RabbitBroker.connection()) {
            Channel channel = connection.createChannel();
            // The queue is declared here as well, not durable, not exclusive and not auto-deleted,
            // so the bindings in publish have a queue to attach to.
            channel.queueDeclare("hx.consumer.9.queue", false, false, false, null);
            publish(channel, "hx.usrmultiareareceivemoney.9.route", "{\"user_id\":\"30\",\"amount\":\"12.50\"}");
            publish(channel, "hx.cash.9.route", "voucher");
        }
        // Delivery is asynchronous, so the test waits until both notices have arrived before
        // checking them in order.
        waitFor(() -> received.size() == 2);

        assertEquals(ConstantParam.MsgType.MSG_RECEIPT, received.get(0).getMsgType());
        assertEquals("{\"user_id\":\"30\",\"amount\":\"12.50\"}", received.get(0).getContent());
        // The toUserId header becomes the receiver, 9, and fromUserId becomes the sender, 30; the
        // body is passed on unchanged as the content.
        assertEquals("9", received.get(0).getToUserId());
        assertEquals("30", received.get(0).getFromUserId());
        assertEquals(ConstantParam.MsgType.MSG_COUPON_VOUCHER, received.get(1).getMsgType());
    }

    @Test
    public void aNoticeWithoutSenderLosesNoLaterNotice() throws Exception {
        loginAs("9");
        List<BaseObjectsModel> received = new ArrayList<>();
        ConnectionManager.dealMsgHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // This handler keeps every message whatever its what is, so a sender-less notice
                // that was passed on would be counted.
                received.add((BaseObjectsModel) msg.obj);
            }
        }, RuntimeEnvironment.getApplication());

        try (Connection connection = RabbitBroker.connection()) {
            Channel channel = connection.createChannel();
            channel.queueDeclare("hx.consumer.9.queue", false, false, false, null);
            publish(channel, "hx.cash.9.route", "first");
            // Waiting for the first notice before sending the sender-less one fixes their order on
            // the queue.
            waitFor(() -> received.size() == 1);
            // a system notice names no sender
            Map<String, Object> headers = new HashMap<>();
            headers.put("toUserId", "9");
            channel.basicPublish("amq.direct", "hx.cash.9.route", new AMQP.BasicProperties.Builder().headers(headers).build(),
                    "system".getBytes(StandardCharsets.UTF_8));
            // The pause gives the consumer time to take the sender-less notice before the last one
            // is sent.
            Thread.sleep(1000);
            publish(channel, "hx.cash.9.route", "second");
        }
        waitFor(() -> received.size() == 2);

        // Exactly two messages arrive: the sender-less notice was never handed on, and the one
        // after it still was.
        assertEquals(2, received.size());
        assertEquals("second", received.get(1).getContent());
    }

    private static void publish(Channel channel, String route, String body) throws Exception {
        // In AMQP, binding the same route again adds nothing, so publish can be called more than
        // once for a route.
        channel.queueBind("hx.consumer.9.queue", "amq.direct", route);
        Map<String, Object> headers = new HashMap<>();
        headers.put("toUserId", "9");
        headers.put("fromUserId", "30");
        channel.basicPublish("amq.direct", route, new AMQP.BasicProperties.Builder().headers(headers).build(),
                body.getBytes(StandardCharsets.UTF_8));
    }
}
