package com.zenvirix.netty.message;

/**
 * 整个的消息体
 */
public abstract class MessageContent {
}
