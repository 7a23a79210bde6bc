/*
 * Binds GroupMemberInfo items to rows showing a circular avatar, a display name, an optional
 * position, an optional role label and an optional phone number. Views are looked up once per
 * inflated row and kept in a tagged ViewHolder. Every optional field sets its visibility on every
 * bind, so a recycled row never keeps the previous member's visible state.
 */
package com.zenvirix.huachat.module.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * 群成员adapter
 */

public class GroupMemberListAdapter extends HHSoftBaseAdapter<GroupMemberInfo> {
    public GroupMemberListAdapter(Context context, List<GroupMemberInfo> listviewData) {
        super(context, listviewData);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_group_member_list, null);
            holder = new ViewHolder();
            // Views are found once when the row is inflated, and later binds reuse them from the
            // tag.
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_member_photo);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_member_name);
            holder.jobTextView = (TextView) getViewByID(convertView, R.id.tv_member_job);
            holder.dutyTextView = (TextView) getViewByID(convertView, R.id.tv_member_duty);
            holder.phoneTextView = (TextView) getViewByID(convertView, R.id.tv_member_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupMemberInfo info = getList().get(position);
        // The avatar is loaded from the login name and sex.
        ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.imageView);
        // An empty position hides the job label instead of showing blank space.
        if (TextUtils.isEmpty(info.getPositionName())) {
            holder.jobTextView.setVisibility(View.GONE);
        } else {
            holder.jobTextView.setVisibility(View.VISIBLE);
            holder.jobTextView.setText(info.getPositionName());
        }
        // A non-empty remark takes the place of the nickname as the shown name.
        if (TextUtils.isEmpty(info.getRemarks())) {
            holder.nameTextView.setText(info.getNickName());
        } else {
            holder.nameTextView.setText(info.getRemarks());

        }
        // Duty "2" or "3" hides the role label. "1" shows the group host text, and any other value
        // shows the vice host text.
        if (!info.getUserDuty().equals("2") && !info.getUserDuty().equals("3")) {
            holder.dutyTextView.setVisibility(View.VISIBLE);
            if (info.getUserDuty().equals("1")) {
                holder.dutyTextView.setText(getContext().getResources().getString(R.string.group_host));
            } else {
                holder.dutyTextView.setText(getContext().getResources().getString(R.string.vice_host));
            }
        } else {
            holder.dutyTextView.setVisibility(View.GONE);
        }
        // Hidden when empty, and set visible again otherwise because the row may be recycled from
        // a member without a phone number.
        if (TextUtils.isEmpty(info.getUserphone())) {
            holder.phoneTextView.setVisibility(View.GONE);
        } else {
            holder.phoneTextView.setVisibility(View.VISIBLE);
            holder.phoneTextView.setText(info.getUserphone());
        }
        return convertView;
    }


    /**
     * Filled once in getView for each inflated row and kept in the row's tag.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView jobTextView;
        TextView dutyTextView;
        TextView phoneTextView;
    }
}
