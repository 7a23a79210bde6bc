/*
 * Shows each child as a name and age row and lets the user change the age through a popup window
 * shown at the bottom. The choice is written back into the ChildInfo held in the adapter list. The
 * view passed to the constructor serves only as the popup's anchor.
 */
package com.zenvirix.huachat.module.hotel.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.ChildInfo;
import com.zenvirix.huachat.module.hotel.window.HotelChildAgeSelectWindow;

import java.util.List;

class ChildListAdapter extends HHSoftBaseAdapter<ChildInfo> {
    /**
     * Anchor for showAtLocation; the popup is placed at the bottom of this view's window.
     */
    private View contentView;

    public ChildListAdapter(Context context, List<ChildInfo> list, View view) {
        super(context, list);
        this.contentView = view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled, and a row is inflated with its views cached in a ViewHolder tag only
        // when convertView is null.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.hotel_item_person_child_list, null);
            holder = new ViewHolder();
            holder.itemLayout = getViewByID(convertView, R.id.rl_hotel_child);
            holder.nameTextView = getViewByID(convertView, R.id.tv_hotel_child_name);
            holder.ageTextView = getViewByID(convertView, R.id.tv_hotel_child_age);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTextView.setText(getList().get(position).getChildName());
        holder.ageTextView.setText(getList().get(position).getChildAge());
        holder.itemLayout.setOnClickListener(view -> {
            HotelChildAgeSelectWindow window = new HotelChildAgeSelectWindow(getContext());
            // The current childId is passed in as the preselection. The callback expects a Bundle
            // holding "age" text and "ageID", and it stores ageID into childId, so from then on
            // childId holds the id of the chosen age.
            window.initData(getList().get(position).getChildId(), object -> {
                Bundle bundle = (Bundle) object;
                age = bundle.getString("age");
                holder.ageTextView.setText(age);
                getList().get(position).setChildId(bundle.getString("ageID"));
                getList().get(position).setChildAge(age);
            });
            window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        });
        return convertView;
    }

    private String age;

    private class ViewHolder {
        RelativeLayout itemLayout;
        private TextView nameTextView;
        private TextView ageTextView;
    }
}
