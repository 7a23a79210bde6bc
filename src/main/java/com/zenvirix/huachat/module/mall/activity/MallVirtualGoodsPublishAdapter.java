/*
 * Binds each virtual goods entry to a row showing its card number and key, and reuses row views
 * through a ViewHolder stored as the view tag. When the entry's sold flag is "1", the translated
 * sold label is appended in brackets after the number.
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

class MallVirtualGoodsPublishAdapter extends
		HHSoftBaseAdapter<MallGoodsVirtualInfo> {

	public MallVirtualGoodsPublishAdapter(Context context,
			List<MallGoodsVirtualInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.mall_item_virtual_goods_publish, null);
			holder = new ViewHolder();

			holder.virtualSnTextView = (TextView) getViewByID(convertView, R.id.tv_imvgp_card_no);
			holder.virtualKeyTextView = (TextView) getViewByID(convertView,
					R.id.tv_imvgp_card_pwd);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MallGoodsVirtualInfo info = getList().get(position);
		// Only the exact string "1" counts as sold; any other value, including null, shows the
		// plain number.
		if ("1".equals(info.getIsSold())) {
			holder.virtualSnTextView.setText(info.getVirtualSn() + "(" + getContext().getString(R.string.sold) + ")");
		} else {
			holder.virtualSnTextView.setText(info.getVirtualSn());
		}

		holder.virtualKeyTextView.setText(info.getVirtualKey());
		return convertView;
	}

	/**
	 * Caches the two text views so recycled rows skip the view lookups.
	 */
	private class ViewHolder {
		TextView virtualSnTextView;
		TextView virtualKeyTextView;
	}

}
