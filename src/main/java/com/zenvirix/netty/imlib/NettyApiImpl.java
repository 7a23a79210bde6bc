/*
 * Implements INettyApi by passing every call unchanged to the NettyConnectionManager singleton, so
 * connecting, login, heartbeat, domain init and general sends all share that one channel and its
 * connection state. Nothing is checked here, so each send reports NETTY_DISCONNECT through its
 * callback until a connect has succeeded.
 */
package com.zenvirix.netty.imlib;

import com.zenvirix.netty.manager.NettyConnectionManager;
import com.zenvirix.netty.message.HuaChatBusinessMessage;
import com.zenvirix.netty.model.LoginInfo;

/**
 * Netty层的访问接口实现
 */
public class NettyApiImpl implements INettyApi {

    /**
     * 创建连接
     *
     * @param callback 回调
     */
    @Override
    public void createNettyConnection(NettyIMClient.ResultCallback callback) {
        // Returns at once and the callback fires later from the connect future's listener; if the
        // client already reports CONNECTED the callback is never called.
        NettyConnectionManager.getInstance().connect(callback);
    }

    /**
     * 登录
     *
     * @param loginInfo 用户登录信息
     * @param callback  回调
     */
    @Override
    public void login(LoginInfo loginInfo, NettyIMClient.ResultCallback callback) {
        // Login is only a write, so onSuccess means the frame went out, while the server's reply
        // is handled separately in NettyHandler.
        NettyConnectionManager.getInstance().login(loginInfo, callback);
    }

    /**
     * 发送心跳消息
     *
     * @param userName 用户名
     * @param callback 回调
     */
    @Override
    public void sendHeartBeatMessage(String userName, NettyIMClient.ResultCallback callback) {
        NettyConnectionManager.getInstance().sendHeartBeatMessage(userName, callback);
    }

    /**
     * 发送域名初始化消息
     *
     * @param domain 域名
     */
    @Override
    public void sendDomainInitMessage(String domain, String userName, NettyIMClient.ResultCallback callback) {
        NettyConnectionManager.getInstance().sendDomainInitMessage(domain, userName, callback);
    }

    /**
     * 发送消息
     *
     * @param requestMessage 请求消息
     * @param callback       回调
     */
    @Override
    public void sendMessage(HuaChatBusinessMessage.HuaChatRequestMessage requestMessage, NettyIMClient.ResultCallback callback) {
        NettyConnectionManager.getInstance().sendMessage(requestMessage, callback);
    }

}
