/*
 * Turns a push message into a system notification, then vibrates and plays a sound, both governed
 * by the current user's settings from SmackContext. onNewSystemMessage first asks isNoDisturb,
 * then posts through sendSystemNotification, which picks the tap target with getIntent, and
 * finally calls viberateAndPlayTone. One shared instance holds the system services and the state
 * that spans calls: the running notification id for type "11" pushes and the time of the last
 * alert, which throttles sound and vibration. getInstance must run before any other member, since
 * it sets the static context and services.
 */
package com.zenvirix.huachat.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.domain.activity.DomainConversationInitActivity;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.mall.activity.MallBuyerOrderInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallDistributionOrderInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.module.mall.activity.MallSellerOrderInfoActivity;
import com.zenvirix.huachat.module.remind.activity.UserSystemMsgListActivity;
import com.zenvirix.huachat.module.user.activityextend.UserExtendMainActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserCoinListActivity;
import com.zenvirix.huachat.module.user.activityrecord.UserTransferRecordInfoActivity;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.UserSetInfoModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyNotificationManager {

    /**
     * Reset to SmackContext's instance on every getInstance call; every method here reads it, so
     * it is only valid after getInstance has run.
     */
    private static Context mContext;
    private static MyNotificationManager manager;
    /**
     * These system services are looked up once, when the instance is first created, and stay null
     * until then.
     */
    private static NotificationManager mNotificationManager;
    private static AudioManager mAudioManager;
    private static Vibrator mVibrator;
    private Ringtone mRingtone = null;

    /**
     * Time in milliseconds of the last alert that passed the one-second throttle in
     * viberateAndPlayTone; 0 lets the first call through.
     */
    private long lastNotifiyTime = 0;
    /**
     * Next id for type "11" notifications, advanced after each post so each one stays on screen
     * separately; starting at 11 keeps them apart from the shared id in NOTIFICATION_FLAG.
     */
    private int notifiyID = 11;
    /**
     * Fixed id shared by every other notification type, so each new one replaces the previous.
     */
    private int NOTIFICATION_FLAG = 1;

    /**
     * The context is refreshed on every call, but the services are fetched from the application
     * context only when the instance is first created.
     */
    public static MyNotificationManager getInstance() {
        mContext = SmackContext.getInstance();
        if (manager == null) {
            manager = new MyNotificationManager();
            mNotificationManager = (NotificationManager) mContext.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mAudioManager = (AudioManager) mContext.getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            mVibrator = (Vibrator) mContext.getApplicationContext()
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        return manager;
    }

    /**
     * 新的系统通知
     */
    public void onNewSystemMessage(PushInfo info) {
        // Inside the no-disturb window neither the notification nor the alert is produced.
        if (isNoDisturb()) {
            return;
        }
        sendSystemNotification(info);
        // The alert has its own one-second throttle, so a burst of pushes posts every notification
        // but vibrates or rings at most once per second.
        viberateAndPlayTone();
    }

    /**
     * 发送系统通知
     */
    private void sendSystemNotification(PushInfo info) {
        Notification.Builder builder = new Notification.Builder(mContext)
                .setAutoCancel(true)
                .setContentTitle(info.getTitle())
                .setContentText(info.getContent())
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo))
                .setWhen(System.currentTimeMillis());
        // 兼容 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification needs a channel; registering the same id again does
            // not add a second channel, so creating it on every push is allowed.
            String channelId = "com.albetia.business.im";
            String channelName = mContext.getString(R.string.new_msg);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId(channelId);
        }

        // Intents that differ only in extras map to the same PendingIntent. Type "11" uses its
        // notification id as request code so each keeps its own extras; other types use request
        // code 0 and FLAG_UPDATE_CURRENT, so a new push replaces the extras of one still showing.
        Intent intent = getIntent(mContext, info);
        PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(mContext, "11".equals(info.getType()) ? notifiyID : 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The content intent and flags are set on the built notification; assigning flags replaces
        // whatever the builder set, leaving only FLAG_AUTO_CANCEL, and a null pendingIntent leaves
        // the notification without a tap action.
        Notification notification = builder.build();
        notification.contentIntent = pendingIntent;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 类型 "11" 的通知各自单独显示，其余共用同一个通知
        if ("11".equals(info.getType())) {
            // Posts under the current id, then advances it, e.g. the first type "11" push uses 11
            // and the next uses 12.
            mNotificationManager.notify(notifiyID++, notification);
        } else {
            mNotificationManager.notify(NOTIFICATION_FLAG, notification);
        }
    }

    /**
     * 跳转意图
     */
    private Intent getIntent(Context context, PushInfo info) {
        // Stays null when the push has no type, which leaves the notification without a tap
        // action.
        Intent intent = null;
        String type = info.getType();
        if (!TextUtils.isEmpty(type)) {
            // Logged-in users go to the screen matching the type; anyone else is sent to the login
            // screen instead.
            if (UserInfoUtils.isLogin(context)) {
                switch (type) {
                    // 系统消息
                    case "0":
                    case "43":
                        intent = new Intent(context, UserSystemMsgListActivity.class);
                        break;
                    // 用户资金记录
                    case "10":
                    case "13":
                    case "19":
                        intent = new Intent(context, UserCoinListActivity.class);
                        break;
                    // 跳转订单,订单提醒
                    case "1":
                    case "2":
                    case "15":
                        // 卖家订单信息
                        if ("1".equals(type) || "15".equals(type)) {
                            intent = new Intent(context, MallSellerOrderInfoActivity.class);
                            intent.putExtra("order_id", info.getLogid());
                        }
                        // 买家订单信息
                        else if ("2".equals(type)) {
                            intent = new Intent(context, MallBuyerOrderInfoActivity.class);
                            intent.putExtra("order_id", info.getLogid());
                        }
                        break;
                    // 配送订单
                    case "42":
                        intent = new Intent(context, MallDistributionOrderInfoActivity.class);
                        intent.putExtra("order_id", info.getLogid());
                        break;
                    // 会员转账详情
                    case "4":
                        intent = new Intent(context, UserTransferRecordInfoActivity.class);
                        intent.putExtra("id", info.getLogid());
                        break;
                    // 商品详情
                    case "11":
                        intent = new Intent(context, MallGoodsInfoActivity.class);
                        intent.putExtra("id", info.getLogid());
                        break;
                    // 活动通知
                    case "16":
                        intent = new Intent(context, UserExtendMainActivity.class);
                        break;
                    // 添加朋友通知
                    case "22":
                        intent = new Intent(context, UserFriendInfoActivity.class);
                        intent.putExtra("id", info.getLogid());
                        break;
                    // 添加域名好友通知
                    case "2000":
                        intent = new Intent(context, DomainConversationInitActivity.class);
                        TransferParaModel model = new TransferParaModel();
                        model.setId(info.getLogid());
                        model.setName(info.getLogName());
                        model.setAvatar(info.getLogImg());
                        intent.putExtra("model", model);
                        break;
                    // Unknown types fall back to the system message list, so a logged-in user with
                    // any non-empty type always gets an intent.
                    default:
                        intent = new Intent(context, UserSystemMsgListActivity.class);
                        break;
                }
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {
                // The "getui" extra is set to true for LoginActivity to read; CLEAR_TOP drops any
                // activities above an existing login screen in the task.
                intent = new Intent(context, LoginActivity.class);
                intent.putExtra("getui", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }

    /**
     * 是否处于免打扰时段
     */
    private boolean isNoDisturb() {
        // Reads the current user's settings; when none are stored, no-disturb counts as off.
        UserSetInfoModel info = SmackContext.getInstance().getSystemSetInfo(SmackIM.getInstance().getCurrentUserId());
        if (info == null) {
            return false;
        }
        // No-disturb applies only when isVoiceOpen() is true and both start and end times are set;
        // otherwise the method returns false.
        String nodis = info.isVoiceOpen() ? "1" : "0";
        String disturbStime = info.getStartTime();
        String disturbEtime = info.getEndTime();
        if ("1".equals(nodis) && !TextUtils.isEmpty(disturbStime) && !TextUtils.isEmpty(disturbEtime)) {
            Date date = new Date();
            // Each bound is built from today's date plus the stored HH:mm time, so both start on
            // the current day before the overnight adjustment below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String timeNow = sdf.format(date);
            long stime = HHSoftDateUtils.convertStringToMilliSecond(timeNow + " " + disturbStime, "yyyy-MM-dd" + " " + "HH:mm");
            long etime = HHSoftDateUtils.convertStringToMilliSecond(timeNow + " " + disturbEtime, "yyyy-MM-dd" + " " + "HH:mm");
            // Example: 22:00 to 07:00 gives an end before the start, so before 07:00 the start
            // moves to 22:00 the day before, otherwise the end moves to 07:00 the next day. Both
            // bounds are exclusive.
            if (stime > etime) { //跨越第二天
                if (System.currentTimeMillis() < etime) {
                    stime -= 24 * 3600 * 1000;
                } else {
                    etime += 24 * 3600 * 1000;
                }
            }
            long now = System.currentTimeMillis();
            // Equal start and end times leave an empty window, so that setting never reports
            // no-disturb.
            if (stime < now && now < etime) {
                return true;
            }
        }
        return false;
    }

    /**
     * 震动和播放声音
     */
    public void viberateAndPlayTone() {
        // 距上次提醒不足1s时不再提醒
        if (System.currentTimeMillis() - lastNotifiyTime < 1000) {
            return;
        }
        // Without stored settings there is nothing to alert with, and lastNotifiyTime stays
        // unchanged.
        UserSetInfoModel info = SmackContext.getInstance().getSystemSetInfo(SmackIM.getInstance().getCurrentUserId());
        if (info == null) {
            return;
        }
        String voiceName = info.getVoiceName();//声音
        String voiceOpen = info.isVoiceOpen() ? "1" : "0";
        String vibrateOpen = info.isVibrateOpen() ? "1" : "0";
        // Any exception thrown while alerting is printed and swallowed, so a failed alert does not
        // reach the caller.
        try {
            // The timestamp is taken before the ringer-mode check, so a call in silent mode still
            // starts a new one-second window.
            lastNotifiyTime = System.currentTimeMillis();

            // 判断是否处于静音模式
            if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                return;
            }
            // 震动
            if ("1".equals(vibrateOpen)) {
                // Pattern in milliseconds: start at once, vibrate 180, pause 80, vibrate 120;
                // repeat index -1 plays it once.
                long[] patten = {0, 180, 80, 120};
                mVibrator.vibrate(patten, -1);
            }
            // 播放声音
            if ("1".equals(voiceOpen)) {
                // An empty name, or one equal to the localized "following system" label, picks the
                // default notification sound; any other name is looked up by title.
                if (TextUtils.isEmpty(voiceName) || voiceName.equals(mContext.getString(R.string.following_system))) {
                    //默认声音
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mRingtone = RingtoneManager.getRingtone(mContext, notificationUri);
                } else {
                    //选择的声音
                    mRingtone = getRingtoneByTitle(voiceName);
                }
                if (!mRingtone.isPlaying()) {
                    mRingtone.play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the system notification sounds in cursor order and returns the first whose title
     * equals the given name, or null when none match.
     */
    private Ringtone getRingtoneByTitle(String title) {
        RingtoneManager ringtoneManager = new RingtoneManager(mContext);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        int rows = cursor.getCount();
        for (int i = 0; i < rows; i++) {
            // Titles are compared exactly and case-sensitively; a match loads the ringtone a
            // second time for the return value.
            if (title.equals(ringtoneManager.getRingtone(i).getTitle(mContext))) {
                return ringtoneManager.getRingtone(i);
            }
        }
        return null;
    }
}
