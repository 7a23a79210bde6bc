/*
 * Handles decoded server responses on the channel and drives the protocol steps that follow them.
 * Channel activation and deactivation are reported to NettyIMClient as CONNECTED or DISCONNECTED.
 * channelRead0 switches on the response type. A successful login starts an offline-message pull
 * from time "0". Each saved offline batch either triggers the next pull or a receipt. Domain
 * messages that have a body are saved.
 */
package com.zenvirix.netty.imlib;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.netty.message.HuaChatBusinessMessage;
import com.zenvirix.netty.message.NettyMessageUtils;
import com.zenvirix.smack.imlib.SmackIM;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * The pipeline initializer creates one instance per channel, and the class keeps no fields apart
 * from TAG.
 */
public class NettyHandler extends SimpleChannelInboundHandler<HuaChatBusinessMessage.HuaChatResponseMessage> {

    private static final String TAG = "NettyHandler";

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        HHSoftLogUtils.i(TAG, "channelActive==");
        NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        HHSoftLogUtils.i(TAG, "channelInactive==");
        ctx.close();
        // After DISCONNECTED, NettyConnectionManager.sendMessage refuses writes with
        // NETTY_DISCONNECT until a new connect succeeds.
        NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    @Override
    public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        HHSoftLogUtils.i(TAG, "exceptionCaught==" + Log.getStackTraceString(cause));
        // Closing the channel makes Netty call channelInactive, which is where DISCONNECTED is
        // reported.
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, HuaChatBusinessMessage.HuaChatResponseMessage responseMessage) throws Exception {
        HuaChatBusinessMessage.HuaChatResponseMessageHeader header = responseMessage.getRespHeader();
        HHSoftLogUtils.i(TAG, "messageReceived==" + header.getResponseType() + "==" + header.getRespCode());
        // The body goes through showLog so that a long body is logged in several pieces.
        showLog("messageReceived==" + responseMessage.getRespBody().getBody());
        HuaChatBusinessMessage.HuaChatResponseMessageHeader.ResponseTypes responseType = header.getResponseType();
        // Response types without a case here are logged above and otherwise dropped.
        switch (responseType) {
            case Login:
                // Only response code 100 is treated as a successful login; any other code on a
                // login reply sets DISCONNECTED.
                if (100 == header.getRespCode()) {
                    NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    // Starts the offline pull from time "0" with the current login name read from
                    // SmackIM; later pulls repeat this request with the time returned by each
                    // save.
                    NettyIMClient.getInstance().sendMessage(NettyMessageUtils.createOfflineMessage("0", SmackIM.getInstance().getUserInfo().getLoginName()), null);
                } else {
                    NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                }
                break;
            case OfflineMsg:
                if (100 == header.getRespCode()) {
                    NettyIMClient.getInstance().saveOfflineReceiveMessage(responseMessage, new NettyIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The save hands back a Bundle with "count" and "time": for example, a
                            // count of 15 requests the next batch after that time, while a count
                            // of 7 sends a receipt for it. An error in the save is ignored, so the
                            // pull ends with neither request nor receipt.
                            Bundle bundle = (Bundle) result;
                            // 不足一批时发送回执，否则继续拉取离线消息
                            if (bundle.getInt("count") < 15) {
                                NettyIMClient.getInstance().sendMessage(NettyMessageUtils.createReceiptMessage(bundle.getString("time"),
                                        SmackIM.getInstance().getUserInfo().getLoginName()), null);
                            } else {
                                NettyIMClient.getInstance().sendMessage(NettyMessageUtils.createOfflineMessage(bundle.getString("time"),
                                        SmackIM.getInstance().getUserInfo().getLoginName()), null);
                            }
                        }

                        @Override
                        public void onError(NettyIMClient.ErrorCode errorCode) {

                        }
                    });
                }
                break;
            case TitMPMsg:
                // Domain messages are saved only when the code is 100 and the body is non-empty,
                // and no callback is passed.
                if (100 == header.getRespCode() && !TextUtils.isEmpty(responseMessage.getRespBody().getBody())) {
                    NettyIMClient.getInstance().saveDomainReceiveMessage(responseMessage, null);
                }
                break;
        }
    }

    /**
     * Splits text into chunks of at most 1989 characters by logging the head and recursing on the
     * rest, so a 5000-character message logs as 1989, 1989 and 1022 characters.
     */
    public static void showLog(String msg) {
        int Max_length=1989;
        if(msg.length()>Max_length){
            HHSoftLogUtils.i(TAG,msg.substring(0,Max_length));
            msg=msg.substring(Max_length);
            showLog(msg);
        }else{
            HHSoftLogUtils.i(TAG,msg);
        }

    }

}
