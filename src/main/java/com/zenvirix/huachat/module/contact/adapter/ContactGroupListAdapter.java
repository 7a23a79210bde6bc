/*
 * Binds each GroupInfo in the list to a row that shows a round group image, loaded by group ID,
 * and the group name. A row is inflated once and then reused through a ViewHolder kept in the
 * view's tag.
 */
package com.zenvirix.huachat.module.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

public class ContactGroupListAdapter extends HHSoftBaseAdapter<GroupInfo> {

    public ContactGroupListAdapter(Context context, List<GroupInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactGroupListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new ContactGroupListAdapter.ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_group_contact_list, null);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_group_image);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_group_title);
            convertView.setTag(holder);
        } else {
            holder = (ContactGroupListAdapter.ViewHolder) convertView.getTag();
            // A reused row still holds the previous group's image, so it is reset to the default
            // round group drawable before the new image load for this position starts.
            holder.imageView.setImageResource(R.drawable.default_group_round);
        }
        GroupInfo info = getList().get(position);
        ImageUtils.loadRoundImageForGroup(getContext(), info.getGroupID(), holder.imageView);
        holder.nameTextView.setText(info.getGroupName());
        return convertView;
    }

    /**
     * Holds the two child views looked up once when the row is inflated, so reused rows skip the
     * view lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }
}
