/*
 * Base addresses of the backend services, each ending with a slash so a relative API path can be
 * appended. Top-level fields cover token, head image, share and default API hosts. AppIP holds one
 * host per business area, NdmIP holds the NDM API and token hosts, and SelfHelp holds the client
 * id, secret and scope for automatic login.
 */
package com.zenvirix.huachat.constant;

/**
 * 地址参数
 */
public class IPConstants {


    public static final String IP_TOKEN = "http://tokenddm.imservice.example/";
    public static final String HEAD_IP = "https://headimg.imservice.example/";
    public static final String HXRZ_IP = "http://kr.appdist.example/";
    public static final String SHARE_IP = "https://mweb.imservice.example/";

    /**
     * Default API host, kept apart from the per-area hosts in AppIP.
     */
    public static final String IP = "http://bkapi.imservice.example/";

    /**
     * 应用平台地址
     */
    public static final class AppIP {
        //主接口
        public static final String APP_IP_MAIN = "https://mnapi.imservice.example/";
        //用户(家园)
        public static final String APP_IP_USER = "https://uapi.imservice.example/";
        //用户 订单
        public static final String APP_IP_ORDER = "https://odrapi.imservice.example/";
        //用户 第三方
        public static final String APP_IP_THIRD = "https://thirdapi.imservice.example/";
        //用户消息信息
        public static final String APP_IP_SYSTEM = "https://ntcapi.imservice.example/";
        //商城
        public static final String APP_IP_MALL = "https://unliapi.imservice.example/";
        //奢侈品商城
        public static final String APP_IP_MALL_LUXURY = "https://lmapi.imservice.example/";
        //用户 优惠卷
        public static final String APP_IP_USER_COUPON = "https://tkapi.imservice.example/";
        //朋友圈
        public static final String APP_IP_MOMENTS = "https://mtsapi.imservice.example/";
        //群
        public static final String APP_IP_GROUP = "https://gpapi.imservice.example/";
        //资讯
        public static final String APP_IP_INFORMATION = "https://arcapi.imservice.example/";
        //用户  关系类
        public static final String APP_IP_USER_RELEVANT = "https://uabapi.imservice.example/";
        //文件
        public static final String APP_IP_FILE = "http://hreceive.imservice.example/";
        //旅游
        public static final String APP_IP_TOUR = "https://travelapi.imservice.example/";
        //酒店
        public static final String APP_IP_HOTEL = "https://htapi.imservice.example/";
        //塑料
        public static final String APP_IP_PLASTIC = "https://pstiapi.imservice.example/";
        //域名
        public static final String APP_IP_DOMAIN = "https://titapi.imservice.example/";
        //小微
        public static final String APP_IP_GUIDE = "https://vehicleapi.imservice.example/";
        //交易广场
        public static final String APP_IP_TRADE = "https://bditapi.imservice.example/";
    }

    /**
     * NDM counterparts kept separate from the main hosts: NDM_IP for API calls, NDM_IP_TOKEN for
     * token requests.
     */
    public static final class NdmIP {
        /**
         * NDM
         */
        public static final String NDM_IP = "http://ndmbkapi.imservice.example/";
        public static final String NDM_IP_TOKEN = "http://ndmits.imservice.example/";
    }

    /**
     * 自动登录
     */
    public static final class SelfHelp {
        /**
         * Id, secret and scope form one credential set for automatic login, so changing one means
         * checking the others still match.
         */
        public static final String CLIENT_ID = "YOUR_CLIENT_ID";
        public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
        public static final String SCOPE = "ddm_hx_goods_api";
    }
}
