/*
 * Binds GroupFolderInfo items to rows that show the folder name, last update time and a formatted
 * file count. Each inflated row is reused through a ViewHolder kept in its tag, whose fields
 * xUtils fills from the annotations.
 */
package com.zenvirix.huachat.module.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.model.GroupFolderInfo;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 群文件-- 文件夹列表 Adapter
 */
public class GroupFolderAdapter extends HHSoftBaseAdapter<GroupFolderInfo> {
    public GroupFolderAdapter(Context context, List<GroupFolderInfo> listviewData) {
        super(context, listviewData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GroupFolderInfo info = getList().get(position);
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.item_group_folder, null);
            //注入的是 convertView
            holder = new ViewHolder();
            // inject fills the @ViewInject fields from this row's views. It must run before the
            // holder is tagged and used, or the fields stay null.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTextView.setText(info.getFolderName());
        holder.timeTextView.setText(info.getLastUpdateTime());
        // The file count is formatted through the gf_file_count string, which supplies the
        // surrounding text.
        holder.countTextView.setText(String.format(getContext().getString(R.string.gf_file_count), info.getFileCount()));
        return convertView;
    }

    /**
     * Reused per row. Fields are set once by injection and only their contents change on later
     * binds.
     */
    private class ViewHolder {
        @ViewInject(R.id.tv_gfo_name)
        TextView nameTextView;
        @ViewInject(R.id.tv_gfo_time)
        TextView timeTextView;
        @ViewInject(R.id.tv_gfo_count)
        TextView countTextView;


    }
}
