/*
 * Downloads the voice files of messages on a cached thread pool into
 * ConstantParam.VOICE_CACHE_DIR. voiceMap marks message ids that are queued or downloading, so a
 * repeat call for the same id does not start a second task. downloading reports that mark, and
 * outLogin clears every mark.
 */
package com.zenvirix.smack.manager;

import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 根据消息在后台下载语音
 */
public class HMVoiceManager {
    private static final String TAG = HMVoiceManager.class.getSimpleName();
    private ExecutorService executor = Executors.newCachedThreadPool();
    private Map<String, HMMessage> voiceMap = Collections.synchronizedMap(new HashMap<String, HMMessage>());

    public static HMVoiceManager getInstance() {
        return SingletonHolder.mInstance;
    }


    public void downloadVoice(final HMMessage paramHMMessage) {
        boolean added;
        // The check and the put share one lock, so two calls racing on the same message id start
        // only one task.
        synchronized (voiceMap) {
            added = !voiceMap.containsKey(paramHMMessage.getMsgId());
            if (added) {
                voiceMap.put(paramHMMessage.getMsgId(), paramHMMessage);
            }
        }
        if (added) {
            Runnable task = new Runnable() {
                public void run() {
                    // The message body must be an HMVoiceMessageBody. The local file name is the
                    // last '/' segment of its path, so "x/y/a.amr" is saved as VOICE_CACHE_DIR +
                    // "a.amr".
                    HMVoiceMessageBody localHMVoiceMessageBody = (HMVoiceMessageBody) paramHMMessage.getBody();
                    String[] arname = localHMVoiceMessageBody.getFilePath().split("/");
                    if (arname.length > 0) {
                        BaseDataManager.downloadFile(localHMVoiceMessageBody.getFilePath(),
                                ConstantParam.VOICE_CACHE_DIR + arname[arname.length - 1], null);
                        // The mark is cleared after downloadFile returns. If splitting the path
                        // gives no parts, nothing is downloaded and the id stays marked.
                        voiceMap.remove(paramHMMessage.getMsgId());
                    }

                }
            };
            executor.execute(task);
        }
    }

    public boolean downloading(String paramString) {
        return voiceMap.containsKey(paramString);
    }


    /**
     * Clearing the marks does not stop tasks that are already running, and each of them still
     * removes its own id when it finishes.
     */
    public void outLogin() {
        voiceMap.clear();
    }


    private static class SingletonHolder {
        static HMVoiceManager mInstance = new HMVoiceManager();

    }

}
