/*
 * Adapter that draws each filter option as a single-line centered TextView for the filter popup's
 * grids, highlighting selected options. The mark passed at construction picks how selection is
 * read: 0 treats items as CountryInfo and 1 as LangInfo, matching how GoodsListFilterPopupWindow
 * builds its two adapters. Selection lives on the item objects themselves, so callers change those
 * flags and then call notifyDataSetChanged to repaint.
 */
package com.zenvirix.huachat.module.mall.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.List;

class BaseFilterGridViewAdapter extends HHSoftBaseAdapter<FilterCondition> {

    /**
     * Selects the item type for the switch in getView; any value other than 0 or 1 skips the
     * selection colouring.
     */
    private int mark = 0;

    public BaseFilterGridViewAdapter(Context context, List<? extends FilterCondition> list, int index) {
        // The wildcard list is cast to List<FilterCondition> so the base adapter can hold it;
        // getView only reads from it.
        super(context, (List<FilterCondition>) list);
        this.mark = index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new TextView is built only when the grid offers no recycled view; recycled views are
        // reused through the tag holder, so every style that can differ per item must be set again
        // on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            TextView textView = new TextView(getContext());
            convertView = textView;
            textView.setTextSize(14);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // 3 dp of padding on all sides, converted to pixels for this device.
            int padding = HHSoftDensityUtils.dip2px(getContext(), 3);
            textView.setPadding(padding, padding, padding, padding);
            holder.nameTextView = textView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set text and background colours every time, because a recycled view may
        // still carry the selected colours of another item.
        switch (mark) {
            case 0:
                CountryInfo countryInfo = (CountryInfo) getList().get(position);
                if (countryInfo.isSelected()) {
                    holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    holder.nameTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                } else {
                    holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                    holder.nameTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
                }
                break;
            case 1:
                LangInfo langInfo = (LangInfo) getList().get(position);
                if (langInfo.isSelector()) {
                    holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    holder.nameTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                } else {
                    holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
                    holder.nameTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
                }
                break;
        }

        holder.nameTextView.setText(getList().get(position).filterName());
        return convertView;
    }

    private class ViewHolder {

        TextView nameTextView;

    }
}
