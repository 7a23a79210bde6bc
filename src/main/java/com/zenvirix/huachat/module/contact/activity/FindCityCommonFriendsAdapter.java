/*
 * Binds each FindCityCommonFriendsInfo to one list row: the nick name with a certification badge,
 * distance and last time, a sex badge holding the age, the avatar, the signature and a level icon.
 * Inflated rows keep a ViewHolder in their tag, so recycled rows skip the view lookups.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FindCityCommonFriendsInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 发现—同城—同城人适配器<br/>
 */
class FindCityCommonFriendsAdapter extends HHSoftBaseAdapter<FindCityCommonFriendsInfo> {

    public FindCityCommonFriendsAdapter(Context context, List<FindCityCommonFriendsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_find_city_common_friends, null);
            holder = new ViewHolder();
            holder.nameTextView = getViewByID(convertView, R.id.tv_comm_name);
            holder.timeTextView = getViewByID(convertView, R.id.tv_comm_time);
            holder.sexTextView = getViewByID(convertView, R.id.tv_comm_sex);
            holder.signTextView = getViewByID(convertView, R.id.tv_comm_sign);
            holder.imageView = getViewByID(convertView, R.id.iv_comm_image);
            holder.levelImageView = getViewByID(convertView, R.id.img_ifccf_level);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row is reset to the default avatar before the new image is requested, so
            // it does not keep showing the previous user's photo.
            holder.imageView.setImageResource(R.drawable.default_user_boy_circle);
        }
        FindCityCommonFriendsInfo info = getList().get(position);
        holder.nameTextView.setText(info.getNickName());
        // "2" 表示已认证
        if (info.getUserCertificateState().equals("2")) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Distance and last time are joined by " | ". For example, "800m" and "today" give "800m |
        // today".
        holder.timeTextView.setText(info.getDistance() + " | " + info.getLastTime());
        // "0" 表示男
        if (info.getSex().equals("0")) {
            // Any sex value other than "0" gets the girl icon and background. Both the icon and
            // the background are set each time, for recycled rows.
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }
        // The age is shown as the sex badge's text.
        holder.sexTextView.setText(info.getAge());
        ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info
                .getSex(), holder.imageView);
        holder.signTextView.setText(info.getSignature());
        // The grade ID, turned into an int with 1 given as the fallback, selects the level of the
        // level drawable.
        holder.levelImageView.setImageLevel(TurnsUtils.getInt(info.getGradeID(), 1));
        return convertView;
    }

    private class ViewHolder {
        /**
         * 昵称
         */
        TextView nameTextView;
        /**
         * 时间
         */
        TextView timeTextView;
        /**
         * 性别
         */
        TextView sexTextView;
        /**
         * 签名
         */
        TextView signTextView;
        /**
         * 头像
         */
        ImageView imageView;
        /**
         * 等级图标
         */
        ImageView levelImageView;
    }
}
