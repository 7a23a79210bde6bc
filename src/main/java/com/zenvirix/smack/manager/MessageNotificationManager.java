/*
 * Turns incoming conversation updates into Android status-bar notifications, with an optional tone
 * and vibration. onNewMessage drops messages the user sent, messages arriving during quiet hours
 * or in a muted conversation, and messages for the conversation already open. For the rest it
 * builds a title and preview from the conversation and message type and attaches a tap target
 * chosen by conversation type. It then runs the throttled tone and vibration step. All methods
 * share the one Context that init stores, so init must run before the first message arrives.
 */
package com.zenvirix.smack.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.module.chat.activity.ConversationActivity;
import com.zenvirix.huachat.module.contact.activity.FindFriendsCityActivity;
import com.zenvirix.huachat.module.domain.activity.DomainConversationListActivity;
import com.zenvirix.huachat.module.group.activity.GroupRequestListActivity;
import com.zenvirix.huachat.module.index.SplashActivity;
import com.zenvirix.huachat.module.news.ui.MainPushArticleListActivity;
import com.zenvirix.huachat.module.packet.activity.PacketListActivity;
import com.zenvirix.huachat.module.remind.activity.IndexServiceReminderListActivity;
import com.zenvirix.huachat.module.user.activityfunds.UserCoinListActivity;
import com.zenvirix.smack.imkit.model.UIHMConversation;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMultiAtMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.model.ConversationInfo;
import com.zenvirix.smack.model.UserSetInfoModel;
import com.zenvirix.smack.utils.NotificationUtil;
import com.zenvirix.smack.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public class MessageNotificationManager {

    /**
     * Set only through init; every notification, string, ringtone and vibration call reads it.
     */
    private Context mContext;
    /**
     * Every notification is posted under this same id, so a new message replaces the notification
     * still showing rather than adding another.
     */
    private int NOTIFICATION_FLAG = 0x1;
    private static final int SOUND_INTERVAL = 2000;
    /**
     * Time of the last accepted tone or vibration attempt. It gates the next one to at least
     * SOUND_INTERVAL milliseconds later.
     */
    private long lastSoundTime = 0;

    /**
     * The holder class is loaded on first use of getInstance or init, which creates the single
     * instance lazily.
     */
    private static class SingletonHolder {
        static MessageNotificationManager mInstance = new MessageNotificationManager();
    }

    public static MessageNotificationManager getInstance() {
        return SingletonHolder.mInstance;
    }

    public static void init(Context context) {
        SingletonHolder.mInstance.mContext = context;
    }

    /**
     * The checks run in order: own messages first, then the global quiet-hours window or the
     * conversation's own mute flag, then whether the user is already viewing this conversation.
     */
    public void onNewMessage(UIHMConversation message) {
        if (HMMessage.Direction.SEND == message.getDirection()) {
            return;
        }
        //屏蔽消息
        if (isNoDisturb() || message.isNoDisturb()) {
            return;
        }
        //当前在当前会话界面
        if (isInConversationPager(message.getConversationType(), message.getTargetId())) {
            return;
        }
        // The vibrate flag is false here, so the notification itself adds no vibration;
        // viberateAndPlayTone handles tone and vibration on its own.
        sendMsgNotification(message, false);
        viberateAndPlayTone();

    }

    private void sendMsgNotification(UIHMConversation conversation, boolean isVibrate) {
        String contentTitle = conversation.getConversationTitle();
        String contentText = contentTitle;
        // Only conversation types 2 and below get a preview that depends on message type. A
        // message type not listed keeps the conversation title as the preview. Every higher
        // conversation type expects a text body.
        if (conversation.getConversationType() <= 2) {
            switch (conversation.getMessageType()) {
                case 0:
                    // The body is cast according to the message type, so the body's class must
                    // match its type code.
                    contentText = ((HMTextMessageBody) conversation.getBody()).getText();
                    break;
                case 1:
                    // Some types extend the title with a suffix. For a conversation titled "Amy"
                    // with message type 1, the title becomes "Amy" followed by the receiver_image
                    // string, and the preview is msg_image.
                    contentTitle += mContext.getString(R.string.receiver_image);
                    contentText = mContext.getString(R.string.msg_image);
                    break;
                case 2:
                    contentTitle += mContext.getString(R.string.receiver_voice);
                    contentText = mContext.getString(R.string.msg_voice);
                    break;
                case 6:
                    contentText = ((HMMultiAtMessageBody) conversation.getBody()).getText();
                    break;
                case 11:
                    contentText = ((HMPromptMessageBody) conversation.getBody()).getContent();
                    break;
                case 8:
                case 9:
                    contentText = "[" + mContext.getString(R.string.card) + "]";
                    break;
                case 15:
                    contentText = "[" + mContext.getString(R.string.red_bag) + "]";
                    break;
                case 4:
                    contentTitle += mContext.getString(R.string.receiver_transfer);
                    contentText = mContext.getString(R.string.msg_transfer);
                    break;
                case 3:
                    contentTitle += mContext.getString(R.string.receiver_goods);
                    contentText = mContext.getString(R.string.msg_goods);
                    break;
                case 5:
                    contentTitle += mContext.getString(R.string.receiver_article);
                    contentText = mContext.getString(R.string.msg_article);
                    break;
                case 12:
                    contentText = mContext.getString(R.string.msg_type_shop);
                    break;
                case 7:
                    contentText = mContext.getString(R.string.msg_type_shortcut_words);
                    break;
                case 14:
                    contentText = "[" + mContext.getString(R.string.location) + "]";
                    break;
                case 13:
                    contentText = mContext.getString(R.string.msg_link);
                    break;
            }
        } else {
            contentText = ((HMTextMessageBody) conversation.getBody()).getText();
        }

        Notification.Builder builder = new Notification.Builder(mContext)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo))
                .setWhen(System.currentTimeMillis());
        NotificationManager notificationManager = NotificationUtil.getNotificationManager(mContext);
        // Notification channels exist from API 26. Creating a channel with the same id on each
        // post keeps a single channel, and the builder must name it or the notification is not
        // shown on those versions.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "com.albetia.business.im";
            NotificationChannel notificationChannel
                    = new NotificationChannel(channelId, mContext.getString(R.string.new_msg), NotificationManager.IMPORTANCE_HIGH);
            if (null != notificationManager) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(channelId);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its extras
        // are overwritten by the latest conversation, matching the single notification id.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, getIntent(mContext, conversation), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.build();
        notification.contentIntent = pendingIntent;
        // Overwriting flags here leaves auto-cancel as the only flag, so tapping the notification
        // dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        if (isVibrate) {
            notification.defaults = Notification.DEFAULT_VIBRATE;
        }
        notificationManager.notify(NOTIFICATION_FLAG, notification);

    }

    private Intent getIntent(Context mContext, UIHMConversation conversation) {
        Intent intent = null;
        // While the app is in the background, a tap always goes through SplashActivity, whatever
        // the conversation type.
        if (SystemUtils.isInBackground(mContext)) {
            //在后台
            intent = new Intent(mContext, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
        // System-style conversation types open their list screens. Every other type opens the chat
        // itself, with the extras ConversationActivity needs to load it.
        switch (conversation.getConversationType()) {
            case 8:
                intent = new Intent(mContext, FindFriendsCityActivity.class);
                break;
            case 3:
            case 4:
                intent = new Intent(mContext, GroupRequestListActivity.class);
                break;
            case 7:
            case 9:
                intent = new Intent(mContext, UserCoinListActivity.class);
                break;
            case 6:
                intent = new Intent(mContext, PacketListActivity.class);
                break;
            case 5:
                intent = new Intent(mContext, MainPushArticleListActivity.class);
                break;
            case 10:
                intent = new Intent(mContext, IndexServiceReminderListActivity.class);
                break;
            case 11:
                intent = new Intent(mContext, DomainConversationListActivity.class);
                break;
            default:
                intent = new Intent(mContext, ConversationActivity.class);
                intent.putExtra("conversationType", conversation.getConversationType());
                intent.putExtra("targetId", conversation.getTargetId());
                intent.putExtra("title", conversation.getConversationTitle());
                intent.putExtra("loginName", conversation.getUserLoginName());
                intent.putExtra("sex", conversation.getSex());
                break;
        }
        // NEW_TASK is needed because the activity is started from outside an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // Only the first entry of the current conversation list is compared.
    private boolean isInConversationPager(int conversationType, String targetId) {
        Iterator<ConversationInfo> iterator = SmackContext.getInstance().getCurrentConversationList().iterator();
        if (!iterator.hasNext()) {
            return false;
        }
        ConversationInfo conversationInfo = iterator.next();
        return targetId.equals(conversationInfo.getTargetId())
                && conversationType == conversationInfo.getConversationType();
    }

    /**
     * Quiet hours apply only if the setting is on and both times are present. The times are read
     * as "HH:mm" and pinned to today's date. Example: start 12:00, end 14:00, now 13:00 gives
     * true. Equal start and end never match, because no instant lies strictly between them.
     */
    private boolean isNoDisturb() {
        UserSetInfoModel setInfoModel = SmackContext.getInstance().getSystemSetInfo(SmackIM.getInstance().getCurrentUserId());
        if (setInfoModel == null) {
            return false;
        }
        boolean isNoDisturb = setInfoModel.isNoDisturb();
        if (!isNoDisturb) {
            return false;
        }
        String startTime = setInfoModel.getStartTime();
        String endTime = setInfoModel.getEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = simpleDateFormat.format(date);
        // Both strings are parsed with the same pattern so the two bounds share today's date
        // before comparing.
        long startTimeLong = HHSoftDateUtils.convertStringToMilliSecond(dateString + " " + startTime, "yyyy-MM-dd HH:mm");
        long endTimeLong = HHSoftDateUtils.convertStringToMilliSecond(dateString + " " + endTime, "yyyy-MM-dd HH:mm");
        long currentTime = System.currentTimeMillis();
        if (startTimeLong > endTimeLong) {
            // A start later than the end is an overnight window: start 22:00 and end 07:00 give
            // yesterday 22:00 to today 07:00 before the end, otherwise today 22:00 to tomorrow 07:00.
            if (currentTime < endTimeLong) {
                startTimeLong -= (1000 * 60 * 60 * 24);
            } else {
                endTimeLong += (1000 * 60 * 60 * 24);
            }
        }
        // Both bounds are exclusive.
        return startTimeLong < currentTime && currentTime < endTimeLong;
    }

    public void viberateAndPlayTone() {
        // Throttle: with a 2000 ms interval, alerts at t=0 and t=2100 play while one at t=1500 is
        // skipped.
        if (System.currentTimeMillis() - lastSoundTime < SOUND_INTERVAL) {
            return;
        }
        // The timestamp is taken before the ringer check, so a call made in silent mode still uses
        // up the interval.
        lastSoundTime = System.currentTimeMillis();
        // check if in silent mode
        int mode = NotificationUtil.getRingerMode(mContext);
        if (mode == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        //获取登录用户的设置信息
        UserSetInfoModel setInfoModel = SmackContext.getInstance().getSystemSetInfo(SmackIM.getInstance().getCurrentUserId());
        // Missing settings fall back to a fresh UserSetInfoModel, so the defaults of that model
        // decide tone and vibration.
        if (setInfoModel == null) {
            setInfoModel = new UserSetInfoModel();
        }
        // Vibrate-only ringer mode skips the tone but still vibrates when the user enabled
        // vibration.
        if (mode != AudioManager.RINGER_MODE_VIBRATE) {
            //播放提示音
            sound(setInfoModel.isVoiceOpen(), setInfoModel.getVoiceName());
        }
        //震动
        vibrate(setInfoModel.isVibrateOpen());
    }


    /*声音设置*/
    private void sound(boolean voiceOpen, String voiceName) {
        // An empty name, or one equal to the localized "following system" label, means the
        // device's default notification sound. Any other name is looked up by title.
        if (voiceOpen) {
            Ringtone ringtone;
            try {
                if (TextUtils.isEmpty(voiceName) || voiceName.equals(mContext.getString(R.string.following_system))) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(mContext, uri);
                } else {
                    ringtone = getRingtoneByTitle(voiceName);
                }
                if (!ringtone.isPlaying()) {
                    ringtone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void vibrate(boolean vibrateOpen) {
        if (vibrateOpen) {
            // Pattern: start at once, vibrate 180 ms, pause 80 ms, vibrate 120 ms. The -1 repeat
            // index plays it only once.
            long[] pattern = new long[]{0, 180, 80, 120};
            NotificationUtil.getVibrator(mContext).vibrate(pattern, -1);
        }
    }

    /**
     * Scans the notification sounds in cursor order and returns the first whose display title
     * equals the stored name exactly. It returns null when none matches.
     */
    private Ringtone getRingtoneByTitle(String title) {
        RingtoneManager ringtoneManager = new RingtoneManager(mContext);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        int positionCount = ringtoneManager.getCursor().getCount();
        for (int i = 0; i < positionCount; i++) {
            if (title.equals(ringtoneManager.getRingtone(i).getTitle(mContext))) {
                // The match is fetched again from the manager at the same index instead of reusing
                // the instance just compared.
                return ringtoneManager.getRingtone(i);
            }
        }
        return null;
    }

    /**
     * Maps the ringer mode onto the notification. Silent clears sound and vibration, vibrate adds
     * default vibration and clears the sound, and normal adds default vibration. Any other mode
     * leaves the notification unchanged.
     */
    private Notification setAlarmParams(Notification notification) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                notification.sound = null;
                notification.vibrate = null;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.sound = null;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                break;
        }
        return notification;
    }
}
