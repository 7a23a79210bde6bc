/*
 * Runs the same five-second reconnect and heartbeat loop as the plain service, but is entered
 * through JobIntentService work on Android 8.0 and later. onHandleWork only starts a detached
 * thread and returns, so the job itself ends at once while the loop keeps running. The static
 * sLoopRunning flag is shared by every instance and lets only one loop run per process at a time.
 */
package com.zenvirix.netty.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.netty.imlib.NettyIMClient;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.utils.NetworkUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 适用于安卓8.0以上
 */
public class NettyServiceJobIntentService extends JobIntentService {
    private static final String TAG = "NettyService";
    /**
     * enqueueWork must pass this same id on every call for this class.
     */
    private static final int JOB_ID = 2000;
    /**
     * Whether a reconnect loop thread is currently running.
     */
    private static final AtomicBoolean sLoopRunning = new AtomicBoolean(false);

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NettyServiceJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        reConnect();
    }

    /**
     * 重连机制
     */
    private void reConnect() {
        // compareAndSet claims the flag atomically, so concurrent onHandleWork calls start at most
        // one thread.
        if (!sLoopRunning.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new ConnectRunnable().run();
                } finally {
                    sLoopRunning.set(false);
                }
            }
        }).start();
    }

    /**
     * 有网络，没有连接则进行连接，发送心跳包检测连接状态
     */
    private class ConnectRunnable implements Runnable {

        public ConnectRunnable() {
        }

        @Override
        public void run() {
            while (true) {
                HHSoftLogUtils.i(TAG, "ReConnectRunnable==");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current wait short; the loop carries on and ends
                    // only on logout.
                    e.printStackTrace();
                }
                // Leaving the loop here reaches the finally block above, which clears
                // sLoopRunning.
                if (!SmackIM.getInstance().isUserLogin()) {
                    break;
                }
                if (!NetworkUtils.isNetWorkAvilable(NettyServiceJobIntentService.this)) {
                    continue;
                }
                // After a connect attempt the heartbeat waits for the next tick.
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
                            // once from the callback thread.
                            NettyIMClient.getInstance().onConnectStatusChange(NettyIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                            NettyIMClient.getInstance().connect(UserInfoUtils.getNettyLoginInfo(getApplicationContext()), null);
                        }
                    });
                }
            }
        }
    }
}
