/*
 * Gives each conversation id its own message cache, kept in SmackContext's shared map so that
 * every manager with the same id reaches the same cache. MessageCache stores stanzas and messages
 * by id behind per-cache locks.
 */
package com.zenvirix.smack.manager;

import android.text.TextUtils;

import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.message.HMMessage;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Stanza;

public class HMConversationManager {

    private String conversationId;
    private HMConversationType type;


    public HMConversationManager(String conversationId, HMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    /**
     * Locking the shared map makes the lookup and the create step atomic, so two callers with the
     * same id never end up with two different caches. Because the cache is keyed by
     * conversationId, calling setConversationId later makes this method return a different cache.
     */
    public MessageCache getCache() {
        MessageCache cache;
        synchronized (SmackContext.getInstance().caches) {
            cache = SmackContext.getInstance().caches.get(conversationId);
            if (cache == null) {
                cache = new MessageCache();
            }
            SmackContext.getInstance().caches.put(conversationId, cache);
        }
        return cache;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public enum HMConversationType {
        Chat,
        GroupChat,
        GroupOper

    }

    /**
     * Each method locks the cache itself. An entry with a null or empty id is skipped, and an
     * entry with a repeated id replaces the older one.
     */
    public static class MessageCache {
        Map<String, Stanza> stanzas;
        Map<String, HMMessage> messages;

        public MessageCache() {
            this.stanzas = new HashMap<>();
            this.messages = new HashMap<>();
        }

        public synchronized void addMessage(HMMessage message) {
            if (message == null || TextUtils.isEmpty(message.getMsgId())) {
                return;
            }
            messages.put(message.getMsgId(), message);
        }


        public synchronized void addStanza(Stanza stanza) {
            if (stanza == null || TextUtils.isEmpty(stanza.getStanzaId())) {
                return;
            }
            stanzas.put(stanza.getStanzaId(), stanza);
        }

        public synchronized Stanza getStanza(String stanzaId) {
            // Returns null both for an empty id and for an id that is not stored.
            if (TextUtils.isEmpty(stanzaId)) {
                return null;
            }
            if (stanzas.containsKey(stanzaId)) {
                return stanzas.get(stanzaId);
            }
            return null;
        }

        public synchronized void removeStanza(String stanzaId) {
            // Does nothing for an empty id or an id that is not stored.
            if (TextUtils.isEmpty(stanzaId)) {
                return;
            }
            if (stanzas.containsKey(stanzaId)) {
                stanzas.remove(stanzaId);
            }
        }
    }

}
