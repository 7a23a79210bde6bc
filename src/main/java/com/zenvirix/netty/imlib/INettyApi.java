package com.zenvirix.netty.imlib;

import com.zenvirix.netty.message.HuaChatBusinessMessage;
import com.zenvirix.netty.model.LoginInfo;

/**
 * Netty层的访问接口
 */
public interface INettyApi {

    /**
     * 创建连接
     *
     * @param callback 回调
     */
    void createNettyConnection(NettyIMClient.ResultCallback callback);

    /**
     * 登录
     *
     * @param loginInfo 用户登录信息
     * @param callback  回调
     */
    void login(LoginInfo loginInfo, NettyIMClient.ResultCallback callback);

    /**
     * 发送心跳消息
     *
     * @param userName 用户名
     * @param callback 回调
     */
    void sendHeartBeatMessage(String userName, NettyIMClient.ResultCallback callback);

    /**
     * 发送域名初始化消息
     *
     * @param domain   域名
     * @param userName 用户名
     * @param callback 回调
     */
    void sendDomainInitMessage(String domain, String userName, NettyIMClient.ResultCallback callback);

    /**
     * 发送消息
     *
     * @param requestMessage 请求消息
     * @param callback       回调
     */
    void sendMessage(HuaChatBusinessMessage.HuaChatRequestMessage requestMessage, NettyIMClient.ResultCallback callback);

}
