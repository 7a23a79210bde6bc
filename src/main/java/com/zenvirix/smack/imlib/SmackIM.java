/*
 * Application-facing IM entry point: a lazily created singleton that starts the messaging stack
 * and wraps sends made through SmackIMClient. init runs only in the app's main process and sets up
 * the shared context, notifications, the user info cache and a connection status forwarder before
 * the client itself. The send wrappers record the send status (skipped for message type 11),
 * publish messages and events on the default EventBus, then pass each callback on to the caller.
 * User queries delegate to SmackUserInfoManager, and logout tears down each component in turn.
 */
package com.zenvirix.smack.imlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.manager.HMVoiceManager;
import com.zenvirix.smack.manager.MessageNotificationManager;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.UserInfo;
import com.zenvirix.smack.userinfocache.SmackUserInfoManager;
import com.zenvirix.smack.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天模块业务类
 */
public class SmackIM {

    private static final String TAG = "SmackIM";
    /**
     * Set by init only in the main process; it stays null elsewhere.
     */
    private Context mContext;

    public static SmackIM getInstance() {
        return SmackIM.SingletonHolder.mInstance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        static SmackIM mInstance = new SmackIM();
    }

    public static void init(Context context) {
        String curProcessName = SystemUtils.getCurProcessName(context);
        String packageName = context.getPackageName();
        // Only the process whose name equals the package name initializes; other processes just
        // log and leave everything unset.
        if (packageName.equals(curProcessName)) {
            SmackIM instance = SmackIM.getInstance();
            // Setup order is the context and managers first, then the status forwarder, then
            // SmackIMClient.init, so a status change reported during client setup would already
            // reach the forwarder.
            instance.mContext = context;
            //初始化上下文
            SmackContext.init(context);
            //初始化通知管理类
            MessageNotificationManager.init(context);
            //初始化缓存管理类
            SmackUserInfoManager.getInstance().init(context);
            //初始化回调
            initListener();
            //初始化IM
            SmackIMClient.init(context);
        } else {
            HHSoftLogUtils.w(TAG, "Init. Current process : " + curProcessName);
        }
    }

    /**
     * A single app-level listener; setting another replaces it, and null stops forwarding to the
     * app.
     */
    private static SmackIMClient.ConnectionStatusListener connectionStatusListener;

    public static void setConnectionStatusListener(SmackIMClient.ConnectionStatusListener connectStatusListener) {
        SmackIM.connectionStatusListener = connectStatusListener;
    }

    /**
     * Fixed forwarder given to SmackIMClient: it logs the status, hands it to the app listener if
     * one is set, then posts it on EventBus either way.
     */
    private static SmackIMClient.ConnectionStatusListener mConnectionStatusListener = new SmackIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            HHSoftLogUtils.i(TAG, "SmackIM:onChanged==" + connectionStatus);
            if (null != connectionStatusListener) {
                connectionStatusListener.onChanged(connectionStatus);
            }
            EventBus.getDefault().post(connectionStatus);
        }
    };

    /**
     * 初始化SDK回调
     */
    private static void initListener() {
        SmackIMClient.setConnectionStatusListener(mConnectionStatusListener);
    }

    /**
     * 获取登录用户id
     */
    public String getCurrentUserId() {
        return SmackUserInfoManager.getInstance().getCurrentUserId();
    }

    /**
     * 判断用户是否登录
     *
     * @return 用户登录状态
     */
    public boolean isUserLogin() {
        // An empty id or "0" counts as logged out.
        String userId = SmackUserInfoManager.getInstance().getCurrentUserId();
        return !TextUtils.isEmpty(userId)
                && !"0".equals(userId);
    }

    /**
     * 获取登录用户登录配置
     */
    public LoginConfig getUserLoginConfig() {
        return SmackUserInfoManager.getInstance().getCurrentLoginConfig();
    }

    /**
     * 获取登录用户信息
     */
    public UserInfo getUserInfo() {
        return SmackUserInfoManager.getInstance().getCurrentUserInfo();
    }

    public void updateUserName(String userId, String userName) {
        SmackUserInfoManager.getInstance().updateUserName(userId, userName);
    }

    /**
     * The argument order here is sex then userId, the reverse of updateUserName.
     */
    public void updateUserSex(String sex, String userId) {
        SmackUserInfoManager.getInstance().updateUserSex(sex, userId);
    }

    /**
     * Saves message locally, then marks sendMessage as sent or failed depending on that save's
     * outcome. sendMessage itself is not transmitted here, and its stored status update always
     * uses chat type 2.
     */
    public void sendServiceMessage(final HMMessage sendMessage, final HMMessage message) {
        SmackIMClient.ResultCallback sendResultCallback = new SmackIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                sendMessage.setSendStatus(HMMessage.SendStatus.SEND);
                //更新数据库
                SmackIMClient.getInstance().setMessageSendStatus(2,
                        sendMessage.getMsgId(), HMMessage.SendStatus.SEND, null);
                //EventBus
                EventBus.getDefault().post(sendMessage);
                //记录本地保存后的消息id
                long result = (Long) o;
                // Expects the success value to be the saved row id as a Long, narrowed to int for
                // the key id; message is posted only after it carries that id.
                message.setKeyId((int) result);
                EventBus.getDefault().post(message);
            }

            @Override
            public void onError(SmackIMClient.ErrorCode errorCode) {
                // On failure, message gets no key id and only sendMessage is posted.
                sendMessage.setSendStatus(HMMessage.SendStatus.FAILED);
                SmackIMClient.getInstance().setMessageSendStatus(2,
                        sendMessage.getMsgId(), HMMessage.SendStatus.FAILED, null);
                EventBus.getDefault().post(sendMessage);
            }
        };
        //先保存消息，把消息本地化
        SmackIMClient.getInstance().saveMessage(message, sendResultCallback);
    }

    /**
     * 发送消息
     *
     * @param message  待发送的消息
     * @param callback 发送消息的回调
     */
    public void sendMessage(HMMessage message, final ISendMessageCallBack callback) {
        // A null message is dropped without calling the callback.
        if (null != message) {
            SmackIMClient.getInstance().sendMessage(message, new ISendMessageCallBack() {
                @Override
                public void onAttached(HMMessage hmMessage) {
                    // Attached messages are posted before the caller is told; progress is only
                    // forwarded, never posted.
                    EventBus.getDefault().post(hmMessage);
                    if (null != callback) {
                        callback.onAttached(hmMessage);
                    }
                }

                @Override
                public void onProgress(HMMessage hmMessage) {
                    if (null != callback) {
                        callback.onProgress(hmMessage);
                    }
                }

                @Override
                public void onSuccess(HMMessage hmMessage) {
                    // Type 11 skips the status change in memory and in storage, but it is still
                    // posted and reported.
                    if (11 != hmMessage.getMsgType()) {
                        hmMessage.setSendStatus(HMMessage.SendStatus.SEND);
                        SmackIMClient.getInstance().setMessageSendStatus(hmMessage.getChatType(),
                                hmMessage.getMsgId(), HMMessage.SendStatus.SEND, null);
                    }
                    EventBus.getDefault().post(hmMessage);
                    if (null != callback) {
                        callback.onSuccess(hmMessage);
                    }
                }

                @Override
                public void onError(HMMessage hmMessage, int i) {
                    // On failure, the EventBus gets an OnMessageSendErrorEvent with the mapped
                    // ErrorCode instead of the bare message.
                    if (11 != hmMessage.getMsgType()) {
                        hmMessage.setSendStatus(HMMessage.SendStatus.FAILED);
                        SmackIMClient.getInstance().setMessageSendStatus(hmMessage.getChatType(),
                                hmMessage.getMsgId(), HMMessage.SendStatus.FAILED, null);
                    }
                    Event.OnMessageSendErrorEvent event = new Event.OnMessageSendErrorEvent(hmMessage,
                            SmackIMClient.ErrorCode.valueOf(i));
                    EventBus.getDefault().post(event);
                    if (null != callback) {
                        callback.onError(hmMessage, i);
                    }
                }
            });
        }
    }

    /**
     * 发送多媒体消息
     *
     * @param message  待发送的消息
     * @param callback 发送消息的回调
     */
    public void sendMediaMessage(HMMessage message, final ISendMessageCallBack callback) {
        // Same wrapping as sendMessage, except that a null message is passed straight on to
        // SmackIMClient.sendMediaMessage.
        SmackIMClient.getInstance().sendMediaMessage(message, new ISendMessageCallBack() {
            @Override
            public void onAttached(HMMessage hmMessage) {
                EventBus.getDefault().post(hmMessage);
                if (null != callback) {
                    callback.onAttached(hmMessage);
                }
            }

            @Override
            public void onProgress(HMMessage hmMessage) {
                if (null != callback) {
                    callback.onProgress(hmMessage);
                }
            }

            @Override
            public void onSuccess(HMMessage hmMessage) {
                if (11 != hmMessage.getMsgType()) {
                    hmMessage.setSendStatus(HMMessage.SendStatus.SEND);
                    SmackIMClient.getInstance().setMessageSendStatus(hmMessage.getChatType(),
                            hmMessage.getMsgId(), HMMessage.SendStatus.SEND, null);
                }
                EventBus.getDefault().post(hmMessage);
                if (null != callback) {
                    callback.onSuccess(hmMessage);
                }
            }

            @Override
            public void onError(HMMessage hmMessage, int i) {
                if (11 != hmMessage.getMsgType()) {
                    hmMessage.setSendStatus(HMMessage.SendStatus.FAILED);
                    SmackIMClient.getInstance().setMessageSendStatus(hmMessage.getChatType(),
                            hmMessage.getMsgId(), HMMessage.SendStatus.FAILED, null);
                }
                Event.OnMessageSendErrorEvent event = new Event.OnMessageSendErrorEvent(hmMessage,
                        SmackIMClient.ErrorCode.valueOf(i));
                EventBus.getDefault().post(event);
                if (null != callback) {
                    callback.onError(hmMessage, i);
                }
            }
        });
    }

    /**
     * 退出登录操作
     */
    public void logout() {
        //清除登录信息
        DBManager.getInstance().outLogin();
        // After the database, this clears the current user, then the client session, the voice
        // state and finally the SmackContext caches. SmackContext.getInstance is null unless init
        // ran in this process, so logout depends on init having run.
        SmackUserInfoManager.getInstance().logout();
        SmackIMClient.getInstance().logout();
        HMVoiceManager.getInstance().outLogin();
        SmackContext.getInstance().outLogin();
    }
}
