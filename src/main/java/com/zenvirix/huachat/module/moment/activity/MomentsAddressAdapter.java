/*
 * Binds a list of CustomLocationInfo places to rows showing a name, an address line and a
 * selection mark, reusing row views through a ViewHolder stored in the view tag. Which rows show
 * the mark depends on selectPosi: while it is -1, each place's own isShow flag decides, and once
 * setSelectPosition stores an index, only that row shows it.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;

import java.util.List;

class MomentsAddressAdapter extends HHSoftBaseAdapter<CustomLocationInfo> {

    /**
     * -1 means no row has been selected yet, so getView falls back to each place's isShow flag.
     */
    private int selectPosi = -1;

    public MomentsAddressAdapter(Context context, List<CustomLocationInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their old drawables and visibility, so every branch below sets them
        // again.
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.moments_item_address_list, null);
            holder = new ViewHolder();
            holder.nameTextView = getViewByID(convertView, R.id.tv_address);
            holder.infoTextView = getViewByID(convertView, R.id.tv_address_info);
            holder.selectButton = getViewByID(convertView,
                    R.id.rb_address_list_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomLocationInfo model = getList().get(position);
        holder.nameTextView.setText(model.getName());
        // Places with source type "1" get the shop icon; the icon is cleared on all other rows so
        // a recycled row does not keep it.
        if ("1".equals(model.getSourceType())) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_circle_shop, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // When the city equals the place name, the address line is hidden but keeps its space, so
        // row height stays the same.
        if (model.getCity().equals(model.getName())) {
            holder.infoTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.infoTextView.setVisibility(View.VISIBLE);
        }
        holder.infoTextView.setText(model.getAddress());
        // With an explicit selection, unselected rows use INVISIBLE and keep the mark's space; in
        // the isShow fallback they use GONE.
        if (selectPosi != -1) {
            if (selectPosi == position) {
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (model.isShow()) {
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Only stores the index; rows show it the next time getView runs, for example after the
     * adapter is refreshed.
     */
    public void setSelectPosition(int selectPosi) {
        this.selectPosi = selectPosi;
    }

    public int getSelectPosition() {
        return selectPosi;
    }

    private class ViewHolder {
        TextView nameTextView, infoTextView;
        RadioButton selectButton;
    }
}
