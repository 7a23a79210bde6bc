/*
 * Holds one RabbitMQ connection and channel in static fields and uses them both to publish
 * messages and to consume the user's own queue. isConnection reuses an open channel or builds a
 * new connection from the factory that init sets up, and both sendMsgInThread and the
 * dealMsgHandler thread go through it. Received deliveries become BaseObjectsModel objects posted
 * to a Handler, and dispose interrupts the consumer thread and closes the connection on a separate
 * thread.
 */
package com.zenvirix.rabbitmq.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.rabbitmq.constant.ConstantParam;
import com.zenvirix.rabbitmq.model.BaseObjectsModel;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>RabbitMQ连接管理类</p><br/>
 */
public class ConnectionManager {
    private static final String TAG = "RabbitMQ_ConnectionManager";

    /**
     * All state is static, so every caller shares one connection and channel; getInstance is
     * needed only to reach dispose.
     */
    private static ConnectionManager manager;
    private static Channel channel;
    private static ConnectionFactory factory;
    private static Connection connection;
    private static Thread msgThread;

    /**
     * 初始化对象
     *
     * @return
     */
    public static synchronized ConnectionManager getInstance() {
        if (manager == null) {
            manager = new ConnectionManager();
        }
        return manager;
    }


    /**
     * 参数初始化
     */
    private static void init() {
        // A fresh factory is built on each reconnect, so a changed host property takes effect on
        // the next connection.
        factory = new ConnectionFactory();
        factory.setHost(System.getProperty("huachat.rabbitmq.host", ConstantParam.ConnectionParam.HOST));
        factory.setPort(ConstantParam.ConnectionParam.PORT);
        factory.setUsername(ConstantParam.ConnectionParam.USERNAME);
        factory.setPassword(ConstantParam.ConnectionParam.PASSWORD);
    }

    /**
     * 是否已经连接mq服务器
     *
     * @return
     */
    public static synchronized boolean isConnection() {
        // An open channel is reused as it is; otherwise a new connection and channel replace the
        // static ones.
        if (channel != null && channel.isOpen()) {
            return true;
        }
        init();
        try {
            connection = factory.newConnection();
            channel = connection.createChannel();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            HHSoftLogUtils.i(TAG, "Connection Error==" + e.getCause() + "==" + e.getClass());
            return false;
        }
    }

    /**
     * the method of send message
     *
     * @param object 要发送的消息
     */

    public static synchronized void sendMsgInThread(BaseObjectsModel object) {
        if (isConnection()) {
            // Types other than location, receipt and shop keep the empty key. The queue is then
            // bound and published with that empty key, which still matches on a direct exchange,
            // so such messages still reach QUEUE_SERVICE.
            String routeKey = "";
            switch (object.getMsgType()) {
                case ConstantParam.MsgType.MSG_LOCATION:
                    routeKey = ConstantParam.RouteName.ROUTE_LOCATION;
                    break;
                case ConstantParam.MsgType.MSG_RECEIPT:
                    routeKey = ConstantParam.RouteName.ROUTE_RECEIPT;
                    break;
                case ConstantParam.MsgType.MSG_SHOP:
                    routeKey = ConstantParam.RouteName.ROUTE_SHOP;
                    break;
            }
            Map<String, Object> headers = new HashMap<>();
            headers.put("toUserId", object.getToUserId());
            headers.put("fromUserId", object.getFromUserId());
            headers.put("platform","android");
            AMQP.BasicProperties.Builder properties = new AMQP.BasicProperties.Builder();
            properties.headers(headers);
            // Delivery mode 2 marks the message as persistent.
            properties.deliveryMode(2);
            // The exchange, queue and binding are declared on every send. If the durable flag
            // differs from that of an existing exchange or queue, the broker closes the channel,
            // and the next isConnection opens a new one. Content is encoded with the platform
            // default charset, which the consumer also uses to decode it.
            try {
                //4.声明一个交换机
                channel.exchangeDeclare(ConstantParam.ExchangeName.EXCHANGE_SERVICE, ConstantParam.ExchangeType.DIRECT, object.isDurable());
                //5.声明一个队列
                channel.queueDeclare(ConstantParam.QueueName.QUEUE_SERVICE, object.isDurable(), false, false, null);
                //6. 队列绑定(消息订阅)
                channel.queueBind(ConstantParam.QueueName.QUEUE_SERVICE, ConstantParam.ExchangeName.EXCHANGE_SERVICE, routeKey, null);
                //6.把发送的消息放入缓存
                channel.basicPublish(ConstantParam.ExchangeName.EXCHANGE_SERVICE, routeKey, properties.build(), object.getContent().getBytes());
                HHSoftLogUtils.i(TAG, "sendMsgInThread==success");
            } catch (Exception e) {
                // Errors are only logged; the caller gets no result.
                e.printStackTrace();
                HHSoftLogUtils.i(TAG, "sendMsgInThread error==" + e.getCause() + "==" + e.getClass());
            }
        }
    }

    /**
     * <p>消息处理</p><br/>
     */

    public static synchronized void dealMsgHandler(final android.os.Handler handler, final Context context) {
        // Each call starts a new thread and overwrites msgThread, so dispose interrupts only the
        // most recent thread.
        msgThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends on logout or interrupt; the three-second sleep also delays the
                // first connection attempt.
                while (UserInfoUtils.isLogin(context) && !Thread.currentThread().isInterrupted()) {
                    HHSoftLogUtils.i(TAG, "dealMsgHandler==");
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    // Shares the channel with sendMsgInThread, so a reconnect made here also
                    // serves later sends.
                    boolean isConnect = isConnection();
                    if (isConnect) { // 如果连接成功
                        String consumerTag = null;
                        // Prefetch is limited to one. The per-user queue, for example
                        // hx.consumer.42.queue for user 42, is declared non-durable, non-exclusive
                        // and not auto-deleted. It is then consumed with automatic
                        // acknowledgement, so the broker treats each message as handled once it is
                        // delivered.
                        try {
                            //1.一次从队列获取多少条消息
                            channel.basicQos(1);
                            //3.接收到队列消息
                            String FeedBackQueue = "hx.consumer." + UserInfoUtils.getUserID(context) + ".queue";
                            //2.声明队列
                            channel.queueDeclare(FeedBackQueue, false, false, false, null);
                            QueueingConsumer consumer = new QueueingConsumer(channel);
                            //3.消费者抓取消息
                            consumerTag = channel.basicConsume(FeedBackQueue, true, consumer);
                            // nextDelivery blocks until a message arrives. A closed channel throws
                            // and falls back to the outer loop; an interrupt ends the thread.
                            while (true) {
                                HHSoftLogUtils.i(TAG, "delivery==");
                                //获取的新值
                                QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                                // Worked example: hx.receivemoney.abc.route gives the suffix
                                // .route and the prefix hx.receivemoney.abc. The prefix is cut to
                                // hx.receivemoney, which yields hx.receivemoney.route, the shop
                                // route. A key with fewer than two dots makes substring throw, and
                                // that lands in the catch below.
                                String routeKey = delivery.getEnvelope().getRoutingKey();
                                // 去掉路由键的倒数第二段
                                String suffix = routeKey.substring(routeKey.lastIndexOf("."));
                                String prefix = routeKey.substring(0, routeKey.lastIndexOf("."));
                                routeKey = prefix.substring(0, prefix.lastIndexOf(".")) + suffix;
                                // 判断消息类型
                                BaseObjectsModel model = new BaseObjectsModel();
                                // A key that matches none of the cases, including the location
                                // route, leaves msgType at whatever BaseObjectsModel starts with.
                                if (!TextUtils.isEmpty(routeKey)) {
                                    switch (routeKey) {
                                        case ConstantParam.RouteName.ROUTE_SHOP:
                                            // 收款
                                            model.setMsgType(ConstantParam.MsgType.MSG_SHOP);
                                            break;
                                        case ConstantParam.RouteName.ROUTE_AD_TOKEN:
                                            // 密保
                                            model.setMsgType(ConstantParam.MsgType.MSG_AD_TOKEN);
                                            break;
                                        case ConstantParam.RouteName.ROUTE_RECEIPT:
                                            // 圈子
                                            model.setMsgType(ConstantParam.MsgType.MSG_RECEIPT);
                                            break;
                                        case ConstantParam.RouteName.ROUTE_COUPON_VOUCHER:
                                            // 代金券
                                            model.setMsgType(ConstantParam.MsgType.MSG_COUPON_VOUCHER);
                                            break;
                                        case ConstantParam.RouteName.ROUTE_COUPON_DISCOUNT:
                                            // 折扣券
                                            model.setMsgType(ConstantParam.MsgType.MSG_COUPON_DISCOUNT);
                                            break;
                                    }
                                }
                                Map<String, Object> headers = delivery.getProperties().getHeaders();
                                // A non-empty header map that lacks either key throws
                                // NullPointerException on toString, which ends this consumer and
                                // returns to the outer loop.
                                if(headers != null && !headers.isEmpty()){
                                    model.setToUserId(headers.get("toUserId").toString());
                                    model.setFromUserId(headers.get("fromUserId").toString());
                                }
                                model.setContent(new String(delivery.getBody()));
                                // The model is delivered on the handler's own thread with what set
                                // to RABBITMQ_SU.
                                Message message = handler.obtainMessage();
                                message.what = ConstantParam.Handler.RABBITMQ_SU;
                                message.obj = model;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HHSoftLogUtils.i(TAG, "dealMsgHandler error==" + e.getCause() + "==" + e.getClass());
                            // Cancels the consumer only if it was registered and the channel is
                            // still open; a failure to cancel is ignored.
                            if (consumerTag != null && channel.isOpen()) {
                                try {
                                    channel.basicCancel(consumerTag);
                                } catch (Exception ignored) {
                                }
                            }
                            // Only an interrupt raised while nextDelivery waits ends the thread;
                            // any other error returns to the outer loop, which sleeps and
                            // reconnects if the channel closed.
                            if (e instanceof InterruptedException) {
                                break;
                            }
                        }
                    }
                }
            }
        });
        msgThread.start();
    }

    /**
     * 回收回收回收资源
     */
    public void dispose() {
        // Runs on its own thread so the caller never blocks on network I/O. The consumer thread is
        // interrupted first, then the connection is closed, which also closes its channels. The
        // fields are not cleared, so a later isConnection sees a closed channel and reconnects.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (msgThread != null) {
                        msgThread.interrupt();
                    }
                    if (connection != null) {
                        connection.close();
                    }
                    if (channel != null) {
                        channel.abort();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HHSoftLogUtils.i(TAG, "Dispose error==" + e.getCause() + "==" + e.getClass());
                }
            }
        }).start();
    }

}
