/*
 * List adapter for collected items that reuses row views through a ViewHolder kept in each view's
 * tag. Each row shows the item image with default_img passed in as well, the name, an optional
 * class label and the collection time.
 */
package com.zenvirix.huachat.module.user.activitymycollect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.MyCollectInfo;

import java.util.List;

class MyCollectAdapter extends HHSoftBaseAdapter<MyCollectInfo> {

	public MyCollectAdapter(Context context, List<MyCollectInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are cached once; a recycled row gets its holder back
		// from the tag, so no lookups are repeated.
		if(null == convertView){
			convertView = View.inflate(getContext(), R.layout.item_my_collect,null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView, R.id.img_imc);
			holder.nameTextView = getViewByID(convertView, R.id.tv_imc_name);
			holder.typeTextView = getViewByID(convertView, R.id.tv_imc_type);
			holder.dateTextView = getViewByID(convertView, R.id.tv_imc_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MyCollectInfo info = getList().get(position);
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getShowImg(), holder.imageView);
		holder.nameTextView.setText(info.getKeyName());
		// Visibility is set in both branches because a recycled row may still have its label
		// hidden from a previous item.
		if(TextUtils.isEmpty(info.getKeyClassName())) {
			holder.typeTextView.setVisibility(View.GONE);
		}else {
			holder.typeTextView.setVisibility(View.VISIBLE);
			holder.typeTextView.setText(info.getKeyClassName());
		}

		holder.dateTextView.setText(info.getCollectionTime());
		return convertView;
	}
	private class ViewHolder{
		ImageView imageView;
		TextView nameTextView;
		TextView typeTextView;
		TextView dateTextView;
	}
}
