/*
 * Binds user addresses to rows showing the consignee, phone, full address, an optional real-name
 * and ID-card line, and a background that marks whether the address can be used. Row views are
 * reused through a holder tag, so every field and visibility is set again on each bind.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;

import java.util.List;

class GoodsAddressListAdapter extends HHSoftBaseAdapter<UserAddressInfo> {
    public GoodsAddressListAdapter(Context context, List<UserAddressInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_goods_address_list, null);
            holder = new ViewHolder();
            holder.addressTextView = getViewByID(convertView, R.id.tv_address);
            holder.nameTextView = getViewByID(convertView, R.id.tv_user_name);
            holder.phoneTextView = getViewByID(convertView, R.id.tv_user_phone);
            holder.layout = getViewByID(convertView, R.id.ll_address);
            holder.certTextView = getViewByID(convertView, R.id.tv_address_cert);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserAddressInfo info = getList().get(position);
        holder.nameTextView.setText(String.format(getContext().getString(R.string.address_user_name), info.getConsignee()));
        holder.phoneTextView.setText(info.getTel());
        // Joins the parts with no separators, in this order: country, province, city, district,
        // detail.
        String address = info.getCountryName() + info.getProvinceName() + info.getCityName() + info.getDistrictName() + info.getAddressDetail();
        // The default address is put into the format_goods_address string and rendered through
        // Html.fromHtml, so any markup in that resource is applied; other addresses are shown as
        // plain text.
        if (info.getIsDefault().equals("1")) {
            holder.addressTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.format_goods_address), address)));
        } else {
            holder.addressTextView.setText(address);
        }
        // Uses the same "1" test as GoodsAddressListActivity.itemClickListener. Rows that can be
        // picked get a white background and the rest get gray_dim, so the color shows which taps
        // will be accepted.
        if("1".equals(info.getIsUse())){
            holder.layout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        }else{
            holder.layout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.gray_dim));
        }
        // The line is hidden whenever the real name is empty. Otherwise it shows the name and the
        // ID-card value separated by one space.
        if(TextUtils.isEmpty(info.getRealName())){
            holder.certTextView.setVisibility(View.GONE);
        }else {
            holder.certTextView.setVisibility(View.VISIBLE);
            holder.certTextView.setText(info.getRealName() + " "+info.getIdCard());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView phoneTextView;
        TextView addressTextView;
        LinearLayout layout;
        TextView certTextView;
    }
}
