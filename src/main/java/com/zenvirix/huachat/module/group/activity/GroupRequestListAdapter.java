/*
 * Renders each GroupInviteInfo row by its requestType and handles agree or refuse taps. Types 0
 * and 3 show the inviting user's avatar, name and an action area whose look follows dealState;
 * every other type shows the group's avatar and name without actions. OnOperateListener sends the
 * decision to the server through changeState. On success it updates the local request table on the
 * IM executor, sets the model's dealState, restyles the row through its ViewHolder and calls
 * notifyDataSetChanged, so later rebinds in getView draw the same settled state.
 */
package com.zenvirix.huachat.module.group.activity;

import android.annotation.SuppressLint;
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
import com.zenvirix.smack.model.GroupRemindInfo;

import java.util.List;

/**
 * Rows come from the list given to the base adapter and are read back with getList().
 */
class GroupRequestListAdapter extends HHSoftBaseAdapter<GroupInviteInfo> {

    public GroupRequestListAdapter(Context context, List<GroupInviteInfo> list) {
        super(context, list);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Views are inflated once and their holder is cached in the tag. Recycled views keep
        // earlier text, visibility and listeners, so each branch below resets what it uses.
        if (convertView == null) {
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
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        GroupInviteInfo model = getList().get(position);
        // Resets visibility, because a recycled row may have had its remark hidden by a type 3
        // row.
        holder.infoTextView.setVisibility(View.VISIBLE);
        holder.remarkTextView.setVisibility(View.VISIBLE);
        int requestType = model.getRequestType();
        // Example: type 0 shows the user, the group name in the request format and the request
        // content as remark. Type 3 is the same without a remark. Types 1 and 2 fall to the
        // group-style default.
        switch (requestType) {
            case 0:
            case 3:
                //显示用户头像和处理按钮
                ImageUtils.loadCircleImageForUser(getContext(), model.getInvitationHuaxinCode(), model.getSex(), holder.headImageView);
                holder.nameTextView.setText(model.getInvitationUserName());
                holder.infoTextView.setText(String.format(getContext().getString(R.string.format_group_request), model.getMsgGroupName()));
                if (requestType == 0) {
                    //显示备注内容
                    holder.remarkTextView.setVisibility(View.VISIBLE);
                    holder.remarkTextView.setText(model.getContent());
                } else {
                    holder.remarkTextView.setVisibility(View.GONE);
                }
                holder.operLayout.setVisibility(View.VISIBLE);
                // dealState 2 means undecided and shows both buttons. States 0 and 1 turn the
                // agree view into a gray, unclickable label and hide the refuse button.
                switch (model.getDealState()) {
                    case 0:
                        holder.agreeTextView.setBackgroundDrawable(null);
                        holder.agreeTextView.setText(R.string.request_add_refause);
                        holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                        holder.agreeTextView.setOnClickListener(null);
                        holder.refauseTextView.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.agreeTextView.setBackgroundDrawable(null);
                        holder.agreeTextView.setText(R.string.request_add_already);
                        holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                        holder.agreeTextView.setOnClickListener(null);
                        holder.refauseTextView.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.agreeTextView.setBackgroundResource(R.drawable.shape_request_access_se);
                        holder.agreeTextView.setText(R.string.request_access);
                        holder.agreeTextView.setTextColor(Color.WHITE);
                        holder.agreeTextView.setTag("" + position);
                        // A new listener is bound on each pass, holding this position and holder.
                        // Agree and refuse share one listener class and are told apart by view id
                        // in onClick.
                        holder.agreeTextView.setOnClickListener(new OnOperateListener(position, holder));
                        holder.refauseTextView.setVisibility(View.VISIBLE);
                        holder.refauseTextView.setOnClickListener(new OnOperateListener(position, holder));
                        break;
                    default:
                        break;
                }
                break;
            default:
                //显示群头像,不显示处理按钮
                holder.operLayout.setVisibility(View.GONE);
                ImageUtils.loadCircleImageForGroup(getContext(), model.getMsgGroupID(), holder.headImageView);
                holder.nameTextView.setText(model.getMsgGroupName());
                // Types 1 and 2 fill the fields the same way: the content as info and the
                // inviter's name in the invite format as remark.
                if (requestType == 1) {
                    holder.infoTextView.setText(model.getContent());
                    holder.remarkTextView.setText(String.format(getContext().getString(R.string.format_invite_per), model.getInvitationUserName()));
                } else if (requestType == 2) {
                    holder.infoTextView.setText(model.getContent());
                    holder.remarkTextView.setText(String.format(getContext().getString(R.string.format_invite_per), model.getInvitationUserName()));
                }
                break;
        }
        return view;
    }

    /**
     * The model is looked up once, when the listener is built. A tap therefore acts on the row
     * that was bound, not on whatever now sits at that position.
     */
    class OnOperateListener implements View.OnClickListener {
        private ViewHolder holder;
        GroupInviteInfo model;

        public OnOperateListener(int position, ViewHolder holder) {
            this.model = getList().get(position);
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Agree shows a progress dialog and sends state 1 with an empty reason. Refusal
                // opens no progress dialog.
                case R.id.tv_request_oper_agree:
                    HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.operting);
                    changeState(1, "");
                    break;
                case R.id.tv_request_refause:
                    // The refusal dialog has an empty title. Its confirm handler passes the text
                    // the user entered as the reason for state 2, and its cancel handler only
                    // closes the dialog.
                    DialogUtils.showOptionDialog(getContext(), "", new OnDealDialogClickListener() {

                        @Override
                        public void onClick(Dialog dialog, View v, String result) {
                            dialog.dismiss();
                            changeState(2, result);
                        }
                    }, new OnDealDialogClickListener() {

                        @Override
                        public void onClick(Dialog dialog, View v, String result) {
                            dialog.dismiss();
                        }
                    }, true);
                    break;
                default:
                    break;
            }
        }

        /**
         * state is sent as the string "1" or "2". The server's reply code picks both the local
         * update and the row's new look.
         */
        private void changeState(final int state, final String reason) {
            GroupDataManager.dealGroupRequest(UserInfoUtils.getUserID(getContext()), model.getInvitationUserID(), model.getMsgGroupID(), state + "", reason, (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                // message starts as the reason but becomes response.msg for any code other than
                // 100. The final toast branch runs only then, so it always shows response.msg.
                String message = reason;
                if (100 == response.code) {
                    SmackIMClient.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            // Runs only on code 100, on the IM executor. The last argument is 1
                            // for agree and 0 for refuse; the other values are fixed.
                            TableRequestList.getInstance().updateGroupInviteDealState(model.getMsgGroupID(), model.getInvitationUserID(), 1, 0, state == 1 ? 1 : 0);
                        }
                    });
                } else {
                    message = response.msg;
                }

                // Codes 100 and 103 both settle the row. 103 shows the already-added toast
                // whichever action was chosen.
                if (100 == response.code || 103 == response.code) {
                    if (state == 1) {
                        if (103 == response.code) {
                            HHSoftTipUtils.getInstance().showToast(getContext(), R.string.request_add_already);
                        } else {
                            HHSoftTipUtils.getInstance().showToast(getContext(), R.string.oper_add_su);
                            // Only a fresh agreement (code 100) sends a group reminder stanza with
                            // the inviter's code, the group ID and name and the notification text;
                            // no callback is passed.
                            GroupRemindInfo info = GroupRemindInfo.obtainGroupRequestReplyAgree(model.getInvitationHuaxinCode(),model.getMsgGroupID(),model.getMsgGroupName(),getContext().getString(R.string.format_request_join_group_notification));
                            SmackIMClient.getInstance().sendGroupRoomRemindStanza(info, null);
                        }
                        // Storing 1 in the model makes later rebinds in getView draw the
                        // already-added label, matching the holder changes below.
                        model.setDealState(1);
                        holder.agreeTextView.setText(R.string.request_add_already);
                        holder.agreeTextView.setBackgroundDrawable(null);
                        holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                        holder.agreeTextView.setOnClickListener(null);
                        holder.refauseTextView.setVisibility(View.GONE);
                    } else {
                        if (103 == response.code) {
                            HHSoftTipUtils.getInstance().showToast(getContext(), R.string.request_add_already);
                        } else {
                            HHSoftTipUtils.getInstance().showToast(getContext(), R.string.request_add_refause);
                        }
                        // Refusal stores 0, which getView draws as the gray refused label.
                        model.setDealState(0);
                        holder.agreeTextView.setText(R.string.request_add_refause);
                        holder.agreeTextView.setBackgroundDrawable(null);
                        holder.agreeTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                        holder.agreeTextView.setOnClickListener(null);
                        holder.refauseTextView.setVisibility(View.GONE);

                    }
                    // Redraws every row from its model, so recycled rows pick up the new
                    // dealState.
                    notifyDataSetChanged();
                } else {
                    // -1 is shown with the fixed network-error string instead of the server text.
                    if (-1 == response.code) {
                        HHSoftTipUtils.getInstance().showToast(getContext(), R.string.net_error);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getContext(), message);
                    }
                }


            }, (call, e) -> ResponseUtils.defaultFailureCallBack(getContext(), call));

        }

    }

    /**
     * Static holder for one row's views, cached in the row view's tag by getView.
     */
    private static class ViewHolder {
        ImageView headImageView;
        TextView nameTextView;
        TextView infoTextView;
        TextView agreeTextView;
        TextView refauseTextView;
        TextView remarkTextView;
        LinearLayout operLayout;
    }
}
