/*
 * Provides rows for the luxury shopping cart. It inflates the cart item layout for each new row
 * and stores a ViewHolder as the row's tag, so recycled rows read the holder back instead of
 * creating one.
 */
package com.zenvirix.huachat.module.mallluxury.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;

import java.util.List;

public class LuxuryShopCartAdapter extends HHSoftBaseAdapter<LuxuryShopCartInfo> {

    public LuxuryShopCartAdapter(Context context, List<LuxuryShopCartInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only for newly inflated rows. The else branch expects every recycled
        // view to carry one as its tag.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.mall_luxury_item_shop_cart, null);
            holder = new ViewHolder();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LuxuryShopCartInfo cartInfo = getList().get(position);

        return convertView;
    }

    private class ViewHolder {
        TextView checekStateTextView;
    }
}
