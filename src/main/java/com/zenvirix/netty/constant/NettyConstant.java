/*
 * Holds fixed settings for the Netty client: the version label, reconnect delay, server host and
 * port, and fully qualified service class names.
 */
package com.zenvirix.netty.constant;

public class NettyConstant {
    /**
     * netty版本
     */
    public static final String NETTY_VERSION_NAME = "1.0.1";
    /**
     * Delay in milliseconds; 5 * 1000 gives 5000.
     */
    public static final int NETTY_RECONNECTION_TIME = 5 * 1000; //5s自动重连

    public static final String NETTY_HOST = "im.server.example";
    public static final int NETTY_PORT = 53045;

    public class ClassName {
        public static final String NETTY_JOBSERVICE = "com.zenvirix.netty.service.NettyServiceJobIntentService";
        public static final String NETTY_SERVICE = "com.zenvirix.netty.service.NettyService";
    }
}
