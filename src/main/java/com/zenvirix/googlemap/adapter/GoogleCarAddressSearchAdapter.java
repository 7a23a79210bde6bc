/*
 * Shows place suggestions in a list, one row per item, with the item's main text above its
 * secondary text, both read from its structured formatting. Rows are recycled: a row view is
 * inflated only when the list supplies none, and its two text views are kept in a holder stored as
 * the view's tag.
 */
package com.zenvirix.googlemap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.googlemap.model.GooglePoiInfo;
import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class GoogleCarAddressSearchAdapter extends HHSoftBaseAdapter<GooglePoiInfo> {

    public GoogleCarAddressSearchAdapter(Context context, List<GooglePoiInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.google_item_address_search_list, null);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_google_address_search_list_name);
            holder.addressTextView = (TextView) getViewByID(convertView, R.id.tv_google_address_search_list_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, for new and reused rows alike, so a recycled row never
        // keeps the previous item's text.
        GooglePoiInfo poiInfo = getList().get(position);
        holder.nameTextView.setText(poiInfo.getStructuredFormatting().getMainText());
        holder.addressTextView.setText(poiInfo.getStructuredFormatting().getSecondaryText());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView addressTextView;
    }
}
