/*
 * Renders an index-grouped friend list in which each row shows an avatar, name, sex and age badge
 * and a checkbox. Checkbox clicks are passed to the caller's IAdapterViewClickListener together
 * with the row position. Although the list is typed as Indexables, every item is read as a
 * FriendInfo. The adapter only reads each item's isSelected and clickable fields, so the
 * checkboxes show whatever the data holds after each refresh.
 */
package com.zenvirix.huachat.module.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * description    圈子发布提醒用户
 * <P>
 */
public class CirclePublishRemindChooseListAdapter extends BaseIndexAdapter {

    private IAdapterViewClickListener listener;

    /**
     * Stays 0 with the first constructor. Only the value 1 turns on the per-row clickable check.
     */
    private int mark;

    public CirclePublishRemindChooseListAdapter(Context context, List<Indexables> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    public CirclePublishRemindChooseListAdapter(Context context, List<Indexables> list, IAdapterViewClickListener listener, int mark) {
        super(context, list);
        this.listener = listener;
        this.mark = mark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_add_member_to_group, null);
            holder.indexTextView = getViewByID(convertView, R.id.tv_add_member_index);
            holder.lineTextView = getViewByID(convertView, R.id.tv_add_member_line);
            holder.box = (CheckBox) getViewByID(convertView, R.id.cb_add_member);
            holder.nameTextView = getViewByID(convertView, R.id.tv_add_member_name);
            holder.sexTextView = getViewByID(convertView, R.id.tv_add_member_sex);
            holder.imageView = getViewByID(convertView, R.id.img_add_member);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item must be a FriendInfo, or the cast throws ClassCastException.
        FriendInfo info = (FriendInfo) getList().get(position);
        holder.indexTextView.setText(info.getIndex());
        // Shows the index header for the position that isShowNextType marks, and a divider line
        // otherwise. Both visibilities are set because rows are recycled.
        if (isShowNextType(position)) {
            holder.indexTextView.setVisibility(View.VISIBLE);
            holder.lineTextView.setVisibility(View.GONE);
        } else {
            holder.indexTextView.setVisibility(View.GONE);
            holder.lineTextView.setVisibility(View.VISIBLE);
        }
        ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(),info.getSex(), holder.imageView);
        // A non-empty remark is shown in place of the nickname.
        if (TextUtils.isEmpty(info.getRemarks())) {
            holder.nameTextView.setText(info.getNickName());
        } else {
            holder.nameTextView.setText(info.getRemarks());
        }
        // getIsCertificate must be non-null. "2" adds the certification badge at the right, and
        // any other value clears it so a recycled row drops an old badge.
        if (info.getIsCertificate().equals("2")) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.t_mine_certification_yes, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // getSex must be non-null. "0" gets the boy icon and background, and every other value,
        // including unexpected ones, gets the girl style. The age is later written into this same
        // badge.
        if (info.getSex().equals("0")) {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            holder.sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            holder.sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }
        // A new listener is made on each bind, capturing this position, so a recycled checkbox
        // never reports the position of the row it showed before.
        OnSingleClickListener click = new OnSingleClickListener(position);

        // With mark 1, only items whose clickable is "1" get the normal selector and a click
        // listener. The rest get a fixed non-clickable drawable, and their listener is removed so
        // a recycled row cannot keep an old one.
        if (1 == mark) {
            if ("1".equals(info.getClickable())) {
                holder.box.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_cb_add_member, 0, 0, 0);
                holder.box.setOnClickListener(click);
            } else {
                holder.box.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cb_add_member_on_noclick, 0, 0, 0);
                holder.box.setOnClickListener(null);
            }
        } else {
            holder.box.setOnClickListener(click);
        }
        // The checked state comes only from the data. setChecked does not fire the
        // OnClickListener, so binding never calls back into the listener.
        holder.box.setChecked("1".equals(info.getIsSelected()));
        holder.sexTextView.setText(info.getAge());
        return convertView;
    }

    private class ViewHolder {
        TextView indexTextView;
        TextView lineTextView;
        TextView nameTextView;
        TextView sexTextView;
        ImageView imageView;
        CheckBox box;
    }

    /**
     * Sends the captured position and the clicked view to the adapter's listener, and does nothing
     * when no listener was given.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi;

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.adapterClickListener(posi, v);
            }
        }
    }
}
