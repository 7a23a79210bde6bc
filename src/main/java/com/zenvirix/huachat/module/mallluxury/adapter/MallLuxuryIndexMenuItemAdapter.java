/*
 * Binds each MallLuxuryMenuInfo to a reusable row that shows getMenuName and getMenuNameEng, and
 * turns a tap on the row's brand layout into navigation. getView inflates the row once, caches its
 * views in a ViewHolder stored as the view tag, and on every call rebinds the text and installs a
 * fresh click listener that carries the position. The listener rereads the list when the tap
 * happens, so the menu ID comes from whatever item sits at that position at that moment.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.activity.MallIndexActivity;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryGoodsListActivity;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryMenuInfo;

import java.util.List;

public class MallLuxuryIndexMenuItemAdapter extends HHSoftBaseAdapter<MallLuxuryMenuInfo> {

    public MallLuxuryIndexMenuItemAdapter(Context context, List<MallLuxuryMenuInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_index_menu_item, null);
            holder = new ViewHolder();
            holder.brandLayout = (LinearLayout) convertView.findViewById(R.id.ll_mliimiten_brand);
            holder.chnNameTextView = (TextView) convertView.findViewById(R.id.tv_mliimitem_name_chn);
            holder.engNameTextView = (TextView) convertView.findViewById(R.id.tv_mliimitem_name_eng);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MallLuxuryMenuInfo menuInfo = getList().get(position);
        holder.chnNameTextView.setText(menuInfo.getMenuName());
        holder.engNameTextView.setText(menuInfo.getMenuNameEng());

        // A new listener is set on every bind, because a recycled row would otherwise keep the
        // listener, and so the position, of the item it showed before.
        holder.brandLayout.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        LinearLayout brandLayout;
        TextView chnNameTextView, engNameTextView;
    }


    private class MyClickListener implements View.OnClickListener {
        //点击商品信息跳转需要Item位置
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The id check limits handling to the brand layout, which is the view this listener is
            // attached to above.
            if (R.id.ll_mliimiten_brand == v.getId()) {
                // Menu ID "0" opens MallIndexActivity, while "1" and "2" open
                // LuxuryGoodsListActivity with that same value as the goodsType extra. Any other
                // ID, including null, does nothing, because equals is called on the literal.
                if ("0".equals(getList().get(position).getMenuID())) {
                    Intent intent = new Intent(getContext(), MallIndexActivity.class);
                    getContext().startActivity(intent);
                } else if ("1".equals(getList().get(position).getMenuID())) {
                    Intent intent = new Intent(getContext(), LuxuryGoodsListActivity.class);
                    intent.putExtra("goodsType", "1");
                    getContext().startActivity(intent);
                } else if ("2".equals(getList().get(position).getMenuID())) {
                    Intent intent = new Intent(getContext(), LuxuryGoodsListActivity.class);
                    intent.putExtra("goodsType", "2");
                    getContext().startActivity(intent);
                }
            }
        }
    }

}
