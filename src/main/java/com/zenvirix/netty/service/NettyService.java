/*
 * Keeps the chat socket alive from a started service. Each start command reaches reConnect, which
 * starts a polling thread unless one is already alive. Every five seconds that thread checks login
 * and network, reconnects NettyIMClient when it reports DISCONNECTED, and sends a heartbeat when
 * it reports CONNECTED. The mConnectThread field ties starting, checking and onDestroy together,
 * and onDestroy interrupts the thread before it may restart the service.
 */
package com.zenvirix.netty.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.netty.utils.NettyServiceUtils;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.utils.NetworkUtils;
import com.zenvirix.smack.utils.SystemUtils;

/**
 * 聊天服务
 */
public class NettyService extends Service {
    private static final String TAG = NettyService.class.getSimpleName();
    /**
     * Set only by reConnect and cleared by onDestroy; a finished thread stays referenced until it
     * is replaced, which is why reConnect also checks isAlive.
     */
    private Thread mConnectThread;

    /**
     * START_STICKY makes the system recreate a killed service and call this with a null intent, so
     * source falls back to 0. A call starts a polling thread only if none is running.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HHSoftLogUtils.i(TAG, "onStartCommand==" + intent);
        int source = 0;
        if (intent != null) {
            source = intent.getIntExtra("source", source);
        }
        // The source value is passed on, but init does not use it, so every start behaves the
        // same.
        init(source);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        if (mConnectThread != null) {
            // The interrupt ends the loop at its next sleep: if it arrives during a connect, the
            // flag stays set and sleep throws at once.
            mConnectThread.interrupt();
            mConnectThread = null;
        }
        // Restarts through NettyServiceUtils, which on Android 8.0 and later enqueues the job
        // service instead of this one.
        if (SystemUtils.isAppOnForeground(getApplicationContext()) && SmackIM.getInstance().isUserLogin()) {
            NettyServiceUtils.startService(getApplicationContext());
        }
        super.onDestroy();
    }

    private void init(int source) {
        reConnect();
    }

    /**
     * 重连机制
     */
    private void reConnect() {
        // Repeated onStartCommand calls return here while the thread is alive, so each service
        // instance keeps one polling thread.
        if (mConnectThread != null && mConnectThread.isAlive()) {
            return;
        }
        mConnectThread = new Thread(new ConnectRunnable());
        mConnectThread.start();
    }

    /**
     * 有网络，没有连接则进行连接，发送心跳包检测连接状态
     */
    private class ConnectRunnable implements Runnable {

        public ConnectRunnable() {
        }

        /**
         * Polls every 5 s and ends after logout, or when interrupted while sleeping as the
         * service is destroyed.
         */
        @Override
        public void run() {
            while (true) {
                HHSoftLogUtils.i(TAG, "ReConnectRunnable==" + NettyIMClient.getInstance().getConnectionStatus());
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if (!SmackIM.getInstance().isUserLogin()) {
                    break;
                }
                // Without network the tick is skipped and nothing changes state; the loop still
                // exits on logout at a later tick.
                if (!NetworkUtils.isNetWorkAvilable(NettyService.this)) {
                    continue;
                }
                // After a connect attempt the heartbeat waits for the next tick; any status other
                // than DISCONNECTED or CONNECTED does nothing this tick.
                if (NettyIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED == NettyIMClient.getInstance().getConnectionStatus()) {
                    NettyIMClient.getInstance().connect(UserInfoUtils.getNettyLoginInfo(getApplicationContext()), null);
                    continue;
                }
                if (NettyIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED == NettyIMClient.getInstance().getConnectionStatus()) {
                    NettyIMClient.getInstance().sendHeartBeatMessage(SmackIM.getInstance().getUserInfo().getLoginName(), new NettyIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            HHSoftLogUtils.i(TAG, "sendHeartBeatMessage==onSuccess==");
                        }

                        @Override
                        public void onError(NettyIMClient.ErrorCode errorCode) {
                            // A failed heartbeat marks the client DISCONNECTED and reconnects at
                            // once from the callback, without waiting for the next tick.
                            NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                            NettyIMClient.getInstance().connect(UserInfoUtils.getNettyLoginInfo(getApplicationContext()), null);
                        }
                    });
                }
            }
        }
    }
}
