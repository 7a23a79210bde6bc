/*
 * Shows passport entries, one row per FreeShopPassportInfo, each with a thumbnail photo, the
 * holder's name and the passport number. getView inflates a row only when none is being recycled
 * and keeps its three views in a holder stored in the tag.
 */
package com.zenvirix.huachat.module.freeshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPassportInfo;

import java.util.List;

/**
 * 免税店,护照列表adapter
 *
 **/

public class FreeShopPasspostListAdapter extends HHSoftBaseAdapter<FreeShopPassportInfo> {

    public FreeShopPasspostListAdapter(Context context, List<FreeShopPassportInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.freeshop_item_passpost_list, null);
            holder = new ViewHolder();
            holder.imageView = getViewByID(convertView, R.id.iv_passpost_photo);
            holder.nameTextView = getViewByID(convertView, R.id.tv_passpost_name);
            holder.numTextView = getViewByID(convertView, R.id.tv_passpost_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FreeShopPassportInfo info = getList().get(position);
        // The thumbnail loads through HHSoftImageUtils, with the default image as placeholder.
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getThumbImg(), holder.imageView);
        holder.nameTextView.setText(info.getUserName());
        // The passport number is shown as a plain string, without formatting.
        holder.numTextView.setText(info.getPassportSn());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView numTextView;
    }
}
