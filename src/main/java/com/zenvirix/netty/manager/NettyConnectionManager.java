/*
 * Owns the single TCP connection to the chat server. connect builds a fresh event loop group and
 * bootstrap whose pipeline does varint-length framing, protobuf coding and then NettyHandler, and
 * stores the channel once the connect future succeeds. Every outgoing request goes through
 * sendMessage, including login, heartbeat, domain init and logout. sendMessage writes only while a
 * channel is stored and NettyIMClient reports CONNECTED. The connection status lives in
 * NettyIMClient, and this class both updates it and reads it back. Public methods are synchronized
 * on the singleton.
 */
package com.zenvirix.netty.manager;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.netty.imlib.NettyHandler;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.netty.message.HuaChatBusinessMessage;
import com.zenvirix.netty.message.NettyMessageUtils;
import com.zenvirix.netty.model.LoginInfo;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * netty连接管理类
 */
public class NettyConnectionManager {

    private static final String TAG = "NettyConnectionManager";

    /**
     * 单例模式
     */
    public static NettyConnectionManager getInstance() {
        return NettyConnectionManager.SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        private static NettyConnectionManager mInstance = new NettyConnectionManager();
    }

    //运行状态
    public static enum LoginStatus {
        UNLOGIN, CONNECTING, LOGINING, LOGINED;
    }

    private LoginStatus loginStatus;

    /**
     * Set only by a successful connect and cleared by disconnect; sendMessage writes to whatever
     * channel is stored here.
     */
    private SocketChannel channel;

    /**
     * Recreated on every connect, after any previous group has been shut down.
     */
    private EventLoopGroup group;
    private Bootstrap bootstrap;

    //连接
    public synchronized void connect(final NettyIMClient.ResultCallback callback) {
        // An already CONNECTED client makes connect return without touching the group or calling
        // the callback.
        if (NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == NettyIMClient.getInstance().getConnectionStatus()) {
            return;
        }
        if (null != group) {
            group.shutdownGracefully();
        }
        group = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.group(group);
        // TCP_NODELAY makes small frames such as heartbeats go out at once instead of waiting to
        // be coalesced.
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel socketChannel) throws Exception {
                ChannelPipeline pipeline = socketChannel.pipeline();
                // Inbound bytes pass the frame decoder and then the protobuf decoder, so
                // NettyHandler receives HuaChatResponseMessage objects. Outbound handlers run from
                // tail to head, so messages are encoded first and then length-prefixed.
                pipeline.addLast(new ProtobufVarint32FrameDecoder());
                pipeline.addLast(new ProtobufDecoder(HuaChatBusinessMessage.HuaChatResponseMessage.getDefaultInstance()));
                pipeline.addLast(new ProtobufVarint32LengthFieldPrepender());
                pipeline.addLast(new ProtobufEncoder());
                pipeline.addLast(new NettyHandler());
            }
        });
        HHSoftLogUtils.i("xiao", "connect==bootstrap==" + bootstrap);
        // The connect is asynchronous, and the listener below decides between success and failure
        // once the future completes.
        ChannelFuture channelFuture = bootstrap.connect("chatserv.sample.example", 53045);
        channelFuture.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture channelFuture) throws Exception {
                HHSoftLogUtils.i("xiao", "operationComplete==" + channelFuture.isSuccess());
                if (null != channelFuture && channelFuture.isSuccess()) {
                    // The channel is stored before the callback runs, so a send issued from
                    // onSuccess finds it.
                    channel = (SocketChannel) channelFuture.channel();
                    // The login chained on this callback is sent only while CONNECTED, and Netty calls
                    // NettyHandler.channelActive, which sets it too, only after this listener.
                    NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    if (null != callback) {
                        callback.onSuccess(null);
                    }
                } else {
                    // On failure the status becomes DISCONNECTED, this attempt's channel and group
                    // are released, and the callback gets NETTY_DISCONNECT.
                    NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                    channelFuture.channel().close();
                    group.shutdownGracefully();
                    if (null != callback) {
                        callback.onError(NettyIMClient.ErrorCode.NETTY_DISCONNECT);
                    }
                }
            }
        });
    }

    //未登录->登陆中
    public synchronized void login(LoginInfo loginInfo, NettyIMClient.ResultCallback callback) {
        // Fails with NETTY_DISCONNECT unless connect has already succeeded, because it relies on
        // sendMessage's checks.
        sendMessage(NettyMessageUtils.createLoginMessage(loginInfo), callback);
    }

    //发送心跳包
    public synchronized void sendHeartBeatMessage(String userName, NettyIMClient.ResultCallback callback) {
        sendMessage(NettyMessageUtils.createHeartBeatMessage(userName), callback);
    }

    //发送域名初始化消息
    public synchronized void sendDomainInitMessage(String domain, String userName, NettyIMClient.ResultCallback callback) {
        sendMessage(NettyMessageUtils.createDomainInitMessage(domain, userName), callback);
    }


    //发送消息通道
    public synchronized void sendMessage(final HuaChatBusinessMessage.HuaChatRequestMessage message, final NettyIMClient.ResultCallback callback) {
        // Both a stored channel and CONNECTED status are required. Otherwise nothing is written
        // and the callback gets NETTY_DISCONNECT at once.
        if (null != channel && NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == NettyIMClient.getInstance().getConnectionStatus()) {
            // The listener reports only whether the write completed; any server reply to this
            // request arrives later through NettyHandler.
            ChannelFuture channelFuture = channel.writeAndFlush(message);
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture channelFuture) throws Exception {
                    HHSoftLogUtils.i(TAG, "sendMessage==" + message.getReqHeader().getRequestType() + "==" + channelFuture.isSuccess());
                    if (null != channelFuture && channelFuture.isSuccess()) {
                        if (null != callback) {
                            callback.onSuccess(null);
                        }
                    } else {
                        // A failed write closes the channel, which leads
                        // NettyHandler.channelInactive to report DISCONNECTED, and the callback
                        // gets UNKNOWN.
                        channelFuture.channel().close();
                        if (null != callback) {
                            callback.onError(NettyIMClient.ErrorCode.UNKNOWN);
                        }
                    }
                }
            });
        } else {
            if (null != callback) {
                callback.onError(NettyIMClient.ErrorCode.NETTY_DISCONNECT);
            }
        }
    }

    //退出通道 断开连接
    public synchronized void disconnect(LoginInfo loginInfo) {
        // The logout request is handed to sendMessage while the channel is still stored, and its
        // result is not reported because no callback is given.
        sendMessage(NettyMessageUtils.createLogoutMessage(loginInfo), null);
        //退出登录
        if (null != channel && channel.isOpen()) {
            channel.closeFuture();
            // The channel and group are then nulled, so sendMessage refuses further writes and the
            // next connect builds everything anew.
            channel.close();
            channel = null;
        }
        if (null != group) {
            group.shutdownGracefully();
            group = null;
        }
    }

}
