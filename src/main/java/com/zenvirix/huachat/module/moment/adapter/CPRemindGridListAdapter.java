/*
 * Fills a grid with the round avatars of remind users, one fixed-size square image per cell.
 * Inflated cells are reused through a ViewHolder kept in the view tag.
 */
package com.zenvirix.huachat.module.moment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

public class CPRemindGridListAdapter extends HHSoftBaseAdapter<MomentsRemindInfo> {

    public CPRemindGridListAdapter(Context context, List<MomentsRemindInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView)
        {
            convertView = View.inflate(getContext(), R.layout.item_base_image_list, null);
            holder = new ViewHolder();
            holder.imageView =  getViewByID(convertView, R.id.iv_image);
            // Size and scale type are set only when a cell is first inflated, and recycled cells
            // keep them. Every avatar is 40dp converted to pixels for the screen density and
            // cropped to fill the square.
            int size = HHSoftDensityUtils.dip2px(getContext(), 40f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size , size);
            holder.imageView.setLayoutParams(params);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        MomentsRemindInfo info = getList().get(position);
        // The avatar is looked up from the user's login name and sex, so only those two fields of
        // the info are read.
        ImageUtils.loadRoundImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.imageView);
        return convertView;
    }
    public class ViewHolder{
        ImageView imageView;
    }
}
