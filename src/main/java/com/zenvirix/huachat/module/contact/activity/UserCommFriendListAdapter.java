/*
 * Binds users' common-friend entries to rows that show the nickname with an optional certification
 * badge, a distance and time line, a sex badge holding the age, an avatar, a grade level and a
 * signature. Rows are recycled through a ViewHolder kept in the view's tag. Every recycled field
 * is explicitly set again on each bind.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.UserCommFriendInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

class UserCommFriendListAdapter extends HHSoftBaseAdapter<UserCommFriendInfo> {

    public UserCommFriendListAdapter(Context context, List<UserCommFriendInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_user_relation_list, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_comm_name);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_comm_time);
            holder.sexTextView = (TextView) getViewByID(convertView, R.id.tv_comm_sex);
            holder.signTextView = (TextView) getViewByID(convertView, R.id.tv_comm_sign);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_comm_image);
            holder.gradeImageView = (ImageView) getViewByID(convertView, R.id.iv_comm_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A reused row's avatar is reset to the default picture first, so the previous user's
            // image does not show while the new one loads.
            holder.imageView.setImageResource(R.drawable.default_user_boy_circle);
        }
        UserCommFriendInfo model = getList().get(position);

        holder.nameTextView.setText(model.getNickName());
        // Only certificate state "2" shows the badge on the right of the name. Other states clear
        // the compound drawables, which a recycled row may still hold. The value must not be null,
        // since equals is called on it.
        if (model.getUserCertificateState().equals("2")) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Distance and last time are joined with " | "; distance "X" and time "Y" display as "X |
        // Y".
        holder.timeTextView.setText(model.getDistance() + " | " + model.getLastTime());
        // Sex "0" gets the boy icon and background; any other value gets the girl ones. The age is
        // shown as the badge text.
        if (model.getSex().equals("0")) {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }
        holder.sexTextView.setText(model.getAge());
        ImageUtils.loadCircleImageForUser(getContext(), model.getLoginName(), model.getSex(), holder.imageView);
        // The grade ID is converted to an int, with 1 passed as the fallback, and used as the
        // image's drawable level.
        holder.gradeImageView.setImageLevel(TurnsUtils.getInt(model.getGradeID(), 1));
        holder.signTextView.setText(model.getSignature());

        return convertView;
    }


    private class ViewHolder {
        TextView nameTextView,timeTextView, sexTextView,signTextView;
        ImageView imageView,gradeImageView;

    }
}
