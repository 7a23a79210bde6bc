/*
 * Acts as the entry point of the Netty IM layer. init stores the application context and
 * initializes NettyIMClient, but only when the current process name equals the package name.
 * sendMessage wraps the caller's ISendMessageCallBack so that attach and success events are also
 * posted on the default EventBus. logout clears local login state in the database before asking
 * NettyIMClient to log out. A static status listener forwards each connection change to an
 * optional outer listener and to EventBus.
 */
package com.zenvirix.netty.imlib;

import android.content.Context;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.netty.db.DBManager;
import com.zenvirix.netty.message.NMMessage;
import com.zenvirix.netty.model.LoginInfo;
import com.zenvirix.smack.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Netty的IM的实现类
 */
public class NettyIM {

    private static final String TAG = "SmackIM";

    private Context mContext;

    private static NettyIMClient.ConnectionStatusListener connectionStatusListener;

    /**
     * Each status is passed to connectionStatusListener only when one is set, and is always posted
     * on the default EventBus, so subscribers to the status enum receive it either way.
     */
    private static NettyIMClient.ConnectionStatusListener mConnectionStatusListener = new NettyIMClient.ConnectionStatusListener() {
        @Override
        public void onChanged(NettyIMClient.ConnectionStatusListener.ConnectionStatus status) {
            HHSoftLogUtils.i(TAG, "SmackIM:onChanged==" + status);
            if (null != connectionStatusListener) {
                connectionStatusListener.onChanged(status);
            }
            EventBus.getDefault().post(status);
        }
    };

    /**
     * 单例模式
     */
    public static NettyIM getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        /**
         * Holder-class idiom: the instance is built when getInstance first runs, and class
         * initialization guarantees this happens once.
         */
        private static NettyIM mInstance = new NettyIM();
    }

    /**
     * The method that must be called to initialize the SDK.
     *
     * @param context Application Context.
     */
    public static void init(Context context) {
        String curProcessName = SystemUtils.getCurProcessName(context);
        // In any other process init returns early, leaving mContext unset and NettyIMClient
        // uninitialized in that process.
        if (!context.getPackageName().equals(curProcessName)) {
            HHSoftLogUtils.w(TAG, "Init. Current process : " + curProcessName);
            return;
        }
        getInstance().mContext = context;
        NettyIMClient.init(context);
    }

    /**
     * 发送消息
     *
     * @param message  发送的消息
     * @param callback 回调
     */
    public void sendMessage(NMMessage message, final ISendMessageCallBack callback) {
        // A null message is dropped without calling the callback.
        if (null == message) {
            return;
        }
        // The wrapper posts the message on EventBus before forwarding onAttached and onSuccess, so
        // subscribers see both the attached and the sent message. Progress and errors go only to
        // the caller's callback, which may be null.
        ISendMessageCallBack intercepter = new ISendMessageCallBack() {
            @Override
            public void onAttached(NMMessage message) {
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(message);
                if (null != callback) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onProgress(NMMessage message) {
                if (null != callback) {
                    callback.onProgress(message);
                }
            }

            @Override
            public void onSuccess(NMMessage message) {
                EventBus eventBus = EventBus.getDefault();
                eventBus.post(message);
                if (null != callback) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(NMMessage message, int error_code) {
                if (null != callback) {
                    callback.onError(message, error_code);
                }
            }
        };
        NettyIMClient.getInstance().sendMessage(message, intercepter);
    }

    /**
     * 退出登录
     *
     * @param info 用户信息
     */
    public void logout(LoginInfo info) {
        // The database side is cleared before the client logout runs.
        DBManager.getInstance().outLogin();
        NettyIMClient.getInstance().logout(info);
    }

}
