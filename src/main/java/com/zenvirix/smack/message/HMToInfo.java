package com.zenvirix.smack.message;

/**
 * 消息接收方信息父类
 */
public abstract class HMToInfo{
}
