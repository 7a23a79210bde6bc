/*
 * Renders the group invitation and group notice list and lets the user accept or refuse pending
 * group invites. getView binds each GroupInviteInfo row according to its request type, and shows
 * accept and refuse controls only for type 23 rows whose deal state is still pending. Those
 * controls go through OnOperateListener, which calls the server. On success it records the choice
 * in the local request table, sends IM stanzas, writes the new deal state into the model and
 * refreshes the list so rows rebind from it.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupInviteInfo;
import com.zenvirix.huachat.proxy.OnDealDialogClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableRequestList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.GroupRemindInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请列表适配器
 *
 */
class GroupInviteListAdapter extends HHSoftBaseAdapter<GroupInviteInfo> {

    public GroupInviteListAdapter(Context context, List<GroupInviteInfo> list) {
        super(context, list);
    }

    /**
     * Rows are recycled through the ViewHolder stored as the view tag, so text and visibility are
     * set again on each bind instead of being kept from the reused view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_group_invite_list, null);
            holder.headImageView = getViewByID(view, R.id.img_request_head);
            holder.nameTextView = getViewByID(view, R.id.tv_request_name);
            holder.infoTextView = getViewByID(view, R.id.tv_request_info);
            holder.agreeTextView = getViewByID(view, R.id.tv_request_oper_agree);
            holder.remarkTextView = getViewByID(view, R.id.tv_request_remark);
            holder.operLayout = getViewByID(view, R.id.ll_request_oper);
            holder.refauseTextView = getViewByID(view, R.id.tv_request_refause);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // Resets the avatar of a reused row to the default image before this position's group
            // avatar is loaded, so the previous group's picture is not carried over.
            holder.headImageView.setImageResource(R.drawable.default_img);
        }
        GroupInviteInfo model = getList().get(position);
        ImageUtils.loadCircleImageForGroup(getContext(), model.getMsgGroupID(), holder.headImageView);
        holder.nameTextView.setText(model.getMsgGroupName());
        holder.infoTextView.setVisibility(View.VISIBLE);
        holder.remarkTextView.setVisibility(View.VISIBLE);
        // Type 23 is the only type that gets the join-group hint and, further down, the
        // accept/refuse area. Types 21 and 26 to 31 show the item's own content on one line. Types
        // 24 and 25 show their content over several lines and hide the remark.
        switch (model.getRequestType()) {
            case 23:
                // 群邀请
                holder.infoTextView.setSingleLine(true);
                holder.infoTextView.setText(getContext().getString(R.string.hint_join_group));
                holder.remarkTextView.setVisibility(View.VISIBLE);
                // The format string receives the inviter's name; types 21 and 26 to 31 pass the
                // same argument to a different format resource.
                holder.remarkTextView.setText(String.format(getContext().getString(R.string.format_invite_person),
                        model.getInvitationUserName()));
                break;
            case 21:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                holder.infoTextView.setSingleLine(true);
                holder.infoTextView.setText(model.getContent());
                holder.remarkTextView.setVisibility(View.VISIBLE);
                holder.remarkTextView.setText(String.format(getContext().getString(R.string.format_invite_per),
                        model.getInvitationUserName()));
                break;
            case 24:
                holder.infoTextView.setText(model.getContent());
                holder.infoTextView.setSingleLine(false);
                holder.remarkTextView.setVisibility(View.GONE);
                break;
            case 25:
                holder.infoTextView.setText(model.getContent());
                holder.infoTextView.setSingleLine(false);
                holder.remarkTextView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // 处理状态，0:拒绝，1:同意，2:未处理
        if (model.getRequestType() == 23) {
            holder.operLayout.setVisibility(View.VISIBLE);
            // Only rows still pending (deal state 2) get click listeners. States 0 and 1 clear the
            // listener and hide the refuse button, so a handled invite cannot be answered twice;
            // for example, a row with deal state 1 shows the gray already-handled label and no
            // refuse button.
            switch (model.getDealState()) {
                case 0:
                    // 拒绝
                    holder.agreeTextView.setBackgroundDrawable(null);
                    holder.agreeTextView.setText(R.string.request_add_refause);
                    holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                    holder.agreeTextView.setOnClickListener(null);

                    holder.refauseTextView.setVisibility(View.GONE);
                    break;
                case 1:
                    // 同意
                    holder.agreeTextView.setBackgroundDrawable(null);
                    holder.agreeTextView.setText(R.string.request_add_already);
                    holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                    holder.agreeTextView.setOnClickListener(null);

                    holder.refauseTextView.setVisibility(View.GONE);
                    break;
                case 2:
                    // 未处理
                    holder.agreeTextView.setBackgroundResource(R.drawable.shape_request_access_se);
                    holder.agreeTextView.setText(R.string.request_access);
                    holder.agreeTextView.setTextColor(Color.WHITE);
                    holder.agreeTextView.setTag("" + position);
                    // A new listener is created on each bind, so it always refers to the item at
                    // this position even when the row view is recycled.
                    holder.agreeTextView.setOnClickListener(new OnOperateListener(position, holder));

                    holder.refauseTextView.setVisibility(View.VISIBLE);
                    holder.refauseTextView.setOnClickListener(new OnOperateListener(position, holder));
                    break;

                default:
                    break;
            }
        } else {
            //不是群邀请不出现同意和拒绝
            holder.operLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's child views, looked up once at inflation, so reuse needs no further
     * lookups.
     */
    private static class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView infoTextView;
        TextView agreeTextView;

        TextView remarkTextView;

        LinearLayout operLayout;
        TextView refauseTextView;
    }

    /**
     * Handles the accept and refuse clicks for one row, using the model and holder fixed when
     * getView created it.
     */
    class OnOperateListener implements View.OnClickListener {

        GroupInviteInfo model;
        private ViewHolder holder;

        public OnOperateListener(int position, ViewHolder holder) {
            // The item is read once at construction, so this listener keeps acting on that same
            // object.
            this.model = getList().get(position);
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // A single listener type serves both buttons and tells them apart by the clicked
            // view's id.
            switch (v.getId()) {
                case R.id.tv_request_oper_agree:
                    //同意
                    HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.operting);
                    changeState(1, "");
                    break;
                case R.id.tv_request_refause:
                    //拒绝
                    DialogUtils.showOptionDialog(getContext(), "", new OnDealDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view, String content) {
                            dialog.dismiss();
                            // Refusing first opens an option dialog. Its confirm callback passes
                            // the entered text as the reason and sends server state 2; the cancel
                            // callback only closes the dialog.
                            changeState(2, content);
                        }
                    }, new OnDealDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view, String content) {
                            dialog.dismiss();
                        }
                    }, true);
                    break;

                default:
                    break;
            }
        }

        /**
         * 同意|拒绝
         */
        private void changeState(int state, String reason) {
            // The server takes the state as a string, "1" to accept and "2" to refuse, while the
            // local deal state uses 1 for accepted and 0 for refused. For example, a refusal sends
            // "2" but stores 0 both in the table and in the model.
            String userID = UserInfoUtils.getUserID(getContext());
            GroupDataManager.dealGroupInvite(model.getMsgGroupID(), userID, state + "", reason, (call, response) -> {
                if (100 == response.code) {
                    // The local request table is updated on the IM client's executor, for the
                    // request type 23 entry that matches this group and inviter.
                    SmackIMClient.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {
                            TableRequestList.getInstance().updateGroupInviteDealState(model.getMsgGroupID(),
                                    model.getInvitationUserID(), 1, 23,
                                    state == 1 ? 1 : 0);
                        }
                    });
                    if (1 == state) {
                        HHSoftTipUtils.getInstance().showToast(getContext(), R.string.oper_add_su);
                        Event.JoinGroupEvent joinGroupEvent = new Event.JoinGroupEvent(model.getMsgGroupID());
                        EventBus.getDefault().post(joinGroupEvent);
                        // After an accept, JoinGroupEvent subscribers learn of the new group and
                        // the client registers for the group's room. A remind stanza built from
                        // the inviter's code and the agree template is then sent to the room.
                        SmackIMClient.getInstance().sendJoinGroupRegistrationStanza(model.getMsgGroupID(), null);
                        GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupInviteReplyAgree(model.getInvitationHuaxinCode(),
                                model.getMsgGroupID(), model.getMsgGroupName(), getContext().getString(R.string.format_agree_join_group_notification));
                        SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
                        // Updating the model and the holder here shows the handled state at once.
                        // notifyDataSetChanged below then rebinds the visible rows from the
                        // models, which now carry deal state 1 or 0.
                        model.setDealState(1);
                        holder.agreeTextView.setText(R.string.request_add_already);
                        holder.agreeTextView.setBackgroundDrawable(null);
                        holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                        holder.agreeTextView.setOnClickListener(null);
                        holder.refauseTextView.setVisibility(View.GONE);
                    } else {
                        // 拒绝后更改状态，同时发送消息
                        HHSoftTipUtils.getInstance().showToast(getContext(), R.string.request_add_refause);
                        // The refusal notice carries the reason typed in the dialog, which may be
                        // empty.
                        GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupInviteReplyRefuse(model.getInvitationHuaxinCode(),
                                model.getMsgGroupID(), model.getMsgGroupName(), reason, getContext().getString(R.string.format_invite_refause_notification));
                        SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
                        model.setDealState(0);
                        holder.agreeTextView.setText(R.string.request_add_refause);
                        holder.agreeTextView.setBackgroundDrawable(null);
                        holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                        holder.agreeTextView.setOnClickListener(null);
                        holder.refauseTextView.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                } else {
                    // Any code other than 100 leaves the model pending and shows the server's
                    // message; transport failures go to the shared default failure handler.
                    HHSoftTipUtils.getInstance().showToast(getContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getContext(), call));
        }

    }
}
