/*
 * Holds the endpoint bases, request paths, model class names and a prefix used by the plugin's
 * share, web-login and web-pay screens, grouped into nested static holder classes.
 */
package com.albetia.business.im.plugin.constant;

public class PluginConstants {

    /**
     * Share endpoints: the two method paths carry no host, unlike the web-client groups below,
     * which build full URLs when the class is initialised.
     */
    public static final class ShareConstans {
        /**
         * IP TOKEN
         */
        public static final String IP_TOKEN = "https://its.messenger.example/";
        /**
         * IP
         */
        public static final String IP = "https://skapi.messenger.example/";

        /**
         * 验证第三方应用的合法性
         */
        public static final String METHOD_VERIFY_SHARE_APP_INFO = "contractor/verify";
        /**
         * 分享消息到朋友圈
         */
        public static final String METHOD_SHARE_MESSAGE_TOHX = "moment/sharetomoments";

        /**
         * Scope value used with the share API.
         */
        public static final String SCOPE = "hchat_share_api";

    }


    /**
     * Message object types named by fully qualified class name strings rather than class
     * references.
     */
    public static final class HXObjectName {
        /**
         * 图片
         */
        public static final String IMAGE = "com.albetia.hxhk.model.msg.HXImageObject";
        /**
         * 网页
         */
        public static final String WEBPAGE = "com.albetia.hxhk.model.msg.HXWebpageObject";

        /**
         * 文本
         */
        public static final String TEXT = "com.albetia.hxhk.model.msg.HXTextObject";
    }


    /**
     * METHOD_CONNECT_CONFIRM is a full URL; WebClientLoginUI strips it plus "?uuid=" from the
     * scanned url to get the uuid, then reuses it as the base of the login page URL.
     */
    public static final class WebClientConstans {

        /**
         * IP
         */
        public static final String IP = "https://scan.messenger.example/";

        /**
         * 确认登录
         */
        public static final String METHOD_CONNECT_CONFIRM = IP + "connect/confirm";
    }

    /**
     * Both pay methods are full URLs formed from IP when the class is initialised.
     */
    public static final class WebClientPayConstans {

        /**
         * IP
         */
        public static final String IP = "https://trade.messenger.example/";

        /**
         * 预付款信息
         */
        public static final String METHOD_PREPAY_INFO = IP + "webpay/scanwebpay";
        /**
         * 支付
         */
        public static final String METHOD_WEBCLIENT_PAY = IP + "webpay/confirmpay";
        /**
         * Prefix string for web-pay QR code content.
         */
        public static final String PREFIX_QECODE = "hchat.web.pay";


    }


}
