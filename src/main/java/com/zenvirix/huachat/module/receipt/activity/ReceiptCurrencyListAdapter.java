/*
 * Binds each currency to a list row that shows its circular image and its description text,
 * reusing row views through a holder stored as the view's tag.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.receipt.model.ReceiptCurrencyInfo;

import java.util.List;

class ReceiptCurrencyListAdapter extends HHSoftBaseAdapter<ReceiptCurrencyInfo> {

	public ReceiptCurrencyListAdapter(Context context, List<ReceiptCurrencyInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their child views cached in a holder, while recycled rows take
		// the holder back from their tag.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.receipt_item_currency_list, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_currency_info);
			holder.imageView = getViewByID(convertView, R.id.iv_currency_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row is reset to the placeholder so it does not show the previous
			// currency's image before the new load fills it.
			holder.imageView.setImageResource(R.drawable.default_img_circle);
		}
		ReceiptCurrencyInfo model = getList().get(position);
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, model.getCurrencyImg(),
				holder.imageView);
		holder.nameTextView.setText(model.getCurrencyInfo());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
	}
}
