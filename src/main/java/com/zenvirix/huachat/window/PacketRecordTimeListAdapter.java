/*
 * Adapts a list of ClazzInfo to rows showing each item's name and a checkbox that mirrors
 * isSelected. Tapping a row forwards its position to the listener, which must update selection and
 * refresh the list itself, since the adapter never changes isSelected.
 */
package com.zenvirix.huachat.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

class PacketRecordTimeListAdapter extends HHSoftBaseAdapter<ClazzInfo>{

    private IAdapterViewClickListener listener;

    public PacketRecordTimeListAdapter(Context context, List<ClazzInfo> list,
			IAdapterViewClickListener listener) {
		super(context, list);
        this.listener = listener;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated rows keep their child views in a ViewHolder stored as the tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_packet_record_time, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) getViewByID(convertView, R.id.ll_time);
            holder.yearTextView = (TextView) getViewByID(convertView, R.id.tv_time_year);
            holder.checkBox = (CheckBox) getViewByID(convertView, R.id.cb_time_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClazzInfo model = getList().get(position);
        holder.yearTextView.setText(model.getClazzName());
        // Both states are set explicitly because a recycled row still carries the previous item's
        // check state.
        if (model.isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // A fresh listener is attached on every bind, so a recycled row reports its current
        // position rather than an old one.
        holder.linearLayout.setOnClickListener(new OnSingleItemClickListener(position));
        return convertView;
    }

    private class OnSingleItemClickListener implements View.OnClickListener{

        private int position;

        public OnSingleItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null listener makes row taps do nothing; the second argument is always null.
            if (listener != null) {
                listener.adapterClickListener(position, null);
            }
        }
    }

    private class ViewHolder{
        LinearLayout linearLayout;
        TextView yearTextView;
        CheckBox checkBox;
    }
}
