/*
 * Handles a long press on a chat message bubble. The constructor sorts the message once into a
 * mark from 1 to 5, showOperDialog picks the option list for that mark, and the dialog callback
 * maps the tapped index back to an action. The actions forward the message through a friend or
 * group search screen, copy or translate its text, delete it through the adapter, or send a revoke
 * prompt. A revoke prompt is then saved locally and posted on EventBus. The message, adapter
 * position and mark are fixed when the listener is built, so each listener serves one list row.
 */
package com.zenvirix.smack.imkit.listener;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.module.contact.activity.ContactsSearchFriendActivity;
import com.zenvirix.huachat.module.contact.activity.ContactsSearchGroupActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMultiAtMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;
import com.zenvirix.smack.message.body.HMTextMessageBody;
import com.zenvirix.smack.model.ServiceObjectsModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.NumberUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天消息气泡的长按弹窗事件，根据消息类型显示不同的操作选项。
 * <p>
 * 1、文本消息          转发给朋友、转发给群聊、复制、翻译、删除、多选删除
 * 2、图片语音等消息     转发给朋友、转发给群聊、删除、多选删除
 * 3、仅删除           删除、多选删除
 * 4、可撤回文本消息     转发给朋友、转发给群聊、复制、翻译、撤回、删除、多选删除
 * 5、可撤回图片语音等   转发给朋友、转发给群聊、撤回、删除、多选删除
 */
public class BaseChatRowBubbleLongListener implements View.OnLongClickListener {
    //当前会话消息模型
    private HMMessage mHMMessage;
    //聊天上下文信息
    private Context mContext;
    //消息列表
    private ConversationAdapter mAdapter;
    //当前项在列表中的位置
    private int mPosition;
    //标记
    private int mark = -1;
    //弹窗资源引用
    private int mResID;
    //撤回时限(秒)
    private long revokeTime = 120;

    /**
     * Sorts the message once per listener. Chat type 2 gets mark 3 when the parsed body holds more
     * than one service entry and mark 1 otherwise, and it never gets the revoke shift. Other chats
     * choose 1, 2 or 3 from the message type. Every path ends on a value from 1 to 5, which every
     * switch below relies on.
     */
    public BaseChatRowBubbleLongListener(Context context, int position, ConversationAdapter adapter) {
        this.mContext = context;
        this.mHMMessage = adapter.getItem(position).getMessage();
        this.mAdapter = adapter;
        this.mPosition = position;
        if (2 == mHMMessage.getChatType()) {
            //多条服务内容时仅可删除
            List<ServiceObjectsModel> list = new ServiceObjectsModel().obtainServiceList(mHMMessage.getBody().toMsgBody());
            if (list != null && list.size() > 1) {
                mark = 3;
            } else {
                mark = 1;
            }
        } else {
            int msgType = mHMMessage.getMsgType();
            if (msgType == 0 || 6 == msgType) {
                mark = 1;
            } else if (4 == msgType || 15 == msgType) {
                mark = 3;
            } else if (10 == msgType) {
                // The body is cast without a check, so message type 10 must carry an
                // HMSDKShareMessageBody. Media type 1 gets the text-style options and any other
                // value gets the media-style options.
                int media_type = ((HMSDKShareMessageBody) mHMMessage.getBody()).getMedia_type();
                if (1 == media_type) {
                    mark = 1;
                } else {
                    mark = 2;
                }
            } else {
                mark = 2;
            }
            //该条消息由自己发送且未超过撤回时限时，可撤回
            if (mark != 3 && isRevoke()) {
                // Shifts to the revocable variant: 1 becomes 4 and 2 becomes 5. Mark 3 is excluded
                // so delete-only messages stay delete-only even when they are the user's own.
                mark += 3;
            }

        }
    }


    @Override
    public boolean onLongClick(View view) {
        showOperDialog();
        // Returning true consumes the long press, so the view does not also run its normal click
        // handling.
        return true;
    }

    /**
     * 根据显示的类型显示不同的弹窗
     */
    private void showOperDialog() {
        // mResID is set only here. Because mark is always 1 to 5, one case always matches. The
        // item order in each string array must line up with the index cases in the callback, so
        // reordering an array means reordering the matching cases.
        switch (mark) {
            case 1://文本
                mResID = R.array.new_chat_oper_text;
                break;
            case 2:
                //图片语音文件
                mResID = R.array.new_chat_oper_image_voice;
                break;
            case 3:
                //仅删除
                mResID = R.array.chat_oper_del;
                break;
            case 4:
                //可撤回文本
                mResID = R.array.new_chat_oper_4;
                break;
            case 5:
                //可撤回图片语音
                mResID = R.array.new_chat_oper_5;
                break;
        }
        DialogUtils.showOperDialog(mContext, mResID, selected -> {
            // Unboxes the tapped index. For example, tapping the fifth item of the mark 4 list
            // gives 4 and calls revokeMessage.
            int position = (int) selected;
            switch (mark) {
                case 1:
                    switch (position) {
                        case 0:
                            transferToFriend();
                            break;
                        case 1:
                            transferToGroup();
                            break;
                        case 2:
                            copyToBoard();
                            break;
                        case 3:
                            translate();
                            break;
                        case 4:
                            delSingleMsg();
                            break;
                        case 5:
                            delSelectMsg();
                            break;
                    }
                    break;
                case 2:
                    switch (position) {
                        case 0:
                            transferToFriend();
                            break;
                        case 1:
                            transferToGroup();
                            break;
                        case 2:
                            delSingleMsg();
                            break;
                        case 3:
                            delSelectMsg();
                            break;
                    }
                    break;
                case 3:
                    // The delete-only list has two items; any other index does nothing.
                    if (position == 0) {
                        delSingleMsg();
                    } else if (position == 1) {
                        delSelectMsg();
                    }
                    break;
                case 4:
                    switch (position) {
                        case 0:
                            transferToFriend();
                            break;
                        case 1:
                            transferToGroup();
                            break;
                        case 2:
                            copyToBoard();
                            break;
                        case 3:
                            translate();
                            break;
                        case 4:
                            revokeMessage();
                            break;
                        case 5:
                            delSingleMsg();
                            break;
                        case 6:
                            delSelectMsg();
                            break;
                    }
                    break;
                case 5:
                    switch (position) {
                        case 0:
                            transferToFriend();
                            break;
                        case 1:
                            transferToGroup();
                            break;
                        case 2:
                            revokeMessage();
                            break;
                        case 3:
                            delSingleMsg();
                            break;
                        case 4:
                            delSelectMsg();
                            break;
                    }
                    break;

            }
        });
    }

    /**
     * 翻译
     */
    private void translate() {
        // Starts from getContent and may replace it twice. When both replacements apply, the
        // HMMultiAtMessageBody text for message type 6 wins because it is assigned last.
        String text = mHMMessage.getContent();
        if (2 == mHMMessage.getChatType()) {
            // For chat type 2 the mark can only be 1 or 3, and translate is offered only under
            // marks 1 and 4, so this test holds whenever the dialog reaches here. Unlike the
            // constructor, which parses getBody().toMsgBody(), this list is parsed from
            // getContent().
            if (mark == 1) {
                //取服务内容中的回复
                List<ServiceObjectsModel> list = new ServiceObjectsModel().obtainServiceList(mHMMessage.getContent());
                if (list != null && !list.isEmpty()) {
                    // Only the first entry's reply is used; a null or empty list leaves the raw
                    // content.
                    text = list.get(0).getReply_content();
                }
            }
        }
        if (6 == mHMMessage.getMsgType()) {
            text = ((HMMultiAtMessageBody) mHMMessage.getBody()).getText();
        }
        SystemUtils.translate(mContext, text);
    }

    /**
     * 删除多条
     */
    private void delSelectMsg() {
        // Hands the adapter this row's position, fixed at construction, whereas delSingleMsg
        // passes the message object itself.
        mAdapter.delSelectMsg(mPosition);
    }

    /**
     * 删除单条
     */
    private void delSingleMsg() {
        mAdapter.delMsg(mHMMessage);
    }

    /**
     * 转发到朋友
     */
    private void transferToFriend() {
        // The search screen receives user_type "1" and mark 2 as extras. The message travels as
        // the model extra, which the putExtra overload requires to be Serializable or Parcelable.
        Intent intent = new Intent(mContext, ContactsSearchFriendActivity.class);
        intent.putExtra("user_type", "1");
        intent.putExtra("mark", 2);
        // For chat type 2 with at least one service entry, a new text message built from the first
        // entry's reply is forwarded instead of the original. With a null or empty list, the
        // original message is forwarded unchanged.
        if (2 == mHMMessage.getChatType()) {
            List<ServiceObjectsModel> list = new ServiceObjectsModel().obtainServiceList(mHMMessage.getContent());
            if (list == null || list.isEmpty()) {
                intent.putExtra("model", mHMMessage);
            } else {
                //取服务内容中的回复，另建文本消息转发，不改动列表中显示的这条消息
                intent.putExtra("model", HMMessage.createTextSendMessage(new HMTextMessageBody(list.get(0).getReply_content())));
            }
        } else {
            intent.putExtra("model", mHMMessage);
        }
        mContext.startActivity(intent);
    }

    /**
     * 转发到群聊
     */
    private void transferToGroup() {
        // Chooses the model the same way transferToFriend does; only the target screen and the
        // is_chat flag differ.
        Intent intent = new Intent(mContext, ContactsSearchGroupActivity.class);
        intent.putExtra("is_chat", true);
        if (2 == mHMMessage.getChatType()) {
            List<ServiceObjectsModel> list = new ServiceObjectsModel().obtainServiceList(mHMMessage.getContent());
            if (list == null || list.isEmpty()) {
                intent.putExtra("model", mHMMessage);
            } else {
                //取服务内容中的回复，另建文本消息转发，不改动列表中显示的这条消息
                intent.putExtra("model", HMMessage.createTextSendMessage(new HMTextMessageBody(list.get(0).getReply_content())));
            }
        } else {
            intent.putExtra("model", mHMMessage);
        }
        mContext.startActivity(intent);
    }

    /**
     * 复制内容到剪切板
     */
    private void copyToBoard() {
        // Uses the legacy android.content.ClipboardManager, whose setText replaces the current
        // clip with plain text.
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = mHMMessage.getContent();
        if (2 == mHMMessage.getChatType()) {
            // The rules match translate(): a service reply is used for chat type 2 when mark is
            // 1, and @-message bodies use their own text.
            if (mark == 1) {
                //取服务内容中的回复
                List<ServiceObjectsModel> list = new ServiceObjectsModel().obtainServiceList(mHMMessage.getContent());
                if (list != null && !list.isEmpty()) {
                    text = list.get(0).getReply_content();
                }
            }
        }
        if (6 == mHMMessage.getMsgType()) {
            text = ((HMMultiAtMessageBody) mHMMessage.getBody()).getText();
        }
        clipboard.setText(text);
    }

    /**
     * 判断消息是否可撤回：由自己发送且未超过撤回时限
     *
     * @return 可撤回返回true
     */
    private boolean isRevoke() {
        // Only messages whose direction is SEND can be revoked.
        if (HMMessage.Direction.SEND == mHMMessage.getDirect()) {
            // msgTime is read through NumberUtils.getLong with a default of 0 and compared as
            // milliseconds. A value that yields 0 makes dif very large, so the message is not
            // revocable.
            long dif = System.currentTimeMillis() - NumberUtils.getLong(mHMMessage.getMsgTime(), 0);
            // Integer division truncates: 119,999 ms gives 119 seconds, which is revocable, while
            // 120,000 ms gives 120, which is not. A non-positive difference, as with a message
            // time in the future, is rejected.
            if (dif > 0L && dif / 1000 < revokeTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送撤回消息，成功后保存撤回提示消息
     */
    private void revokeMessage() {
        final HMPromptMessageBody body = new HMPromptMessageBody(1);
        // The sender info is cast to TransferUserModel without a check; its user name fills the
        // format string below.
        TransferUserModel transferUserModel = (TransferUserModel) mHMMessage.getFromUserInfo();
        body.setContent(String.format(mContext.getString(R.string.format_chat_revoke), transferUserModel.getUserName()));
        // The msg_id ties this prompt to the message being revoked.
        body.setMsg_id(mHMMessage.getMsgId());
        final HMMessage hmMessage = HMMessage.createPromptMessage(body);
        // Marks the prompt as sent and copies the chat type, recipient and sender from the
        // original, so the prompt is addressed like the original.
        hmMessage.setSendStatus(HMMessage.SendStatus.SEND);
        hmMessage.setChatType(mHMMessage.getChatType());
        hmMessage.setToInfo(mHMMessage.getToInfo());
        hmMessage.setFromUserInfo(mHMMessage.getFromUserInfo());
        // On success, the message returned by the client, not the local hmMessage, is passed on
        // for saving. On failure, only a toast is shown and nothing is stored.
        SmackIMClient.getInstance().sendRevokeMessage(hmMessage, new SmackIMClient.ResultCallback<HMMessage>() {
            @Override
            public void onSuccess(HMMessage hmMessage1) {
                insertRevokeMessageToDB(hmMessage1);
            }

            @Override
            public void onError(SmackIMClient.ErrorCode errorCode) {
                HHSoftTipUtils.getInstance().showToast(mContext, R.string.chat_revoke_fa);
            }
        });
    }

    /**
     * 将撤销消息插入到数据库中
     *
     * @param hmMessage 撤回提示消息
     */
    private void insertRevokeMessageToDB(final HMMessage hmMessage) {
        ((HMPromptMessageBody) hmMessage.getBody()).setContent(mContext.getString(R.string.format_chat_revoke_myself));
        // Before saving, the content is replaced with the self variant string. The stored prompt
        // therefore differs from the text that was sent with the user's name.
        SmackIMClient.getInstance().saveMessage(hmMessage, new SmackIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The save result arrives as a boxed Long and is narrowed to int with Java's
                // truncating cast before being stored as the key id.
                hmMessage.setKeyId((int) (long) o);
                // Hands the saved prompt to any EventBus subscriber for HMMessage. Save errors are
                // ignored, so in that case nothing is posted.
                EventBus.getDefault().post(hmMessage);
            }

            @Override
            public void onError(SmackIMClient.ErrorCode errorCode) {

            }
        });
    }

}
