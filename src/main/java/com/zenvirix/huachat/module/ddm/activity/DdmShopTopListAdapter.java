/*
 * Binds one ranking row per DdmShopTopInfo item, showing its rank, merchant name and goods count.
 * Ranks "1" to "3" are drawn as medal images and any other rank is drawn as plain text. The row's
 * ViewHolder is kept in the view tag, so a recycled row skips the view lookups.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.model.DdmShopTopInfo;

import java.util.List;

class DdmShopTopListAdapter extends HHSoftBaseAdapter<DdmShopTopInfo> {

	public DdmShopTopListAdapter(Context context, List<DdmShopTopInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its holder is stored as the tag; a recycled row gets its
		// holder back from that tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.ddmshop_item_top_list, null);
			holder = new ViewHolder();
			holder.rankImageView = getViewByID(convertView, R.id.iv_ddm_top_rank);
			holder.rankTextView = getViewByID(convertView, R.id.tv_ddm_top_rank);
			holder.nameTextView = getViewByID(convertView, R.id.tv_ddm_top_name);
			holder.numTextView = getViewByID(convertView, R.id.tv_ddm_top_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DdmShopTopInfo info = getList().get(position);
		// Each branch sets the visibility of both the image and the text, because a recycled row
		// may still hold the other state. For example, a row that last showed "2" and is rebound
		// to "5" hides the medal and shows the text "5". The rank is compared as a string, so "01"
		// falls to the text branch.
		if ("1".equals(info.getRankingNo())) {
			holder.rankImageView.setVisibility(View.VISIBLE);
			holder.rankImageView.setImageResource(R.drawable.ddm_top_first);
			holder.rankTextView.setVisibility(View.GONE);
		} else if ("2".equals(info.getRankingNo())) {
			holder.rankImageView.setVisibility(View.VISIBLE);
			holder.rankImageView.setImageResource(R.drawable.ddm_top_second);
			holder.rankTextView.setVisibility(View.GONE);
		} else if ("3".equals(info.getRankingNo())) {
			holder.rankImageView.setVisibility(View.VISIBLE);
			holder.rankImageView.setImageResource(R.drawable.ddm_top_third);
			holder.rankTextView.setVisibility(View.GONE);
		} else {
			holder.rankImageView.setVisibility(View.GONE);
			holder.rankTextView.setVisibility(View.VISIBLE);
			holder.rankTextView.setText(info.getRankingNo());
		}
		holder.nameTextView.setText(info.getMerchantName());
		holder.numTextView.setText(info.getGoodsTotalNum());
		return convertView;
	}

	private class ViewHolder {
		ImageView rankImageView;
		TextView rankTextView, nameTextView, numTextView;
	}
}
