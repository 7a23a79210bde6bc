/*
 * Builds and parses the string key that names a conversation, made of the conversation type and
 * target id joined by one of two separators. obtain handles keys with SEPARATOR and obtainNetty
 * those with SEPARATOR_DOMAIN. Each parser returns null for a key that lacks its own separator, so
 * a key from one family is not read by the other.
 */
package com.zenvirix.smack.model;

import android.text.TextUtils;

/**
 * 发起会话的model，从会话列表发起会话和直接从聊天界面发起会话时需要一个key和type
 */
public class ConversationInfo {
    public final static String SEPARATOR = "#@6SMACK9@#";
    public final static String SEPARATOR_DOMAIN = "#@6NETTY9@#";
    /**
     * 会话类型
     */
    private int conversationType;
    /**
     * 目标id
     */
    private String targetId;
    /**
     * 键值，上面SEPARATOR作为分隔符，拼接成的字符串
     */
    private String key;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public static ConversationInfo obtain(int conversationType, String targetId) {
        ConversationInfo info = new ConversationInfo();
        info.setConversationType(conversationType);
        info.setTargetId(targetId);
        // The int is written as decimal text, so obtain(1, "67") gives the key "1#@6SMACK9@#67".
        info.setKey(conversationType + SEPARATOR + targetId);
        return info;
    }

    public static ConversationInfo obtain(String key) {
        if (TextUtils.isEmpty(key) || !key.contains(SEPARATOR)) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        if (key.contains(SEPARATOR)) {
            // split takes a regular expression, but the separator holds no special regex
            // characters, so it matches literally. The text before it must parse as an int, or the
            // method returns null; "x#@6SMACK9@#67" gives null.
            String[] strings = key.split(SEPARATOR);
            info.setTargetId(strings[1]);

            try {
                info.setConversationType(Integer.valueOf(strings[0]));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return info;
    }

    public static ConversationInfo obtainNetty(int conversationType, String targetId) {
        ConversationInfo info = new ConversationInfo();
        info.setConversationType(conversationType);
        info.setTargetId(targetId);
        // Same layout with the other separator: obtainNetty(2, "abc") gives "2#@6NETTY9@#abc".
        info.setKey(conversationType + SEPARATOR_DOMAIN + targetId);
        return info;
    }

    public static ConversationInfo obtainNetty(String key) {
        if (TextUtils.isEmpty(key) || !key.contains(SEPARATOR_DOMAIN)) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        if (key.contains(SEPARATOR_DOMAIN)) {
            String[] strings = key.split(SEPARATOR_DOMAIN);
            info.setTargetId(strings[1]);

            try {
                info.setConversationType(Integer.valueOf(strings[0]));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return info;
    }
}
