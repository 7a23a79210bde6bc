/*
 * Draws the rows of the contact card picker. The entry at index 0, with userID "0", becomes a
 * single text row for groups. Every other entry shows avatar, grade, name, certification mark, a
 * sex and age badge and a signature, with a letter header where isShowNextType allows. Child views
 * are looked up once per row and cached in a ViewHolder kept in the view's tag.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 类描述：聊天-联系人
 */

class ChatCardChooseContactsListAdapter extends BaseIndexAdapter {

    public ChatCardChooseContactsListAdapter(Context mContext, List<Indexables> mlist) {
        super(mContext, mlist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatCardChooseContactsListAdapter.ViewHolder holder;

        // A new row is inflated and its child views cached; a recycled row takes them back from
        // its tag.
        if (null == convertView) {
            holder = new ChatCardChooseContactsListAdapter.ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_card_contacts_list, null);
            holder.indexTextView = (TextView) getViewByID(convertView, R.id.tv_comm_index);
            holder.txtTextView = (TextView) getViewByID(convertView, R.id.tv_comm_text);
            holder.lineTextView = (TextView) getViewByID(convertView, R.id.tv_comm_line);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_comm_name);
            holder.sexTextView = (TextView) getViewByID(convertView, R.id.tv_comm_sex);
            holder.signTextView = (TextView) getViewByID(convertView, R.id.tv_comm_sign);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_comm_image);
            holder.gradeImageView = (ImageView) getViewByID(convertView, R.id.iv_comm_grade);
            holder.relativeLayout = (RelativeLayout) getViewByID(convertView, R.id.rl_comm_user);
            convertView.setTag(holder);
        } else {
            holder = (ChatCardChooseContactsListAdapter.ViewHolder) convertView.getTag();
            // A recycled row's avatar is reset to the default before the new user's image is
            // loaded.
            holder.imageView.setImageResource(R.drawable.default_user_boy_circle);
        }
        // Every entry is cast to FriendInfo, so the list must hold only FriendInfo objects.
        FriendInfo info = (FriendInfo) getList().get(position);
        // The placeholder row hides the index header and the user block and shows only the group
        // label.
        if ("0".equals(info.getUserID())) {
            holder.indexTextView.setVisibility(View.GONE);
            holder.txtTextView.setVisibility(View.VISIBLE);
            holder.txtTextView.setText(R.string.hx_group);
            holder.relativeLayout.setVisibility(View.GONE);
        } else {
            holder.txtTextView.setVisibility(View.GONE);
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.indexTextView.setText(info.getIndex());
            // Exactly one of the letter header and the divider line is visible: the header when
            // isShowNextType is true, the line otherwise.
            if (isShowNextType(position)) {
                holder.indexTextView.setVisibility(View.VISIBLE);
                holder.lineTextView.setVisibility(View.GONE);
            } else {
                holder.indexTextView.setVisibility(View.GONE);
                holder.lineTextView.setVisibility(View.VISIBLE);
            }

            ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.imageView);
            // The grade ID is turned into an int, with 1 passed as the fallback, and used as the
            // drawable level that picks the grade icon.
            holder.gradeImageView.setImageLevel(TurnsUtils.getInt(info.getGradeID(), 1));
            // A non-empty remark is shown in place of the nickname.
            if (TextUtils.isEmpty(info.getRemarks())) {
                holder.nameTextView.setText(info.getNickName());
            } else {
                holder.nameTextView.setText(info.getRemarks());
            }
            // Only the value "2" shows the certification icon; other values clear it, which
            // matters because rows are reused.
            if (info.getIsCertificate().equals("2")) {
                holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
            } else {
                holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Sex "0" gets the boy icon and background; any other value gets the girl style.
            if (info.getSex().equals("0")) {
                holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
                holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
            } else {
                holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
                holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
            }
            holder.sexTextView.setText(info.getAge());
            holder.signTextView.setText(info.getSignature());

        }


        return convertView;
    }

    private class ViewHolder {
        private TextView indexTextView;
        private TextView txtTextView;
        private TextView lineTextView;
        private TextView nameTextView;
        private TextView sexTextView;
        private TextView signTextView;
        private ImageView imageView;
        private ImageView gradeImageView;
        private RelativeLayout relativeLayout;
    }
}
