/*
 * Android service that keeps the XMPP chat session alive. Each start command first requests the
 * message filter list. If the IM client is already connected, it then registers connection and
 * stanza listeners, replays group operations stored in the database, and asks for the offline
 * message count. Finally it starts a polling thread that logs in again whenever the network is up
 * but the connection is DISCONNECTED. A successful re-login repeats the listener setup. The
 * service is sticky, and on destroy it stops the poller and may start itself again.
 */
package com.zenvirix.smack.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.module.chat.model.MsgFilterListModel;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.dbtable.TableGroupOper;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.listener.SmackConnectionListener;
import com.zenvirix.smack.listener.SmackStanzaListener;
import com.zenvirix.smack.model.GroupOperInfo;
import com.zenvirix.smack.utils.NetworkUtils;
import com.zenvirix.smack.utils.ServiceUtils;
import com.zenvirix.smack.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;

/**
 * 消息服务器通信服务
 *
 */
public class SmackService extends Service {
    private static final String TAG = SmackService.class.getSimpleName();
    /**
     * Keeps a single live poller per service instance: reConnect checks isAlive before starting
     * one, and onDestroy interrupts it.
     */
    private Thread reConnectThread;

    public SmackService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HHSoftLogUtils.i(TAG, "onStartCommand==" + intent);
        // When the system restarts a sticky service, the intent is null, so source stays 0.
        int source = 0;
        if (intent != null) {
            source = intent.getIntExtra("source", 0);
        }
        init(source);
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Interrupting makes the poller's sleep throw InterruptedException, and the loop then
        // returns.
        if (reConnectThread != null) {
            reConnectThread.interrupt();
            reConnectThread = null;
        }
        // A restart is requested only while the app is in the foreground and a user is logged in;
        // otherwise the service just stops.
        if (SystemUtils.isAppOnForeground(getApplicationContext())&&SmackIM.getInstance().isUserLogin()) {
            ServiceUtils.startService(getApplicationContext(), 0);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The filter request runs through its own callbacks and does not hold up the rest.
     * initListener runs before reConnect, so an existing connection gets listeners immediately,
     * while a disconnected one gets them from the poller's login callback.
     */
    private void init(int source) {
        getFilterList();
        // 监听服务器相应
        initListener();
        // 后台监听是否需要重新登录IM
        reConnect();
    }

    /**
     * 初始化状态监听
     */
    private void initListener() {
        // Any status other than CONNECTED skips all setup here and relies on a later successful
        // re-login to call this method again.
        if (SmackIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED != SmackIMClient.getInstance().getConnectionStatus()) {
            return;
        }
        addSmackListener();
        handleGroupOperMessage();
        SmackIMClient.getInstance().sendOfflineAmountStanza();
    }

    /**
     * 添加监听器
     */
    private void addSmackListener() {
        // Any exception while fetching the connection or adding listeners is caught and dropped,
        // and initListener then carries on with the group replay.
        try {
            XMPPConnection conn = SmackIMClient.getInstance().getConnection();
            if (conn != null && conn.isConnected()) {
                // 添加连接状态的监听(状态通知)
                conn.addConnectionListener(new SmackConnectionListener());
                // 添加接收消息监听(同步监听器)
                conn.addSyncStanzaListener
                        (SmackStanzaListener.getInstance().onStanzaListener(), new StanzaFilter() {
                            // Accepts every stanza, so the shared stanza listener receives all
                            // incoming packets unfiltered.
                            @Override
                            public boolean accept(Stanza packet) {
                                return true;
                            }
                        });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 发送群操作的历史消息
     */
    private void handleGroupOperMessage() {
        // The database read and the sends are handed to SmackIMClient.execute. Each stored
        // operation is re-sent according to its type, 0 to 4. Other types are skipped, and the
        // null callbacks mean no result is observed here.
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<GroupOperInfo> list = TableGroupOper.getInstance().getOperListFromDB();
                for (GroupOperInfo info : list) {
                    switch (info.getOperType()) {
                        case 0:
                            // 创建群
                            SmackIMClient.getInstance().sendCreateGroupRoomStanza(info.getOperId(), null);
                            break;
                        case 1:
                            // 加入群
                            SmackIMClient.getInstance().sendJoinGroupRegistrationStanza(info.getOperId(), null);
                            break;
                        case 2:
                            // 退出群
                            SmackIMClient.getInstance().sendExitGroupStanza(info.getOperId(), null);
                            break;
                        case 3:
                            // 移除群成员，参数为以^分隔的成员列表
                            String[] file = info.getParamJsonString().split("\\^");
                            List<String> mem=new ArrayList<>();
                            if (file.length > 0) {
                                for (int i = 0; i < file.length; i++) {
                                    mem.add( file[i]);
                                }
                            }
                            if (mem.size()>0) {
                                SmackIMClient.getInstance().sendRevokeGroupMembershipStanza(info.getOperId(),
                                        mem, null);
                            }
                            break;
                        case 4:
                            // 解散群
                            SmackIMClient.getInstance().sendDestroyGroupStanza(info.getOperId(), null);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 开启后台线程，监视是否需要重新登录IM
     */
    private void reConnect() {
        // A second start command while the poller is alive reuses it instead of starting another
        // thread.
        if (reConnectThread != null && reConnectThread.isAlive()) {
            return;
        }
        reConnectThread = new Thread(new ReConnectRunnable());
        reConnectThread.start();
    }

    /**
     * 获取底部过滤列表
     */
    private void getFilterList() {
        // 获取底部过滤内容数据
        MainDataManager.getFilterList((call, response) -> {
                    // Only a non-empty list is saved: the raw response text goes to the filter
                    // file and the parsed list goes to the SmackContext cache. A null or empty
                    // list, or a failed request, leaves the previous file and cache as they were.
                    List<MsgFilterListModel> obj = response.object;
                    if (obj != null && obj.size() > 0) {
                        // 本地保存一个文件 用于全局
                        HHSoftFileUtils.writeFileData(ImageUtils.getFilterPath(), response.result);
                        // SmackContext保存内存中
                        SmackContext.getInstance().putFilterInfoInCache(obj);
                    }

                }, (call, e) -> {

                }
        );
    }

    /**
     * 子线程，监视是否需要重新连接IM
     */
    private class ReConnectRunnable implements Runnable {

        @Override
        public void run() {
            // Polls every 3 seconds. The loop ends when the user is no longer logged in or the
            // thread is interrupted.
            while (true) {
                HHSoftLogUtils.i(TAG, "ReConnectRunnable==");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                // 判断网络是否正常连接
                if (NetworkUtils.isNetWorkAvilable(SmackService.this)) {
                    // 如果IM连接断开
                    if (SmackIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED == SmackIMClient.getInstance().getConnectionStatus()) {
                        if (!SmackIM.getInstance().isUserLogin()) {
                            // When the thread ends this way, reConnectThread still holds the dead
                            // thread, and reConnect's isAlive check lets a later start create a
                            // new one.
                            return;
                        }
                        LoginConfig config = SmackIM.getInstance().getUserLoginConfig();
                        if (config == null) {
                            // With no stored login config, the thread keeps polling instead of
                            // exiting.
                            continue;
                        }

                        // smack重登录
                        SmackIMClient.login(config, new SmackIMClient.LoginCallback() {
                            @Override
                            public void onSuccess(Boolean bool) {
                                initListener();
                            }

                            @Override
                            public void onAccountIncorrect() {

                            }

                            @Override
                            public void onError(SmackIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                }
            }
        }
    }
}
