/*
 * Shows location choices in a list, each row with a name, an address line and a selection marker,
 * and lets the caller choose which row shows the marker. Rows are recycled through a view holder
 * kept in the view's tag. The marker follows one of two modes: once a position is set through
 * setSelectPosition, only that row shows it; while the position is -1, each item's own show flag
 * decides.
 */
package com.zenvirix.googlemap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;

import java.util.List;

public class GoogleMomentsAddressAdapter extends HHSoftBaseAdapter<CustomLocationInfo> {
    /**
     * -1 means no position is chosen, so getView falls back to each item's show flag. A position
     * past the end of the list matches no row, so no marker is shown.
     */
    private int selectPosi = -1;

    public GoogleMomentsAddressAdapter(Context context, List<CustomLocationInfo> list) {
        super(context, list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.moments_item_address_list, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_address);
            holder.infoTextView = (TextView) getViewByID(convertView, R.id.tv_address_info);
            holder.selectButton = (RadioButton) getViewByID(convertView, R.id.rb_address_list_show);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomLocationInfo momentsAddressInfo = getList().get(position);

        holder.nameTextView.setText(momentsAddressInfo.getName());
        // Source type "1" puts a drawable at the right of the name. The else branch clears it so
        // that a recycled row does not keep another item's icon.
        if ("1".equals(momentsAddressInfo.getSourceType())) {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_circle_shop, 0);
        } else {
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // INVISIBLE hides the address line but keeps its space, so rows keep the same height.
        if (momentsAddressInfo.getCity().equals(momentsAddressInfo.getName())) {
            holder.infoTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.infoTextView.setVisibility(View.VISIBLE);
        }
        holder.infoTextView.setText(momentsAddressInfo.getAddress());
        // Example: with selectPosi 2, row 2 shows the marker and every other row is INVISIBLE.
        // With -1, an item whose show flag is false gets GONE and takes no space.
        if (selectPosi != -1) {
            if (selectPosi == position) {
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (momentsAddressInfo.isShow()) {
                holder.selectButton.setVisibility(View.VISIBLE);
            } else {
                holder.selectButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 设置选中位置
     */
    public void setSelectPosition(int selectPosi) {
        // Only stores the value. Rows change on their next getView calls, which this method does
        // not start.
        this.selectPosi = selectPosi;
    }

    /**
     * 获取选中位置
     */
    public int getSelectPosition() {
        return selectPosi;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView infoTextView;
        RadioButton selectButton;
    }

}
