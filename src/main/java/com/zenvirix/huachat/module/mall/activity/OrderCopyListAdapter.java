/*
 * Binds each copied-order user to a row with a round avatar, the "nickname-loginname" text, and
 * one OrderCopyAddressListView per address of that user. Rows are recycled through a ViewHolder
 * kept as the view tag, so every bind rebuilds the address block from scratch.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallOrderCopyAddressInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderCopyInfo;
import com.zenvirix.huachat.module.mall.view.OrderCopyAddressListView;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class OrderCopyListAdapter extends HHSoftBaseAdapter<MallOrderCopyInfo> {


    public OrderCopyListAdapter(Context context, List<MallOrderCopyInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_order_copy_user_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_user_photo);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_user_name);
            holder.addressLayout = (LinearLayout) getViewByID(convertView, R.id.ll_address_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MallOrderCopyInfo info = getList().get(position);
        // ImageUtils picks the avatar from the login name and sex.
        ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(),
                holder.imageView);
        holder.nameTextView.setText(info.getNickName() + "-" + info.getLoginName());
        // A recycled row still holds the previous user's address views, so clearing first stops
        // them piling up. For example, a row that showed two addresses and is reused for a user
        // with one ends up with exactly one.
        holder.addressLayout.removeAllViews();
        List<MallOrderCopyAddressInfo> addressList = info.getAddressInfos();
        // A null or empty address list hides the block, so the row leaves no empty space.
        if (addressList == null || addressList.size() == 0) {
            holder.addressLayout.setVisibility(View.GONE);
        } else {
            holder.addressLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < addressList.size(); i++) {
                holder.addressLayout.addView(new OrderCopyAddressListView(getContext(), addressList.get(i)));
            }
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        LinearLayout addressLayout;
    }

}
