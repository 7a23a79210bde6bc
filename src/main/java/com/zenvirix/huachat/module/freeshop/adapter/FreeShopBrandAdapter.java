/*
 * Binds a mixed list of filter conditions to plain text rows: a shop row shows the shop name with
 * a white background when checked and a different background when not, and a brand row shows the
 * brand name. getView builds a new TextView on every call and does not reuse convertView.
 */
package com.zenvirix.huachat.module.freeshop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.BrandInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInfo;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.List;

public class FreeShopBrandAdapter extends HHSoftBaseAdapter<FilterCondition> {

    /**
     * Padding values converted from dp once, when the adapter is created, and applied to every
     * row.
     */
    private int padding20 = HHSoftDensityUtils.dip2px(getContext(), 20);
    private int padding25 = HHSoftDensityUtils.dip2px(getContext(), 25);

    public FreeShopBrandAdapter(Context context, List<? extends FilterCondition> infos) {
        // Unchecked cast that lets lists of any FilterCondition subtype share one adapter.
        super(context, (List<FilterCondition>) infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(15);
        textView.setPadding(padding25, padding20, padding25, padding20);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        FilterCondition condition = getList().get(position);
        // Only FreeShopInfo rows change background with their checked state. BrandInfo rows keep
        // the default background, and any other subtype gives an empty row.
        if (condition instanceof FreeShopInfo) {
            FreeShopInfo info = (FreeShopInfo) condition;
            textView.setText(info.getShopName());
            if (info.isChecked()) {
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_new));
            }
        } else if (condition instanceof BrandInfo) {
            BrandInfo info = (BrandInfo) condition;
            textView.setText(info.getBrandName());
        }
        return textView;
    }
}
