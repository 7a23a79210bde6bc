/*
 * Binds each card entry of the list to a row that shows its serial and its key. The two text views
 * are looked up once when a row is inflated and kept in a holder stored as the row's tag, so
 * recycled rows skip the lookups.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsVirtualInfo;

import java.util.List;

//卡密列表适配器
class MallOrderGoodsVirtualListAdapter extends HHSoftBaseAdapter<MallGoodsVirtualInfo> {

    public MallOrderGoodsVirtualListAdapter(Context context, List<MallGoodsVirtualInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new row is inflated and its
        // views cached; otherwise the holder saved in the tag is reused.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_item_order_goods_virtual_list, null);
            holder = new ViewHolder();
            holder.snTextView = getViewByID(convertView, R.id.tv_card_sn);
            holder.pwdTextView = getViewByID(convertView, R.id.tv_card_pwd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is refilled from the entry at this position each time, because a recycled row
        // still shows the previous entry's text.
        MallGoodsVirtualInfo model = getList().get(position);
        holder.snTextView.setText(model.getVirtualSn());
        holder.pwdTextView.setText(model.getVirtualKey());
        return convertView;
    }

    private class ViewHolder {
        TextView snTextView;
        TextView pwdTextView;
    }
}
