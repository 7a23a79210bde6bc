/*
 * Runs the same startup work as SmackService, but as queued JobIntentService work. enqueueWork
 * schedules it under one fixed job id. onHandleWork fetches the filter list, sets up listeners and
 * replays group operations if connected, then starts a reconnect poller. The poller here is
 * guarded by a static flag shared by every instance in the process, and it ignores interrupts. The
 * loop's only return comes when it sees a disconnect while no user is logged in.
 */
package com.zenvirix.smack.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;

public class SmackServiceJobIntentService extends JobIntentService {
    /**
     * The tag is taken from SmackService, so log lines from both classes appear under the same
     * tag.
     */
    private static final String TAG = SmackService.class.getSimpleName();
    /**
     * JobIntentService expects every piece of work for one service class to use the same job id.
     */
    private static final int JOB_ID = 1000;
    /**
     * Whether a reconnect thread is currently running.
     */
    private static final AtomicBoolean sLoopRunning = new AtomicBoolean(false);

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SmackServiceJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // onHandleWork runs on JobIntentService's worker thread. The filter request is
        // asynchronous and the poller runs on its own thread, so this returns quickly and the
        // poller outlives the job.
        getFilterList();
        // 监听服务器相应
        initListener();
        // 后台监听是否需要重新登录IM
        reConnect();
    }
    /**
     * 获取底部过滤列表
     */
    private void getFilterList() {
        // 获取底部过滤内容数据
        MainDataManager.getFilterList((call, response) -> {
                    // Only a non-empty list replaces the saved filter file and the cached list. An
                    // empty result or a failure changes nothing.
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
     * 初始化状态监听
     */
    private void initListener() {
        // Unless the status is CONNECTED, nothing is registered now; the poller's successful login
        // calls this method again.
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
        // Exceptions here are caught and dropped, and the group replay still runs afterwards.
        try {
            XMPPConnection conn = SmackIMClient.getInstance().getConnection();
            if (conn != null && conn.isConnected()) {
                // 添加连接状态的监听(状态通知)
                conn.addConnectionListener(new SmackConnectionListener());
                // 添加接收消息监听(同步监听器)
                conn.addSyncStanzaListener
                        (SmackStanzaListener.getInstance().onStanzaListener(), new StanzaFilter() {
                            // Accepts every stanza, so the shared listener sees all incoming
                            // packets.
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
        // Each stored group operation is re-sent by type through SmackIMClient.execute with a null
        // callback. Unknown types are skipped.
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
        // compareAndSet is atomic, so when two pieces of work arrive together only one sees false
        // and starts a thread; the other returns.
        if (!sLoopRunning.compareAndSet(false, true)) {
            return;
        }
        // The finally block clears the flag however the loop ends, including by exception, so
        // later work can start a new poller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new ReConnectRunnable().run();
                } finally {
                    sLoopRunning.set(false);
                }
            }
        }).start();
    }
    /**
     * 子线程，监视是否需要重新连接IM
     */
    private class ReConnectRunnable implements Runnable {

        @Override
        public void run() {
            while (true) {
                HHSoftLogUtils.i(TAG, "ReConnectRunnable==");
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // The interrupt is only logged and the loop goes on polling, so interrupting
                    // this thread does not stop it.
                    e.printStackTrace();
                }
                // 判断网络是否正常连接
                if (NetworkUtils.isNetWorkAvilable(SmackServiceJobIntentService.this)) {
                    // 如果IM连接断开
                    if (SmackIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED == SmackIMClient.getInstance().getConnectionStatus()) {
                        if (!SmackIM.getInstance().isUserLogin()) {
                            // The loop's only return: it needs a disconnect combined with a
                            // logged-out user, after which the finally block clears the flag.
                            return;
                        }
                        LoginConfig config = SmackIM.getInstance().getUserLoginConfig();
                        if (config == null) {
                            // Without a stored config the loop keeps waiting instead of exiting.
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
