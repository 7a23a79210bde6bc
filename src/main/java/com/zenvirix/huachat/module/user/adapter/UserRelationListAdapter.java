/*
 * Lists users related to the current user as friend-style rows. Each row shows a round avatar, a
 * grade icon, the nickname with an optional certification badge, the distance and last login time,
 * a sex badge carrying the age, and the signature. Views are cached in a ViewHolder in the row
 * tag. Each bind rewrites every field and icon, so recycled rows keep nothing from the previous
 * user. The adapter has no click handling.
 */
package com.zenvirix.huachat.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 类描述：用户关联关系列表适配器
 */
public class UserRelationListAdapter extends HHSoftBaseAdapter<FriendInfo> {


    public UserRelationListAdapter(Context context,
                                   List<FriendInfo> dataList) {
        super(context, dataList);

    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_relation_list, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) getViewByID(convertView,
                    R.id.tv_comm_name);
            holder.timeTextView = (TextView) getViewByID(convertView,
                    R.id.tv_comm_time);
            holder.sexTextView = (TextView) getViewByID(convertView,
                    R.id.tv_comm_sex);
            holder.signTextView = (TextView) getViewByID(convertView,
                    R.id.tv_comm_sign);
            holder.imageView = (ImageView) getViewByID(convertView,
                    R.id.iv_comm_image);
            holder.gradeImageView = (ImageView) getViewByID(convertView,
                    R.id.iv_comm_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The recycled avatar is reset to default_img before the new one is requested, so the
            // previous user's picture is not shown meanwhile.
            holder.imageView.setImageResource(R.drawable.default_img);
        }
        FriendInfo friendInfo = getList().get(posi);
        // The avatar is requested from the login name and sex rather than from an image URL.
        ImageUtils.loadCircleImageForUser(getContext(), friendInfo.getLoginName(), friendInfo.getSex(),
                holder.imageView);
        // The grade ID string is turned into an int, with 1 passed as the fallback argument. The
        // result is used as the image level, which picks the matching entry when the grade
        // drawable is a level list.
        holder.gradeImageView.setImageLevel(TurnsUtils.getInt(friendInfo.getGradeID(), 1));
        holder.nameTextView.setText(friendInfo.getNickName());
        // Only "2" adds the certification badge on the right of the name. Any other value clears
        // the compound drawables, so a recycled row loses an old badge.
        if (friendInfo.getIsCertificate().equals("2")) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.t_mine_certification_yes, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Joins the distance text and the last login time with " | ", giving text in the form
        // "distance | time".
        holder.timeTextView.setText(LocationUtils.distance(
                getContext(), friendInfo.getLat(), friendInfo.getLng())
                + " | " + friendInfo.getLastLoginTime());
        // "0" gets the boy icon and background. Every other value, including an empty one, gets
        // the girl icon and background.
        if (friendInfo.getSex().equals("0")) {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.boy, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.girl, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }
        // The sex badge's text is the age, shown beside the sex icon.
        holder.sexTextView.setText(friendInfo.getAge());
        holder.signTextView.setText(friendInfo.getSignature());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView, gradeImageView;
        TextView nameTextView, timeTextView, sexTextView, signTextView;
    }

}
