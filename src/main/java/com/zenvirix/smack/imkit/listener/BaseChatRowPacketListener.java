/*
 * Handles taps on a red-packet chat row. Each tap first fetches the packet's current state from
 * the server and writes any differing state into the message body. It then opens the packet detail
 * screen, shows a rob/status dialog, or asks the user to follow the publisher. Robbing goes
 * through robPacket. A success or error code there updates the stored state, and a success also
 * opens details and saves local prompt messages, some of which are sent to the other side. The
 * message, body and routing models are captured once in the constructor, so each listener is bound
 * to one adapter position.
 */
package com.zenvirix.smack.imkit.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.packet.activity.PacketInfoActivity;
import com.zenvirix.huachat.module.packet.model.PacketStateInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMPacketMessageBody;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 红包消息的点击事件。拆开查看红包详情
 */
public class BaseChatRowPacketListener implements View.OnClickListener {

    private static final String TAG = "BaseChatRowPacketListener";

    private HMMessage mHMMessage;
    private Context mContext;
    // 添加本地提示时，需要使用的模型
    private TransferUserModel userModel;
    private TransferParaModel paraModel;
    private TransferUserModel userInfoModel;// 消息体中用户身份信息
    /**
     * Packet body taken from the message; its redPacket_state is rewritten in place by
     * updataRedPacketState and read by the branches in getPacketState.
     */
    private HMPacketMessageBody body;
    private PacketStateInfo model;//红包状态信息

    //抢红包的请求码
    private static final int ROB_PACKET = 0;
    //抢红包后修改服务器的状态
    private static final int ROB_PACKET_STATE = 1;
    //第一次点击之后，获取当前红包的状态
    private static final int GET_PACKET_STATE = 2;
    private ConversationAdapter mAdapter;
    private String groupID = "0";

    /**
     * Resolves the message from the adapter item at position. The casts below require a packet
     * message whose to-info is a TransferParaModel and whose from-info is a TransferUserModel,
     * otherwise a ClassCastException is thrown here.
     */
    public BaseChatRowPacketListener(Context context, int position,
                                     ConversationAdapter adapter) {
        this.mContext = context;
        this.mHMMessage = adapter.getItem(position).getMessage();
        this.mAdapter = adapter;

        // 添加本地提示时，需要使用的模型
        userModel = UserInfoUtils.getTransferUserInfo(mContext);
        body = (HMPacketMessageBody) mHMMessage.getBody();
        // Conversation target; reused as the to-info of every prompt message and, in case 1, as
        // the name shown in the local prompt.
        paraModel = (TransferParaModel) mHMMessage.getToInfo();
        // Sender of the packet message; cases 4 and 5 of sendPacketReceiveMessage take their
        // display name from it.
        userInfoModel = (TransferUserModel) mHMMessage.getFromUserInfo();
    }

    /**
     * Every tap costs a server round trip; the dialog is only built from the fresh server state,
     * never from the cached body.
     */
    @Override
    public void onClick(View v) {
        //第一次，获取当前红包的状态
        getPacketState();
    }

    /**
     * Opens the detail screen with the packet id under "id" and a "mark" of 2 for group packets or
     * 1 for one-to-one packets.
     */
    private void jumpToInfoActivity(boolean groupPacketFlag) {
        Intent packetIntent = new Intent(mContext, PacketInfoActivity.class);
        packetIntent.putExtra("id", body.getRedPacket_id());
        if (groupPacketFlag) {
            packetIntent.putExtra("mark", 2);
        } else {
            packetIntent.putExtra("mark", 1);
        }
        mContext.startActivity(packetIntent);
    }

    /**
     * 获取服务器中红包的状态
     */
    private void getPacketState() {
        // The progress dialog is dismissed at the top of the success callback, before the response
        // code is checked.
        HHSoftTipUtils.getInstance().showProgressDialog(mContext,
                R.string.wait);
        UserDataManager.packetRobState(UserInfoUtils.getUserID(mContext),
                body.getRedPacket_id(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // 100 is the only code treated as success; any other code just toasts the
                    // server message and opens nothing.
                    if (100 == response.code) {
                        model = response.object;
                        String isFollow = model.getIsFollow();
                        String publishUserID = model.getPublishUserID();

                        //红包状态与本地不同刷新一次界面状态
                        if (!model.getRedPacketsState().equals(body.getRedPacket_state())) {
                            updataRedPacketState(model.getRedPacketsState());
                        }

                        // Chat type 0 is a one-to-one chat; every other value takes the group
                        // path.
                        if (mHMMessage.getChatType() == 0) {
                            //自己发的单聊
                            if (HMMessage.Direction.SEND == mHMMessage
                                    .getDirect()) {
                                // The sender of a one-to-one packet never gets the rob dialog and
                                // goes straight to the detail screen.
                                jumpToInfoActivity(false);
                            } else {
                                //单聊收到的消息
                                if ("0".equals(body.getRedPacket_state())) {
                                    // For an unrobbed packet the rob dialog opens only when
                                    // isFollow is "0" or "3"; any other value shows the follow
                                    // prompt for the publisher instead.
                                    if ("0".equals(isFollow) || "3".equals(isFollow)) {
                                        showDialog(model);
                                    } else {
                                        showAttentionDialog(publishUserID);
                                    }
                                } else {
                                    // Any state other than "0" shows the status dialog without the
                                    // follow check.
                                    showDialog(model);
                                }
                            }
                        } else {
                            //群聊红包
                            if ("0".equals(body.getRedPacket_state())) {
                                //红包还没抢过，是否关注红包发送人
                                if ("0".equals(isFollow) || "3".equals(isFollow)) {
                                    showDialog(model);
                                } else {
                                    showAttentionDialog(publishUserID);
                                }
                            } else {
                                //红包已经抢过了，显示红包状态
                                showDialog(model);
                            }
                        }
                    } else {
                        // Non-success response: only a toast, no state change.
                        HHSoftTipUtils.getInstance().showToast(mContext, response.msg);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(mContext, call));
    }

    /**
     * 抢红包
     */
    private void robPacket() {
        // Reached only from the rob button in showDialog, so model has already been set by
        // getPacketState when the prompt code below reads it.
        HHSoftTipUtils.getInstance().showProgressDialog(mContext,
                R.string.wait);
        UserDataManager.robPacket(UserInfoUtils.getUserID(mContext),
                body.getRedPacket_id(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        // On success the row is marked "1" (robbed) before navigating, so the list
                        // shows the robbed look right away.
                        updataRedPacketState("1");

                        // Prompt codes: one-to-one sends 1. Group sends 2 or 3 for an own packet
                        // and 4 or 5 for someone else's. The higher code of each pair is used when
                        // the response's is_last_red_packet field parses to "1".
                        if (mHMMessage.getChatType() == 0) {
                            //单聊红包
                            jumpToInfoActivity(false);
                            //发一条提示
                            sendPacketReceiveMessage(1);

                        } else {
                            //群聊界面
                            String isLast = JsonParse.parseFieldWithEecode(response.result, "is_last_red_packet");

                            //跳转红包详情界面
                            jumpToInfoActivity(true);

                            //发一条消息收发通知
                            if (HMMessage.Direction.SEND == mHMMessage
                                    .getDirect()) {
                                //自己发的红包，收到一个红包
                                if ("1".equals(isLast)) {
                                    //自己发的红包，收到最后一个红包发送提示
                                    sendPacketReceiveMessage(3);
                                } else {
                                    sendPacketReceiveMessage(2);
                                }

                            } else {
                                //群聊，别人发的红包
                                if ("1".equals(isLast)) {
                                    sendPacketReceiveMessage(5);

                                } else {
                                    sendPacketReceiveMessage(4);

                                }
                            }
                        }
                    } else {
                        // Failure codes are mapped onto local states: 104 becomes "3", 105 becomes
                        // "2" and 106 becomes "1". These match the expired, all-taken and robbed
                        // texts in showDialog. They only refresh the row and show no toast or
                        // dialog.
                        if (104 == response.code) {
                            updataRedPacketState("3");
                        } else if (105 == response.code) {
                            updataRedPacketState("2");
                        } else if (106 == response.code) {
                            updataRedPacketState("1");
                        } else {
                            //其他错误
                            HHSoftTipUtils.getInstance().showToast(mContext, response.msg);

                        }
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(mContext, call));

    }

    /**
     * 显示红包的弹窗
     */
    private void showDialog(PacketStateInfo model) {

        // Visibility is driven by the server state string. A state outside "0"–"3" matches no case
        // and leaves the layout's default visibility and text.
        final Dialog dialog = new Dialog(mContext, R.style.packet_dialog);
        View dialogView = View.inflate(mContext, R.layout.dialog_packet_rob,
                null);
        TextView robView = dialogView.findViewById(R.id.iv_packet_rob);
        TextView stateView = dialogView.findViewById(R.id.tv_packet_state);
        TextView lookView = dialogView.findViewById(R.id.tv_packet_look);
        dialog.setContentView(dialogView);

        // In one-to-one chats the look link appears only for state "1", and only there is its text
        // set.
        if (mHMMessage.getChatType() == 0) {
            //单聊红包
            switch (model.getRedPacketsState()) {
                case "0":
                    //红包没抢过，抢
                    robView.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(body.getRedPacket_memo());
                    lookView.setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    //红包领取完毕
                    robView.setVisibility(View.INVISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.packet_rob_yes);
                    lookView.setVisibility(View.VISIBLE);
                    lookView.setText(R.string.packet_look_details);

                    break;
                case "2":
                    // 已抢完（红包被抢光了）
                    robView.setVisibility(View.INVISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.packet_rob_finish);
                    lookView.setVisibility(View.INVISIBLE);

                    break;
                case "3":
                    //红包已经过期
                    robView.setVisibility(View.INVISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.packet_over_time_yes);
                    lookView.setVisibility(View.INVISIBLE);

                    break;
            }


        } else {
            //群聊红包
            switch (model.getRedPacketsState()) {
                case "0":
                    //红包没抢过，抢
                    robView.setVisibility(View.VISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(body.getRedPacket_memo());
                    // In a group, your own unrobbed packet shows both the rob button and the look
                    // link, so you can rob it or view who took it.
                    if (HMMessage.Direction.SEND == mHMMessage
                            .getDirect()) {
                        //自己发的消息
                        lookView.setVisibility(View.VISIBLE);
                    } else {
                        lookView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "1":
                    //红包领取完毕
                    robView.setVisibility(View.INVISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.packet_rob_yes);
                    // For groups, states "1" and "2" both offer the detail link; only "3" hides
                    // it.
                    lookView.setVisibility(View.VISIBLE);

                    break;
                case "2":
                    // 已抢完（红包被抢光了）
                    robView.setVisibility(View.INVISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.packet_rob_finish);
                    lookView.setVisibility(View.VISIBLE);

                    break;
                case "3":
                    //红包已经过期
                    robView.setVisibility(View.INVISIBLE);
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(R.string.packet_over_time_yes);
                    lookView.setVisibility(View.INVISIBLE);

                    break;
            }

        }


        // The listener is attached whatever the state; the visibility chosen above decides whether
        // the button can be reached. The dialog is closed before the request starts.
        robView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //抢红包
                robPacket();
            }
        });
        // Routes by chat type so the detail screen gets the matching mark value.
        lookView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mHMMessage.getChatType() == 0) {
                    jumpToInfoActivity(false);
                } else {
                    //查看红包领取详情
                    jumpToInfoActivity(true);
                }
            }
        });
        dialog.show();

    }

    /**
     * 提示关注他
     */
    private void showAttentionDialog(final String userId) {
        // Positive opens the publisher's profile with their id under "id"; negative only
        // dismisses. Neither path robs the packet, so the user must tap the row again afterwards.
        new HHSoftDialog.Builder(mContext).title(R.string.tip).content(
                mContext.getString(R.string.packet_attention)).negativeText(
                R.string.cancel).negativeColorRes(R.color.gray_text)
                .positiveColorRes(
                        R.color.main_base_color).positiveText(
                        R.string.packet_attention_go).onPositive((dialog, which) -> {
                    dialog.dismiss();
                    Intent attIntent = new Intent(mContext,
                            UserFriendInfoActivity.class);
                    attIntent.putExtra("id", userId);
                    mContext.startActivity(attIntent);
                }).onNegative(((dialog, which) -> dialog.dismiss()))
                .show();
    }

    /**
     * 刷新列表，更新红包状态
     */
    private void updataRedPacketState(String status) {
        // The memory change and list refresh happen on the calling thread. The database write is
        // queued on the SmackIMClient executor. toLocalBody() is evaluated when the task runs, so
        // a later state change made before then is what gets persisted.
        body.setRedPacket_state(status);
        mAdapter.notifyDataSetChanged();
        SmackIMClient.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                DBManager.getInstance().updateMessageContent(
                        mHMMessage.getChatType(),
                        mHMMessage.getMsgId(),
                        body.toLocalBody());
            }
        });
    }

    /**
     * 发送消息
     *
     * @param i 1：私聊抢到红包  2：自己所发的红包中的某一个被抢;3：自己所发的红包全部被抢光了;
     *          4:别人发的红包中的某一个被抢;5:别人发的红包全部被抢光了
     */
    private void sendPacketReceiveMessage(int i) {
        // content is the prompt stored locally; sendContent is the prompt sent to the other side.
        // Cases 2 and 3 have no sent copy, and an i outside 1–5 leaves both strings empty.
        String content = "";
        String sendContent = "";
        if (1 == i) {
            // Case 1: the local text names the conversation target, and the sent text names the
            // current user.
            content = String.format(mContext.getString(R.string.format_packet_prompt_private_receive), paraModel.getName(), mContext.getString(R.string.red_bag));
            sendContent = String.format(mContext.getString(R.string.format_packet_prompt_private_send), userModel.getUserName(), mContext.getString(R.string.red_bag));
        } else if (2 == i) {
            content = String.format(mContext.getString(R.string.format_packet_prompt_group_send_self), mContext.getString(R.string.red_bag));
            sendContent = "";
        } else if (3 == i) {
            content = String.format(mContext.getString(R.string.format_packet_prompt_group_send_self_finish), mContext.getString(R.string.red_bag));
            sendContent = "";
        } else if (4 == i) {
            // Cases 4 and 5 name the sender by their group remark, falling back to their user name
            // when the remark is empty.
            content = String.format(mContext.getString(R.string.format_packet_prompt_private_receive), TextUtils.isEmpty(userInfoModel.getGroupRemark()) ? userInfoModel.getUserName() : userInfoModel.getGroupRemark(), mContext.getString(R.string.red_bag));
            sendContent = String.format(mContext.getString(R.string.format_packet_prompt_private_send), userModel.getUserName(), mContext.getString(R.string.red_bag));
        } else if (5 == i) {
            content = String.format(mContext.getString(R.string.format_packet_prompt_private_receive), TextUtils.isEmpty(userInfoModel.getGroupRemark()) ? userInfoModel.getUserName() : userInfoModel.getGroupRemark(), mContext.getString(R.string.red_bag));
            sendContent = String.format(mContext.getString(R.string.format_packet_prompt_group_receive_finish), userModel.getUserName(), mContext.getString(R.string.red_bag));
        }

        // Both prompts carry the packet id and the publisher id from the last fetched state.
        HMPromptMessageBody promptMessageBody = new HMPromptMessageBody(2);
        promptMessageBody
                .setRedPacket_id(body.getRedPacket_id());
        promptMessageBody.setUser_id(model.getPublishUserID());
        promptMessageBody.setContent(content);
        final HMMessage localHMMessage = HMMessage.createPromptMessage(
                promptMessageBody);
        localHMMessage.setChatType(mHMMessage.getChatType());
        localHMMessage.setSendStatus(HMMessage.SendStatus.SEND);
        localHMMessage.setFromUserInfo(userModel);
        localHMMessage.setToInfo(paraModel);
        final String finalSendContent = sendContent;
        // The local prompt is saved first. Only inside onSuccess is it posted on EventBus and the
        // outgoing copy built, so a failed save (onError does nothing) also means nothing is sent.
        SmackIMClient.getInstance().saveMessage(localHMMessage,
                new SmackIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {

                        // The saved row id arrives as a long and is narrowed to int for keyId.
                        long id = (long) object;
                        localHMMessage.setKeyId((int) id);
                        EventBus.getDefault().post(localHMMessage);
                        // Only cases 1, 4 and 5 send a prompt to the other side, matching the
                        // codes that set a non-empty sendContent.
                        if (1 == i || 4 == i || 5 == i) {
                            HMPromptMessageBody promptMessageBody1 = new HMPromptMessageBody(2);
                            promptMessageBody1
                                    .setRedPacket_id(body.getRedPacket_id());
                            promptMessageBody1.setUser_id(model.getPublishUserID());
                            promptMessageBody1.setContent(finalSendContent);
                            HMMessage localHMMessage1 = HMMessage.createPromptMessage(
                                    promptMessageBody1);
                            localHMMessage1.setChatType(mHMMessage.getChatType());
                            localHMMessage1.setSendStatus(HMMessage.SendStatus.SEND);
                            localHMMessage1.setFromUserInfo(userModel);
                            localHMMessage1.setToInfo(paraModel);
                            // Sent with a null callback, so the outcome of the send is not
                            // observed here.
                            SmackIMClient.getInstance().sendMessageForSmack(localHMMessage1, null);
                        }

                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode code) {

                    }
                });
    }

}
