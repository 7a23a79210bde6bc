/*
 * Renders each PlasticProjectInfo in the list as one row showing its image, name, hospital, price,
 * reservation count and average score. A row is inflated only when no recycled view is passed in.
 * Its child views are then looked up once, kept in a ViewHolder attached as the row's tag, and
 * refilled from the item at that position on every call to getView.
 */
package com.zenvirix.huachat.module.plastic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.plastic.model.PlasticProjectInfo;

import java.util.List;

public class PlasticProjectListAdapter extends HHSoftBaseAdapter<PlasticProjectInfo> {

	public PlasticProjectListAdapter(Context context, List<PlasticProjectInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no recycled row, inflate the layout and cache its children in a new holder stored
		// as the tag. A recycled row already carries its holder, so the view lookups are skipped.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.plastic_item_project_list, null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView, R.id.iv_plastic_project_list_img);
			holder.nameTextView = getViewByID(convertView, R.id.tv_plastic_project_list_name);
			holder.hospitalTextView = getViewByID(convertView, R.id.tv_plastic_project_list_hospital);
			holder.priceTextView = getViewByID(convertView, R.id.tv_plastic_project_list_price);
			holder.countTextView = getViewByID(convertView, R.id.tv_plastic_project_list_reserve);
			holder.scoreTextView = getViewByID(convertView, R.id.tv_plastic_project_list_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position indexes straight into the inherited list, so the list must hold at least
		// position + 1 items when the row is bound.
		PlasticProjectInfo info = getList().get(position);
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_5_4, info.getProjectMainImg(),
				holder.imageView);
		holder.nameTextView.setText(info.getProjectName());
		holder.hospitalTextView.setText(info.getHospitalName());
		// The price is the currency-unit string followed by the raw price text; a price of "199"
		// becomes the unit string then 199.
		holder.priceTextView.setText(getContext().getString(R.string.rmb_price_unit) + info.getProjectPrice());
		// Count and score put the value first and the hint string after it as a suffix.
		holder.countTextView.setText(info.getScheduledCount() + getContext().getString(R.string.plastic_reserve_count_hint));
		holder.scoreTextView.setText(info.getAvScore() + getContext().getString(R.string.minutes));
		return convertView;
	}

	/**
	 * One holder exists per inflated row and lives in that row's tag, so getView can refill the
	 * views without finding them again.
	 */
	public class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView hospitalTextView;
		TextView priceTextView;
		TextView countTextView;
		TextView scoreTextView;
	}
}
