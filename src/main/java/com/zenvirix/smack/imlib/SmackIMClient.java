/*
 * Wraps an ISmackApi implementation in a process-wide singleton that an Android chat app uses for
 * login, disconnect, one-to-one and group messaging, group-room stanzas, and local message and
 * conversation storage. Nearly every public call posts its work onto the single IMDATABASE_WORK
 * handler thread, so database and stanza tasks run one at a time in posting order; only login runs
 * on a second IMSMACK_WORK thread. Results come back through ResultCallback subclasses that post
 * onSuccess or onError to the main looper, or as EventBus events posted on the main thread.
 * Connection state lives in mConnectionStatus and is relayed to one static external listener,
 * while a disconnect requested during connecting is parked until login finishes. Group operations
 * record their failures in TableGroupOper under small integer operation types and delete those
 * records once they succeed.
 */
package com.zenvirix.smack.imlib;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.huachat.module.domain.model.DomainConversation;
import com.zenvirix.huachat.module.news.model.PushArticleInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.dbtable.TableGroupOper;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.dbtable.extra.TablePushArtical;
import com.zenvirix.smack.listener.SmackStanzaListener;
import com.zenvirix.smack.manager.HMConversationManager;
import com.zenvirix.smack.manager.HMVoiceManager;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMFileMessageBody;
import com.zenvirix.smack.message.body.HMImageMessageBody;
import com.zenvirix.smack.message.body.HMLocationMessageBody;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;
import com.zenvirix.smack.message.sdk.HMImageObject;
import com.zenvirix.smack.message.sdk.HMWebpageObject;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.FriendOperInfo;
import com.zenvirix.smack.model.GroupJoinApplyInfo;
import com.zenvirix.smack.model.GroupJoinInviteInfo;
import com.zenvirix.smack.model.GroupRemindInfo;
import com.zenvirix.smack.model.MessageReceiptInfo;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.UserInfo;
import com.zenvirix.smack.userinfocache.SmackUserInfoManager;
import com.zenvirix.smack.utils.SystemUtils;
import com.zenvirix.smack.utils.UploadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.iqregister.packet.Registration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Singleton reached through SingletonHolder; the private constructor starts two HandlerThreads,
 * and the code shown here never quits them, so they stay alive for the rest of the process.
 */
public class SmackIMClient {
    private static final String TAG = "SmackIMClient";
    /**
     * Main-looper handler kept static so that the static nested callback classes (ResultCallback
     * and its subclasses) can post to the UI thread. It is assigned in the constructor, so those
     * callbacks depend on the singleton having been created before any of them delivers a result.
     */
    private static Handler mHandler;
    /**
     * Application context, set only by init and only when init runs in the app's main process; in
     * any other process it stays null.
     */
    private Context mContext;
    /**
     * mWorkHandler serializes almost every database and stanza task on IMDATABASE_WORK, while
     * mSmackWorkHandler is used only by loginServer, so a slow login does not sit in front of
     * queued database work.
     */
    private Handler mWorkHandler, mSmackWorkHandler;

    /**
     * Connect and disconnect listeners, wrapped in a synchronized list; the notify loops lock the
     * list explicitly, because synchronizedList only guards single calls and not iteration.
     */
    private List<ConnectLinstener> connectionListeners;

    /**
     * Pending disconnect. When it is non-null, a disconnect has been requested; if the request
     * came while still CONNECTING, loginServer posts it after a successful login or drops it after
     * a failed one.
     */
    private DisconnectRunnable mDisconnectRunnable;
    /**
     * Starts as DISCONNECTED; it is written both through ConnectionLinstener.onChanged and
     * directly by DisconnectRunnable.
     */
    private ConnectionStatusListener.ConnectionStatus mConnectionStatus;
    /**
     * The single external status observer, set through setConnectionStatusListener; because it is
     * static, each later call replaces the earlier listener.
     */
    private static ConnectionStatusListener mConnectionStatusListener;
    /**
     * Internal listener that stores each status into mConnectionStatus before relaying it to
     * mConnectionStatusListener.
     */
    private ConnectionStatusListener mConnectionListener;
    private ISmackApi mSmackApi;

    private SmackIMClient() {
        connectionListeners = Collections.synchronizedList(new ArrayList<ConnectLinstener>());
        mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        mConnectionListener = new ConnectionLinstener();
        // Bound to the main looper whatever thread builds the singleton, so runOnUiThread and
        // every ResultCallback post land on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        //初始化工作线程
        HandlerThread mDataBaseWorkThread = new HandlerThread("IMDATABASE_WORK");
        // Each HandlerThread is started before getLooper is called, because getLooper returns null
        // for a thread that is not yet alive and the Handler could not be built.
        mDataBaseWorkThread.start();
        mWorkHandler = new Handler(mDataBaseWorkThread.getLooper());
        HandlerThread mSmackWorkThread = new HandlerThread("IMSMACK_WORK");
        mSmackWorkThread.start();
        mSmackWorkHandler = new Handler(mSmackWorkThread.getLooper());
        mSmackApi = new SmackApiImpl();
    }

    /**
     * Initialization-on-demand holder. The JVM initializes this class on first access, so the
     * constructor and its two worker threads run exactly once, lazily, with no explicit locking.
     */
    private static class SingletonHolder {
        static SmackIMClient mInstance = new SmackIMClient();
    }

    public static SmackIMClient getInstance() {
        return SingletonHolder.mInstance;
    }

    /**
     * 初始化，仅在主进程中生效.
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Touching SingletonHolder here creates the singleton and its worker threads. Only the
        // main process, where the process name equals the package name, stores the context and
        // initializes SmackStanzaListener; other processes only log, so init may be called from
        // every process and just one acts on it.
        if (context == null) {
            throw new IllegalArgumentException("Context exception");
        }
        String curProcessName = SystemUtils.getCurProcessName(context);
        String packageName = context.getPackageName();
        if (null != curProcessName && null != packageName && packageName.equals(curProcessName)) {
            // The application context is stored rather than the caller's context, so the
            // long-lived singleton keeps no Activity alive.
            SingletonHolder.mInstance.mContext = context.getApplicationContext();
            SmackStanzaListener.init(context);
        } else {
            HHSoftLogUtils.w(TAG, "Init. Current process : " + curProcessName);
        }
    }

    /**
     * Lets callers queue their own work behind the client's pending database and stanza tasks on
     * IMDATABASE_WORK, keeping their order relative to those tasks.
     */
    public void execute(Runnable runnable) {
        mWorkHandler.post(runnable);
    }

    /**
     * Login.
     *
     * @param callback the callback of login.
     */
    public static SmackIMClient login(final LoginConfig config, final LoginCallback callback) {
        // Static entry point. It forwards each outcome of loginServer to the caller's callback and
        // returns the singleton at once, long before the login finishes. Unlike loginServer, this
        // wrapper calls callback without null checks, so callback must be non-null here.
        SingletonHolder.mInstance.loginServer(config, new LoginCallback() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onAccountIncorrect() {
                callback.onAccountIncorrect();
            }
        });
        return SingletonHolder.mInstance;
    }

    private void loginServer(final LoginConfig config, final LoginCallback callback) {
        //用户信息错误回调
        if (config == null) {
            if (callback != null) {
                callback.onAccountIncorrect();
            }
            return;
        }
        // Only a CONNECTED status is refused here, with XMPP_RE_CONNECTION; any other status lets
        // the login go ahead.
        if (mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            if (callback != null) {
                callback.onError(ErrorCode.XMPP_RE_CONNECTION);
            }
            return;
        }
        // onFail posts onError to the main thread, whereas the two earlier branches call the
        // callback synchronously on the caller's thread.
        if (mSmackApi == null || mWorkHandler == null) {
            if (callback != null) {
                callback.onFail(ErrorCode.UNKNOWN);
            }
            return;
        }
        //回调连接中
        if (mConnectionListener != null) {
            mConnectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        }
        // CONNECTING is recorded synchronously before the post, so a disconnect() issued before
        // the worker thread runs already sees CONNECTING and parks its runnable instead of posting
        // it.
        mSmackWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener and the callback below are invoked directly on whatever thread
                // mSmackApi.login reports from; nothing here re-posts them to the main looper.
                mSmackApi.login(config, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (mConnectionListener != null) {
                            mConnectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                        }
                        // A disconnect requested during CONNECTING was only parked. Posting it now
                        // runs it on the work thread right after the connection comes up, so a
                        // logout issued mid-login still takes effect.
                        if (mDisconnectRunnable != null) {
                            mWorkHandler.post(mDisconnectRunnable);
                        }
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        if (mConnectionListener != null) {
                            mConnectionListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                        }
                        // Login failed, so a parked disconnect has nothing left to tear down and
                        // is discarded.
                        if (mDisconnectRunnable != null) {
                            mDisconnectRunnable = null;
                        }
                        if (callback != null) {
                            callback.onError(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * 获取代理Api绑定的内部xmppConnection对象。谨慎使用此API，此API得到的xmppConnection对象出错概不负责！
     *
     * @return
     */
    public AbstractXMPPConnection getConnection() {
        // Returns the api's live connection, or null when there is no api. Code that uses this
        // connection directly bypasses the work-thread serialization that the rest of this class
        // relies on.
        if (mSmackApi == null) {
            return null;
        }
        return mSmackApi.getXMPPConnection();
    }

    /**
     * 获取xmpp客户端离线数量
     */
    public void sendOfflineAmountStanza() {
        // Runs synchronously on the caller's thread rather than on the work thread, and reports no
        // result back to the caller.
        if (mSmackApi == null) {
            return;
        }
        mSmackApi.sendOfflineAmountStanza();
    }

    /**
     * 获取xmpp客户端离线消息
     *
     * @param nodeId
     */
    public void sendOfflineStanza(String nodeId) {
        // An empty nodeId is dropped silently, as is the call when there is no api; nothing tells
        // the caller that the request was not sent.
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }
        if (mSmackApi == null) {
            return;
        }
        mSmackApi.sendOfflineStanza(nodeId);
    }

    /**
     * 获取加黑名单列表
     *
     * @param type
     * @param route
     */
    public void sendPrivacyListStanza(int type, String route) {
        // type and route are passed through unchanged to the privacy-list query, synchronously on
        // the caller's thread, with no result reported.
        if (mSmackApi == null) {
            return;
        }
        mSmackApi.sendPrivacyListIQStanza(type, route);
    }

    /**
     * handle ErrorMessage method.
     * 处理Error Message.
     *
     * @param errorCode the error code of ErrorMessage.
     * @param message   ErrorMessage object. errorCode的Message对象.
     */
    public void handleReceiveErrorMessage(final String errorCode, final Message message) {
        // The api turns the error stanza into a result object, which is posted to EventBus on the
        // main thread. Its errors are swallowed, so when handling fails no event is posted at all.
        if (mSmackApi == null) {
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                mSmackApi.handleReceiveErrorMessageStanza(errorCode, message, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(final Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(o);
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {

                    }
                });
            }
        });
    }

    public void grantMembership(final String roomName, final List<String> loginNames, final ResultCallback callback) {
        // Unlike the ISmackApi-based group calls, this one drives Smack's MultiUserChat directly
        // on the work thread, using the connection from getConnection().
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(getConnection());
                    MultiUserChat multiUserChat = manager.getMultiUserChat((EntityBareJid) JidCreate.bareFrom(roomName + "@conference.sx"));
                    List<Jid> userList = new ArrayList<>();
                    for (int i = 0; i < loginNames.size(); i++) {
                        String name = loginNames.get(i);
                        userList.add(JidCreate.entityBareFrom(name + "@sx"));
                    }
                    multiUserChat.grantMembership(userList);
                    if (callback != null) {
                        callback.onCallback(roomName);
                    }
                } catch (Exception e) {
                    // Any exception in the sequence is reported as XMPP_GROUP_ROOM_CREATE_FA. No
                    // TableGroupOper record is written here, unlike in createGroupRoom.
                    e.printStackTrace();
                    HHSoftLogUtils.i(TAG, "grantMembership==error==" + Log.getStackTraceString(e));
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                }
            }
        });
    }

    /**
     * create group room method.
     * 创建群房间.
     *
     * @param roomName   group id.
     * @param loginNames group Member loginNames.
     * @param callback   ResultCallback
     */
    public void createGroupRoom(final String roomName, final List<String> loginNames, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }

        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //如果房间没有创建会在下边创建成功后，删除数据库记录
                    UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                    // Without a login name there is no nickname to enter the room with, so the
                    // call fails before touching the connection.
                    if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                        if (callback != null) {
                            callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                        }
                        return;
                    }
                    MultiUserChatManager manager = MultiUserChatManager.getInstanceFor(getConnection());
                    MultiUserChat multiUserChat = manager.getMultiUserChat((EntityBareJid) JidCreate.bareFrom(roomName + "@conference.sx"));
                    // The room is entered under the current login name as its nickname, which
                    // makes this user the occupant who submits the configuration below.
                    multiUserChat.createOrJoin(Resourcepart.from(userInfo.getLoginName()));
                    // The configuration form is fetched from the room so that the answers are
                    // built against the fields the server actually offers.
                    Form form = multiUserChat.getConfigurationForm();
                    Form submitForm = form.createAnswerForm();
                    // Every visible field that has a variable name is first answered with its
                    // default, so fields not set explicitly below keep the server's defaults.
                    // Hidden fields and unnamed fields are skipped.
                    Iterator<FormField> fields = form.getFields().iterator();
                    while (fields.hasNext()) {
                        FormField formField = fields.next();
                        if (FormField.Type.hidden != formField.getType() && !StringUtils.isNullOrEmpty(formField.getVariable())) {
                            // 设置默认值作为答案
                            submitForm.setDefaultAnswer(formField.getVariable());
                        }
                    }
                    // Owners are given as a one-element list of bare JIDs, for example login name
                    // alice gives alice@sx.
                    List<String> owners = new ArrayList<>();
                    owners.add(userInfo.getLoginName() + "@sx");
                    submitForm.setAnswer("muc#roomconfig_roomowners", owners);
                    // 设置聊天室永久存在
                    submitForm.setAnswer("muc#roomconfig_persistentroom", true);
                    // 房间仅对成员开放
                    submitForm.setAnswer("muc#roomconfig_membersonly", true);
                    // 允许占有者邀请其他人
                    submitForm.setAnswer("muc#roomconfig_allowinvites", true);
                    // 允许改变主题
                    submitForm.setAnswer("muc#roomconfig_changesubject", true);
                    // The maximum-users value is supplied as a one-element list of strings, the
                    // same way as the owners, rather than as a number.
                    List<String> maxUsers = new ArrayList<>();
                    maxUsers.add("10000");
                    submitForm.setAnswer("muc#roomconfig_maxusers", maxUsers);
                    // 发送已完成的表单（有默认值）到服务器来配置聊天室
                    multiUserChat.sendConfigurationForm(submitForm);
                    List<Jid> userList = new ArrayList<>();
                    for (int i = 0; i < loginNames.size(); i++) {
                        String name = loginNames.get(i);
                        userList.add(JidCreate.entityBareFrom(name + "@sx"));
                    }
                    // Members are granted only after the members-only configuration has been sent,
                    // using the same @sx suffix as grantMembership.
                    multiUserChat.grantMembership(userList);
                    //如果创建成功，删除房间记录
                    TableGroupOper.getInstance().delOperFromDB(0, roomName);
                    if (callback != null) {
                        callback.onCallback(roomName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the sequence stores a type 0 record for roomName with an
                    // empty extra field. This is the same record the success path deletes, so the
                    // room stays marked as not yet created.
                    TableGroupOper.getInstance().insertGroupOper(0, roomName, "");
                    HHSoftLogUtils.i(TAG, "error==" + Log.getStackTraceString(e));
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                }
            }
        });
    }

    /**
     * create group room method.
     * 创建群房间.
     *
     * @param roomName group id.
     * @param callback ResultCallback
     */
    public void sendCreateGroupRoomStanza(final String roomName, final ResultCallback callback) {
        // Uses the same type 0 bookkeeping as createGroupRoom, deleting on success and inserting
        // on failure, but the room is built by mSmackApi.createGroupRoomStanza. The api check
        // happens on the caller's thread, while the user check happens on the work thread.
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                //如果房间没有创建会在下边创建成功后，删除数据库记录
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                // Both outcomes reach the caller through onCallback or onFail, so they are posted
                // to the main thread.
                mSmackApi.createGroupRoomStanza(roomName, userInfo.getLoginName(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        //如果创建成功，删除房间记录
                        TableGroupOper.getInstance().delOperFromDB(0, roomName);
                        if (callback != null) {
                            callback.onCallback(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        //如果创建失败，增加记录
                        TableGroupOper.getInstance().insertGroupOper(0, roomName, "");
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * send group room apply.
     * 申请加入群.
     *
     * @param message  申请内容.
     * @param callback 是否有回调
     */
    public void sendApplyJoinGroupRoomStanza(final GroupJoinApplyInfo message, final ResultCallback callback) {
        // A null message and a missing current user both yield XMPP_GROUP_ROOM_CREATE_FA. The
        // apply, invite, join, destroy and exit helpers all reuse that code for local precondition
        // failures.
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                if (message == null || userInfo == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                // Success and failure are both re-posted to the main thread through onCallback and
                // onFail.
                mSmackApi.applyJoinGroupRoomStanza(message, userInfo, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (callback != null) {
                            callback.onCallback(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * send group room invite.
     * 邀请.
     *
     * @param message  邀请内容.
     * @param callback 是否有回调
     */
    public void sendInviteJoinGroupRoomStanza(final GroupJoinInviteInfo message, final ResultCallback callback) {
        // Mirrors sendApplyJoinGroupRoomStanza with an invitation payload; validation and sending
        // both happen on the work thread.
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                if (message == null || userInfo == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                mSmackApi.inviteJoinGroupRoomStanza(message, userInfo, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (callback != null) {
                            callback.onCallback(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * join group room.
     * 加入groups 的registration
     *
     * @param roomName group id.
     * @param callback ResultCallback.
     */
    public void sendJoinGroupRegistrationStanza(final String roomName, final ResultCallback callback) {
        // Among the join helpers (registration, form reply, presence), this one writes the type 1
        // record that sendJoinGroupPresenceStanza deletes once the presence succeeds.
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                //记录加入操作，加入成功后删除
                TableGroupOper.getInstance().insertGroupOper(1, roomName, "");
                // No callback is handed to the api, so the caller's callback hears only about
                // failures before sending, never about the result of the registration itself.
                mSmackApi.joinGroupRoomRegistrationStanza(roomName, userInfo.getLoginName(), null);
            }
        });

    }

    /**
     * join group room form.
     * 加入groups 的回复form
     *
     * @param data     iq.
     * @param callback ResultCallback.
     */
    public void sendJoinGroupFormStanza(final IQ data, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                // The cached stanza for this IQ is held by a conversation manager keyed by the
                // sender's full JID string with type GroupOper. It is removed by stanza id once
                // answered.
                HMConversationManager cvsMgr = new HMConversationManager(data.getFrom().toString(), HMConversationManager.HMConversationType.GroupOper);
                cvsMgr.getCache().removeStanza(data.getStanzaId());
                String groupId = data.getFrom().getLocalpartOrNull().toString();
                // Passing null for the callback means the caller's callback never learns the
                // outcome of the form reply.
                mSmackApi.joinGroupRoomFormStanza(groupId, userInfo.getLoginName(), null);
            }
        });

    }

    /**
     * join group room presence.
     * 加入groups 的presence
     *
     * @param roomName group id.
     * @param callback ResultCallback.
     */
    public void sendGroupJoinPresenceStanza(final String roomName, final ResultCallback callback) {
        // Sends join presence for a known room name directly. It skips the cached-Registration
        // check and the type 1 cleanup that sendJoinGroupPresenceStanza performs.
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                // Both outcomes of the presence are re-posted to the main thread through
                // onCallback and onFail.
                mSmackApi.joinGroupRoomPresenceStanza(roomName, userInfo.getLoginName(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (callback != null) {
                            callback.onCallback(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * join group room Presence.
     * 加入groups 的presence
     *
     * @param data     iq.
     * @param callback ResultCallback.
     */
    public void sendJoinGroupPresenceStanza(final IQ data, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                HMConversationManager cvsMgr = new HMConversationManager(data.getFrom().toString(), HMConversationManager.HMConversationType.GroupOper);
                // The Registration cached under this IQ's stanza id gates the presence. It is read
                // before being removed, and if nothing was cached, because it was already handled
                // or never stored, no presence is sent.
                Registration reg = (Registration) cvsMgr.getCache().getStanza(data.getStanzaId());
                cvsMgr.getCache().removeStanza(data.getStanzaId());
                if (reg != null) {
                    final String groupId = data.getFrom().getLocalpartOrNull().toString();
                    // The caller's callback is not passed on. Success only deletes the type 1
                    // record for the group, and failures are ignored, which leaves the record in
                    // place.
                    mSmackApi.joinGroupRoomPresenceStanza(groupId, userInfo.getLoginName(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            //加入成功，删除操作记录
                            TableGroupOper.getInstance().delOperFromDB(1, groupId);
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                        }
                    });
                }
            }
        });

    }

    /**
     * destroy group room.
     * 销毁群.
     *
     * @param roomName group id.
     * @param callback ResultCallback
     */
    public void sendDestroyGroupStanza(final String roomName, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                // Destroy uses operation type 4. Success calls callback.onSuccess directly on
                // whatever thread the api reports from, while failure goes through onFail and is
                // posted to the main thread.
                mSmackApi.destroyGroupRoomStanza(roomName, userInfo.getLoginName(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        //销毁成功，删除操作记录
                        TableGroupOper.getInstance().delOperFromDB(4, roomName);
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        //销毁失败，插入操作记录
                        TableGroupOper.getInstance().insertGroupOper(4, roomName, "");
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * exit group room.
     * 退出群.
     *
     * @param roomName group id.
     * @param callback ResultCallback
     */
    public void sendExitGroupStanza(final String roomName, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (userInfo == null || TextUtils.isEmpty(userInfo.getLoginName())) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_CREATE_FA);
                    }
                    return;
                }
                // Same pattern as destroy but with operation type 2: onSuccess is called directly
                // on the api's thread, and onFail is posted on failure.
                mSmackApi.exitGroupRoomStanza(roomName, userInfo.getLoginName(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        //退出成功，删除操作记录
                        TableGroupOper.getInstance().delOperFromDB(2, roomName);
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        //退出失败，插入操作记录
                        TableGroupOper.getInstance().insertGroupOper(2, roomName, "");
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * quit group.
     * 退出群.
     *
     * @param presence 带有MUCUser扩展的Presence
     */
    public void quitGroup(final Presence presence) {
        // Runs on the main thread because it only inspects the presence and posts an event. Only a
        // presence whose muc#user extension carries a destroy element produces a QuitGroupEvent;
        // any other presence is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MUCUser data = (MUCUser) presence.getExtension("x", "http://jabber.org/protocol/muc#user");
                if (data.getDestroy() != null) {
                    String groupId = presence.getFrom().getLocalpartOrThrow().toString();
                    HHSoftLogUtils.i(TAG, "destroy==" + groupId);
                    if (!TextUtils.isEmpty(groupId)) {
                        Event.QuitGroupEvent event = new Event.QuitGroupEvent(groupId);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * revoke group membership.
     * 从群里踢人.
     *
     * @param roomName            group id.
     * @param memberLoginNameList group member loginName.
     * @param callback            ResultCallback
     */
    public void sendRevokeGroupMembershipStanza(final String roomName, final List<String> memberLoginNameList, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // Validation runs on the work thread, so even bad input such as an empty member
                // list is reported asynchronously on the main thread.
                if (TextUtils.isEmpty(roomName) || memberLoginNameList == null || memberLoginNameList.size() == 0) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_GROUP_ROOM_REVOKE_MEMBERSHIP_FA);
                    }
                    return;
                }
                mSmackApi.revokeGroupMembershipStanza(roomName, memberLoginNameList, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Success clears the type 3 record for the room, whichever members that
                        // record listed.
                        TableGroupOper.getInstance().delOperFromDB(3, roomName);
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        // The members are joined with ^ for the record's extra column, so [a, b,
                        // c] becomes a^b^c, and stored as a type 3 record so that the failed
                        // removal is remembered.
                        if (memberLoginNameList != null && memberLoginNameList.size() > 0) {
                            String loginNames = "";
                            for (int i = 0; i < memberLoginNameList.size(); i++) {
                                if (TextUtils.isEmpty(loginNames)) {
                                    loginNames = memberLoginNameList.get(i);
                                } else {
                                    loginNames += "^" + memberLoginNameList.get(i);
                                }
                            }
                            if (!TextUtils.isEmpty(loginNames)) {
                                TableGroupOper.getInstance().insertGroupOper(3, roomName, loginNames);
                            }
                        }
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * group room remind.
     * 群助手
     *
     * @param message  remindInfo
     * @param callback ResultCallback
     */
    public void sendGroupRoomRemindStanza(final GroupRemindInfo message, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (message == null || userInfo == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_MESSAGE_SEND_FA);
                    }
                    return;
                }
                // The sender's id, nickname and sex are copied from the current user onto the
                // caller's own message object, changing it before it is sent.
                message.setUserID(userInfo.getId());
                message.setUserNickName(userInfo.getName());
                message.setUserSex(userInfo.getSex());
                // Success calls callback.onSuccess directly on the api's thread, while failure is
                // posted to the main thread through onFail.
                mSmackApi.groupRoomRemindStanza(message, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * friend oper.
     * 操作好友.
     *
     * @param message  info
     * @param callback ResultCallback
     */
    public void sendFriendOperStanza(final FriendOperInfo message, final ResultCallback callback) {
        if (mSmackApi == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = SmackUserInfoManager.getInstance().getCurrentUserInfo();
                //退出
                if (message == null || userInfo == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.XMPP_MESSAGE_SEND_FA);
                    }
                    return;
                }
                // The sender id and name come from the current user and overwrite whatever the
                // caller had set on the object.
                message.setUserId(userInfo.getId());
                message.setUserName(userInfo.getName());
                mSmackApi.friendOperStanza(message, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (callback != null) {
                            callback.onSuccess(o);
                        }
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        if (callback != null) {
                            callback.onFail(errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * message消息撤回.
     */
    public void sendRevokeMessage(final HMMessage message, final ResultCallback<HMMessage> callback) {
        // The api check sits inside the posted task, so even a missing api is reported
        // asynchronously. Results are moved to the main thread twice, first by runOnUiThread and
        // then again by onCallback or onFail.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(ErrorCode.SMACK_DISCONNECT);
                            }
                        }
                    });
                    return;
                }
                mSmackApi.sendRevokeMessage(message, new ISendMessageCallBack() {
                    @Override
                    public void onSuccess(final HMMessage msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCallback(msg);
                                }
                            }
                        });
                    }

                    // The api's integer error code is not forwarded, so the caller always receives
                    // XMPP_MESSAGE_SEND_FA.
                    @Override
                    public void onError(final HMMessage msg, int errorCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFail(ErrorCode.XMPP_MESSAGE_SEND_FA);
                                }
                            }
                        });
                    }

                    // Progress and attach notifications from the api are dropped for a revoke.
                    @Override
                    public void onProgress(HMMessage msg) {
                    }

                    @Override
                    public void onAttached(HMMessage msg) {
                    }
                });
            }
        });
    }


    /**
     * After a countdown of |posi - 5| seconds, with ticks ignored, hands posi back on the main
     * thread. For example, posi 2 waits 3000 ms, and posi 5 gives a zero duration, so onFinish
     * runs as soon as the timer starts.
     */
    public void test(final int posi, final ResultCallback callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // The timer is created on the work thread, and that thread's looper, supplied by
                // the HandlerThread, drives its countdown.
                CountDownTimer countDownTimer = new CountDownTimer(Math.abs(posi - 5) * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onCallback(posi);
                        }
                    }
                };
                countDownTimer.start();
            }
        });
    }

    /**
     * 发送message消息.
     */
    public void sendMessage(final HMMessage message, final ISendMessageCallBack callback) {
        // A null message fails synchronously with PARAMETER_ERROR and a null message argument,
        // before any of the stage callbacks are built.
        if (message == null) {
            if (callback != null) {
                callback.onError(null, ErrorCode.PARAMETER_ERROR.code);
            }
            return;
        }
        // Final stage: relays the stanza send outcome to the caller, converting the ErrorCode to
        // its integer code.
        final SmackSendStanzaCallback sendStanzaCallback = new SmackSendStanzaCallback() {
            @Override
            public void onSuccess(HMMessage msg) {
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }

            @Override
            public void onError(HMMessage msg, ErrorCode errorCode) {
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onError(msg, errorCode.getCode());
                }
            }
        };
        // Upload stage: progress and failures are relayed to the caller. On success the body, now
        // holding the upload results, is written back through toLocalBody before the stanza is
        // sent, so the stored row matches what goes out.
        final UploadMediaCallback uploadMediaCallback = new UploadMediaCallback() {
            @Override
            public void onProgress(HMMessage msg, int progress) {
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onProgress(msg);
                }
            }

            @Override
            public void onError(HMMessage msg, ErrorCode errorCode) {
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onError(msg, errorCode.code);
                }
            }

            @Override
            public void onSuccess(HMMessage msg) {
                updateMessageContent(msg.getChatType(), msg.getMsgId(), msg.getBody().toLocalBody(), null);
                //调用smack回调
                sendMessageForSmack(msg, sendStanzaCallback);
            }
        };
        // Persist stage, reached only for new messages: marks the saved message SENDING, announces
        // it through onAttached, then either uploads a local file or sends directly.
        ResultCallback saveMessageCallBack = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // This is the message passed to insertSendMessage, now carrying its assigned
                // keyId, delivered here on the main thread.
                HMMessage msg = (HMMessage) o;
                msg.setSendStatus(HMMessage.SendStatus.SENDING);
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onAttached(msg);
                }
                if (msg.getBody() instanceof HMFileMessageBody) {
                    if (((HMFileMessageBody) msg.getBody()).isLocal()) {
                        uploadMedia(msg, uploadMediaCallback);
                    } else {
                        //调用smack回调
                        sendMessageForSmack(msg, sendStanzaCallback);
                    }
                } else {
                    //调用smack回调
                    sendMessageForSmack(msg, sendStanzaCallback);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onError(null, errorCode.code);
                }
            }
        };
        //入库
        if (message.getKeyId() < 0) {
            insertSendMessage(message, saveMessageCallBack);
        } else {
            // A file body still flagged local has not been uploaded yet; remote file bodies and
            // all non-file bodies are sent as they are.
            if (message.getBody() instanceof HMFileMessageBody) {
                if (((HMFileMessageBody) message.getBody()).isLocal()) {
                    uploadMedia(message, uploadMediaCallback);
                } else {
                    //调用smack回调
                    sendMessageForSmack(message, sendStanzaCallback);
                }
            } else {
                //调用smack回调
                sendMessageForSmack(message, sendStanzaCallback);
            }
        }
    }

    /**
     * 更新记录.
     */
    public void updateMessageContent(final int type, final String messageId, final String content, final ResultCallback callback) {
        // A negative type, empty id or empty content is rejected synchronously with
        // PARAMETER_ERROR. Otherwise the row is rewritten on the work thread and the callback, if
        // any, receives null on the main thread. sendMessage passes no callback, so its
        // write-backs fail silently.
        if (type < 0 || TextUtils.isEmpty(messageId) || TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance().updateMessageContent(type, messageId, content);
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    public void setMessageSendStatus(final int chatType, final String messageId, final HMMessage.SendStatus sendStatus, final ResultCallback callback) {
        // Follows the same validation pattern as updateMessageContent and also rejects a null
        // status; the database write is queued on the work thread.
        if (chatType < 0 || TextUtils.isEmpty(messageId) || sendStatus == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance().markMessageSendStatus(chatType, messageId, sendStatus);
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }

    /**
     * 发送消息
     */
    public void sendMessageForSmack(final HMMessage message, final SmackSendStanzaCallback callback) {
        // A null message calls onError directly on the caller's thread, bypassing the delayed post
        // that onFail would use.
        if (message == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing api is reported through SmackSendStanzaCallback.onFail, which delivers
                // onError on the main thread after a 100 ms delay.
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(message, ErrorCode.SMACK_DISCONNECT);
                    }
                    return;
                }
                // sendStanza receives the caller's callback itself and decides how, and on which
                // thread, the outcome is reported.
                mSmackApi.sendStanza(message, callback);
            }
        });
    }

    /**
     * @param message  发送文件
     * @param callback 回调
     */
    private void uploadMedia(final HMMessage message, final UploadMediaCallback callback) {
        // The body is cast to HMFileMessageBody without a check, so only file bodies may reach
        // this method. A null message, or a local path that is not an existing file, fails with
        // PARAMETER_ERROR before any upload starts.
        if (message == null) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        HMFileMessageBody fileMsgBody = (HMFileMessageBody) message.getBody();
        if (!HHSoftFileUtils.isFileExist(fileMsgBody.getLocalPath())) {
            if (callback != null) {
                callback.onError(message, ErrorCode.PARAMETER_ERROR);
            }
            return;
        }

        // The upload method is chosen by body type. Each request starts from the work thread, with
        // one lambda for the server response and one for a transport failure.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message.getBody() instanceof HMImageMessageBody) {//图片上传
                    HMFileMessageBody imgBody = (HMFileMessageBody) message.getBody();
                    String path = imgBody.getLocalPath();
                    UploadUtils.uploadChatImageFile(SmackContext.getInstance(), path, (call, response) -> {
                        // A response code of 100 counts as success, and jsonParse copies the
                        // server result into the body. Any other code, like a transport failure,
                        // is reported as NETWORK_ERROR.
                        if (100 == response.code) {//上传成功
                            //2.解析数据，更新消息数据
                            UploadUtils.jsonParse(imgBody, response.result);
                            if (callback != null) {
                                callback.onCallback(message);
                            }
                        } else {//上传失败
                            if (callback != null) {
                                callback.onFail(message, ErrorCode.NETWORK_ERROR);
                            }
                        }
                    }, (call, t) -> {
                        if (callback != null) {
                            callback.onFail(message, ErrorCode.NETWORK_ERROR);
                        }
                    });
                } else if (message.getBody() instanceof HMVoiceMessageBody) {//语音
                    HMVoiceMessageBody voiceBody = (HMVoiceMessageBody) message.getBody();
                    // Voice uploads send the recorded duration along with the file.
                    UploadUtils.uploadChatVoiceFile(voiceBody.getLocalPath(), voiceBody.getDuration(), (call, response) -> {
                        if (100 == response.code) {//上传成功
                            //2.解析数据，更新消息数据
                            UploadUtils.jsonParse(voiceBody, response.result);
                            if (callback != null) {
                                callback.onCallback(message);
                            }
                        } else {//上传失败
                            if (callback != null) {
                                callback.onFail(message, ErrorCode.NETWORK_ERROR);
                            }
                        }
                    }, (call, t) -> {
                        if (callback != null) {
                            callback.onFail(message, ErrorCode.NETWORK_ERROR);
                        }
                    });
                } else if (message.getBody() instanceof HMLocationMessageBody) {//地理位置
                    HMLocationMessageBody localBody = (HMLocationMessageBody) message.getBody();
                    //由于地理位置是一张图片，所以就常规处理了
                    UploadUtils.uploadChatImageFile(SmackContext.getInstance(), localBody.getLocalPath(), (call, response) -> {
                        if (100 == response.code) {//上传成功
                            //2.解析数据，更新消息数据
                            UploadUtils.jsonParse(localBody, response.result);
                            if (callback != null) {
                                callback.onCallback(message);
                            }
                        } else {//上传失败
                            if (callback != null) {
                                callback.onFail(message, ErrorCode.NETWORK_ERROR);
                            }
                        }
                    }, (call, t) -> {
                        if (callback != null) {
                            callback.onFail(message, ErrorCode.NETWORK_ERROR);
                        }
                    });
                } else if (message.getBody() instanceof HMSDKShareMessageBody) {//SDK分享
                    HMSDKShareMessageBody sdkBody = (HMSDKShareMessageBody) message.getBody();
                    // SDK shares upload only for media type 2, whose object is an HMImageObject,
                    // and type 3, whose object is an HMWebpageObject. Both upload the object's
                    // file_path as an image and parse the result into that object rather than into
                    // the body.
                    if (2 == sdkBody.getMedia_type()) {//图片类型
                        HMImageObject object = (HMImageObject) sdkBody.getMediaObject();
                        UploadUtils.uploadChatImageFile(SmackContext.getInstance(), object.file_path, (call, response) -> {
                            if (100 == response.code) {//上传成功
                                //2.解析数据，更新消息数据
                                object.jsonParse(response.result);
                                if (callback != null) {
                                    callback.onCallback(message);
                                }
                            } else {//上传失败
                                if (callback != null) {
                                    callback.onFail(message, ErrorCode.NETWORK_ERROR);
                                }
                            }
                        }, (call, t) -> {
                            if (callback != null) {
                                callback.onFail(message, ErrorCode.NETWORK_ERROR);
                            }
                        });
                    } else if (3 == sdkBody.getMedia_type()) {//页面类型
                        HMWebpageObject object = (HMWebpageObject) sdkBody.getMediaObject();
                        UploadUtils.uploadChatImageFile(SmackContext.getInstance(), object.file_path, (call, response) -> {
                            if (100 == response.code) {//上传成功
                                //2.解析数据，更新消息数据
                                object.jsonParse(response.result);
                                if (callback != null) {
                                    callback.onCallback(message);
                                }
                            } else {//上传失败
                                if (callback != null) {
                                    callback.onFail(message, ErrorCode.NETWORK_ERROR);
                                }
                            }
                        }, (call, t) -> {
                            if (callback != null) {
                                callback.onFail(message, ErrorCode.NETWORK_ERROR);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * message消息写入数据库.
     */
    public void insertSendMessage(final HMMessage message, final ResultCallback callback) {
        // saveMessage returns a row id. A non-negative id is stored as the message's keyId,
        // narrowed to int, and the message is handed back on the main thread; a negative id is
        // reported as SMACK_DISCONNECT. Once keyId is set, a later sendMessage with the same
        // message skips the insert.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    long rows = mSmackApi.saveMessage(message, null);
                    if (rows >= 0) {
                        message.setKeyId((int) rows);
                        if (callback != null) {
                            callback.onCallback(message);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(ErrorCode.SMACK_DISCONNECT);
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送文件,文件上传已经完成
     */
    public void sendMediaMessage(final HMMessage message, final ISendMessageCallBack callback) {
        // For bodies whose upload has already finished. A null message reports PARAMETER_ERROR,
        // and a body still flagged local reports NETWORK_ERROR, both posted to the main thread.
        // The body is cast to HMFileMessageBody unchecked, so only file bodies may be passed.
        if (message == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message, ErrorCode.PARAMETER_ERROR.getCode());
                    }
                }
            });
            return;
        }
        if (((HMFileMessageBody) message.getBody()).isLocal()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message, ErrorCode.NETWORK_ERROR.getCode());
                    }
                }
            });
            return;
        }
        // The uploaded body is written back before sending, in the same order that sendMessage's
        // upload stage uses.
        updateMessageContent(message.getChatType(), message.getMsgId(), message.getBody().toLocalBody(), null);
        sendMessageForSmack(message, new SmackSendStanzaCallback() {
            @Override
            public void onSuccess(HMMessage msg) {
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }

            @Override
            public void onError(HMMessage msg, ErrorCode errorCode) {
                ISendMessageCallBack callBack = callback;
                if (callBack != null) {
                    callBack.onError(msg, errorCode.getCode());
                }
            }
        });
    }

    /**
     * 重新发送消息
     */
    public void resendMessage(final HMMessage message, final ISendMessageCallBack callback) {
        // Delegates the whole resend to the api and re-posts success, error and attach
        // notifications to the main thread. Progress is forwarded on whatever thread the api
        // reports it from, and a missing api yields a null message with SMACK_DISCONNECT.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(null, ErrorCode.SMACK_DISCONNECT.code);
                            }
                        }
                    });
                } else {
                    mSmackApi.resendMessage(message, new ISendMessageCallBack() {
                        @Override
                        public void onSuccess(final HMMessage msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final HMMessage msg, final int errorCode) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError(msg, errorCode);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(HMMessage msg) {
                            if (callback != null) {
                                callback.onProgress(msg);
                            }
                        }

                        @Override
                        public void onAttached(final HMMessage msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onAttached(msg);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取conversation list method.
     */
    public void getConversationList(final ResultCallback<List<HMConversation>> callback) {
        // Whatever list the api returns, empty or null included, is delivered unchanged on the
        // main thread.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    List<HMConversation> list = mSmackApi.getConversationList();
                    if (callback != null) {
                        callback.onCallback(list);
                    }
                }
            }
        });
    }

    /**
     * 获取conversation.
     *
     * @param chatType   type of conversation.
     * @param chatTarget 聊天对象
     * @param callback   ResultCallback
     */
    public void getConversation(final int chatType, final String chatTarget, final ResultCallback<HMConversation> callback) {
        // Only a negative chatType or a null target is rejected up front; an empty target string
        // passes through to the api.
        if (chatType < 0 || chatTarget == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    HMConversation bean = mSmackApi.getConversation(chatType, chatTarget);
                    if (callback != null) {
                        callback.onCallback(bean);
                    }
                }
            }
        });
    }

    /**
     * save text message draft method.
     * 保存草稿.
     *
     * @param chatType   type of conversation.
     * @param targetInfo 聊天对象
     * @param content    draft content.
     */
    public void saveTextMessageDraft(final int chatType, final TransferParaModel targetInfo, final String content, final ResultCallback callback) {
        // content may be null or empty and is passed as it is. The callback is used only for the
        // parameter and api errors and is never called on success.
        if (chatType < 0 || targetInfo == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    mSmackApi.saveTextMessageDraft(chatType, targetInfo, content);
                }
            }
        });
    }

    /**
     * 清除消息未读状态.
     *
     * @param chatType  聊天类型
     * @param chatId    聊天对象
     * @param callback  ResultCallback
     */
    public void clearMessageUnreadStatus(final int chatType, final String chatId, final ResultCallback callback) {
        // Success is announced only by a ConversationUnreadEvent on the main thread. The callback
        // hears only about a missing api, and errors from the api are ignored.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    mSmackApi.clearMessageUnreadStatus(chatType, chatId, new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new Event.ConversationUnreadEvent(chatType, chatId));
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取会话设置.
     *
     * @param chatType 聊天类型
     * @param chatId   聊天对象
     * @param callback MessageSetInfo
     */
    public void getChatSetInfo(final int chatType, final String chatId, final ResultCallback callback) {
        // The api's result object is passed through on the main thread. Api errors are dropped, so
        // in that case the callback never fires.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    mSmackApi.getChatSetInfoMap(chatType, chatId, new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            if (callback != null) {
                                callback.onCallback(o);
                            }
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 保存会话设置.
     *
     * @param chatType 聊天类型
     * @param chatId   聊天对象
     * @param setType  设置类型
     * @param value    0  为不设置 ，  1 为设置
     * @param callback ResultCallback
     */
    public void saveChatSetInfo(final int chatType, final String chatId, final int setType, final int value, final ResultCallback callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    mSmackApi.saveChatSetInfo(chatType, chatId, setType, value, new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The ConversationSetEvent and the callback are posted to the same
                            // main-looper handler, event first, so observers see the change before
                            // the caller's onSuccess runs.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new Event.ConversationSetEvent(chatType, chatId, setType, value));
                                }
                            });
                            if (callback != null) {
                                callback.onCallback(o);
                            }
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            if (callback != null) {
                                callback.onFail(errorCode);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * get list of read message method.
     * 获取从数据库读取指定数量消息列表.
     *
     * @param chatType          type of chat.
     * @param chatId            the object of chat.
     * @param start             last key id, 0 reads from the latest message.
     * @param pageSize          page size.
     */
    public void getChatMessageList(final int chatType, final String chatId, final int start, final int pageSize, final ResultCallback<List<HMMessage>> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    // A start of 0 becomes Integer.MAX_VALUE, which per the javadoc means reading
                    // from the newest message. Start 0 with pageSize 20 asks for the latest 20,
                    // while start 150 is passed unchanged as the last key id already shown.
                    List<HMMessage> list = mSmackApi.getChatMessageList(chatType, chatId, start == 0 ? Integer.MAX_VALUE : start, pageSize);
                    if (callback != null) {
                        callback.onCallback(list);
                    }
                }
            }
        });
    }

    /**
     * delete the messages of id method.
     * 根据消息聊天类型、聊天对象、消息id删除消息.
     *
     * @param chatType       type of chat.
     * @param chatId         the object of chat.
     * @param messageIdList  message唯一id
     */
    public void deleteMessages(final int chatType, final String chatId, final List<String> messageIdList, final ResultCallback<List<String>> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    // If the api reports that the delete failed, neither an event nor the callback
                    // fires. On success the MessageDeleteEvent and the callback carry the same id
                    // list.
                    boolean isSuccess = mSmackApi.deleteMessage(chatType, chatId, messageIdList);
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new Event.MessageDeleteEvent(chatType, chatId, messageIdList));
                            }
                        });
                        if (callback != null) {
                            callback.onCallback(messageIdList);
                        }
                    }
                }
            }
        });

    }

    /**
     * 获取总的未读数量.
     */
    public void getTotalUnreadCount(final ResultCallback<Integer> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    // The count is read on the work thread and delivered boxed as an Integer on
                    // the main thread.
                    int count = mSmackApi.getTotalUnreadCount();
                    if (callback != null) {
                        callback.onCallback(count);
                    }
                }
            }
        });
    }

    /**
     * 删除会话.
     *
     * @param chatType 聊天类型
     * @param chatId   聊天对象
     * @param callback ResultCallback<Boolean>
     */
    public void deleteConversation(final int chatType, final String chatId, final ResultCallback<Boolean> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    // Works like deleteMessages: a ConversationDeleteEvent and true are posted on
                    // success, and nothing at all is posted when the api returns false.
                    boolean isSuccess = mSmackApi.deleteConversation(chatType, chatId);
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new Event.ConversationDeleteEvent(chatType, chatId));
                            }
                        });
                        if (callback != null) {
                            callback.onCallback(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * conversationPush.
     */
    public void conversationPush(final PushInfo model, final String conversationJson, final ResultCallback callback) {
        // Checks only the work handler, not mSmackApi, because the push is written straight into
        // local tables without going through the api.
        if (mWorkHandler == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                HMConversation conversation = HMConversation.obtain(model);
                // Push type "5" is stored as an article push: one PushArticleInfo holding the push
                // time, the parsed article list and the raw article_list JSON from
                // conversationJson, saved with its conversation. Every other type is stored as a
                // regular last-message conversation.
                if ("5".equals(model.getType())) {
                    //推送文章列表
                    List<PushArticleInfo> pushList = new ArrayList<>();
                    PushArticleInfo inInfo = new PushArticleInfo();
                    inInfo.setPushTime(model.getPush_time());
                    inInfo.setArticleList(model.getArticleList());
                    inInfo.setArticleJson(JsonParse.parseField(conversationJson, "article_list"));
                    pushList.add(inInfo);
                    TablePushArtical.getInstance().insertArticle(pushList, conversation);
                } else {
                    //正常消息
                    TableLastMsg.getInstance().insertConversation(conversation);
                }
                if (callback != null) {
                    callback.onCallback(conversation);
                }
            }
        });

    }

    /**
     * conversationDomain.
     */
    public void conversationDomain(final DomainConversation model, final ResultCallback callback) {
        if (mWorkHandler == null) {
            if (callback != null) {
                callback.onError(ErrorCode.SMACK_DISCONNECT);
            }
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // The domain conversation is stored as a regular last-message row and returned to
                // the caller on the main thread.
                HMConversation conversation = HMConversation.obtain(model);
                //正常消息
                TableLastMsg.getInstance().insertConversation(conversation);
                if (callback != null) {
                    callback.onCallback(conversation);
                }
            }
        });

    }

    /**
     * 清空message list，清除指定会话的消息.
     *
     * @param chatType 聊天类型
     * @param chatId   聊天对象
     * @param callback ResultCallback<Boolean>
     */
    public void clearConversationMessages(final int chatType, final String chatId, final ResultCallback<Boolean> callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                } else {
                    // As in deleteConversation, a MessagesClearEvent and true are posted only on
                    // success; when the api returns false, nothing is reported.
                    boolean isSuccess = mSmackApi.clearMessages(chatType, chatId);
                    if (isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new Event.MessagesClearEvent(chatType, chatId));
                            }
                        });
                        if (callback != null) {
                            callback.onCallback(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * save message method.
     * save message 到数据库并判断是否未读.
     *
     * @param message  message to save.
     * @param callback save message keyId.
     */
    public void saveMessage(final HMMessage message, final ResultCallback callback) {
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null message is reported as SMACK_DISCONNECT, the same code used for a missing
                // api and a negative row id.
                if (message == null || mSmackApi == null) {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                    return;
                }
                // On success the callback receives the row id as a Long. Unlike insertSendMessage,
                // the message's keyId is not updated.
                long id = mSmackApi.saveMessage(message, null);
                if (id >= 0) {
                    if (callback != null) {
                        callback.onCallback(id);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(ErrorCode.SMACK_DISCONNECT);
                    }
                }
            }
        });
    }

    /**
     * save Offline Message method.
     * 离线消息保存.
     *
     * @param messageList message List.
     * @param callback    保存完成回调.
     */
    public void saveOfflineMessage(final List<Message> messageList, final ISmackCallback.IBaseCallback callback) {
        // Returns silently for a null or empty list or a null callback, so callers get no signal
        // in those cases.
        if (messageList == null || messageList.size() == 0 || callback == null) {
            return;
        }
        if (mWorkHandler == null) {
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    return;
                }
                mSmackApi.saveOfflineMessage(messageList, new ResultCallback() {
                    @Override
                    public void onSuccess(final Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A non-null result object is posted to EventBus, and onSuccess
                                // follows in the same main-thread task, so the event is delivered
                                // before the callback runs.
                                if (o != null) {
                                    EventBus.getDefault().post(o);
                                }
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {

                    }
                });
            }
        });
    }

    /**
     * save receive message method.
     * save receive 消息.
     *
     * @param message smack Message.
     */
    public void saveReceiveMessage(final Message message) {
        HHSoftLogUtils.i(TAG, "saveDomainReceiveMessage==");
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSmackApi == null) {
                    return;
                }
                String loginName = message.getFrom().getLocalpartOrThrow().toString();
                mSmackApi.saveReceiveMessage(message, new ResultCallback() {
                    @Override
                    public void onSuccess(final Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (o == null) {
                                    return;
                                }
                                // An HMMessage result becomes an OnReceiveMessageEvent, any other
                                // non-null result is posted to EventBus as it is, and a null
                                // result posts nothing.
                                if (o instanceof HMMessage) {
                                    HHSoftLogUtils.i(TAG, "saveDomainReceiveMessage==" + String.valueOf(o));
                                    final HMMessage tMessage = (HMMessage) o;
                                    Event.OnReceiveMessageEvent event;
                                    event = new Event.OnReceiveMessageEvent(tMessage);
                                    EventBus.getDefault().post(event);
                                    // Messages of type 2 are also handed to
                                    // HMVoiceManager.downloadVoice, on the main thread, after
                                    // their event has been posted.
                                    if (2 == tMessage.getMsgType()) {
                                        //自动下载消息语音文件
                                        HMVoiceManager.getInstance().downloadVoice(tMessage);
                                    }
                                } else {
                                    EventBus.getDefault().post(o);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {

                    }
                });
            }
        });
    }

    public void sendReceiptMessage(MessageReceiptInfo receiptInfo) {
        // Requires a receipt with a non-empty target login name; it is sent synchronously on the
        // caller's thread, with no callback.
        if (receiptInfo == null || TextUtils.isEmpty(receiptInfo.getToLoginName())) {
            return;
        }
        //已读回执
        if (mSmackApi != null) {
            mSmackApi.sendReceiptMessage(receiptInfo, null);
        }
    }

    /**
     * Posts to the static main-looper handler, so the runnable always runs later, even when the
     * caller is already on the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Logging out only disconnects; no stored messages or conversations are cleared here.
     */
    public void logout() {
        disconnect();
    }

    private void disconnect() {
        if (mWorkHandler == null) {
            return;
        }
        // When CONNECTED, a DisconnectRunnable is created and posted at once. When CONNECTING, it
        // is only stored, and loginServer posts it after a successful login or discards it after a
        // failure. Any other status, such as NETWORK_UNAVAILABLE, is simply set to DISCONNECTED
        // without notifying listeners.
        if (mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED || mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            mDisconnectRunnable = new DisconnectRunnable();
            if (mConnectionStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                mWorkHandler.post(mDisconnectRunnable);
            }
        } else {
            if (mConnectionStatus != ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
            }
        }
    }

    public void initBindService() {

    }

    public void unBindService() {
    }

    /**
     * 连接状态变化回调
     */
    public interface ConnectionStatusListener {

        public enum ConnectionStatus {
            /**
             * Login moves the status to CONNECTING and then to CONNECTED or DISCONNECTED, and
             * ConnectionLinstener passes each change on to the external listener.
             */
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."), CONNECTED(0, "Connect Success."), CONNECTING(1, "Connecting"), DISCONNECTED(2, "Disconnected");
            private int code;
            private String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }
        }

        /**
         * @param status ConnectionStatus
         */
        void onChanged(ConnectionStatus status);
    }

    /**
     * 错误码对象
     */
    public enum ErrorCode {
        /**
         * Negative codes cover local failures (network, parameters, database, unknown), while zero
         * and above cover connection and XMPP operation failures. The integer form is what
         * ISendMessageCallBack receives, and valueOf(int) maps it back to the enum.
         */
        NETWORK_ERROR(-4, "the network anomaly"),
        PARAMETER_ERROR(-3, "the parameter is error."),
        DB_ERROR(-2, "the database is error"),
        UNKNOWN(-1, "unknown"),
        SMACK_DISCONNECT(0, "smack connection is null or is not connected"),
        XMPP_CONNECTION_ERROR(1, "xmpp connection is null or is not connected"),
        XMPP_RE_CONNECTION(2, "xmpp connection is connected"),
        XMPP_LOGIN_ERROR(3, "xmpp login is error"),
        XMPP_LOGIN_USER_INFO_ERROR(4, "xmpp login user info is error"),
        XMPP_MESSAGE_SEND_FA(5, "message send fail"),
        XMPP_GROUP_ROOM_CREATE_FA(6, "xmpp_group_room_create_fa"),
        XMPP_GROUP_ROOM_JOIN_FA(7, "xmpp group room join fa"),
        XMPP_GROUP_ROOM_DESTROY_FA(8, "xmpp group room destroy fa"),
        XMPP_GROUP_ROOM_REVOKE_MEMBERSHIP_FA(9, "xmpp group room revoke membership fa");

        private int code;
        private String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return this.code;
        }

        public String getMsg() {
            return this.msg;
        }

        public static ErrorCode valueOf(int code) {
            // Overloads the enum's built-in valueOf(String) with a linear search by numeric code.
            // For example, 6 gives XMPP_GROUP_ROOM_CREATE_FA, while an unlisted code such as 42 is
            // logged and mapped to UNKNOWN instead of throwing.
            for (ErrorCode c : values()) {
                if (code == c.getCode()) {
                    return c;
                }
            }
            HHSoftLogUtils.i(TAG, "valueOf," + "ErrorCode:" + code);
            return UNKNOWN;
        }
    }

    /**
     * 连接状态监听器，更新连接状态并通知外部监听器
     */
    private class ConnectionLinstener implements ConnectionStatusListener {
        public ConnectionLinstener() {
        }

        @Override
        public void onChanged(ConnectionStatus status) {
            // The stored status is updated before the external listener runs, so a listener that
            // calls getConnectionStatus already sees the new value. Both run on whichever thread
            // reported the change.
            mConnectionStatus = status;
            if (null != mConnectionStatusListener) {
                mConnectionStatusListener.onChanged(status);
            }
        }
    }

    /**
     * Disconnect Runnable
     */
    private class DisconnectRunnable implements Runnable {
        public DisconnectRunnable() {
        }

        @Override
        public void run() {
            // Runs on the work thread. Completion and failure both set DISCONNECTED directly and
            // clear mDisconnectRunnable without going through ConnectionLinstener, so the external
            // status listener is not told about this change; exceptions from disconnect are
            // swallowed.
            if (mSmackApi == null) {
                HHSoftLogUtils.e(TAG, "DisconnectRunnable mLibHandler is null!");
                return;
            }
            try {
                mSmackApi.disconnect(new IOperationCallback() {
                    @Override
                    public void onComplete() throws RemoteException {
                        mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                        mDisconnectRunnable = null;
                    }

                    @Override
                    public void onFailure(int errorCode) throws RemoteException {
                        mConnectionStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                        mDisconnectRunnable = null;
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    /**
     * Replaces any previous listener; passing null stops status notifications.
     */
    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        mConnectionStatusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per event.
     */
    public void addConnectLinstener(ConnectLinstener listener) {
        if (listener == null) {
            return;
        }
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * Null and unregistered listeners are ignored.
     */
    public void removeConnectLinstener(ConnectLinstener listener) {
        if (listener == null) {
            return;
        }
        if (connectionListeners.contains(listener)) {
            connectionListeners.remove(listener);
        }
    }

    /**
     * Entry point for status reports from outside this class. It is routed through
     * ConnectionLinstener so that both mConnectionStatus and the external listener are updated.
     */
    public void onConnectStatusChange(ConnectionStatusListener.ConnectionStatus onlineStatus) {
        if (mConnectionListener != null) {
            mConnectionListener.onChanged(onlineStatus);
        }
    }

    public void onConnectionConnected() {
        // Holds the list's lock for the whole loop, as iteration over a synchronizedList requires;
        // listeners run on the caller's thread while that lock is held.
        synchronized (connectionListeners) {
            for (ConnectLinstener connectLinstener : connectionListeners) {
                connectLinstener.onConnected();
            }
        }
    }

    public void onConnectionDisconnected() {
        synchronized (connectionListeners) {
            for (ConnectLinstener connectLinstener : connectionListeners) {
                connectLinstener.onDisconnected();
            }
        }
    }

    /**
     * Plain connected and disconnected notifications, kept separate from the status enum and fired
     * through onConnectionConnected and onConnectionDisconnected.
     */
    public abstract static class ConnectLinstener {
        public abstract void onConnected();

        public abstract void onDisconnected();
    }


    /**
     * 回调方法
     */
    public abstract static class ResultCallback<T> {

        /**
         * The package-private delivery methods post to the main looper, so onSuccess and onError
         * reached through them run on the UI thread. Code that calls onSuccess or onError directly
         * skips that step, and all of these methods depend on the static mHandler created by the
         * singleton's constructor.
         */
        void onFail(final int errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The integer is converted with ErrorCode.valueOf(int), so an unknown code
                    // arrives as UNKNOWN.
                    onError(ErrorCode.valueOf(errorCode));
                }
            });
        }

        void onFail(final ErrorCode errorCode) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(errorCode);
                }
            });
        }

        void onCallback(final T object) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(object);
                }
            });
        }

        /**
         * 成功返回结果
         *
         * @param object T
         */
        public abstract void onSuccess(T object);

        /**
         * 错误枚举
         *
         * @param code ErrorCode
         */
        public abstract void onError(ErrorCode code);
    }

    /**
     * 登录回调，增加账号错误回调
     */
    public abstract static class LoginCallback extends ResultCallback<Boolean> {
        /**
         * Extra outcome for a null login config; loginServer calls it synchronously before any
         * connection attempt.
         */
        public abstract void onAccountIncorrect();
    }


    public abstract static class SmackSendStanzaCallback extends ResultCallback<HMMessage> {
        /**
         * The code argument is accepted but not passed on; only the message reaches onSuccess.
         */
        void onCallback(final HMMessage message, final int code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(message);
                }
            });
        }

        void onFail(final HMMessage message, final ErrorCode errorCode) {
            // Send failures are delivered 100 ms later than a plain post would deliver them.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onError(message, errorCode);
                }
            }, 100);
        }

        @Override
        public abstract void onSuccess(HMMessage message);

        /**
         * The message-less onError does nothing, so the inherited onFail(ErrorCode) and
         * onFail(int) deliver nothing for this callback type; send failures have to go through
         * onFail(message, code).
         */
        @Override
        public void onError(ErrorCode errorCode) {

        }

        public abstract void onError(HMMessage message, ErrorCode errorCode);
    }

    public abstract static class UploadMediaCallback extends ResultCallback<HMMessage> {
        /**
         * Posts progress updates to the main thread, where onProgress receives the message and its
         * progress value.
         */
        void onProgressCallback(final HMMessage message, final int progress) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onProgress(message, progress);
                }
            });
        }

        /**
         * As in SmackSendStanzaCallback, failures are delayed by 100 ms and carry the message to
         * the two-argument onError.
         */
        void onFail(final HMMessage message, final ErrorCode errorCode) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onError(message, errorCode);
                }
            }, 100);
        }

        public abstract void onProgress(HMMessage message, int progress);

        public abstract void onError(HMMessage message, ErrorCode errorCode);

        /**
         * Does nothing, so the inherited onFail overloads without a message deliver nothing for
         * upload callbacks.
         */
        @Override
        public void onError(ErrorCode errorCode) {

        }
    }
}
