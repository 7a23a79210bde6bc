/*
 * Adapter that shows each shortcut-word folder as one row with its name and its word count. It
 * reuses row views through a ViewHolder kept in each view's tag.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.ShortcutWordsFolderInfo;

import java.util.List;

class ShortcutWordsFolderListAdapter extends HHSoftBaseAdapter<ShortcutWordsFolderInfo> {

    public ShortcutWordsFolderListAdapter(Context context, List<ShortcutWordsFolderInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated, and its two text views are looked up once and stored in the tag.
        // Recycled rows take them back from the tag.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_shortcut_word_folder_list, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTextView = getViewByID(convertView, R.id.tv_folder_name);
            viewHolder.countTextView = getViewByID(convertView, R.id.tv_folder_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShortcutWordsFolderInfo item = getList().get(position);
        viewHolder.nameTextView.setText(item.getFolderName());
        // The word count is placed into the gf_file_count format string.
        viewHolder.countTextView.setText(String.format(getContext().getString(R.string.gf_file_count),
                item.getWordsCount()));

        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView countTextView;
    }
}
