package com.zenvirix.stub.netty;

import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatRequestMessage;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatResponseMessage;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatResponseMessageBody;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatResponseMessageHeader;
import com.zenvirix.netty.message.HuaChatBusinessMessage.HuaChatResponseMessageHeader.ResponseTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * Plain stand-in for the domain service's IM server (chatserv.sample.example:53045, which app/hosts points at
 * 127.0.0.1), which is not to be had. A small Netty server speaking the app's frames: varint-length-prefixed
 * HuaChatRequestMessage in, HuaChatResponseMessage out. It computes nothing: it records every request, answers a
 * login with the code a test sets (100 unless set), an offline-message request with the offline list a test
 * stored ("[]" when none), and any request with the frames a test queued for its type and msgType; push() sends
 * a frame to the connected client at any time.
 */
public class NettyStandInServer {

    public static final int PORT = 53045;

    private final List<HuaChatRequestMessage> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Queue<HuaChatResponseMessage>> answers = new ConcurrentHashMap<>();
    private final Queue<String> offline = new ConcurrentLinkedQueue<>();
    private volatile int loginCode = 100;
    private volatile Channel client;
    private EventLoopGroup group;
    private Channel server;

    /**
     * Runs the stand-in by hand: java com.zenvirix.stub.netty.NettyStandInServer
     */
    public static void main(String[] args) throws Exception {
        new NettyStandInServer().start();
    }

    public void start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        channel.pipeline().addLast(new ProtobufVarint32FrameDecoder(),
                                new ProtobufDecoder(HuaChatRequestMessage.getDefaultInstance()),
                                new ProtobufVarint32LengthFieldPrepender(), new ProtobufEncoder(), new Handler());
                    }
                }).bind("127.0.0.1", PORT).sync().channel();
    }

    public void stop() {
        if (client != null) {
            client.close().awaitUninterruptibly();
        }
        server.close().awaitUninterruptibly();
        group.shutdownGracefully(0, 0, java.util.concurrent.TimeUnit.SECONDS).awaitUninterruptibly();
    }

    /** The code the next logins are answered with. */
    public void loginCode(int code) {
        loginCode = code;
    }

    /** Stores one offline batch (a JSON array as the app reads it), answered to the next offline request. */
    public void offline(String jsonArray) {
        offline.add(jsonArray);
    }

    /** Queues frames to answer the next request of this type and msgType with. */
    public void answer(RequestTypes type, int msgType, HuaChatResponseMessage... frames) {
        Queue<HuaChatResponseMessage> queue = answers.computeIfAbsent(type + "/" + msgType, k -> new ConcurrentLinkedQueue<>());
        for (HuaChatResponseMessage frame : frames) {
            queue.add(frame);
        }
    }

    /** Sends a frame to the connected client. */
    public void push(HuaChatResponseMessage frame) {
        client.writeAndFlush(frame);
    }

    /** The requests of this type received so far, in order. */
    public List<HuaChatRequestMessage> requests(RequestTypes type) {
        List<HuaChatRequestMessage> out = new ArrayList<>();
        for (HuaChatRequestMessage request : requests) {
            if (request.getReqHeader().getRequestType() == type) {
                out.add(request);
            }
        }
        return out;
    }

    /** A response frame with the given header fields and body. */
    public static HuaChatResponseMessage frame(ResponseTypes type, int code, int msgType, String toSessionId,
                                               String sessionId, String body) {
        return HuaChatResponseMessage.newBuilder()
                .setRespHeader(HuaChatResponseMessageHeader.newBuilder().setResponseType(type).setRespCode(code)
                        .setMsgType(msgType).setToSessionId(toSessionId).setSessionId(sessionId))
                .setRespBody(HuaChatResponseMessageBody.newBuilder().setBody(body)).build();
    }

    private class Handler extends SimpleChannelInboundHandler<HuaChatRequestMessage> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            client = ctx.channel();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, HuaChatRequestMessage request) {
            requests.add(request);
            RequestTypes type = request.getReqHeader().getRequestType();
            String session = request.getReqHeader().getSessionId();
            if (type == RequestTypes.Login) {
                ctx.writeAndFlush(frame(ResponseTypes.Login, loginCode, 0, "", session, ""));
            } else if (type == RequestTypes.OfflineMsg) {
                String batch = offline.poll();
                ctx.writeAndFlush(frame(ResponseTypes.OfflineMsg, 100, 0, "", session, batch == null ? "[]" : batch));
            }
            Queue<HuaChatResponseMessage> queue = answers.get(type + "/" + request.getReqHeader().getMsgType());
            for (HuaChatResponseMessage frame; queue != null && (frame = queue.poll()) != null; ) {
                ctx.writeAndFlush(frame);
            }
        }
    }
}
