/*
 * Holds process-wide, in-memory IM state behind a singleton that init creates once. The state
 * covers the currently open conversation and domain conversation keys, a public message cache map,
 * and caches of group members, per-conversation settings, per-user system settings and message
 * filters. It also holds a signature time backed by persisted user info. Callers register a
 * conversation key while it is shown, update the settings caches from type and state values, and
 * read them back by key; the keyed getters return null on a miss. outLogin clears the caches, the
 * open-conversation list and the signature time at sign-out.
 */
package com.zenvirix.smack.imlib;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.zenvirix.huachat.module.chat.model.MsgFilterListModel;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.manager.HMConversationManager;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.model.ChatSetInfoModel;
import com.zenvirix.smack.model.ConversationInfo;
import com.zenvirix.smack.model.GroupMemberInfoModel;
import com.zenvirix.smack.model.UserSetInfoModel;
import com.zenvirix.smack.model.UserSetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 部分配置的上下文
 */
public class SmackContext extends ContextWrapper {

    /**
     * Set once by init; getInstance returns null until then.
     */
    private static SmackContext mContext;
    //存储当前会话列表
    private List<String> mCurrentConversationList = new ArrayList<>();
    //存储当前业务会话列表
    private List<String> mCurrentDomainConversationList = new ArrayList<>();
    /**
     * Unlike the HashMaps here, a Hashtable synchronizes each call and rejects null keys and
     * values; this map is public and is cleared on outLogin.
     */
    public Map<String, HMConversationManager.MessageCache> caches = new Hashtable<>();
    //存储当前群组成员信息
    private Map<String, GroupMemberInfoModel> mGroupMemberInfoCaches = new HashMap<>();
    //存储当前会话设置信息
    private Map<String, ChatSetInfoModel> mChatSetInfoCaches = new HashMap<>();
    //存储用户设置信息
    private Map<String, UserSetInfoModel> mUserSetInfoCaches = new HashMap<>();
    //存储系统消息过滤信息
    private List<MsgFilterListModel> mMessageFilterInfoCaches = new ArrayList<>();
    //签名时间
    private String mSignatureTime = "";

    public SmackContext(Context context) {
        super(context);
    }

    /**
     * Later calls are ignored, so the first context passed is kept for the process.
     */
    public static void init(Context context) {
        if (mContext == null) {
            mContext = new SmackContext(context);
        }
    }

    public static SmackContext getInstance() {
        return mContext;
    }

    /**
     * Keeps at most one key: a new key clears the list first, and a key already present is a
     * no-op. Example: registering A then B leaves [B].
     */
    public void registerConversationInfo(ConversationInfo conversationInfo) {
        if (null != conversationInfo
                && !mCurrentConversationList.contains(conversationInfo.getKey())) {
            mCurrentConversationList.clear();
            mCurrentConversationList.add(conversationInfo.getKey());
        }
    }

    /**
     * Removes only a matching key, so unregistering A after B was registered leaves [B] in place.
     */
    public void unregisterConversationInfo(ConversationInfo conversationInfo) {
        if (null != conversationInfo && mCurrentConversationList.size() > 0) {
            mCurrentConversationList.remove(conversationInfo.getKey());
        }
    }

    /**
     * Rebuilds fresh ConversationInfo objects from the stored keys on each call; an empty result
     * means nothing is registered.
     */
    public List<ConversationInfo> getCurrentConversationList() {
        List<ConversationInfo> conversationInfos = new ArrayList<>();
        int size = mCurrentConversationList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                conversationInfos.add(ConversationInfo.obtain(
                        mCurrentConversationList.get(i)));
            }
        }
        return conversationInfos;
    }

    /**
     * Same single-key rule as registerConversationInfo, kept in a separate list.
     */
    public void registerDomainConversationInfo(ConversationInfo conversationInfo) {
        if (null != conversationInfo
                && !mCurrentDomainConversationList.contains(conversationInfo.getKey())) {
            mCurrentDomainConversationList.clear();
            mCurrentDomainConversationList.add(conversationInfo.getKey());
        }
    }

    public void unregisterDomainConversationInfo(ConversationInfo conversationInfo) {
        if (null != conversationInfo && mCurrentDomainConversationList.size() > 0) {
            mCurrentDomainConversationList.remove(conversationInfo.getKey());
        }
    }

    public List<ConversationInfo> getCurrentDomainConversationList() {
        List<ConversationInfo> conversationInfos = new ArrayList<>();
        int size = mCurrentDomainConversationList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                conversationInfos.add(ConversationInfo.obtain(
                        mCurrentDomainConversationList.get(i)));
            }
        }
        return conversationInfos;
    }

    /**
     * Looks only at the regular list; a registered domain conversation does not count.
     */
    public boolean isConversationPageActive() {
        return mCurrentConversationList.size() > 0;
    }

    /**
     * First write wins: a later model for a key that is already cached is ignored, not replaced.
     */
    public void putGroupMemberInfoInCache(String memberIdKey, GroupMemberInfoModel memberInfoModel) {
        if (!TextUtils.isEmpty(memberIdKey)
                && null != memberInfoModel
                && !mGroupMemberInfoCaches.containsKey(memberIdKey)) {
            mGroupMemberInfoCaches.put(memberIdKey, memberInfoModel);
        }
    }

    /**
     * Returns null for an empty key or for a member not yet cached.
     */
    public GroupMemberInfoModel getGroupMemberInfo(String memberIdKey) {
        GroupMemberInfoModel memberInfoModel = null;
        if (!TextUtils.isEmpty(memberIdKey)
                && null != mGroupMemberInfoCaches
                && mGroupMemberInfoCaches.containsKey(memberIdKey)) {
            memberInfoModel = mGroupMemberInfoCaches.get(memberIdKey);
        }
        return memberInfoModel;
    }

    /**
     * Keys the entry by a ConversationInfo built from type and target id, so getChatSetInfo must
     * be given that same key; any existing entry is overwritten.
     */
    public void putChatSetInfoInCache(HMConversation conversation) {
        if (null != conversation) {
            ConversationInfo conversationInfo = ConversationInfo.obtain(conversation.getConversationType(),
                    conversation.getTargetId());
            ChatSetInfoModel chatSetInfoModel = conversation.obtainSetInfo();
            mChatSetInfoCaches.put(conversationInfo.getKey(), chatSetInfoModel);
        }
    }

    /**
     * A conversation not yet cached gets a new entry; for the boolean flags, state 1 means on and
     * anything else off.
     */
    public void updateChatSetInfoInCache(String conversationKey, int type, int state) {
        if (!TextUtils.isEmpty(conversationKey)) {
            if (!mChatSetInfoCaches.containsKey(conversationKey)) {
                mChatSetInfoCaches.put(conversationKey, new ChatSetInfoModel());
            }
            ChatSetInfoModel chatSetInfoModel = mChatSetInfoCaches.get(conversationKey);
            // An unknown type still leaves the default entry created above in the cache.
            switch (type) {
                //置顶
                case 0:
                    chatSetInfoModel.setTop(1 == state);
                    break;
                //免打扰
                case 1:
                    chatSetInfoModel.setNoDisturb(1 == state);
                    break;
                //锁定
                case 2:
                    chatSetInfoModel.setLock(1 == state);
                    break;
                //截屏
                case 3:
                    chatSetInfoModel.setScreenshot(1 == state);
                    break;
                // Read-burn: any nonzero state also turns screenshot on, while 0 stores the state
                // and leaves screenshot as it was. Example: state 2 sets screenshot true and
                // readBurnState to 2.
                case 4:
                    if (0 != state) {
                        chatSetInfoModel.setScreenshot(true);
                    }
                    chatSetInfoModel.setReadBurnState(state);
                    break;
                default:
                    break;
            }
        }
    }

    public ChatSetInfoModel getChatSetInfo(String conversationKey) {
        ChatSetInfoModel chatSetInfoModel = null;
        if (!TextUtils.isEmpty(conversationKey) && mChatSetInfoCaches.containsKey(conversationKey)) {
            chatSetInfoModel = mChatSetInfoCaches.get(conversationKey);
        }
        return chatSetInfoModel;
    }

    /**
     * Same create-then-update pattern as updateChatSetInfoInCache, keyed by user id; a model state
     * of 1 means on, and an unknown type leaves an empty entry.
     */
    public void putSystemSetInfoInCache(String userId, int type, UserSetModel setModel) {
        if (!TextUtils.isEmpty(userId)
                && null != setModel) {
            if (!mUserSetInfoCaches.containsKey(userId)) {
                UserSetInfoModel userSetInfoModel = new UserSetInfoModel();
                mUserSetInfoCaches.put(userId, userSetInfoModel);
            }
            UserSetInfoModel userSetInfoModel = mUserSetInfoCaches.get(userId);
            switch (type) {
                //免打扰
                case 0:
                    // Do-not-disturb also stores value1 and value2 as its start and end times.
                    userSetInfoModel.setNoDisturb(1 == setModel.getState());
                    userSetInfoModel.setStartTime(setModel.getValue1());
                    userSetInfoModel.setEndTime(setModel.getValue2());
                    break;
                //声音
                case 1:
                    userSetInfoModel.setVoiceOpen(1 == setModel.getState());
                    // For sound, value1 holds the voice name.
                    userSetInfoModel.setVoiceName(setModel.getValue1());
                    break;
                //振动
                case 2:
                    userSetInfoModel.setVibrateOpen(1 == setModel.getState());
                    break;
                //通讯录
                case 3:
                    userSetInfoModel.setPhoneBookOpen(1 == setModel.getState());
                    break;
                //阅读回执
                case 4:
                    userSetInfoModel.setReceiptOpen(1 == setModel.getState());
                    break;
                default:
                    break;
            }
        }
    }

    public UserSetInfoModel getSystemSetInfo(String userId) {
        UserSetInfoModel userSetInfoModel = null;
        if (!TextUtils.isEmpty(userId)
                && mUserSetInfoCaches.containsKey(userId)) {
            userSetInfoModel = mUserSetInfoCaches.get(userId);
        }
        return userSetInfoModel;
    }

    /**
     * Loads lazily from stored user info under signature_time; while both memory and storage are
     * empty, each call reads storage again.
     */
    public String signatureTime() {
        if (TextUtils.isEmpty(mSignatureTime)) {
            mSignatureTime = UserInfoUtils.getUserInfo(mContext, "signature_time");
        }
        return mSignatureTime;
    }

    /**
     * Empty values are ignored; otherwise memory and storage are both updated, so signatureTime
     * needs no reload.
     */
    public void updateSignatureTime(String signatureTime) {
        if (!TextUtils.isEmpty(signatureTime)) {
            mSignatureTime = signatureTime;
            UserInfoUtils.saveUserInfo(mContext, "signature_time", signatureTime);
        }
    }

    /**
     * A null or empty list is ignored and the previous filters are kept; otherwise the cache is
     * replaced wholesale.
     */
    public void putFilterInfoInCache(List<MsgFilterListModel> models) {
        if (null != models
                && models.size() > 0) {
            mMessageFilterInfoCaches.clear();
            mMessageFilterInfoCaches.addAll(models);
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes the cache.
     */
    public List<MsgFilterListModel> getFilterInfoInCache() {
        return mMessageFilterInfoCaches;
    }

    /**
     * Clears memory only: the stored signature_time stays, so the next signatureTime call reloads
     * it from storage. The domain conversation list is not cleared here.
     */
    public void outLogin() {
        mMessageFilterInfoCaches.clear();
        mCurrentConversationList.clear();
        caches.clear();
        mGroupMemberInfoCaches.clear();
        mChatSetInfoCaches.clear();
        mUserSetInfoCaches.clear();
        mSignatureTime = "";
    }
}
