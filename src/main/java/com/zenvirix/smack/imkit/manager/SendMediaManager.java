/*
 * Sends outgoing media and group service messages in two stages. A message whose key id is
 * negative is first stored through SmackIMClient.insertSendMessage, posted on the default
 * EventBus, and then handed to a shared thread pool. Pool tasks either upload the local file
 * behind a media body and merge the server reply into that body, or call GroupDataManager for
 * service messages. Each path ends by calling SmackIM with the message and, for service messages,
 * an optional local copy. One instance holds the pool and is reached through getInstance.
 */
package com.zenvirix.smack.imkit.manager;

import android.util.Log;

import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMFileMessageBody;
import com.zenvirix.smack.message.body.HMImageMessageBody;
import com.zenvirix.smack.message.body.HMLocationMessageBody;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;
import com.zenvirix.smack.message.sdk.HMImageObject;
import com.zenvirix.smack.message.sdk.HMWebpageObject;
import com.zenvirix.smack.utils.UploadUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Class describe：发送多媒体消息
 */
public class SendMediaManager {

    private static final String TAG = "xiao";

    /**
     * Pool shared by every upload and service-send task; it is assigned once in the constructor
     * and never replaced.
     */
    private ExecutorService executorService;

    /**
     * Returns the single instance; the JVM initializes SingletonHolder once, on the first call, so
     * the instance and its pool are created lazily.
     */
    public static SendMediaManager getInstance() {
        return SingletonHolder.sInstance;
    }

    static class SingletonHolder {
        static SendMediaManager sInstance = new SendMediaManager();
    }

    private SendMediaManager() {
        executorService = getExecutorService();
    }

    /**
     * 发送服務類消息
     *
     * @param message 需要发送的消息
     */
    public void sendServiceMessage(final HMMessage message) {
        // Only a message with a negative key id is handled; for any other key id the method
        // returns without sending anything.
        if (message.getKeyId() < 0) {
            SmackIMClient.getInstance().insertSendMessage(message, new SmackIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The insert's result is cast back to HMMessage and used from here on instead
                    // of the argument, so later steps work on the object the insert returned.
                    HMMessage msg = (HMMessage) o;
                    // Posting before the network step lets EventBus subscribers receive the
                    // message before the send is attempted.
                    EventBus.getDefault().post(msg);
                    submitServiceMessage(msg);
                }

                @Override
                public void onError(SmackIMClient.ErrorCode error) {
                }
            });
        }
    }

    /**
     * 提交服務消息
     */
    private void submitServiceMessage(final HMMessage message) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. Reply code 100 is the only success branch: the reply
                // result becomes a local received message that takes the original's toInfo and is
                // marked SEND. Any other code, and a request failure, pass null as the second
                // argument.
                GroupDataManager.sendGroupServiceMsg(message.getOperId(), message.getBody().toMsgBody(), (call, response) -> {
                    if (100 == response.code) {
                        HMMessage localMessage = HMMessage.createServiceLocalReceiveMessage(response.result);
                        localMessage.setToInfo(message.getToInfo());
                        localMessage.setSendStatus(HMMessage.SendStatus.SEND);
                        SmackIM.getInstance().sendServiceMessage(message,localMessage);
                    } else {
                        SmackIM.getInstance().sendServiceMessage(message,null);
                    }
                }, (call, e) -> {
                    SmackIM.getInstance().sendServiceMessage(message,null);
                });
            }
        });
    }

    /**
     * 发送多媒体消息
     *
     * @param message 需要发送的消息
     */
    public void sendMediaMessage(final HMMessage message) {
        if (message.getKeyId() < 0) {
            SmackIMClient.getInstance().insertSendMessage(message, new SmackIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    HMMessage msg = (HMMessage) o;
                    EventBus.getDefault().post(msg);
                    uploadMedia(msg);
                }

                @Override
                public void onError(SmackIMClient.ErrorCode error) {
                }
            });
        } else {
            // A message with a non-negative key id must carry an HMFileMessageBody, or this cast
            // throws. A body still marked local is uploaded; otherwise the message is sent without
            // uploading.
            if (((HMFileMessageBody)message.getBody()).isLocal()) {
                uploadMedia(message);
            } else {
                SmackIM.getInstance().sendMediaMessage(message,null);
            }
        }
    }

    /**
     * 上传多媒体消息
     */
    private void uploadMedia(final HMMessage message) {
        Log.i("chen", "uploadMedia==");
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Dispatches on the body's runtime type; a body that is none of the four checked
                // types makes the task do nothing, so sendMediaMessage is not reached.
                if (message.getBody() instanceof HMImageMessageBody) {
                    HMFileMessageBody body = (HMFileMessageBody) message.getBody();
                    String localPath = body.getLocalPath();
                    // Every reply stores its code on the body, but only code 100 has the reply
                    // result parsed into the body; the message is sent in both cases. A request
                    // failure sends it too, without setting a code.
                    UploadUtils.uploadChatImageFile(SmackContext.getInstance(), localPath, (call, response) -> {
                        body.setCode(response.code);
                        if (100 == response.code) {
                            UploadUtils.jsonParse(body, response.result);
                        }
                        SmackIM.getInstance().sendMediaMessage(message,null);
                    }, (call, e) -> {
                        SmackIM.getInstance().sendMediaMessage(message,null);
                    });
                } else if (message.getBody() instanceof HMVoiceMessageBody) {
                    HMVoiceMessageBody body = (HMVoiceMessageBody) message.getBody();
                    // Same flow as the image branch, except the voice upload also passes the
                    // recorded duration.
                    UploadUtils.uploadChatVoiceFile(body.getLocalPath(), body.getDuration(), (call, response) -> {
                        body.setCode(response.code);
                        if (100 == response.code) {
                            UploadUtils.jsonParse(body, response.result);
                        }
                        SmackIM.getInstance().sendMediaMessage(message,null);
                    }, (call, e) -> {
                        SmackIM.getInstance().sendMediaMessage(message,null);
                    });
                } else if (message.getBody() instanceof HMLocationMessageBody) {
                    HMLocationMessageBody body = (HMLocationMessageBody) message.getBody();
                    // A location body is uploaded from its local path with the chat-image
                    // uploader, then follows the image flow.
                    UploadUtils.uploadChatImageFile(SmackContext.getInstance(), body.getLocalPath(), (call, response) -> {
                        body.setCode(response.code);
                        if (100 == response.code) {
                            UploadUtils.jsonParse(body, response.result);
                        }
                        SmackIM.getInstance().sendMediaMessage(message,null);
                    }, (call, e) -> {
                        SmackIM.getInstance().sendMediaMessage(message,null);
                    });
                } else if (message.getBody() instanceof HMSDKShareMessageBody) {
                    HMSDKShareMessageBody body = (HMSDKShareMessageBody) message.getBody();
                    // Media type 2 is handled as an HMImageObject and type 3 as an
                    // HMWebpageObject, so the media object must match the type. Only a local
                    // object's file_path is uploaded, and a success reply is parsed into the media
                    // object, not the body, whose code stays unset.
                    if (2 == body.getMedia_type()) {
                        final HMImageObject mediaObject = (HMImageObject) body.getMediaObject();
                        if (mediaObject.isLocal()) {
                            UploadUtils.uploadChatImageFile(SmackContext.getInstance(), mediaObject.file_path, (call, response) -> {
                                if (100 == response.code) {
                                    mediaObject.jsonParse(response.result);
                                }
                                SmackIM.getInstance().sendMediaMessage(message,null);
                            }, (call, e) -> {
                                SmackIM.getInstance().sendMediaMessage(message,null);
                            });
                        } else {
                            SmackIM.getInstance().sendMediaMessage(message,null);
                        }
                    } else if (3 == body.getMedia_type()) {
                        final HMWebpageObject mediaObject = (HMWebpageObject) body.getMediaObject();
                        if (mediaObject.isLocal()) {
                            UploadUtils.uploadChatImageFile(SmackContext.getInstance(), mediaObject.file_path, (call, response) -> {
                                if (100 == response.code) {
                                    mediaObject.jsonParse(response.result);
                                }
                                SmackIM.getInstance().sendMediaMessage(message,null);
                            }, (call, e) -> {
                                SmackIM.getInstance().sendMediaMessage(message,null);
                            });
                        } else {
                            SmackIM.getInstance().sendMediaMessage(message,null);
                        }
                    } else {
                        // A text share has nothing to upload and is sent as it is.
                        SmackIM.getInstance().sendMediaMessage(message,null);
                    }
                }
            }
        });
    }

    private ExecutorService getExecutorService() {
        if (null == executorService) {
            // Built on the first call, from the constructor. With 9 core threads and a queue of 9,
            // the first 9 concurrent tasks each get a core thread and tasks 10 to 18 wait in the
            // queue. From task 19 on, the pool starts extra threads, which end after 60 idle
            // seconds.
            executorService = new ThreadPoolExecutor(9, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(9));
        }
        return executorService;
    }

    /**
     * Returns a factory that gives every thread it makes the same name and the given daemon flag.
     */
    private ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
