package com.zenvirix.netty.imlib;

import com.zenvirix.netty.message.NMMessage;

/**
 * 发送消息回调
 */
public interface ISendMessageCallBack {

    /**
     * 附加任务，预计在{@link #onProgress(NMMessage)}之前
     * 会触发,接收方不会
     *
     * @param message 消息
     */
    void onAttached(NMMessage message);

    /**
     * 消息发送进度
     *
     * @param message 消息
     */
    void onProgress(NMMessage message);

    /**
     * 消息发送成功
     *
     * @param message 消息
     */
    void onSuccess(NMMessage message);

    /**
     * 消息发送失败
     *
     * @param message 消息
     * @param code    错误码
     */
    void onError(NMMessage message, int code);

}
