/*
 * Collects the broker connection settings and the exchange, queue, route, payment-state and
 * message-type constants that ConnectionManager uses to publish and consume messages.
 */
package com.zenvirix.rabbitmq.constant;

/**
 * <p>RabbitMQ的常量类</p>
 */
public class ConstantParam {
    /**
     * 服务器连接参数
     */
    public static final class ConnectionParam {
        /**
         * Only the host can be replaced at run time, through a system property read in
         * ConnectionManager.init; the port and credentials always come from here.
         */
        public static final String HOST = "203.0.113.10";
        /**
         * 5672 is the standard unencrypted AMQP port.
         */
        public static final int PORT = 5672;
        public static final String USERNAME = "eth_hx_msg";
        public static final String PASSWORD = "YOUR_PASSWORD";
    }

    /**
     * 交换机名称
     */
    public static final class ExchangeName {
        //微服务交换机
        public static final String EXCHANGE_SERVICE = "eth_hx_service.exchange";
    }

    /**
     * 交换机类型
     */
    public static final class ExchangeType {
        //direct　点对点
        public static final String DIRECT = "direct";
        //fanout
        public static final String FANOUT = "fanout";
        //topic 消息订阅
        public static final String TOPIC = "topic";
        //header
        public static final String HEADER = "header";
    }

    /**
     * 队列名称
     */
    public static final class QueueName {
        //微服务队列名称
        public static final String QUEUE_SERVICE = "hx.service.queue";
    }

    /**
     * 路由名称
     */
    public static final class RouteName {
        //收款
        public static final String ROUTE_SHOP = "hx.receivemoney.route";
        //点位
        public static final String ROUTE_LOCATION = "hx.location.route";
        //密保
        public static final String ROUTE_AD_TOKEN = "hx.selectmerchant.route";
        //代金券
        public static final String ROUTE_COUPON_VOUCHER = "hx.cash.route";
        //折扣券
        public static final String ROUTE_COUPON_DISCOUNT = "hx.discard.route";
        //圈子
        public static final String ROUTE_RECEIPT = "hx.usrmultiareareceivemoney.route";
    }

    /**
     * 支付状态
     */
    public static final class PayState {
        public static final String PAY_STATE_FA = "3";
        //支付成功
        public static final String PAY_STATE_SU = "2";
        //等待支付
        public static final String PAY_STATE_LAUNCH = "1";
    }

    /**
     * mq消息处理类型
     */
    public static final class MsgType {
        /**
         * sendMsgInThread gives a route only to MSG_SHOP, MSG_LOCATION and MSG_RECEIPT. The
         * consumer maps back only the shop, ad-token, receipt and two coupon routes, so
         * MSG_LOCATION can be sent but is never set on a received message.
         */
        public static final int MSG_SHOP = 0x1;
        public static final int MSG_LOCATION = 0x2;
        public static final int MSG_AD_TOKEN = 0x3;
        public static final int MSG_COUPON_VOUCHER = 0x4;
        public static final int MSG_COUPON_DISCOUNT = 0x5;
        public static final int MSG_RECEIPT = 0x6;
    }

    /**
     * Handler的常量类，消息标识
     */
    public static final class Handler {
        /**
         * The Handler message what that dealMsgHandler sets on every delivered message.
         */
        public static final int RABBITMQ_SU = 10001;
    }
}
