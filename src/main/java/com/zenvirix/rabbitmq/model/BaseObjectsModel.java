/*
 * Carries one RabbitMQ message as a plain bean: its message type, the sending and receiving user
 * ids, the text content and the durable flag.
 */
package com.zenvirix.rabbitmq.model;

import java.io.Serializable;

/**
 * <p>RabbitMQ的消息</p>: its type (ConstantParam.MsgType), the users it goes between (sent as
 * headers), its text content and whether the exchange and queue it goes through are durable.
 * It is Serializable because a received one is handed on in a broadcast.
 */
public class BaseObjectsModel implements Serializable {
    /**
     * Compared with the values of ConstantParam.MsgType. The default 0 is what a new instance
     * holds until setMsgType is called.
     */
    private int msgType;
    private String toUserId;
    private String fromUserId;
    /**
     * For a payment message this is the JSON text written by ShopPayObjectModel.toReceiptJson.
     */
    private String content;
    /**
     * A boolean field, so a new instance reports false from isDurable.
     */
    private boolean durable;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isDurable() {
        return durable;
    }
}
