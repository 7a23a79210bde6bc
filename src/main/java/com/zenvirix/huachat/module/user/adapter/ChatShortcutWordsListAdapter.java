/*
 * Shows a list of saved chat shortcut phrases, one text row per item, built on HHSoftBaseAdapter,
 * which supplies the context and data list through getContext and getList. Each row is inflated
 * once, and its views are kept in a ViewHolder stored in the view's tag so recycled rows skip the
 * lookups. When the adapter is built with isBack false, each row shows move, edit and delete
 * buttons whose clicks go straight to methods of the hosting ChatShortcutWordsSearchActivity. With
 * isBack true, rows show only the phrase text.
 */
package com.zenvirix.huachat.module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.activityshortcut.ChatShortcutWordsSearchActivity;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;

import java.util.List;

/**
 * 类描述：快捷用语列表适配器
 */
public class ChatShortcutWordsListAdapter extends HHSoftBaseAdapter<ChatShortcutWordsInfo> {

    private static final int DEL = 1;
    private boolean isBack = false;// true 时隐藏底部的移动、编辑、删除按钮

    /**
     * 类描述：快捷用语列表适配器
     */
    public ChatShortcutWordsListAdapter(Context context, List<ChatShortcutWordsInfo> dataList, boolean isBack) {
        super(context, dataList);
        this.isBack = isBack;
    }

    @Override
    public View getView(int posi, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_group_service_list, null);
            holder = new ViewHolder();
            holder.topRelativeLayout = getViewByID(convertView, R.id.rl_address_top);
            holder.contentTextView = getViewByID(convertView, R.id.tv_service_content);
            holder.bottomLayout = getViewByID(convertView, R.id.ll_bottom);
            holder.moveTextView = getViewByID(convertView, R.id.tv_service_move);
            holder.editTextView = getViewByID(convertView, R.id.tv_service_edit);
            holder.delTextView = getViewByID(convertView, R.id.tv_service_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatShortcutWordsInfo info = getList().get(posi);
        // The top section of the shared item layout is hidden on every row, whatever isBack is.
        holder.topRelativeLayout.setVisibility(View.GONE);
        // isBack is fixed in the constructor, so all rows of one adapter take the same branch.
        if (!isBack) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.moveTextView.setVisibility(View.VISIBLE);
            // A fresh listener for each button is made on every bind, so a recycled row always
            // carries the position it now shows rather than the one it was first inflated for.
            holder.moveTextView.setOnClickListener(new onSingleItemClickListener(posi));
            holder.editTextView.setOnClickListener(new onSingleItemClickListener(posi));
            holder.delTextView.setOnClickListener(new onSingleItemClickListener(posi));
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
        // The text is set on every bind in both branches, so a recycled row never keeps an old
        // phrase.
        holder.contentTextView.setText(info.getChatWordsContent());
        return convertView;
    }

    private class ViewHolder {
        // top layout
        RelativeLayout topRelativeLayout;
        // content layout
        TextView contentTextView;
        // bottom layout
        LinearLayout bottomLayout;
        TextView moveTextView, editTextView, delTextView;
    }

    /**
     * One listener serves all three buttons and tells them apart by view id. The context must be a
     * ChatShortcutWordsSearchActivity, or the cast throws ClassCastException. Delete receives the
     * position, while edit and move receive the item itself.
     */
    private class onSingleItemClickListener implements View.OnClickListener {
        /**
         * Only the index is kept. Edit and move look the item up in getList() at click time, so
         * they get whatever sits at this index at that moment.
         */
        private int position;

        public onSingleItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_service_del:
                    ((ChatShortcutWordsSearchActivity) getContext()).delShortcutWords(position);
                    break;
                case R.id.tv_service_edit:
                    ((ChatShortcutWordsSearchActivity) getContext()).editShortcutWords(getList().get(position));
                    break;
                case R.id.tv_service_move:
                    ((ChatShortcutWordsSearchActivity) getContext())
                            .moveShortcutWords(getList().get(position));
                    break;
                default:
                    break;
            }
        }
    }
}
