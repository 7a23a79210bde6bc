/*
 * Event payload classes, grouped as static nested classes of Event. They carry a target id
 * together with domain data, a message, an offline message map or draft text. None of them checks
 * or copies its arguments; each keeps the references it is given.
 */
package com.zenvirix.netty.model;

import com.zenvirix.netty.message.Message;
import com.zenvirix.netty.message.NMMessage;

import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace for the nested event types and has no fields or methods of its own.
 */
public class Event {

    /**
     * 结束问题模块事件
     */
    public static class DomainInitEvent {
        private String targetId;//targetId目标域名、客服ID（可用于聊天）
        private String domainId;
        private String content;

        /**
         * Fields are assigned only here, and with no setters the values are fixed once the event
         * is constructed.
         */
        public DomainInitEvent(String targetId, String domainId, String content) {
            this.targetId = targetId;
            this.domainId = domainId;
            this.content = content;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getDomainId() {
            return domainId;
        }

        public String getContent() {
            return content;
        }

    }

    /**
     * 结束问题模块事件
     */
    public static class DomainArticleEvent {
        private String targetId;//targetId目标域名、客服ID（可用于聊天）
       /**
        * This is the Message type from com.zenvirix.netty.message, not the NMMessage that the
        * other events carry.
        */
       private Message message;

        public DomainArticleEvent(String targetId, Message message) {
            this.targetId = targetId;
            this.message = message;
        }

        public String getTargetId() {
            return targetId;
        }

        public Message getMessage() {
            return message;
        }
    }

    /**
     * 结束推荐列表模块事件
     */
    public static class DomainInitArticleEvent {
        private String targetId;//targetId目标域名、客服ID（可用于聊天）
        private String domainId;
        private String content;

        /**
         * Same three fields as DomainInitEvent, so the two events are told apart only by their
         * class.
         */
        public DomainInitArticleEvent(String targetId, String domainId, String content) {
            this.targetId = targetId;
            this.domainId = domainId;
            this.content = content;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getDomainId() {
            return domainId;
        }

        public String getContent() {
            return content;
        }

    }

    /**
     * 收到消息事件
     */
    public static class OnReceiveMessageEvent {
        NMMessage message;
        /**
         * Both fields are package-visible and can also be replaced through setters after
         * construction.
         */
        boolean isInit;//是否是初始化消息

        /**
         * @param isInit
         * @param message
         */
        public OnReceiveMessageEvent(boolean isInit, NMMessage message) {
            this.message = message;
            this.isInit = isInit;
        }

        public NMMessage getMessage() {
            return message;
        }

        public void setMessage(NMMessage message) {
            this.message = message;
        }

        public boolean isInit() {
            return isInit;
        }

        public void setInit(boolean init) {
            isInit = init;
        }
    }


    /**
     * 收到离线消息事件
     */
    public static class OnReceiveOfflineMessageEvent {
        /**
         * Holds NMMessage lists keyed by String. The map reference is stored as given, so later
         * changes made to that map show through getMap.
         */
        Map<String, List<NMMessage>> map;

        public OnReceiveOfflineMessageEvent(Map<String, List<NMMessage>> map) {
            this.map = map;
        }

        public Map<String, List<NMMessage>> getMap() {
            return map;
        }

        public void setMap(Map<String, List<NMMessage>> map) {
            this.map = map;
        }
    }

    /**
     * 会话删除的事件
     */
    public static class ConversationDeleteEvent {
        String targetId;

        public ConversationDeleteEvent(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }

    /**
     * 会话未读的事件
     */
    public static class ConversationUnreadEvent {
        /**
         * Same single-field shape as ConversationDeleteEvent; only the class tells a deletion from
         * an unread change.
         */
        String targetId;

        public ConversationUnreadEvent(String targetId) {
            this.targetId = targetId;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }

    /**
     * 草稿事件
     */
    public static class DraftEvent {
        String targetId;
        /**
         * Draft text for the conversation named by targetId. Both fields can be replaced through
         * setters.
         */
        String content;

        public DraftEvent(String targetId, String content) {
            this.targetId = targetId;
            this.content = content;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
