/*
 * Lists report reasons as text rows, with the single choice shown by a check image. Callers pass a
 * tapped position to notify, which toggles selectPosi and redraws. getView reads selectPosi to
 * show the check, and getReportReason turns it into the reason id.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;

import java.util.List;

/**
 * 举报原因列表: one reason can be chosen; a tap on the chosen one clears it.
 */
class ChatUserReportAdapter extends HHSoftBaseAdapter<String> {
    /**
     * -1 means nothing is chosen; notify keeps the value between -1 and getCount() - 1.
     */
    private int selectPosi = -1;

    public ChatUserReportAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * Chooses the reason at position, or clears the choice when it is already chosen. A position
     * outside the list (the header) changes nothing.
     */
    public void notify(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        // For example, with 2 chosen, notify(2) clears the choice to -1 and notify(4) moves it to
        // 4.
        selectPosi = selectPosi == position ? -1 : position;
        notifyDataSetChanged();
    }

    public int getSelectPosi() {
        return selectPosi;
    }

    /**
     * The chosen reason's id: its 1-based place in the reason list.
     */
    public String getReportReason() {
        // With nothing chosen this gives "0"; position 2 gives "3".
        return (selectPosi + 1) + "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_user_report, null);
            holder.reasonTextView = getViewByID(convertView, R.id.tv_report_reason);
            holder.checkImageView = getViewByID(convertView, R.id.iv_report_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.reasonTextView.setText(getList().get(position));
        // INVISIBLE keeps the image's space, so rows do not shift when the check moves.
        holder.checkImageView.setVisibility(position == selectPosi ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        TextView reasonTextView;
        ImageView checkImageView;
    }
}
