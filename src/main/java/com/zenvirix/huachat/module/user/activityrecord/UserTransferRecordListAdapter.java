/*
 * Binds transfer records to list rows, using the same row layout as the withdrawal adapter. The
 * state label is never looked up, so its visibility is whatever the layout gives it. Each row's
 * avatar is loaded from the record's login name and sex, not from a fixed icon. A view holder is
 * stored as the row's tag when the row is inflated and read back when the row is recycled.
 */
package com.zenvirix.huachat.module.user.activityrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserTransferRecordInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.view.roundimageview.CircleImageView;

import java.util.List;

/**
 * 转账记录
 *
 */
class UserTransferRecordListAdapter extends HHSoftBaseAdapter<UserTransferRecordInfo> {
    public UserTransferRecordListAdapter(Context context, List<UserTransferRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserTransferRecordListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            // Only a missing row is inflated; a recycled row reuses the holder it already carries.
            convertView = View.inflate(getContext(), R.layout.item_user_transfer_record_list, null);
            holder = new UserTransferRecordListAdapter.ViewHolder();
            holder.moneyTextView = (TextView) getViewByID(convertView, R.id.tv_record_money);
            holder.weekTextView = (TextView) getViewByID(convertView, R.id.tv_record_week);
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_record_time);
            holder.imageView = (CircleImageView) getViewByID(convertView, R.id.iv_record_photo);
            holder.memoTextView = (TextView) getViewByID(convertView, R.id.tv_record_memo);
            convertView.setTag(holder);
        } else {
            holder = (UserTransferRecordListAdapter.ViewHolder) convertView.getTag();
        }
        UserTransferRecordInfo model = getList().get(position);
        // The avatar is requested again on every bind, so a recycled row is given the image for
        // its new record.
        ImageUtils.loadCircleImageForUser(getContext(), model.getPloginName(), model.getSex(), holder.imageView);
        // Each text field is set on every bind so no text from an earlier record remains.
        holder.weekTextView.setText(model.getTransferTimestr());
        holder.timeTextView.setText(model.getTransferTime());
        holder.moneyTextView.setText(model.getTransferAmount());
        holder.memoTextView.setText(model.getTransferNotes());
        return convertView;
    }

    /**
     * Caches one row's child views so binding does no lookup by id.
     */
    private class ViewHolder {
        TextView moneyTextView;// 金额
        TextView weekTextView;// 星期
        TextView timeTextView;// 时分
        TextView memoTextView;// 备注
        CircleImageView imageView;//头像
    }
}
