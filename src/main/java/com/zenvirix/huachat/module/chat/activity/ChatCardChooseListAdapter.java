/*
 * Draws the rows of an indexed list for picking a chat. Position 0 is always a fixed "create new
 * chat" text row. Every later position is read from the base adapter's list as a
 * ChatCardChooseListModel and shown as a group or user row with avatar and name. Rows reuse
 * inflated views through a ViewHolder kept in the view's tag. Whether a letter header or a divider
 * line shows depends on isShowNextType from the base adapter.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseIndexAdapter;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * 选择聊天列表adapter
 */

class ChatCardChooseListAdapter extends BaseIndexAdapter {
    public ChatCardChooseListAdapter(Context context, List<Indexables> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_card_choose_list, null);
            holder.indexTextView = (TextView) getViewByID(convertView, R.id.tv_comm_index);
            holder.txtTextView = (TextView) getViewByID(convertView, R.id.tv_comm_text);
            holder.lineTextView = (TextView) getViewByID(convertView, R.id.tv_comm_line);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_comm_name);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_comm_head);
            holder.layout = (LinearLayout) getViewByID(convertView, R.id.ll_comm_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row is put back to the default photo, so it does not keep the avatar of
            // the item it showed before until the new one is set.
            holder.imageView.setImageResource(R.drawable.default_photo);
        }
        // The first row never reads its list entry: it hides the index header and the user layout,
        // and shows only the text row.
        if (position == 0) {
            holder.indexTextView.setVisibility(View.GONE);
            holder.txtTextView.setVisibility(View.VISIBLE);
            holder.txtTextView.setText(R.string.chat_card_choose_create_new_chat);
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.layout.setVisibility(View.VISIBLE);
            holder.txtTextView.setVisibility(View.GONE);
            // Every entry after index 0 must be a ChatCardChooseListModel, or this cast throws
            // ClassCastException.
            ChatCardChooseListModel model = (ChatCardChooseListModel) getList().get(position);
            holder.indexTextView.setText(model.getIndex());
            // 每个分组上面的字母头控件是否显示
            if (isShowNextType(position)) {
                // Header and divider visibility are both set on every call, because a recycled
                // view may carry either state from another position.
                holder.indexTextView.setVisibility(View.VISIBLE);
                holder.lineTextView.setVisibility(View.GONE);
            } else {
                holder.indexTextView.setVisibility(View.GONE);
                holder.lineTextView.setVisibility(View.VISIBLE);
            }
            // Group rows load the avatar by group id and add the find_group icon on the right.
            // User rows clear all compound drawables so a recycled view does not keep that icon.
            if (model.isGroup()) {
                ImageUtils.loadCircleImageForGroup(getContext(), model.getGroup_id(), holder.imageView);
                holder.nameTextView.setText(model.getGroup_name());
                holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_group, 0);
            } else {
                ImageUtils.loadCircleImageForUser(getContext(), model.getLogin_name(), model.getSex(),
                        holder.imageView);
                holder.nameTextView.setText(model.getNick_name());
                holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once when the row is inflated, so later binds skip the
     * lookups.
     */
    private class ViewHolder {
        TextView indexTextView;
        TextView txtTextView;
        TextView lineTextView;
        TextView nameTextView;
        ImageView imageView;
        LinearLayout layout;
    }
}
