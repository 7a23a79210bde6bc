package com.zenvirix.smack.imlib;

import com.zenvirix.smack.message.HMMessage;

/**
 * Per-message send callbacks; SmackIM's wrappers post the message to EventBus from onAttached
 * before forwarding it here.
 */
public interface ISendMessageCallBack {

    /**
     * 消息附加操作
     *
     * @param message
     */
    void onAttached(HMMessage message);

    /**
     * 消息发送进度
     *
     * @param message
     */
    void onProgress(HMMessage message);

    /**
     * 消息发送成功
     *
     * @param message
     */
    void onSuccess(HMMessage message);

    /**
     * 消息发送失败
     *
     * @param message
     * @param errorCode
     */
    void onError(HMMessage message, int errorCode);
}
