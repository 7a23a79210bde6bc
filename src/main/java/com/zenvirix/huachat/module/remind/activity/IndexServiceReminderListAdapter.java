/*
 * Adapter that fills each service reminder row with the platform's circular logo, the platform
 * name, the time, the notice title and the notice content. Rows are recycled through a ViewHolder
 * kept in the view's tag. OnSingleItemClickListener forwards a row position and a CheckBox to the
 * adapter's listener field when that field is not null.
 */
package com.zenvirix.huachat.module.remind.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.remind.model.IndexServiceReminderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * <p>
 * 作用:服务提醒列表适配
 */
class IndexServiceReminderListAdapter extends HHSoftBaseAdapter<IndexServiceReminderInfo> {
    private IAdapterViewClickListener listener;

    public IndexServiceReminderListAdapter(Context context, List<IndexServiceReminderInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // A row is inflated only when there is no recycled view. Its five child views are
            // cached once in the holder.
            convertView = View.inflate(getContext(), R.layout.index_item_service_reminder, null);
            holder = new ViewHolder();
            holder.logoImageView = getViewByID(convertView, R.id.iv_service_reminder_logo);
            holder.nameTextView = getViewByID(convertView, R.id.tv_service_reminder_title);
            holder.timeTextView = getViewByID(convertView, R.id.tv_service_reminder_time);
            holder.typeTextView = getViewByID(convertView, R.id.tv_service_reminder_type);
            holder.descTextView = getViewByID(convertView, R.id.tv_service_reminder_desc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndexServiceReminderInfo info = getList().get(position);
        // The logo is loaded as a circle, with default_img passed as the fallback drawable.
        HHSoftImageUtils.loadCircleImage(
                getContext(), R.drawable.default_img, info.getPlatformMiniLogo(), holder.logoImageView);
        holder.nameTextView.setText(info.getPlatformName());
        holder.timeTextView.setText(info.getAddTime());
        holder.typeTextView.setText(info.getNoticeTitle());
        holder.descTextView.setText(info.getNoticeContent());
        return convertView;
    }

    /**
     * Each instance holds the position and CheckBox it was built with. A click reports those
     * values, not the clicked view.
     */
    class OnSingleItemClickListener implements View.OnClickListener {
        private int position;
        private CheckBox checkBox;

        OnSingleItemClickListener(int position, View checkBox) {
            super();
            this.position = position;
            // The passed view must be a CheckBox, or this cast throws ClassCastException.
            this.checkBox = (CheckBox) checkBox;
        }

        @Override
        public void onClick(View v) {
            // A click does nothing when no listener has been assigned.
            if (listener != null) {
                listener.adapterClickListener(position, checkBox);
            }
        }
    }

    private class ViewHolder {
        ImageView logoImageView;
        TextView nameTextView, timeTextView, typeTextView, descTextView;
    }
}
