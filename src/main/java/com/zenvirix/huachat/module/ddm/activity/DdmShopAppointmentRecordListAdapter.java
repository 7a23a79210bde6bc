/*
 * Builds each appointment row from a record, reusing inflated views through a ViewHolder kept in
 * the view's tag.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.model.DdmShopAppointmentRecordInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

class DdmShopAppointmentRecordListAdapter extends HHSoftBaseAdapter<DdmShopAppointmentRecordInfo> {

    public DdmShopAppointmentRecordListAdapter(Context context, List<DdmShopAppointmentRecordInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.ddmshop_item_appointment_list, null);
            holder = new ViewHolder();
            holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_ddm_appointment_time);
            holder.stateTextView = (TextView) getViewByID(convertView, R.id.tv_ddm_appointment_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DdmShopAppointmentRecordInfo info = getList().get(position);
        // State "1" uses the main base colour, "2" and "3" use black text; any other value sets
        // nothing, so a recycled row keeps its previous state text.
        if ("1".equals(info.getReserveState())) {
            holder.stateTextView.setText(R.string.ddm_appointment_state_ing);
            holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
        } else if ("2".equals(info.getReserveState())) {
            holder.stateTextView.setText(R.string.ddm_appointment_state_success);
            holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
        } else if ("3".equals(info.getReserveState())) {
            holder.stateTextView.setText(R.string.ddm_appointment_state_failure);
            holder.stateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
        }
        // The reserve date is read as seconds and scaled to milliseconds; e.g. "86400" becomes
        // 86400000 ms, shown as 1970-01-02 in UTC, and an unparseable value falls back to 0.
        String date = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(info.getReserveDate(), 0) * 1000, "yyyy-MM-dd");
        // The time slot string is appended after a single space.
        String time = date + " " + info.getReserveTimeSlot();
        holder.timeTextView.setText(time);
        return convertView;
    }

    private class ViewHolder {
        TextView timeTextView, stateTextView;
    }
}
