/*
 * Binds each MallShopInfo to a row of the nearby-merchant list, filling in its image, name,
 * address, category, an optional distance line and a claim marker. Each row is inflated once and
 * its child views are cached in a ViewHolder on the view's tag. A single flag, set through
 * setDistanceShow, decides for every row whether the distance appears.
 */
package com.zenvirix.huachat.module.near.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallshop.model.MallShopInfo;

import java.util.List;

public class NearBusinessAdapter extends HHSoftBaseAdapter<MallShopInfo> {
	/**
	 * Read on every bind, so a change affects rows drawn afterwards; the adapter does not refresh
	 * itself when the flag changes.
	 */
	private boolean isShowDistance = true;

	public NearBusinessAdapter(Context context, List<MallShopInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row, which is inflated and gets a new holder. Otherwise
		// the holder stored on the recycled view's tag is reused.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_near_business, null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView, R.id.img_near_business);
			holder.titleTextView = getViewByID(convertView, R.id.tv_near_business_title);
			holder.addressTextView = getViewByID(convertView, R.id.tv_near_business_address);
			holder.distanceTextView = getViewByID(convertView, R.id.tv_near_business_distance);
			holder.clazzTextView = getViewByID(convertView, R.id.tv_near_business_clazz);
			holder.claimTextView = getViewByID(convertView, R.id.tv_near_business_claim);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MallShopInfo shopInfo = getList().get(position);
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img,
				shopInfo.getMainMerchantImg(), holder.imageView);
		holder.titleTextView.setText(shopInfo.getNearbyMerchantName());
		holder.addressTextView.setText(shopInfo.getNearbyMerchantAddress());
		holder.clazzTextView.setText(shopInfo.getNearbyMerchantClassName());
		// Both branches set visibility, because a recycled row may still carry the state of the
		// item it showed before.
		if (isShowDistance) {
			holder.distanceTextView.setVisibility(View.VISIBLE);
			holder.distanceTextView.setText(String.format(
					getContext().getString(R.string.from_me), shopInfo.getDistance()));
		} else {
			holder.distanceTextView.setVisibility(View.GONE);
		}
		// 0 未领取 1:已领取
		if ("1".equals(shopInfo.getIsReceive())) {
			// Only the exact string "1" shows the claim marker; null, "0" or any other value hides
			// it.
			holder.claimTextView.setVisibility(View.VISIBLE);
		} else {
			holder.claimTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 描述：设置是否显示商家距我的距离
	 */
	public void setDistanceShow(boolean isShowDistance) {
		this.isShowDistance = isShowDistance;
	}

	private class ViewHolder {
		TextView titleTextView, addressTextView, clazzTextView, distanceTextView, claimTextView;
		ImageView imageView;
	}
}
