/*
 * Binds each nearby user to a row of item_user_relation_list, showing the remark or nickname, a
 * certification badge, distance, sex and age, avatar, grade and signature.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.near.model.NearUserInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

class ContactNearbyFriendListAdapter extends HHSoftBaseAdapter<NearUserInfo> {

    public ContactNearbyFriendListAdapter(Context context, List<NearUserInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows look up their views once and keep them in a ViewHolder tag. Recycled rows reuse
        // the holder and first reset the avatar to the default image so the previous user's
        // picture does not remain.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_relation_list, null);
            holder = new ViewHolder();
            holder.nameTextView = getViewByID(convertView, R.id.tv_comm_name);
            holder.timeTextView = getViewByID(convertView, R.id.tv_comm_time);
            holder.sexTextView = getViewByID(convertView, R.id.tv_comm_sex);
            holder.signTextView = getViewByID(convertView, R.id.tv_comm_sign);
            holder.imageView = getViewByID(convertView, R.id.iv_comm_image);
            holder.gradeImageView = getViewByID(convertView, R.id.iv_comm_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.imageView.setImageResource(R.drawable.default_user_boy_circle);
        }

        NearUserInfo item = getList().get(position);
        // A non-empty remark is shown instead of the nickname.
        holder.nameTextView.setText(TextUtils.isEmpty(item.getRemarks()) ? item.getNickName() : item.getRemarks());
        // The else branch clears the badge because a recycled row may still carry it from an
        // earlier user.
        if ("1".equals(item.getIsCertificate())) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.timeTextView.setText(item.getDistance());

        // Sex "0" selects the boy icon and background; every other value, including an empty one,
        // selects the girl ones.
        if (item.getSex().equals("0")) {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }
        holder.sexTextView.setText(item.getAge());

        ImageUtils.loadCircleImageForUser(getContext(), item.getLoginName(), item.getSex(), holder.imageView);
        // The grade value from TurnsUtils.getInt, with 1 as its second argument, picks the level
        // of the grade image drawable.
        holder.gradeImageView.setImageLevel(TurnsUtils.getInt(item.getGradeID(), 1));
        holder.signTextView.setText(item.getSignature());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView, sexTextView, timeTextView, signTextView;
        ImageView imageView, gradeImageView;
    }
}
