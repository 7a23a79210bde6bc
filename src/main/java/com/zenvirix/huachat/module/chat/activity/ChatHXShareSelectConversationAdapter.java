/*
 * Shows each conversation candidate as a plain row with avatar and name in the share target list.
 * The index, text and line views of the row layout are hidden on every bind. isGroup on the model
 * chooses between two looks: the group avatar and name with a group marker icon, or the user
 * avatar and nickname with no icon.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.chat.model.ChatCardChooseListModel;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class ChatHXShareSelectConversationAdapter extends HHSoftBaseAdapter<ChatCardChooseListModel> {


    public ChatHXShareSelectConversationAdapter(Context context, List<ChatCardChooseListModel> list) {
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
            // A reused row is reset to the default photo before the new avatar is requested, so
            // the previous entry's picture is not left showing.
            holder.imageView.setImageResource(R.drawable.default_photo);
        }

        ChatCardChooseListModel model = getList().get(position);
        // Only the user block is shown, and these visibilities are set on every bind so a recycled
        // row never keeps other state.
        holder.layout.setVisibility(View.VISIBLE);
        holder.txtTextView.setVisibility(View.GONE);
        holder.indexTextView.setVisibility(View.GONE);
        holder.lineTextView.setVisibility(View.GONE);
        if (model.isGroup()) {
            ImageUtils.loadCircleImageForGroup(getContext(), model.getGroup_id(), holder.imageView);
            holder.nameTextView.setText(model.getGroup_name());
            // Group rows get the find_group icon at the right of the name.
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_group, 0);
        } else {
            ImageUtils.loadCircleImageForUser(getContext(), model.getLogin_name(), model.getSex(), holder.imageView);
            holder.nameTextView.setText( model.getNick_name());
            // User rows clear the compound drawables, since a recycled group row would otherwise
            // keep its group icon.
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView indexTextView;
        TextView txtTextView;
        TextView lineTextView;
        LinearLayout layout;
        ImageView imageView;
        TextView nameTextView;
    }
}
