/*
 * Builds the request messages the client sends to the chat server: login, logout, heartbeat, chat
 * initialisation, text questions, offline-message fetch and offline receipt. Each method assembles
 * a HuaChatRequestMessageHeader carrying the app version from SystemUtils, protocol code "1.0.1"
 * and the Android platform. It then adds a request type and session ids, and attaches a body
 * holding a JSON string when the request has a payload. Heartbeat and chat initialisation send a
 * header only. The methods are static and hold no state, so each call yields an independent
 * message.
 */
package com.zenvirix.netty.message;

import com.zenvirix.huachat.module.domain.model.DomainQuestionInfoModel;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.netty.model.LoginInfo;
import com.zenvirix.netty.model.OfflineMessageReq;
import com.zenvirix.netty.model.ReceiptMessageReq;

public class NettyMessageUtils {
    /**
     * 构建请求头的base部分
     *
     * @return 请求头的builder
     */
    private static HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder createBaseRequestMessageHeaderBuilder()
    {
        // This shared header prefix is used only by the offline and receipt builders. The other
        // methods repeat these three settings inline, so changing the protocol code or platform
        // means editing every copy.
        return HuaChatBusinessMessage.HuaChatRequestMessageHeader.newBuilder()
                .setAppVersionCode(SystemUtils.appVersionName())
                .setProtoVCode("1.0.1")
                .setPlatformType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.DeviceTypes.Android);
    }

    /**
     * 创建开始消息，用于客户端向server端发送登陆消息
     *
     * @param info 登陆的用户信息
     * @return 请求消息
     */
    public static HuaChatBusinessMessage.HuaChatRequestMessage createLoginMessage(LoginInfo info) {
        // The session id is the user's account, and the body is the whole LoginInfo serialized by
        // toJsonStr.
        HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder requestMsgHeaderBuilder =
                HuaChatBusinessMessage.HuaChatRequestMessageHeader.newBuilder()
                        .setAppVersionCode(SystemUtils.appVersionName())
                        .setProtoVCode("1.0.1")
                        .setPlatformType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.DeviceTypes.Android)
                        .setRequestType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes.Login)
                        .setSessionId(info.getAccount());
        HuaChatBusinessMessage.HuaChatRequestMessageBody.Builder requestMessageBodyBuilder=
                HuaChatBusinessMessage.HuaChatRequestMessageBody.newBuilder().setBody(info.toJsonStr());
        // Both the header and the body are passed as builders, and build() assembles the final
        // request from the two parts.
        return HuaChatBusinessMessage.HuaChatRequestMessage.newBuilder().setReqHeader(requestMsgHeaderBuilder)
                .setReqBody(requestMessageBodyBuilder).build();
    }

    /**
     * 创建登出消息，用于客户端向server端发送登出的消息
     *
     * @param info 登出的用户信息
     * @return 请求消息
     */
    public static HuaChatBusinessMessage.HuaChatRequestMessage createLogoutMessage(LoginInfo info) {
        // Identical to the login request except for the Logout request type, so the header type is
        // the only thing that tells the two apart.
        HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder requestMsgHeaderBuilder =
                HuaChatBusinessMessage.HuaChatRequestMessageHeader.newBuilder()
                        .setAppVersionCode(SystemUtils.appVersionName())
                        .setProtoVCode("1.0.1")
                        .setPlatformType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.DeviceTypes.Android)
                        .setRequestType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes.Logout)
                        .setSessionId(info.getAccount());
        HuaChatBusinessMessage.HuaChatRequestMessageBody.Builder requestMessageBodyBuilder=
                HuaChatBusinessMessage.HuaChatRequestMessageBody.newBuilder().setBody(info.toJsonStr());
        return HuaChatBusinessMessage.HuaChatRequestMessage.newBuilder().setReqHeader(requestMsgHeaderBuilder)
                .setReqBody(requestMessageBodyBuilder).build();
    }

    /**
     * 创建心跳消息，用于发送心跳包给server端
     *
     * @return 心跳请求消息
     */
    public static HuaChatBusinessMessage.HuaChatRequestMessage createHeartBeatMessage(String loginName) {
        // A heartbeat carries no body: only the header, with the HeartBeat type and the login name
        // as session id.
        HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder requestMsgHeaderBuilder =
                HuaChatBusinessMessage.HuaChatRequestMessageHeader.newBuilder()
                        .setAppVersionCode(SystemUtils.appVersionName())
                        .setProtoVCode("1.0.1")
                        .setPlatformType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.DeviceTypes.Android)
                        .setRequestType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes.HeartBeat)
                        .setSessionId(loginName);
        return HuaChatBusinessMessage.HuaChatRequestMessage.newBuilder().setReqHeader(requestMsgHeaderBuilder)
                .build();
    }

    /**
     * 创建聊天初始化获取的消息
     *
     * @param toLoginName 要发送的目标客服的userid
     * @return 初始化的消息
     */
    public static HuaChatBusinessMessage.HuaChatRequestMessage createDomainInitMessage(String toLoginName,
                                                                                       String loginName) {
        // msgType 1 marks the initial fetch for a chat with the given service user. sessionId is
        // the sender and toSessionId is the target, and no body is attached.
        HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder requestMsgHeaderBuilder =
                HuaChatBusinessMessage.HuaChatRequestMessageHeader.newBuilder()
                        .setAppVersionCode(SystemUtils.appVersionName())
                        .setProtoVCode("1.0.1")
                        .setPlatformType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.DeviceTypes.Android)
                        .setRequestType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes.TitMPMsg)
                        .setMsgType(1)
                        .setToSessionId(toLoginName).setSessionId(loginName);
        return HuaChatBusinessMessage.HuaChatRequestMessage.newBuilder().setReqHeader(requestMsgHeaderBuilder)
                .build();
    }

    /**
     * 创建文本聊天信息
     *
     * @param toLoginName 要发送的目标客服的userid
     * @param studentInfoModel 学生信息
     * @return 文本消息
     */
    public static HuaChatBusinessMessage.HuaChatRequestMessage createTextMessage(String toLoginName,
                                                                                 String loginName,
                                                                                 DomainQuestionInfoModel studentInfoModel) {
        // msgType is derived from the model: a getMsgType of "1" sends 2, and anything else,
        // including null or "2", sends 3. Writing "1".equals(...) keeps a null model type from
        // throwing.
        HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder requestMsgHeaderBuilder =
                HuaChatBusinessMessage.HuaChatRequestMessageHeader.newBuilder()
                        .setAppVersionCode(SystemUtils.appVersionName())
                        .setProtoVCode("1.0.1")
                        .setPlatformType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.DeviceTypes.Android)
                        .setRequestType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes.TitMPMsg)
                        .setMsgType("1".equals(
                                studentInfoModel.getMsgType()) ?
                                2 :
                                3)
                        .setToSessionId(toLoginName)
                        .setSessionId(loginName);

        // The body is the question model serialized by its own toJsonStr.
        HuaChatBusinessMessage.HuaChatRequestMessageBody.Builder requestMessageBodyBuilder=
                HuaChatBusinessMessage.HuaChatRequestMessageBody.newBuilder().setBody(studentInfoModel.toJsonStr());

        return HuaChatBusinessMessage.HuaChatRequestMessage.newBuilder().setReqHeader(requestMsgHeaderBuilder)
                .setReqBody(requestMessageBodyBuilder).build();

    }

    /**
     * 在client和server端建立连接开始时发送获取离线消息的请求
     *
     * @param lastTime 最后的一个接收到消息的时间点
     * @return 获取离线消息的请求消息体
     */
    public static HuaChatBusinessMessage.HuaChatRequestMessage createOfflineMessage(String lastTime,
                                                                                    String toSessionId) {
        // The session id is the toSessionId argument, and no target session is set on this
        // request.
        HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder requestMsgHeaderBuilder = createBaseRequestMessageHeaderBuilder()
                .setRequestType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes.OfflineMsg)
                .setSessionId(toSessionId);
        // The last-received time travels inside the JSON body built by OfflineMessageReq rather
        // than in the header.
        OfflineMessageReq offlineMessageReq = new OfflineMessageReq();
        offlineMessageReq.setLastTime(lastTime);
        HuaChatBusinessMessage.HuaChatRequestMessageBody.Builder requestMessageBodyBuilder=
                HuaChatBusinessMessage.HuaChatRequestMessageBody.newBuilder().setBody(offlineMessageReq
                        .toReqJsonStr());
        return HuaChatBusinessMessage.HuaChatRequestMessage.newBuilder()
                .setReqHeader(requestMsgHeaderBuilder)
                .setReqBody(requestMessageBodyBuilder).build();
    }

    /**
     * 发送离线消息拉取成功的消息，用于更新用户最后收到的一条消息的时间
     * @param lastTime 用户最后的一条消息
     * @return 当前对离线消息的回执
     */
    public static HuaChatBusinessMessage.HuaChatRequestMessage createReceiptMessage(String lastTime,
                                                                                    String toSessionId) {
        // Uses the same layout as the offline request but with the ReceiptMsg type, reporting
        // lastTime back to the server after offline messages have been pulled.
        HuaChatBusinessMessage.HuaChatRequestMessageHeader.Builder requestMsgHeaderBuilder = createBaseRequestMessageHeaderBuilder()
                .setRequestType(HuaChatBusinessMessage.HuaChatRequestMessageHeader.RequestTypes.ReceiptMsg)
                .setSessionId(toSessionId);
        // The body comes from ReceiptMessageReq.toReqJsonStr, with only lastTime set.
        ReceiptMessageReq offlineMessageReq = new ReceiptMessageReq();
        offlineMessageReq.setLastTime(lastTime);

        HuaChatBusinessMessage.HuaChatRequestMessageBody.Builder requestMessageBodyBuilder=
                HuaChatBusinessMessage.HuaChatRequestMessageBody.newBuilder().setBody(offlineMessageReq.toReqJsonStr());
        return HuaChatBusinessMessage.HuaChatRequestMessage.newBuilder()
                .setReqHeader(requestMsgHeaderBuilder)
                .setReqBody(requestMessageBodyBuilder).build();
    }

}
