/*
 * Binds note entries to rows that show an icon and the note's text. The icon depends only on the
 * type given to the constructor: 0 and 1 set two different drawables, and any other value keeps
 * the inflated layout's icon. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideNoteInfoModel;

import java.util.List;

class GuideNoteListAdapter extends HHSoftBaseAdapter<GuideNoteInfoModel> {
    /**
     * Fixed at construction, so every row in one adapter shows the same icon.
     */
    private int mark = 0;

    public GuideNoteListAdapter(Context context, List<GuideNoteInfoModel> list, int type) {
        super(context, list);
        mark = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.guide_item_note_list, null);
            holder = new ViewHolder();
            holder.iconImageView = (ImageView) getViewByID(convertView,
                    R.id.iv_guide_note_icon);
            holder.contentTextView = (TextView) getViewByID(convertView,
                    R.id.tv_guide_note_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (mark) {
            case 0:
                holder.iconImageView.setImageResource(R.drawable.guide_car_info_note);
                break;
            case 1:
                holder.iconImageView.setImageResource(R.drawable.guide_apply_advantage);
                break;
            default:
                break;
        }
        // The text is set on every bind, so a recycled row never keeps the previous note's
        // content.
        holder.contentTextView.setText(getList().get(position).getNoteContent());
        return convertView;
    }

    class ViewHolder {
        ImageView iconImageView;
        TextView contentTextView;
    }
}
