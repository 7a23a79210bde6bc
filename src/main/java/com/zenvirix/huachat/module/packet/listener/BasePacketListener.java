/*
 * Drives the grab flow for one red packet from a list row. Packets in state "1" or "2" go straight
 * to PacketInfoActivity, while state "0" first asks the server for the grab state behind a
 * progress dialog. The follow status in that reply decides whether the user sees the grab dialog
 * or a prompt to open the publisher's profile. A grab calls UserDataManager.robPacket, and on code
 * 100 the model moves to state "1", the adapter redraws and the detail screen opens. The model's
 * isClick flag, shared with PacketListAdapter, is cleared when the state reply arrives, when the
 * grab dialog is dismissed and on each jump to the detail screen.
 */
package com.zenvirix.huachat.module.packet.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.packet.activity.PacketInfoActivity;
import com.zenvirix.huachat.module.packet.adapter.PacketListAdapter;
import com.zenvirix.huachat.module.packet.model.PacketInfo;
import com.zenvirix.huachat.module.packet.model.PacketStateInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class BasePacketListener implements View.OnClickListener {

    private static final int ROB_PACKET = 0;
    private static final int ROB_STATE = 1;

    /**
     * Used to build dialogs and to start activities. A Dialog needs an Activity context to get a
     * window.
     */
    private Context mContext;
    /**
     * Shared with the adapter's list, and this class changes its state and isClick flag directly.
     */
    private PacketInfo model;
    /**
     * Redrawn after a successful grab so the row shows the new state "1".
     */
    private PacketListAdapter adapter;

    public BasePacketListener(Context context, PacketInfo model, PacketListAdapter adapter) {
        mContext = context;
        this.model = model;
        this.adapter = adapter;
    }

    /**
     * The clicked view is not used, and the action depends only on the model's state. State "3" or
     * any other value does nothing.
     */
    @Override
    public void onClick(View v) {
        // 1-领取中   2-已领完
        if ("1".equals(model.getRedPacketsState()) || "2".equals(model.getRedPacketsState())) {
            jumpToActivity();
            // 0-已发出
        } else if ("0".equals(model.getRedPacketsState())) {
            getPacketRobState();
        }
    }

    /**
     * 抢红包
     */
    private void robPacket() {
        // Only code 100 is handled on success. Any other code shows nothing and leaves the model's
        // state and flag as they were. Transport failures go to the shared default handler.
        String userID = UserInfoUtils.getUserID(mContext);
        UserDataManager.robPacket(userID, model.getRedPacketsID(), (call, response) -> {
            if (100 == response.code) {
                model.setRedPacketsState("1");
                // The local model is moved to state "1" instead of being reloaded, then the list
                // redraws and the detail screen opens.
                adapter.notifyDataSetChanged();
                jumpToActivity();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(mContext, call));
    }

    /**
     * 获取红包状态
     */
    private void getPacketRobState() {
        String userID = UserInfoUtils.getUserID(mContext);
        // The success callback dismisses this progress dialog before anything else.
        HHSoftTipUtils.getInstance().showProgressDialog(mContext, R.string.wait);
        UserDataManager.packetRobState(userID, model.getRedPacketsID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The check is over: the grab button of the dialog below tests this flag.
            model.setClick(false);
            if (100 == response.code) {
                PacketStateInfo object = response.object;
                // Only "1" counts as finished, so any other value, null included, reads as not
                // finished.
                boolean isFinish = "1".equals(object.getIsFinish());
                String publishUserID = object.getPublishUserID();
                String isFollow = object.getIsFollow();
                // A follow status of "0" or "3" leads to the grab dialog. Any other value, null
                // included, leads to the prompt for the publisher's profile. isPublisher calls
                // equals on the local user ID, which therefore must not be null.
                if ("0".equals(isFollow) || "3".equals(isFollow)) {
                    showDialog(isFinish, userID.equals(publishUserID));
                } else {
                    showAttentionDialog(publishUserID);
                }
            } else {
                // A non-100 code only shows the server's message as a toast.
                HHSoftTipUtils.getInstance().showToast(mContext, response.msg);
            }
        }, (call, e) -> {
            model.setClick(false);
            ResponseUtils.defaultFailureCallBack(mContext, call);
        });
    }

    /**
     * 弹出抢红包的Dialog
     *
     * @param isFinish    是否已领完
     * @param isPublisher 是否是发布者
     */
    private void showDialog(boolean isFinish, boolean isPublisher) {
        // Example: isFinish false with isPublisher true shows both the grab button and the look
        // link, while isFinish true hides the grab button whatever isPublisher is. INVISIBLE keeps
        // each hidden view's space, so the dialog layout does not shift.
        final Dialog dialog = new Dialog(mContext, R.style.packet_dialog);
        View view = View.inflate(mContext, R.layout.dialog_packet_rob, null);
        TextView robTextView = view.findViewById(R.id.iv_packet_rob);
        TextView stateTextView = view.findViewById(R.id.tv_packet_state);
        TextView lookTextView = view.findViewById(R.id.tv_packet_look);
        dialog.setContentView(view);

        if (isFinish) {
            robTextView.setVisibility(View.INVISIBLE);
            stateTextView.setVisibility(View.VISIBLE);
            lookTextView.setVisibility(View.VISIBLE);
        } else {
            robTextView.setVisibility(View.VISIBLE);
            stateTextView.setVisibility(View.INVISIBLE);
            if (isPublisher) {
                lookTextView.setVisibility(View.VISIBLE);
            } else {
                lookTextView.setVisibility(View.INVISIBLE);
            }
        }
        robTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 限制重复点击
                if (!model.isClick()) {
                    robPacket();
                    model.setClick(true);
                }
            }
        });
        lookTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jumpToActivity();
            }
        });
        // The dialog closing by any route, including either button's dismiss() or the back key,
        // clears isClick, so the row's rob button gets a handler again on its next redraw.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                model.setClick(false);
            }
        });
        dialog.show();
    }

    /**
     * 进入 查看
     */
    private void jumpToActivity() {
        // Clears isClick before leaving so the row can be tapped again later. The detail screen
        // receives only the packet ID, under "id".
        model.setClick(false);
        Intent intent = new Intent(mContext, PacketInfoActivity.class);
        intent.putExtra("id", model.getRedPacketsID());
        mContext.startActivity(intent);
    }

    /**
     * userID here is the publisher's ID, not the local user's. Both buttons close the dialog, and
     * only the positive one opens the profile with that ID under "id".
     */
    private void showAttentionDialog(final String userID) {
        new HHSoftDialog.Builder(mContext)
                .title(R.string.tip)
                .content(mContext.getString(R.string.packet_attention))
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.gray_text)
                .positiveColorRes(R.color.main_base_color)
                .positiveText(R.string.packet_attention_go)
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        Intent intent = new Intent(mContext, UserFriendInfoActivity.class);
                        intent.putExtra("id", userID);
                        mContext.startActivity(intent);
                    }
                })
                .show();
    }
}
