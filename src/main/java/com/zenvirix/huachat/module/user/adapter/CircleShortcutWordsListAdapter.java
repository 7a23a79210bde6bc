/*
 * Shows shortcut phrases for circles as plain text rows, one per ChatShortcutWordsInfo, with no
 * buttons or click handling of its own. Each row's single TextView is cached in a ViewHolder kept
 * in the view tag, so recycled rows skip the lookup.
 */
package com.zenvirix.huachat.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;

import java.util.List;

/**
 * 类描述：圈子快捷用语列表适配器
 */
public class CircleShortcutWordsListAdapter extends HHSoftBaseAdapter<ChatShortcutWordsInfo> {


    public CircleShortcutWordsListAdapter(Context context, List<ChatShortcutWordsInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_circle_shortcut_word_list, null);
            holder = new ViewHolder();
            holder.contentTextView = getViewByID(convertView, R.id.tv_shortcut_word_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatShortcutWordsInfo info = getList().get(posi);
        // The text is set on every bind, since a recycled row still shows the previous item's
        // phrase until it is overwritten.
        holder.contentTextView.setText(info.getChatWordsContent());

        return convertView;
    }

    private class ViewHolder {
        // content layout
        TextView contentTextView;
    }
}
